package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * One question as the server sends it. A question has one or more topics; a case question
 * (is_multi 1) carries its material in content and one topic per sub-question.
 */
public class Question implements Parcelable, Serializable {
    public long id;
    /** Exercise title; the question screen writes it before building a page. */
    public String title;
    /**
     * Type of the whole question; a topic whose own qtype is -1 falls back to it.
     */
    public int qtype;
    public int is_multi;
    /** Material of a case question, empty otherwise. */
    public String content;
    public List<Topic> topic_list;

    public static class Topic implements Serializable {
        public long id;
        /** -1 when the topic has the question's type. */
        public int qtype = -1;
        public String content;
        /** Choice options; for a blank topic one entry per blank. */
        public List<Option> option_list;
        /** Right answer: option keys for choices, the texts for blanks. */
        public List<String> answer;
        public String analysis;
    }

    public static class Option implements Serializable {
        public String key;
        public String value;
    }

    public Question() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole question, topics included, goes as one JSON string, so Topic and Option need
        // no Parcelable.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            // A topic whose JSON lacks qtype keeps the -1 default, because Gson builds Topic
            // through its no-argument constructor.
            return new Gson().fromJson(in.readString(), Question.class);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
