/*
 * Logs in with a real password call to the stub server and saves the returned user and token. It
 * then fetches the server's exam list, stores the first exam, and sets the home popups as already
 * seen. Both methods block on server calls, so the stub server must be running before either is
 * called. Call logIn before any code that reads the saved account.
 */
package com.lorlanex.android.tiku.ui.home;

import android.app.Application;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.UserApiImpl;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.UserInfoUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.ui.selectcategory.data.ExamListRes;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import org.robolectric.RuntimeEnvironment;

/** Logs the test user in through the account code and keeps the server's first exam chosen. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    public static void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        UserResponseRes res = new UserApiImpl().loginByPassword("13800000001", "123456").toBlocking().single();
        User user = UserInfoUtils.toUser(res.data);
        UserStore.getInstance().saveUser(app, user);
        AccountPrefUtils.saveToken(app, res.data.token);
    }

    /** The server's exam 1001 chosen with its boxes, popups of the day already seen (not synced, guide still to come). */
    public static void chooseFirstExam() {
        Application app = RuntimeEnvironment.getApplication();
        ExamListRes exams = ApiFactory.getInstance().getJApi().getExamList().toBlocking().single();
        // The exam list must not be empty; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        ExamListRes.ExamBean exam = exams.data.get(0);
        EduPrefStore store = EduPrefStore.getInstance();
        store.setExamId(app, String.valueOf(exam.id));
        // Boxes are keyed by the numeric id, while the exam id is stored as its string form.
        store.setQuestionBoxes(app, exam.id, exam.boxes);
        store.setCurrentSecondCategory(app, String.valueOf(exam.secondCategoryId), exam.name);
        long now = System.currentTimeMillis();
        store.setBannerShowTime(app, now);
        store.setDayExerciseShowTime(now);
        store.setNotificationTipTime(now);
        store.setGiftShowCount(app, 3);
    }
}
