package com.lorlanex.android.tiku.storage;

import android.content.Context;

import com.lorlanex.android.tiku.TikuApp;

/**
 * Unfinished chapter or paper practice kept on the device, one entry per user, kind (0 chapter,
 * 8 and 10 exam-group papers) and object id.
 */
public class ChapterOrPaperExerciseRecordStorage {

    private static final String PREF_NAME = "exercise_record_store";
    private static final ChapterOrPaperExerciseRecordStorage INSTANCE = new ChapterOrPaperExerciseRecordStorage();

    public static ChapterOrPaperExerciseRecordStorage getInstance() {
        return INSTANCE;
    }

    /** The stored record (JSON), or null when the user has none for that object. */
    public String getRecord(String uid, String kind, String objId) {
        // The key is uid, kind and object id joined by "_". For example, uid 42, kind 0 and objId
        // 7 give "42_0_7".
        return TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(uid + "_" + kind + "_" + objId, null);
    }
}
