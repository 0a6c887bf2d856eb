/*
 * Describes one paper: its listing info and its question ids arranged in named groups. It crosses
 * a Parcel as a single Gson JSON string, so the nested group classes need no Parcel code.
 */
package com.lorlanex.android.tiku.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.List;

/**
 * A paper: its info and its question ids in groups (e.g. "单选题", "多选题").
 */
public class PaperContent implements Parcelable {
    public PaperInfo paper_info;
    public QuestionList question_list;

    /**
     * Neither QuestionList nor Group is Parcelable; both travel only inside the JSON written by
     * writeToParcel.
     */
    public static class QuestionList {
        public List<Group> group_list;
    }

    public static class Group {
        public String group_name;
        public List<Long> question_id_list;
    }

    public PaperContent() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes the whole object tree, from paper_info down to every group's id list, into
        // one string; the CREATOR reads it back with Gson.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaperContent> CREATOR = new Creator<PaperContent>() {
        @Override
        public PaperContent createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), PaperContent.class);
        }

        @Override
        public PaperContent[] newArray(int size) {
            return new PaperContent[size];
        }
    };
}
