package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.tiku.activity.ExerciseActivity;
import com.lorlanex.android.tiku.activity.ExerciseReportActivity;
import com.lorlanex.android.tiku.activity.FeedBackActivity;
import com.lorlanex.android.tiku.activity.HomeworkSolutionActivity;
import com.lorlanex.android.tiku.activity.PaperSolutionActivity;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * Opens the app's screens. The boolean "finish" argument closes the calling screen once the next
 * one is started. Screens of this program are started by class; the others go through the router
 * by path (and the router answers "not found" for a path that no screen has).
 */
public class ActUtils {

    /**
     * The router matches the path value, not the constant's name. PATH_PAPER_BRIEF's value is
     * "/pagerBrief" as written.
     */
    public static final String PATH_PAPER = "/paper";
    public static final String PATH_PAPER_BRIEF = "/pagerBrief";
    public static final String PATH_PAY_WEB = "/payWeb";
    public static final String PATH_COMMIT_QUESTION_BUG = "/commitQuestionBug";
    public static final String PATH_PHONE_VERIFY = "/phoneVerify";
    public static final String PATH_REGISTER = "/register";

    /**
     * The caller is finished only after the next screen has been started.
     */
    private static void start(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The caller is finished even when the router finds no screen for the path.
     */
    private static void route(Activity activity, DefaultUriRequest request, boolean finish) {
        request.start();
        if (finish) {
            activity.finish();
        }
    }

    // ---- home ----

    /** The home screen on the given tab (0 home, 1 course, 2 mine), over whatever is below it. */
    public static Intent buildHomeIntent(Context context, int tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("extra_tab", tab);
        // CLEAR_TOP brings back an existing home and closes everything above it. SINGLE_TOP makes
        // that instance receive the intent through onNewIntent instead of being made again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static void startHomeAct(Activity activity, boolean finish) {
        start(activity, buildHomeIntent(activity, HomeActivity.TAB_HOME), finish);
    }

    /** Opens home and then the other screen on top of it. */
    public static void startHomeWithAnother(Activity activity, Intent another) {
        // Both are started at once with home below, so back from the other screen lands on home.
        activity.startActivities(new Intent[]{buildHomeIntent(activity, HomeActivity.TAB_HOME), another});
    }

    /**
     * The exam ("course") manager. mustChoose: the user has no exam yet and has to pick one;
     * startHome: open home after the choice (set when the calling home or login screen finishes).
     */
    public static void toCourseMangerAct(Activity activity, boolean finish, boolean mustChoose, boolean startHome) {
        Intent intent = new Intent(activity, SelectExamActivity.class);
        intent.putExtra("extra_must_choose", mustChoose);
        // This key is read by SelectExamActivity.choose to reopen home after a choice.
        intent.putExtra("extra_start_home", startHome);
        start(activity, intent, finish);
    }

    /** The exam manager, answering the caller with requestCode (RESULT_OK once an exam is chosen). */
    public static void toCourseMangerAct(Activity activity, int requestCode, boolean mustChoose) {
        // This form sets no extra_start_home and never finishes the caller, which has to stay to
        // receive the result.
        Intent intent = new Intent(activity, SelectExamActivity.class);
        intent.putExtra("extra_must_choose", mustChoose);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toFeedBackAct(Activity activity, boolean finish) {
        start(activity, new Intent(activity, FeedBackActivity.class), finish);
    }

    // ---- practice ----

    /**
     * Starts practice with the extras already in the intent (tech_id, obj_id, obj_type, type,
     * title, box_id) plus the chosen question type, mode, answering/recite mode and count.
     */
    public static void toExerciseAct(Activity activity, Intent intent, int questionType, int mode,
                                     int exerciseMode, int questionNum, boolean finish) {
        // setClass keeps the extras already in the intent and only changes the target screen.
        intent.setClass(activity, ExerciseActivity.class);
        intent.putExtra("q_type", questionType);
        intent.putExtra("mode", mode);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("qNum", questionNum);
        start(activity, intent, finish);
    }

    /**
     * The report of a submitted practice set (isHomework) or paper. isChapter is not needed by
     * the report, which finds everything from the ids.
     */
    public static void toExerciseReportAct(Activity activity, boolean finish, String homeworkId,
                                           String userHomeworkId, String paperId, String userAnswerId,
                                           boolean isRandomExercise, boolean isHomework,
                                           boolean showWrongQuestionTips, boolean isChapter) {
        Intent intent = new Intent(activity, ExerciseReportActivity.class);
        // Key names differ from the parameter names: "isHomeWork", "userAnsId" and
        // "isShowWrongQuestionTips". A key renamed here must be renamed where the report reads it.
        intent.putExtra("isHomeWork", isHomework);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("userHomeworkId", userHomeworkId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("userAnsId", userAnswerId);
        intent.putExtra("isRandomExercise", isRandomExercise);
        intent.putExtra("isShowWrongQuestionTips", showWrongQuestionTips);
        start(activity, intent, finish);
    }

    /**
     * Solutions of a practice set; the data travels through the disk cache ("solution_cache"),
     * and the result comes back with requestCode.
     */
    public static void toHomeworkSolutionAct(Activity activity, boolean finish, DataToSolution data,
                                             String title, int requestCode) {
        Intent intent = new Intent(activity, HomeworkSolutionActivity.class);
        intent.putExtra("title", title);
        // A caller that passes finish as true gets no result for requestCode, since it is gone
        // when the result arrives.
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
    }

    /** Solutions of a paper; the data travels through the disk cache ("solution_cache"). */
    public static void toPaperSolutionAct(Activity activity, boolean finish, DataToSolution data,
                                          int requestCode, boolean isPackagesPaper) {
        Intent intent = new Intent(activity, PaperSolutionActivity.class);
        intent.putExtra("isPackagesPaper", isPackagesPaper);
        // As above, finishing the caller means it receives no result.
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
    }

    // ---- papers ----

    /** Resumes a paper from its saved record. */
    public static void toPaperAct(Activity activity, boolean finish, long paperId, int paperType, long schId,
                                  int exerciseMode, boolean isPackagesPaper, PaperExerciseRecord record) {
        // paperId and schId go as Long objects, while paperType and exerciseMode go as ints.
        route(activity, new DefaultUriRequest(activity, PATH_PAPER)
                .putExtra("paperId", Long.valueOf(paperId))
                .putExtra("paperType", paperType)
                .putExtra("schId", Long.valueOf(schId))
                .putExtra("exerciseMode", exerciseMode)
                .putExtra("isPackagesPaper", isPackagesPaper)
                .putExtra("record", record), finish);
    }

    /** The brief page of a paper from a list. */
    public static void toPaperBriefAct(Activity activity, boolean finish, PaperInfo paper,
                                       boolean isPackagesPaper, String title) {
        // paper.id is read here, so paper must not be null.
        route(activity, new DefaultUriRequest(activity, PATH_PAPER_BRIEF)
                .putExtra("paperId", paper.id)
                .putExtra("paper", paper)
                .putExtra("isPackagesPaper", isPackagesPaper)
                .putExtra("title", title), finish);
    }

    /** The brief page of a paper known only by id and name. */
    public static void toPaperBriefAct(Context context, String paperId, String paperName, String title) {
        // Takes a Context because nothing is finished. Here paperId is a String, unlike the long
        // passed by toPaperAct.
        new DefaultUriRequest(context, PATH_PAPER_BRIEF)
                .putExtra("paperId", paperId)
                .putExtra("paperName", paperName)
                .putExtra("title", title)
                .start();
    }

    // ---- others ----

    /** Buying or activating the question bank. */
    public static void toPayWebAct(Activity activity, boolean finish) {
        route(activity, new DefaultUriRequest(activity, PATH_PAY_WEB), finish);
    }

    /** Reporting a mistake in a question. */
    public static void toCommitQBugAct(Activity activity, long questionId, int questionType, Long userId,
                                       boolean finish) {
        // questionId goes as a Long; userId may be null and is passed on as it is.
        route(activity, new DefaultUriRequest(activity, PATH_COMMIT_QUESTION_BUG)
                .putExtra("questionId", Long.valueOf(questionId))
                .putExtra("questionType", questionType)
                .putExtra("userId", userId), finish);
    }

    public static void toPhoneVerifyAct(Activity activity, boolean finish) {
        route(activity, new DefaultUriRequest(activity, PATH_PHONE_VERIFY), finish);
    }

    public static void toRegisterAct(Activity activity, boolean finish) {
        route(activity, new DefaultUriRequest(activity, PATH_REGISTER), finish);
    }
}
