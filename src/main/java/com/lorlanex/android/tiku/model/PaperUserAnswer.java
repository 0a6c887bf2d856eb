/*
 * Holds a user's graded answers to one paper, keyed by question id as a string. It crosses a
 * Parcel as a single Gson JSON string rather than field by field.
 */
package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.Map;

/**
 * A user's graded answers to a paper, keyed by question id.
 */
public class PaperUserAnswer implements Parcelable {
    public String id;
    public String paper_id;
    public Map<String, PaperAnswerDetail> userAnswerDetailList;

    public PaperUserAnswer() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, including the nested answer map, is turned into one JSON string, so
        // any new field goes into the Parcel with no further change.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaperUserAnswer> CREATOR = new Creator<PaperUserAnswer>() {
        @Override
        public PaperUserAnswer createFromParcel(Parcel in) {
            // Rebuilt by Gson from that string, so there is no constructor that takes a Parcel.
            return new Gson().fromJson(in.readString(), PaperUserAnswer.class);
        }

        @Override
        public PaperUserAnswer[] newArray(int size) {
            return new PaperUserAnswer[size];
        }
    };
}
