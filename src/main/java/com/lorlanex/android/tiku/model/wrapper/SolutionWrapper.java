package com.lorlanex.android.tiku.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;

import java.util.List;

/**
 * One question on the solution screen: its topics with the right and the user's answers. topics
 * stays null until the question body is loaded.
 */
public class SolutionWrapper implements Parcelable {
    public long qId;
    public int qtype;
    public int is_multi;
    public String title;
    /** Material of a case question. */
    public String content;
    /** 1-based position and the size of the set. */
    public int index;
    public int total;
    public List<TopicSolution> topics;
    public QuestionStatistic statistic;

    public static class TopicSolution {
        public Question.Topic topic;
        public List<String> userAnswer;
        /** 2 right, 1 partly right, 0 wrong, -1 unanswered. */
        public int isRight = -1;
    }

    public SolutionWrapper() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One JSON string carries the topics, user answers and statistic, so TopicSolution and
        // QuestionStatistic need no Parcelable.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SolutionWrapper> CREATOR = new Creator<SolutionWrapper>() {
        @Override
        public SolutionWrapper createFromParcel(Parcel in) {
            // isRight keeps its -1 default when the JSON lacks it, since TopicSolution has a
            // no-argument constructor.
            return new Gson().fromJson(in.readString(), SolutionWrapper.class);
        }

        @Override
        public SolutionWrapper[] newArray(int size) {
            return new SolutionWrapper[size];
        }
    };
}
