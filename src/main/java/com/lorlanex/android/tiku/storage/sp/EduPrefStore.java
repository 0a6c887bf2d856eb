/*
 * Keeps the app's settings and progress as key-value pairs in the private "edu_pref"
 * SharedPreferences file, through one shared instance plus static helpers that all open the same
 * file via the application context. Plain values sit under fixed keys. Question boxes and practice
 * records are turned into JSON with one shared Gson and stored under a key prefix joined with an
 * exam id, box id or paper type, so each exam, box or paper type gets its own entry. Every write
 * goes through apply(). Reads fall back to a default such as "", 0, 10 or true when a key was
 * never written.
 */
package com.lorlanex.android.tiku.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.List;

/**
 * The app's own settings and progress, in one SharedPreferences file: the chosen exam, category
 * and question box, practice choices, saved practice records and popup bookkeeping. Calls without
 * a Context use the application.
 */
public class EduPrefStore {

    /**
     * Name of the preferences file. Changing it makes every value saved so far unreachable, since
     * reads would open a new, empty file.
     */
    private static final String PREF_NAME = "edu_pref";

    private static final String KEY_EXAM_ID = "exam_id";
    private static final String KEY_SECOND_CATEGORY_ID = "second_category_id";
    private static final String KEY_SECOND_CATEGORY_NAME = "second_category_name";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CATEGORY_NAME = "category_name";
    private static final String KEY_CURRENT_BOX_ID = "current_box_id";
    /**
     * Keys ending in "_" are prefixes: the caller's id is appended to them. For example, exam 12
     * gives "question_boxes_12", so each exam, box or paper keeps its own entry.
     */
    private static final String KEY_QUESTION_BOXES = "question_boxes_";
    private static final String KEY_QUESTION_NUM = "question_num";
    private static final String KEY_EXERCISE_QUESTION_NUM = "exercise_question_num";
    private static final String KEY_RECITE_MODE = "recite_mode";
    private static final String KEY_QUESTION_TYPE = "question_type";
    private static final String KEY_ANSWER_CARD_SHOWING = "answer_card_showing";
    private static final String KEY_SHOW_GUIDE = "show_guide";
    private static final String KEY_SHOW_QUESTION_NUM_SELECT = "show_question_num_select";
    private static final String KEY_ACTIVATE_PROMPT_COUNT = "activate_prompt_count";
    private static final String KEY_EXERCISE_SUBMITTED = "exercise_submitted";
    private static final String KEY_HOMEWORK_RECORD = "homework_record_";
    private static final String KEY_CHAPTER_HOMEWORK_RECORD = "chapter_homework_record_";
    private static final String KEY_LAST_PAPER_ID = "last_paper_id_";
    private static final String KEY_PAPER_EXERCISE_RECORD = "paper_exercise_record_";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_DEV_TOKEN = "dev_token";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_NOTIFICATION_TIP_TIME = "notification_tip_time";
    private static final String KEY_HAS_NEW_VERSION = "has_new_version";
    private static final String KEY_PAPER_BRIEF_INFO = "paper_brief_info";
    private static final String KEY_QR_SOLUTION = "qr_solution";
    private static final String KEY_QR_SOLUTION_KNOWLEDGE = "qr_solution_knowledge";
    private static final String KEY_LAST_OPEN_TIME = "last_open_time";
    private static final String KEY_CONT_BEGIN_TIME = "cont_begin_time";
    private static final String KEY_HIDDEN_PERIODICITY = "hidden_periodicity";
    private static final String KEY_BANNER_SHOW_TIME = "banner_show_time";
    private static final String KEY_HOME_GUIDE_SHOWN = "home_guide_shown";
    private static final String KEY_DAY_EXERCISE_SHOW_TIME = "day_exercise_show_time";
    private static final String KEY_DATA_SYNCED = "data_synced";
    private static final String KEY_GIFT_SHOW_COUNT = "gift_show_count";

    /**
     * The single instance. The class holds no fields of its own, so all state lives in the
     * preferences file, and the instance and the static methods always see the same values.
     */
    private static final EduPrefStore INSTANCE = new EduPrefStore();
    /**
     * One Gson is reused for every JSON read and write. It maps bean fields by name, so renaming a
     * field of QuestionBox or of a record class changes the JSON names, and values saved under the
     * old names are no longer read back.
     */
    private static final Gson GSON = new Gson();

    public static EduPrefStore getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the application context, so any Context passed in, an Activity included, opens the same
     * file. The framework caches the SharedPreferences object per name, so repeated calls are
     * cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Variant for callers that have no Context. It relies on TikuApp.getInstance() returning the
     * application object.
     */
    private static SharedPreferences prefs() {
        return prefs(TikuApp.getInstance());
    }

    /**
     * A missing key gives null without parsing. Callers of the record getters must therefore
     * expect null when nothing was saved.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : GSON.fromJson(json, type);
    }

    // ---- exam, category and question box ----

    public String getExamId(Context context) {
        // The exam id is kept as a String. "" means no exam is chosen, which hasChosenCourse
        // relies on.
        return prefs(context).getString(KEY_EXAM_ID, "");
    }

    public String getExamId() {
        return getExamId(TikuApp.getInstance());
    }

    public void setExamId(Context context, String examId) {
        prefs(context).edit().putString(KEY_EXAM_ID, examId).apply();
    }

    /**
     * Alias of getExamId, with the same key and default.
     */
    public String getCurrentExamId(Context context) {
        return getExamId(context);
    }

    /** True once an exam has been chosen. */
    public boolean hasChosenCourse(Context context) {
        // TextUtils.isEmpty is true for both null and "", so an empty exam id reads as not chosen.
        return !TextUtils.isEmpty(getExamId(context));
    }

    /** Never null: "" when no second category is chosen. */
    public String getCurrentSecondCategoryId(Context context) {
        return prefs(context).getString(KEY_SECOND_CATEGORY_ID, "");
    }

    public String getSecondCategoryName(Context context) {
        return prefs(context).getString(KEY_SECOND_CATEGORY_NAME, "");
    }

    /** The chosen second category (the exam's subject group): its id and name. */
    public void setCurrentSecondCategory(Context context, String id, String name) {
        // Both values go into one editor, so they are applied together. A reader never sees a new
        // id paired with an old name.
        prefs(context).edit().putString(KEY_SECOND_CATEGORY_ID, id).putString(KEY_SECOND_CATEGORY_NAME, name).apply();
    }

    public String getCategoryId(Context context) {
        return prefs(context).getString(KEY_CATEGORY_ID, "");
    }

    /**
     * Returns the category id, not its name. getCategoryName reads a separate key.
     */
    public String getCategory(Context context) {
        return getCategoryId(context);
    }

    public void setCurrentCategoryId(Context context, String categoryId) {
        prefs(context).edit().putString(KEY_CATEGORY_ID, categoryId).apply();
    }

    public String getCategoryName(Context context) {
        return prefs(context).getString(KEY_CATEGORY_NAME, "");
    }

    public String getCurrentBoxId(Context context) {
        return prefs(context).getString(KEY_CURRENT_BOX_ID, "");
    }

    public void setCurrentBoxId(Context context, String boxId) {
        prefs(context).edit().putString(KEY_CURRENT_BOX_ID, boxId).apply();
    }

    /** The question boxes kept for the exam, or null when none are kept. */
    public List<QuestionBox> getQuestionBoxes(Context context, int examId) {
        // The key is the prefix plus the exam id, so exam 12 reads "question_boxes_12". A null
        // default tells a missing entry apart from a stored list.
        String json = prefs(context).getString(KEY_QUESTION_BOXES + examId, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type List<QuestionBox>, so Gson
        // builds QuestionBox objects rather than maps. isSelected and permission come back exactly
        // as they were last saved.
        return GSON.fromJson(json, new TypeToken<List<QuestionBox>>() {
        }.getType());
    }

    public void setQuestionBoxes(Context context, int examId, List<QuestionBox> boxes) {
        // Serialises the whole list, device-side flags included, and replaces any list kept for
        // that exam.
        prefs(context).edit().putString(KEY_QUESTION_BOXES + examId, GSON.toJson(boxes)).apply();
    }

    /** The education of textbooks is the chosen second category. */
    public String getEducationId(Context context) {
        return getCurrentSecondCategoryId(context);
    }

    /** The key of the signed-in user's data: the user id. */
    public String getCurrentUserKey(Context context) {
        // Turns whatever UserHelper.getUserId returns into its String form with String.valueOf.
        return String.valueOf(UserHelper.getUserId(context));
    }

    // ---- practice choices ----

    /** Question count for chapter practice, 10 until chosen. */
    public int getQuestionNum(Context context) {
        // The default is only returned here; nothing is written until setQuestionNum runs.
        return prefs(context).getInt(KEY_QUESTION_NUM, 10);
    }

    public void setQuestionNum(Context context, int num) {
        prefs(context).edit().putInt(KEY_QUESTION_NUM, num).apply();
    }

    /** Question count for the everyday (random) practice, 10 until chosen. */
    public int getExerciseQuestionNum(Context context) {
        return prefs(context).getInt(KEY_EXERCISE_QUESTION_NUM, 10);
    }

    public void setExerciseQuestionNum(Context context, int num) {
        prefs(context).edit().putInt(KEY_EXERCISE_QUESTION_NUM, num).apply();
    }

    /** 1 is answering mode, 3 is recite mode. */
    public int getReciteMode(Context context) {
        return prefs(context).getInt(KEY_RECITE_MODE, 1);
    }

    public void setReciteMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_RECITE_MODE, mode).apply();
    }

    public void setQuestionType(Context context, int questionType) {
        prefs(context).edit().putInt(KEY_QUESTION_TYPE, questionType).apply();
    }

    public boolean isAnswerCardShowing(Context context) {
        // Reads false until true has been stored.
        return prefs(context).getBoolean(KEY_ANSWER_CARD_SHOWING, false);
    }

    public void setAnswerCardShowing(Context context, boolean showing) {
        prefs(context).edit().putBoolean(KEY_ANSWER_CARD_SHOWING, showing).apply();
    }

    public boolean isShowGuide(Context context) {
        // Defaults to true, so both guide flags read as "show" until false is stored under their
        // key.
        return prefs(context).getBoolean(KEY_SHOW_GUIDE, true);
    }

    public boolean isShowQuestionNumSelect(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_QUESTION_NUM_SELECT, true);
    }

    /** Counts the activation prompts shown. */
    public void recordActivatePrompt(Context context) {
        SharedPreferences prefs = prefs(context);
        // Reads the current count (0 if never set) and stores it plus one, so 2 becomes 3. apply()
        // updates the in-memory value at once, so the next call sees 3 even before the disk write
        // finishes.
        prefs.edit().putInt(KEY_ACTIVATE_PROMPT_COUNT, prefs.getInt(KEY_ACTIVATE_PROMPT_COUNT, 0) + 1).apply();
    }

    public void setExerciseSubmitted(Context context, boolean submitted) {
        prefs(context).edit().putBoolean(KEY_EXERCISE_SUBMITTED, submitted).apply();
    }

    // ---- saved practice, per question box ----

    public static void saveHomeworkRecord(Context context, long boxId, HomeworkRecord record) {
        // Keeps one record per question box: box 7 is stored under "homework_record_7", replacing
        // any earlier record for that box.
        prefs(context).edit().putString(KEY_HOMEWORK_RECORD + boxId, GSON.toJson(record)).apply();
    }

    public static HomeworkRecord getHomeworkRecord(Context context, long boxId) {
        // Returns null when nothing is saved for the box.
        return fromJson(prefs(context).getString(KEY_HOMEWORK_RECORD + boxId, null), HomeworkRecord.class);
    }

    public static void clearHomeworkRecord(Context context, long boxId) {
        // Removes only this box's record; records of other boxes are untouched.
        prefs(context).edit().remove(KEY_HOMEWORK_RECORD + boxId).apply();
    }

    public static void saveChapterHomeworkRecord(Context context, long boxId, ChapterHomeworkRecord record) {
        // Chapter practice uses its own prefix, so it never overwrites the plain homework record
        // of the same box.
        prefs(context).edit().putString(KEY_CHAPTER_HOMEWORK_RECORD + boxId, GSON.toJson(record)).apply();
    }

    public static ChapterHomeworkRecord getChapterHomeworkRecord(Context context, long boxId) {
        return fromJson(prefs(context).getString(KEY_CHAPTER_HOMEWORK_RECORD + boxId, null), ChapterHomeworkRecord.class);
    }

    public static void clearChapterHomeworkRecord(Context context, long boxId) {
        prefs(context).edit().remove(KEY_CHAPTER_HOMEWORK_RECORD + boxId).apply();
    }

    /** Id of the paper of this type last opened in the box, or 0. */
    public static long getLastPaperId(Context context, long boxId, int paperType) {
        // The key joins box id and paper type with "_": box 5 and type 2 read "last_paper_id_5_2".
        return prefs(context).getLong(KEY_LAST_PAPER_ID + boxId + "_" + paperType, 0L);
    }

    public static PaperExerciseRecord getPaperExerciseRecord(Context context, long boxId, int paperType) {
        // Uses the same box-and-type suffix as the last paper id, under its own prefix. Returns
        // null when no record is saved.
        return fromJson(prefs(context).getString(KEY_PAPER_EXERCISE_RECORD + boxId + "_" + paperType, null),
                PaperExerciseRecord.class);
    }

    // ---- account ----

    public String getUserName(Context context) {
        return prefs(context).getString(KEY_USER_NAME, "");
    }

    public void saveUserName(Context context, String userName) {
        prefs(context).edit().putString(KEY_USER_NAME, userName).apply();
    }

    public void saveUserPassword(Context context, String password) {
        prefs(context).edit().putString(KEY_USER_PASSWORD, password).apply();
    }

    public void saveDevToken(Context context, String devToken) {
        prefs(context).edit().putString(KEY_DEV_TOKEN, devToken).apply();
    }

    /** Records that a user has signed in on this device at least once. */
    public static void markLoggedIn(Context context) {
        prefs(context).edit().putBoolean(KEY_LOGGED_IN, true).apply();
    }

    /** True when the one-shot flag of that name is set. */
    public static boolean isFlagSet(Context context, String flag) {
        // The flag name itself is the key, in the same file as the fixed keys. A caller's name
        // must therefore not equal one of them; "logged_in", for example, would read the sign-in
        // mark.
        return prefs(context).getBoolean(flag, false);
    }

    public static void setFlag(Context context, String flag) {
        // Only ever stores true; no method here resets a flag.
        prefs(context).edit().putBoolean(flag, true).apply();
    }

    public boolean isDataSynced(Context context) {
        return prefs(context).getBoolean(KEY_DATA_SYNCED, false);
    }

    public void setDataSynced(Context context) {
        // One-way: this stores true, and the class has no call that stores false.
        prefs(context).edit().putBoolean(KEY_DATA_SYNCED, true).apply();
    }

    // ---- home screen popups ----

    public long getNotificationTipTime() {
        // Needs no Context because it uses the application's file. Returns 0 until a time has been
        // stored.
        return prefs().getLong(KEY_NOTIFICATION_TIP_TIME, 0L);
    }

    public void setNotificationTipTime(long time) {
        prefs().edit().putLong(KEY_NOTIFICATION_TIP_TIME, time).apply();
    }

    public void setHasNewVersion(Context context, boolean hasNewVersion) {
        prefs(context).edit().putBoolean(KEY_HAS_NEW_VERSION, hasNewVersion).apply();
    }

    /** A pending "paperId,name" to open on the home screen, "" when none. */
    public String getPaperBriefInfo(Context context) {
        return prefs(context).getString(KEY_PAPER_BRIEF_INFO, "");
    }

    public void setPaperBriefInfo(Context context, String info) {
        prefs(context).edit().putString(KEY_PAPER_BRIEF_INFO, info).apply();
    }

    public String getQrSolution(Context context) {
        return prefs(context).getString(KEY_QR_SOLUTION, "");
    }

    public void setQrSolution(Context context, String value) {
        prefs(context).edit().putString(KEY_QR_SOLUTION, value).apply();
    }

    public String getQrSolutionKnowledge(Context context) {
        return prefs(context).getString(KEY_QR_SOLUTION_KNOWLEDGE, "");
    }

    public void setQrSolutionKnowledge(Context context, String value) {
        prefs(context).edit().putString(KEY_QR_SOLUTION_KNOWLEDGE, value).apply();
    }

    public Long getLastOpenTime(Context context) {
        // Stored as a primitive long and boxed on return, so it is never null. It is 0 until a
        // time is stored.
        return prefs(context).getLong(KEY_LAST_OPEN_TIME, 0L);
    }

    public void setLastOpenTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_OPEN_TIME, time).apply();
    }

    /** Start of the current run of daily opens. */
    public Long getContBeginTime(Context context) {
        // Boxed from a primitive long, so it is never null; 0 until set.
        return prefs(context).getLong(KEY_CONT_BEGIN_TIME, 0L);
    }

    public void setContBeginTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_CONT_BEGIN_TIME, time).apply();
    }

    /** Days of daily opens before the rating tip, 3 until the user rates. */
    public Integer getHiddenPeriodicity(Context context) {
        // Boxed from a primitive int, so it is never null.
        return prefs(context).getInt(KEY_HIDDEN_PERIODICITY, 3);
    }

    public void setHiddenPeriodicity(Context context, int days) {
        prefs(context).edit().putInt(KEY_HIDDEN_PERIODICITY, days).apply();
    }

    public long getBannerShowTime(Context context) {
        return prefs(context).getLong(KEY_BANNER_SHOW_TIME, 0L);
    }

    public void setBannerShowTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_BANNER_SHOW_TIME, time).apply();
    }

    public boolean isHomeGuideShown() {
        return prefs().getBoolean(KEY_HOME_GUIDE_SHOWN, false);
    }

    public void setHomeGuideShown() {
        // Stores true only, so once this runs isHomeGuideShowing stays false.
        prefs().edit().putBoolean(KEY_HOME_GUIDE_SHOWN, true).apply();
    }

    /** The first-run guide of the home tab is showing (or still to show) until it is marked shown. */
    public boolean isHomeGuideShowing() {
        // True on a fresh install, since the shown flag defaults to false.
        return !isHomeGuideShown();
    }

    public long getDayExerciseShowTime() {
        // Uses the application's file; returns 0 until a time is stored.
        return prefs().getLong(KEY_DAY_EXERCISE_SHOW_TIME, 0L);
    }

    public void setDayExerciseShowTime(long time) {
        prefs().edit().putLong(KEY_DAY_EXERCISE_SHOW_TIME, time).apply();
    }

    public int getGiftShowCount(Context context) {
        // Starts at 0. The class does no counting of its own; setGiftShowCount stores whatever
        // value it gets.
        return prefs(context).getInt(KEY_GIFT_SHOW_COUNT, 0);
    }

    public void setGiftShowCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_GIFT_SHOW_COUNT, count).apply();
    }
}
