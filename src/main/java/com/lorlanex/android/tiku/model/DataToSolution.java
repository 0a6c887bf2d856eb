/*
 * Carries what a report screen passes to a solution screen across an Intent. The fields are
 * written and read in one fixed order, and that order must stay the same in both places. The list
 * of wrong ids travels as a plain long array. The grid cells, the homework parts and the paper
 * parts use their own Parcelable forms, and a report fills only the parts it has.
 */
package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.HomeworkAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;

import java.util.ArrayList;

/**
 * What the report hands to a solution screen. type: 1 open at position, 2 wrong questions only,
 * 3 all questions. Homework reports fill homeinfo/homeworkAnswer, paper reports
 * paperContent/paperUserAnswer.
 */
public class DataToSolution implements Parcelable {
    public int type;
    public int position;
    public ArrayList<Long> wrongIds = new ArrayList<>();
    public ArrayList<ReportQuestionItem> gridItems = new ArrayList<>();
    public Homeinfo homeinfo;
    public HomeworkAnswer homeworkAnswer;
    public PaperContent paperContent;
    public PaperUserAnswer paperUserAnswer;

    public DataToSolution() {
    }

    protected DataToSolution(Parcel in) {
        type = in.readInt();
        position = in.readInt();
        // A null wrongIds is written as an empty array (see writeToParcel), so the rebuilt list is
        // never null.
        long[] ids = in.createLongArray();
        wrongIds = new ArrayList<>();
        for (long id : ids) {
            wrongIds.add(id);
        }
        // Unlike wrongIds, a null gridItems list is written as a null marker and comes back as
        // null.
        gridItems = in.createTypedArrayList(ReportQuestionItem.CREATOR);
        homeinfo = in.readParcelable(Homeinfo.class.getClassLoader());
        homeworkAnswer = in.readParcelable(HomeworkAnswer.class.getClassLoader());
        paperContent = in.readParcelable(PaperContent.class.getClassLoader());
        paperUserAnswer = in.readParcelable(PaperUserAnswer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(position);
        // The boxed list is copied into a primitive array because Parcel writes long arrays
        // directly; for example, ids [7, 9] become long[]{7, 9}.
        long[] ids = new long[wrongIds == null ? 0 : wrongIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = wrongIds.get(i);
        }
        dest.writeLongArray(ids);
        dest.writeTypedList(gridItems);
        // writeParcelable accepts null, so either the homework fields or the paper fields may stay
        // empty, and the matching readParcelable returns null for them.
        dest.writeParcelable(homeinfo, flags);
        dest.writeParcelable(homeworkAnswer, flags);
        dest.writeParcelable(paperContent, flags);
        dest.writeParcelable(paperUserAnswer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataToSolution> CREATOR = new Creator<DataToSolution>() {
        @Override
        public DataToSolution createFromParcel(Parcel in) {
            return new DataToSolution(in);
        }

        @Override
        public DataToSolution[] newArray(int size) {
            return new DataToSolution[size];
        }
    };
}
