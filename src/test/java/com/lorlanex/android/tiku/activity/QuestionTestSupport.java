/*
 * Logs a test user in and makes one of the stub server's exams current, for the question screen
 * tests, which call logIn and then chooseExam. logIn goes through the app's own account API and
 * stores the returned user and token the way a real login would. chooseExam copies one exam's
 * boxes and names from the server's data into EduPrefStore.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.UserApiImpl;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.UserInfoUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.stubserver.TikuServer;

import java.util.List;

/** Logs the test user in through the account code and chooses an exam as SelectExamActivity does. */
final class QuestionTestSupport {
    private QuestionTestSupport() {
    }

    static User logIn(Context context) {
        // Blocks until the API emits its single response; these fixed credentials are the test
        // user the stub server knows.
        UserResponseRes res = new UserApiImpl().loginByPassword("13800000001", "123456").toBlocking().single();
        User user = UserInfoUtils.toUser(res.data);
        // Saving both the user and the token makes later app code in the test see a logged-in
        // account.
        UserStore.getInstance().saveUser(context, user);
        AccountPrefUtils.saveToken(context, res.data.token);
        return user;
    }

    /** The server's exam with its boxes made current, first box (or the given one) chosen. */
    static void chooseExam(Context context, TikuServer server, int examId, long boxId) {
        // Every exam in the server's data is visited, but only the one whose id equals examId is
        // written. No match leaves the stores unchanged, and a second match would overwrite the
        // first.
        for (JsonElement e : server.data().getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.get("id").getAsInt() != examId) continue;
            // The TypeToken keeps the generic List<QuestionBox> type, so Gson builds QuestionBox
            // objects and not maps.
            List<QuestionBox> boxes = new Gson().fromJson(exam.get("boxes"),
                    new TypeToken<List<QuestionBox>>() { }.getType());
            EduPrefStore store = EduPrefStore.getInstance();
            store.setExamId(context, String.valueOf(examId));
            store.setQuestionBoxes(context, examId, boxes);
            store.setCurrentSecondCategory(context, exam.get("secondCategoryId").getAsString(), exam.get("name").getAsString());
            // The given boxId is stored both as the current box and as the current category id. It
            // is not checked against the parsed boxes.
            store.setCurrentBoxId(context, String.valueOf(boxId));
            store.setCurrentCategoryId(context, String.valueOf(boxId));
        }
    }
}
