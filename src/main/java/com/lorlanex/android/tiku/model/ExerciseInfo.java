/*
 * Identifies one served exercise by its id and name. It can travel in an Intent as a Parcelable,
 * and it can also be stored with Java serialization, for example inside a Serializable Homework.
 */
package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Identity of one served exercise (homework): its id and display name.
 */
public class ExerciseInfo implements Parcelable, Serializable {
    public long id;
    public String name;

    public ExerciseInfo() {
    }

    /**
     * Reads id and then name, the same order writeToParcel writes them; if one side changes, the
     * other must change too.
     */
    protected ExerciseInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExerciseInfo> CREATOR = new Creator<ExerciseInfo>() {
        @Override
        public ExerciseInfo createFromParcel(Parcel in) {
            return new ExerciseInfo(in);
        }

        @Override
        public ExerciseInfo[] newArray(int size) {
            return new ExerciseInfo[size];
        }
    };
}
