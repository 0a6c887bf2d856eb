/*
 * Tests the practice flow against the stub server. The random-count screen and the chapter setup
 * screen each start ExerciseActivity with the expected extras, recite mode loads questions after
 * its count picker, and a five-question practice is answered, saved, resumed and submitted for
 * grading. Helpers find the first question that has options to choose, tap right or wrong options
 * on that question's page fragment, and tap buttons of the activity's tip popup, read by
 * reflection. Every test starts with a user logged in and an exam and box chosen on the server.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.stubserver.TikuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    private TikuServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        QuestionTestSupport.logIn(app);
        QuestionTestSupport.chooseExam(app, server, 1001, 2001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void randomCountScreenStartsRandomPracticeForItsBox() {
        ExerciseSelectQuestionNumberActivity activity =
                Robolectric.buildActivity(ExerciseSelectQuestionNumberActivity.class).setup().get();
        View page = firstNumPage(activity);
        TextView start = page.findViewById(R.id.request_num_save);
        assertEquals("开始做题", start.getText().toString());
        // Choosing 15 both sets this run's count and stores it, which the last assertion reads
        // back from EduPrefStore.
        page.findViewById(R.id.request_num_15).performClick();
        start.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(2001, next.getLongExtra("box_id", 0));
        assertTrue(next.getBooleanExtra("newStart", false));
        // The chosen count persists beyond this screen, not just in the intent.
        assertEquals(15, EduPrefStore.getInstance().getExerciseQuestionNum(app));
    }

    @Test
    public void chapterSetupStartsChapterPracticeWithTheChosenCountAndMode() {
        Intent intent = new Intent(app, SelectQueNumForChapterExerciseActivity.class)
                .putExtra("tech_id", 601L).putExtra("obj_id", 5101).putExtra("obj_type", 1)
                .putExtra("mode", 2).putExtra("type", 2).putExtra("title", "工程经济")
                .putExtra("box_id", 2001L).putExtra("question_total", 10).putExtra("done_total", 3);
        SelectQueNumForChapterExerciseActivity activity =
                Robolectric.buildActivity(SelectQueNumForChapterExerciseActivity.class, intent).setup().get();
        activity.findViewById(R.id.request_num_5).performClick();
        activity.findViewById(R.id.sw_tip).performClick(); // "only undone" on: mode 0
        // The intent goes in with mode 2 and comes out with mode 0, so the switch overrides the
        // given mode; exerciseMode 1 is added by this screen, since the incoming intent carries
        // none.
        activity.findViewById(R.id.tv_begin_exercise).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(5, next.getIntExtra("qNum", 0));
        assertEquals(0, next.getIntExtra("mode", -1));
        assertEquals(1, next.getIntExtra("exerciseMode", 0));
        assertEquals(2001, next.getLongExtra("box_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chapterReciteModeLoadsItsQuestionsAfterTheCountPicker() throws Exception {
        Intent intent = new Intent(app, ExerciseActivity.class).putExtra("type", 2).putExtra("exerciseMode", 3)
                .putExtra("tech_id", 601L).putExtra("obj_id", 5101).putExtra("obj_type", 1).putExtra("box_id", 2001L);
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the picker comes after 200 ms
        // The picker field is private, so it is read by reflection under this exact name; renaming
        // it breaks the test.
        PopupWindow picker = ReflectionHelpers.getField(activity, "questionNumPopupWindow");
        // Saving with the default count starts loading, and questions arrive asynchronously, hence
        // the wait.
        picker.getContentView().findViewById(R.id.tv_popup_num_save).performClick();
        assertTrue(AppTestSupport.waitFor(() -> activity.questionWrappers.size() > 0));
    }

    @Test
    public void answerSaveResumeAndSubmitIsGradedByTheServer() throws Exception {
        // A stored count of 5 sets the practice length, so the first load brings 5 questions.
        EduPrefStore.getInstance().setExerciseQuestionNum(app, 5);
        ExerciseActivity first = Robolectric.buildActivity(ExerciseActivity.class, practiceIntent(true)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> first.questionWrappers.size() == 5));

        // The first choice question answered right, the next wrong; then save and exit there.
        int right = nextChoice(first, 0);
        int wrong = nextChoice(first, right + 1);
        // Moves forward with the next button until the pager reaches wrong, answering only at
        // index right; any pages in between stay unanswered.
        while (first.practicesViewPager.getCurrentItem() < wrong) {
            if (first.practicesViewPager.getCurrentItem() == right) choose(first, right, true);
            first.findViewById(R.id.rlyt_next_question).performClick();
        }
        choose(first, wrong, false);
        // Back opens the tip popup, whose save button stores the record and finishes the activity.
        first.onBackPressed();
        clickPopup(first, R.id.tv_back_tip_save);
        assertTrue(first.isFinishing());
        HomeworkRecord record = EduPrefStore.getHomeworkRecord(app, 2001);
        assertNotNull(record);
        // The saved record points at the question that was showing when saving.
        assertEquals(wrong, record.index);

        // newStart false resumes from the saved record, so the same first question, position and
        // answers come back.
        ExerciseActivity resumed = Robolectric.buildActivity(ExerciseActivity.class, practiceIntent(false)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> resumed.questionWrappers.size() == 5));
        assertEquals(first.questionWrappers.get(0).questionId, resumed.questionWrappers.get(0).questionId);
        assertEquals(wrong, resumed.practicesViewPager.getCurrentItem());
        assertTrue(resumed.questionWrappers.get(right).isAnswered());

        // Submit from the answer card; three are unanswered, so the confirm popup comes first.
        resumed.practicesViewPager.setCurrentItem(5);
        // A short settle lets the pager put the answer card fragment in place before its view is
        // used.
        AppTestSupport.settle(100);
        resumed.answerCardFragment.getView().findViewById(R.id.tv_answer_card_submit).performClick();
        // The confirm popup is the same tip popup field, and its confirm button has the same id as
        // the save button.
        clickPopup(resumed, R.id.tv_back_tip_save);
        // peek leaves the intent in place while polling, so getNextStartedActivity can still
        // return it.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(resumed).peekNextStartedActivity() != null));
        Intent report = shadowOf(resumed).getNextStartedActivity();
        assertEquals(ExerciseReportActivity.class.getName(), report.getComponent().getClassName());

        JsonArray stored = server.table("userHomeworks");
        // The last row is the homework that was just graded.
        JsonObject graded = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(report.getStringExtra("userHomeworkId"), graded.get("id").getAsString());
        assertEquals(5, graded.get("total").getAsInt());
        // Of 5 questions, one is counted right and one wrong; the three unanswered fall in neither
        // count.
        assertEquals(1, graded.get("right_count").getAsInt());
        assertEquals(1, graded.get("wrong_count").getAsInt());
        // Submitting clears the saved record for box 2001.
        assertEquals(null, EduPrefStore.getHomeworkRecord(app, 2001));
    }

    private Intent practiceIntent(boolean newStart) {
        // newStart true asks for a new set of questions; false resumes the saved one.
        return new Intent(app, ExerciseActivity.class).putExtra("type", 1)
                .putExtra("title", app.getString(R.string.everyday_exercise)).putExtra("newStart", newStart);
    }

    /** Index of the first question from start with options to choose from. */
    private static int nextChoice(ExerciseActivity activity, int start) {
        for (int i = start; i < activity.questionWrappers.size(); i++) {
            Question.Topic topic = activity.questionWrappers.get(i).question.topic_list.get(0);
            // A topic counts as a choice question only when it has more options than right
            // answers, since choose needs a wrong option to tap; a question where every option is
            // right is skipped.
            if (topic.option_list != null && topic.option_list.size() > topic.answer.size()) return i;
        }
        throw new AssertionError("no choice question after " + start);
    }

    /** Taps the right options of the question's first topic, or one option that is not right. */
    static void choose(ExerciseActivity activity, int index, boolean right) {
        QuestionWrapper wrapper = activity.questionWrappers.get(index);
        Question.Topic topic = wrapper.question.topic_list.get(0);
        ViewGroup options = pageOf(activity, wrapper).findViewById(R.id.llyt_option_panel);
        for (int i = 0; i < topic.option_list.size(); i++) {
            // Taps each option whose place in the answer matches right: all right options for a
            // right answer, or just the first wrong option for a wrong one.
            if (topic.answer.contains(topic.option_list.get(i).key) == right) {
                options.getChildAt(i).performClick();
                if (!right) break;
            }
        }
        // Fails if the taps did not mark the question answered.
        assertTrue(wrapper.isAnswered());
    }

    private static View pageOf(ExerciseActivity activity, QuestionWrapper wrapper) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matched by identity on the wrapper, so only the fragment showing this exact question
            // qualifies.
            if (f instanceof QuestionFragment && ((QuestionFragment) f).getQuestionWrapper() == wrapper) {
                return f.getView();
            }
        }
        throw new AssertionError("no page for question " + wrapper.questionId);
    }

    private static View firstNumPage(ExerciseSelectQuestionNumberActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The count page is a fragment class nested in the screen, found among its attached
            // fragments.
            if (f instanceof ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no count page");
    }

    /** Taps a button of the activity's tip popup (confirm / save and exit), which must be showing. */
    static void clickPopup(ExerciseActivity activity, int id) {
        // The popup field is private and read by reflection, and it must be showing before a
        // button is tapped.
        PopupWindow popup = ReflectionHelpers.getField(activity, "tipPopupWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
    }
}
