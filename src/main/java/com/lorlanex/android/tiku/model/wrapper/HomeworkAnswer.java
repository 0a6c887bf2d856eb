/*
 * Holds the graded answers of a submitted exercise, one detail per question, under the user's
 * homework id. It crosses a Parcel as a single Gson JSON string.
 */
package com.lorlanex.android.tiku.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.model.HomeworkAnswerDetail;

import java.util.List;

/**
 * The graded answers of a submitted exercise.
 */
public class HomeworkAnswer implements Parcelable {
    public long user_homework_id;
    public List<HomeworkAnswerDetail> homeworkAnswerDetail;

    public HomeworkAnswer() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested list of HomeworkAnswerDetail objects is serialized within the same JSON
        // string, so those detail objects need no Parcelable code of their own.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeworkAnswer> CREATOR = new Creator<HomeworkAnswer>() {
        @Override
        public HomeworkAnswer createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), HomeworkAnswer.class);
        }

        @Override
        public HomeworkAnswer[] newArray(int size) {
            return new HomeworkAnswer[size];
        }
    };
}
