/*
 * Describes one cell of a report or answer-card grid. It records the group it sits in, whether the
 * answer was right, and its index over the whole set. It is Parcelable so that DataToSolution can
 * pass a list of these cells to a solution screen.
 */
package com.lorlanex.android.tiku.model.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of the report / answer-card grid. isCorrect: 2 right, 1 partly right, 0 wrong,
 * -1 unanswered. childIndex runs over the whole set.
 */
public class ReportQuestionItem implements Parcelable {
    public String groupName;
    public int groupIndex;
    public int isCorrect;
    public int childIndex;

    public ReportQuestionItem() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: groupName, groupIndex,
     * isCorrect and then childIndex.
     */
    protected ReportQuestionItem(Parcel in) {
        groupName = in.readString();
        groupIndex = in.readInt();
        isCorrect = in.readInt();
        childIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeInt(groupIndex);
        dest.writeInt(isCorrect);
        dest.writeInt(childIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReportQuestionItem> CREATOR = new Creator<ReportQuestionItem>() {
        @Override
        public ReportQuestionItem createFromParcel(Parcel in) {
            return new ReportQuestionItem(in);
        }

        @Override
        public ReportQuestionItem[] newArray(int size) {
            return new ReportQuestionItem[size];
        }
    };
}
