/*
 * Runs the home screen's network refreshes and the daily exercise reminder. Each network starter
 * swaps in the application context, subscribes an Rx request on Schedulers.io() and reacts inside
 * the subscriber on that thread. It writes EduPrefStore, UserStore or MaterialeStorage, posts
 * EventBus messages or sends the unread-count local broadcast, and only logs errors.
 * startExerciseRemind schedules an alarm whose PendingIntent targets this service with
 * ACTION_EXERCISE_REMIND, and onHandleIntent then builds the notification.
 */
package com.lorlanex.android.tiku.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.util.EventUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.storage.MaterialeStorage;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.dayexercise.CategoryDayExerciseActivity;
import com.lorlanex.android.tiku.ui.selectcategory.data.ExamListRes;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.alarm.DayExerciseClockCheckUtils;
import com.sylera.user.UserDataApiFactory;
import com.velrono.data.DataApiFactory;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The home screen's background work. The static starters run their requests on Schedulers.io()
 * and answer through EventBus, the unread-message broadcast or the stores they fill. The service
 * itself only receives the day-exercise reminder alarm and shows its notification.
 */
public class MyIntentService extends IntentService {

    private static final String TAG = "MyIntentService";
    /**
     * Action of the local broadcast sent by checkUnreadMessages; its extra holds the server's
     * unread data as returned.
     */
    public static final String ACTION_CHECK_UNREAD_MSG = "hqwx.service.action.CHECK_UNREAD_MSG";
    public static final String EXTRA_UNREAD_DATA = "extra_unread_data";
    /**
     * Set through EduPrefStore.setFlag only after refreshMaterial has stored the textbooks.
     */
    public static final String FLAG_REFRESH_MATERIAL = "TK_5.0_REFRESH_MATERIAL";
    /**
     * Action of the alarm intent; onHandleIntent ignores any other action.
     */
    static final String ACTION_EXERCISE_REMIND = "com.lorlanex.android.tiku.action.EXERCISE_REMIND";
    private static final String REMIND_CHANNEL = "day_exercise_remind";
    /**
     * Serves as the request code of both PendingIntents and as the notification id, so a new alarm
     * or notification replaces the earlier one instead of adding another.
     */
    private static final int REMIND_ID = 20201;
    /** Hour of the daily reminder, the same as the calendar reminder's. */
    static final int REMIND_HOUR = 20;

    public MyIntentService() {
        super(TAG);
    }

    /** Marks the message read on the server, then broadcasts the new unread count. */
    public static void markMessageRead(Context context, String messageId) {
        // The application context is kept so callbacks running later on the io thread hold no
        // reference to the calling screen.
        final Context app = context.getApplicationContext();
        if (TextUtils.isEmpty(messageId) || !UserHelper.isLogined(app)) {
            return;
        }
        DataApiFactory.getInstance().getMsgCenterApi()
                .markRead(UserHelper.getUserId(app), UserHelper.getUserPassport(app), messageId)
                .subscribeOn(Schedulers.io())
                .subscribe(res -> {
                    // Only a successful mark triggers a recount; the new count arrives as a
                    // broadcast, not here.
                    if (res != null && res.isSuccessful()) {
                        checkUnreadMessages(app);
                    }
                }, e -> YLog.error(TAG, "markMessageRead failed", e));
    }

    /** The refresh run on each start of the home screen: the unread message count. */
    public static void startDailyRefresh(Context context) {
        checkUnreadMessages(context.getApplicationContext());
    }

    /** Asks the unread count and broadcasts it (CHECK_UNREAD_MSG with extra_unread_data). */
    static void checkUnreadMessages(final Context app) {
        // A signed-out user gets no request and no broadcast, so receivers keep their last count.
        if (!UserHelper.isLogined(app)) {
            return;
        }
        DataApiFactory.getInstance().getMsgCenterApi()
                .getUnreadCount(UserHelper.getUserId(app), UserHelper.getUserPassport(app))
                .subscribeOn(Schedulers.io())
                .subscribe(res -> {
                    // Nothing switches threads, so this runs on the io thread;
                    // LocalBroadcastManager hands the intent to receivers on the main thread.
                    if (res != null && res.isSuccessful() && res.data != null) {
                        Intent intent = new Intent(ACTION_CHECK_UNREAD_MSG);
                        intent.putExtra(EXTRA_UNREAD_DATA, res.data);
                        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
                    }
                }, e -> YLog.error(TAG, "unread count failed", e));
    }

    /**
     * Checks the session with the user centre's secure login (user id, device id, secInfo) and
     * copies the fresh profile (name, nickname, mobile, face, verified) onto the stored user. No
     * secInfo (no account session) or another user signed in meanwhile: nothing is changed.
     */
    public static void syncUserInfo(Context context, final Long userId, String did, String secInfo) {
        final Context app = context.getApplicationContext();
        // A null or non-positive id, or an empty secInfo, stops before any request.
        if (userId == null || userId <= 0 || TextUtils.isEmpty(secInfo)) {
            return;
        }
        UserDataApiFactory.getInstance().getUserApi().secLogin(userId, did, secInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(res -> {
                    // A response for another uid is dropped. The stored user is checked again
                    // because it may have changed while the request ran. The profile fields are
                    // then copied onto that object and saved, and EventUtils announces the change.
                    if (res == null || !res.isSuccessful() || res.data == null || res.data.uid != userId) {
                        return;
                    }
                    User user = UserStore.getInstance().getUser();
                    if (user == null || user.getId() != userId) {
                        return;
                    }
                    user.setName(res.data.name);
                    user.setNickName(res.data.nickName);
                    user.setMob(res.data.mob);
                    user.setFace(res.data.faceUrl);
                    user.setMobileVerified(res.data.isMobileVerified);
                    UserStore.getInstance().saveUser(app, user);
                    EventUtils.postUserInfoChanged();
                }, e -> YLog.error(TAG, "syncUserInfo failed", e));
    }

    /**
     * Downloads the gift animation description into the cache and posts ON_DOWNLOAD_NEW_GIFT_SUCCESS
     * with "down_load_json_path", or ON_DOWNLOAD_NEW_GIFT_FAILED.
     */
    public static void downloadNewGift(Context context, final String url) {
        final Context app = context.getApplicationContext();
        // download runs inside fromCallable on the io thread, so its IOException reaches the error
        // branch, which logs it and posts the failure message.
        Observable.fromCallable(() -> download(app, url))
                .subscribeOn(Schedulers.io())
                .subscribe(path -> EventBus.getDefault().post(
                        new CommonMessage(CommonMessage.Type.ON_DOWNLOAD_NEW_GIFT_SUCCESS).put("down_load_json_path", path)),
                        e -> {
                            YLog.error(TAG, "downloadNewGift failed", e);
                            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_DOWNLOAD_NEW_GIFT_FAILED));
                        });
    }

    private static String download(Context app, String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = DataApiFactory.getOkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an IOException and so ends as
            // ON_DOWNLOAD_NEW_GIFT_FAILED.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File dir = new File(app.getCacheDir(), "new_gift");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            // The file name is the URL's hash in hex, so the same URL always writes the same file
            // and a new download overwrites it. A negative hash such as -1 gives ffffffff.
            File file = new File(dir, Integer.toHexString(url.hashCode()) + ".json");
            try (OutputStream out = new FileOutputStream(file)) {
                // The whole body is read into memory and written in one go; the outer try closes
                // the response afterwards.
                out.write(response.body().bytes());
            }
            return file.getAbsolutePath();
        }
    }

    /**
     * Brings the kept question boxes of the exam up to date with the server's: names and categories
     * change, boxes the server dropped go (all of the exam's when none is left), the current box
     * moves to the first when it went. A changed list is posted as ON_SWITCH_BOX "questionBoxes".
     * Then the user's permissions of the boxes are fetched into PermissionStorage.
     */
    public static void startSyncCategory(Context context, final int examId) {
        final Context app = context.getApplicationContext();
        ApiFactory.getInstance().getJApi().getExamList()
                .subscribeOn(Schedulers.io())
                .subscribe(res -> {
                    if (res == null || !res.isSuccessful() || res.data == null) {
                        return;
                    }
                    // Only the exam with the asked id is synced; if the list lacks it, nothing is
                    // stored or posted.
                    for (ExamListRes.ExamBean exam : res.data) {
                        if (exam.id == examId) {
                            syncExam(app, exam);
                            return;
                        }
                    }
                }, e -> YLog.error(TAG, "startSyncCategory failed", e));
    }

    private static void syncExam(Context app, ExamListRes.ExamBean exam) {
        EduPrefStore store = EduPrefStore.getInstance();
        List<QuestionBox> kept = store.getQuestionBoxes(app, exam.id);
        List<QuestionBox> fresh = new ArrayList<>();
        if (exam.boxes != null) {
            for (QuestionBox box : exam.boxes) {
                // With nothing kept, every server box is taken; otherwise only server boxes whose
                // id is kept, in the server's order. Example: kept A,B and server A,C give A.
                if (kept == null || kept.isEmpty() || indexOf(kept, box.getId()) >= 0) {
                    fresh.add(box);
                }
            }
            // When none of the kept ids remain, all server boxes replace them, so fresh ends empty
            // only when the server sends no boxes or no box list.
            if (fresh.isEmpty()) {
                fresh.addAll(exam.boxes);
            }
        }
        // The second category and exam name are written on every sync, whether or not the boxes
        // changed.
        store.setCurrentSecondCategory(app, String.valueOf(exam.secondCategoryId), exam.name);
        // An unchanged list skips storing and the ON_SWITCH_BOX post, but permissions are still
        // refreshed.
        if (sameBoxes(kept, fresh)) {
            loadPermissions(app, fresh);
            return;
        }
        store.setQuestionBoxes(app, exam.id, fresh);
        String currentBoxId = store.getCurrentBoxId(app);
        // The current box is located in the new list; an empty stored id counts as not found.
        int current = TextUtils.isEmpty(currentBoxId) ? -1 : indexOf(fresh, Long.valueOf(currentBoxId));
        // A lost current box falls back to the first box, and the current category follows the
        // chosen box; with an empty list both stay as they were.
        if (current < 0 && !fresh.isEmpty()) {
            store.setCurrentBoxId(app, String.valueOf(fresh.get(0).getId()));
            store.setCurrentCategoryId(app, String.valueOf(fresh.get(0).getCategory_id()));
        } else if (current >= 0) {
            store.setCurrentCategoryId(app, String.valueOf(fresh.get(current).getCategory_id()));
        }
        // Posted only when the list changed, which includes a list that became empty.
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_BOX).put("questionBoxes", fresh));
        loadPermissions(app, fresh);
    }

    private static void loadPermissions(Context app, List<QuestionBox> boxes) {
        // No request is made for an empty list or a signed-out user.
        if (boxes.isEmpty() || !UserHelper.isLogined(app)) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (QuestionBox box : boxes) {
            ids.add(box.getId());
        }
        // Nothing is done with the returned data here; a failure is only logged.
        CommonDataLoader.getInstance().loadPermissions(app, null, ids, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
            }

            @Override
            public void onDataFail(DataFailType failType) {
                YLog.warn(TAG, "permissions not loaded: " + failType);
            }
        });
    }

    /**
     * Linear search by id; a box with a null id never matches, and Long.equals compares values,
     * not references.
     */
    private static int indexOf(List<QuestionBox> boxes, Long id) {
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).getId() != null && boxes.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean sameBoxes(List<QuestionBox> a, List<QuestionBox> b) {
        // A null kept list never matches, so the first sync of an exam always stores and posts; b
        // is fresh, which is never null here.
        if (a == null || a.size() != b.size()) {
            return false;
        }
        // Boxes are compared position by position on id, name and category id, so the same boxes
        // in another order count as a change.
        for (int i = 0; i < a.size(); i++) {
            QuestionBox x = a.get(i);
            QuestionBox y = b.get(i);
            if (x.getId() == null || !x.getId().equals(y.getId()) || !TextUtils.equals(x.getName(), y.getName())
                    || x.getCategory_id() != y.getCategory_id()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches the textbooks of the current category into MaterialeStorage and, once stored, sets
     * the one-shot flag TK_5.0_REFRESH_MATERIAL.
     */
    public static void refreshMaterial(Context context) {
        final Context app = context.getApplicationContext();
        String categoryId = EduPrefStore.getInstance().getCategoryId(app);
        // TextUtils.isDigitsOnly returns true for an empty string, hence the separate isEmpty
        // check; a missing category or a signed-out user makes no request.
        if (!TextUtils.isDigitsOnly(categoryId) || categoryId.isEmpty() || !UserHelper.isLogined(app)) {
            return;
        }
        ApiFactory.getInstance().getJApi().loadMaterialList(UserHelper.getUserPassport(app), Integer.parseInt(categoryId))
                .subscribeOn(Schedulers.io())
                .subscribe(res -> {
                    if (res != null && res.isSuccessful() && res.data != null) {
                        MaterialeStorage.getInstance().saveMateriales(res.data);
                        // The flag is set only after a successful save; a failed or empty response
                        // leaves it unset.
                        EduPrefStore.setFlag(app, FLAG_REFRESH_MATERIAL);
                    }
                }, e -> YLog.error(TAG, "refreshMaterial failed", e));
    }

    /**
     * Sets the daily day-exercise reminder (at REMIND_HOUR) while the user has a reminder clock
     * switched on; cancels it otherwise.
     */
    public static void startExerciseRemind(Context context) {
        Context app = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(app, MyIntentService.class).setAction(ACTION_EXERCISE_REMIND);
        // The same request code and intent are built on every call, so this PendingIntent matches
        // the earlier one: setting replaces the old alarm and cancel removes it.
        PendingIntent pending = PendingIntent.getService(app, REMIND_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Any switched-on clock counted by DayExerciseClockCheckUtils keeps the alarm; a count of
        // zero cancels it.
        if (DayExerciseClockCheckUtils.isClockOpenCount(app) > 0) {
            // Inexact repeating lets the system shift delivery, so the reminder comes near
            // REMIND_HOUR each day rather than exactly at it.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextRemindTime(System.currentTimeMillis()),
                    AlarmManager.INTERVAL_DAY, pending);
        } else {
            alarmManager.cancel(pending);
        }
    }

    /** The next REMIND_HOUR:00 after now. */
    static long nextRemindTime(long now) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(now);
        at.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time at or before now moves one day on. Example: at 19:30 the result is 20:00 today;
        // at exactly 20:00:00.000 or at 21:15 it is 20:00 tomorrow.
        if (at.getTimeInMillis() <= now) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread; other actions, or a null intent, do
        // nothing.
        if (intent != null && ACTION_EXERCISE_REMIND.equals(intent.getAction())) {
            showExerciseRemind(this);
        }
    }

    /** The reminder notification; a tap opens today's exercise. */
    static void showExerciseRemind(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating the channel on every call is harmless: an existing channel keeps its settings
        // and only takes the name.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(REMIND_CHANNEL,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("每日一练提醒").build());
        // The activity is started from outside any activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent open = new Intent(context, CategoryDayExerciseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent content = PendingIntent.getActivity(context, REMIND_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // notify can throw SecurityException when the app may not post notifications; the reminder
        // is then skipped and only logged.
        try {
            manager.notify(REMIND_ID, new NotificationCompat.Builder(context, REMIND_CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle("每日一练")
                    .setContentText("打开题库，完成今天的每日一练")
                    .setContentIntent(content)
                    .setAutoCancel(true)
                    .build());
        } catch (SecurityException e) {
            YLog.warn(TAG, "no permission to notify");
        }
    }
}
