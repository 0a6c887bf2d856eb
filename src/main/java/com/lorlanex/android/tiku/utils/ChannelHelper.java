/*
 * Describes a live-class channel by its top and sub channel ids, course name and lesson id, and
 * opens the live screen for it. The constructor packs these values into a ChannelParams once.
 * joinChannel hands that object to TikuLiveActivityProxy.buildChannelIntent, starts the resulting
 * intent and can then close the calling screen. ChannelParams is Parcelable so it can travel
 * inside that intent.
 */
package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.activity.TikuLiveActivityProxy;

/**
 * Enters a live-class channel.
 */
public class ChannelHelper {
    private final Activity activity;
    /**
     * Built once in the constructor, so repeated joinChannel calls all send the same channel
     * values.
     */
    private final ChannelParams params;

    public ChannelHelper(Activity activity, long sid, long ssid, String courseName, long lessonId) {
        this.activity = activity;
        this.params = new ChannelParams(sid, ssid, courseName, lessonId);
    }

    /** Opens the channel's live screen, then closes the calling screen when asked to. */
    public void joinChannel(boolean finishActivity) {
        activity.startActivity(TikuLiveActivityProxy.buildChannelIntent(activity, params));
        // Only after the live screen has been started is the calling screen finished.
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * A live channel: top and sub channel ids, the course name and the lesson.
     */
    public static class ChannelParams implements Parcelable {
        public long mSid;
        public long mSsid;
        public String mCourseName;
        public long mLessonId;

        public ChannelParams(long sid, long ssid, String courseName, long lessonId) {
            this.mSid = sid;
            this.mSsid = ssid;
            this.mCourseName = courseName;
            this.mLessonId = lessonId;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: sid, ssid, course name,
         * lesson id. Changing the order in one place without the other mixes up the values.
         */
        protected ChannelParams(Parcel in) {
            mSid = in.readLong();
            mSsid = in.readLong();
            mCourseName = in.readString();
            mLessonId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mSid);
            dest.writeLong(mSsid);
            dest.writeString(mCourseName);
            dest.writeLong(mLessonId);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel carries only longs and a string, with no file
            // descriptors.
            return 0;
        }

        /**
         * Android looks up this field by the name CREATOR to rebuild the object from a parcel.
         */
        public static final Creator<ChannelParams> CREATOR = new Creator<ChannelParams>() {
            @Override
            public ChannelParams createFromParcel(Parcel in) {
                return new ChannelParams(in);
            }

            @Override
            public ChannelParams[] newArray(int size) {
                return new ChannelParams[size];
            }
        };
    }
}
