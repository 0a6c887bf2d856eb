/*
 * Bundles one ExerciseInfo with a list of Question objects so the pair can pass through an Android
 * Parcel. writeToParcel and the Parcel constructor must write and read the two fields in the same
 * order: exercise info first, then the typed question list. CREATOR rebuilds instances through
 * that constructor.
 */
package com.lorlanex.android.tiku.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.ExerciseInfo;
import com.lorlanex.android.tiku.model.Question;

import java.util.ArrayList;
import java.util.List;

public class Homeinfo implements Parcelable {

    public ExerciseInfo exerciseInfo;
    /**
     * Starts empty for instances made with the no-argument constructor; the Parcel constructor
     * replaces it with the list it reads.
     */
    public List<Question> questionList = new ArrayList<>();

    public Homeinfo() {
    }

    protected Homeinfo(Parcel in) {
        exerciseInfo = in.readParcelable(ExerciseInfo.class.getClassLoader());
        questionList = in.createTypedArrayList(Question.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.exerciseInfo, 0);
        dest.writeTypedList(this.questionList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Homeinfo> CREATOR = new Creator<Homeinfo>() {
        @Override
        public Homeinfo createFromParcel(Parcel in) {
            return new Homeinfo(in);
        }

        @Override
        public Homeinfo[] newArray(int size) {
            return new Homeinfo[size];
        }
    };
}
