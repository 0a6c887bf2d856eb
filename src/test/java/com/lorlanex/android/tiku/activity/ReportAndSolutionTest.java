/*
 * Drives the homework report and solution screens against a fresh stub server, logged in with exam
 * 1001 and box 2001 chosen. submit posts answers through QuestionDataLoader, and openReport and
 * the solution tests read back what the server graded and stored. Other tests build
 * SolutionLayout, ImageTextView, the disk cache and the report converter directly, with hand-made
 * models. Helpers read the server's tables and the text of the solution pages, so each assertion
 * can be checked against both the UI and the server's state.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlanex.android.tiku.AppTestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.question.ImageTextView;
import com.lorlanex.android.tiku.common.ui.question.SolutionLayout;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataconverter.ExerciseReportDataConverter;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.view.ReportArc;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.QType;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.SolutionFragment;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.HtmlElementWrapper;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.model.wrapper.SubmitHomework;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;
import com.lorlanex.stubserver.TikuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ReportAndSolutionTest {
    /**
     * Started anew before each test and stopped after it, so tables such as userHomeworks and
     * collections start empty for every test.
     */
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

    /** One right, one wrong, one left blank, in the form ExerciseDataConverter.toSubmitData sends. */
    private SubmitHomework submit(String answers) throws Exception {
        // Holds either the loaded data or the DataFailType. A failure therefore makes the cast
        // below throw instead of returning null.
        AtomicReference<Object> result = new AtomicReference<>();
        QuestionDataLoader.getInstance().submitHomework(app, null, 2001, 601, 1L, 2L, 0, answers,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        result.set(data);
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        result.set(failType);
                    }
                });
        // The loader answers asynchronously; waiting for either callback keeps the test from
        // reading an empty reference.
        assertTrue(AppTestSupport.waitFor(() -> result.get() != null));
        return (SubmitHomework) result.get();
    }

    /**
     * Three questions: one answered B, one answered C and one with an empty answer list, which
     * counts as unanswered.
     */
    private static final String ANSWERS = "["
            + "{\"question_id\":300101,\"answer_detail\":[{\"topic_id\":3001011,\"answer\":[\"B\"]}]},"
            + "{\"question_id\":300102,\"answer_detail\":[{\"topic_id\":3001021,\"answer\":[\"C\"]}]},"
            + "{\"question_id\":300103,\"answer_detail\":[{\"topic_id\":3001031,\"answer\":[]}]}]";

    private ExerciseReportActivity openReport(SubmitHomework submitted) throws Exception {
        // Both ids are passed as strings, taken from the SubmitHomework the server returned.
        Intent intent = new Intent(app, ExerciseReportActivity.class).putExtra("isHomeWork", true)
                .putExtra("homeworkId", String.valueOf(submitted.homeworkId))
                .putExtra("userHomeworkId", String.valueOf(submitted.user_homework_id))
                .putExtra("isRandomExercise", true);
        ExerciseReportActivity report = Robolectric.buildActivity(ExerciseReportActivity.class, intent).setup().get();
        TextView counts = report.listHeaderView.findViewById(R.id.tv_report_counts);
        // The counts line fills in only after the report data loads, so an empty text means it is
        // still loading.
        assertTrue(AppTestSupport.waitFor(() -> counts.getText().length() > 0));
        return report;
    }

    @Test
    public void reportShowsTheServersCounts() throws Exception {
        ExerciseReportActivity report = openReport(submit(ANSWERS));
        TextView counts = report.listHeaderView.findViewById(R.id.tv_report_counts);
        // One right out of three is 33.3%, shown as "33%".
        assertEquals("共3题  答对1题  答错1题  未答1题", counts.getText().toString());
        assertEquals("33%", ((TextView) report.listHeaderView.findViewById(R.id.tv_report_value)).getText().toString());
    }

    @Test
    public void allAnalysisShowsSolutionsAndCollectReachesTheServer() throws Exception {
        ExerciseReportActivity report = openReport(submit(ANSWERS));
        // "All analysis" answers once the knowledge tree has come in.
        assertTrue(AppTestSupport.waitFor(() -> {
            // Each poll clicks again, because the click only starts the next screen once the
            // knowledge tree has arrived.
            report.findViewById(R.id.llt_setting).performClick();
            return shadowOf(report).peekNextStartedActivity() != null;
        }));
        // Takes the intent that peek only looked at, so it is consumed here.
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(HomeworkSolutionActivity.class.getName(), next.getComponent().getClassName());

        HomeworkSolutionActivity solution = Robolectric.buildActivity(HomeworkSolutionActivity.class, next).setup().get();
        // Three wrappers, one for each question in the submitted answers.
        assertTrue(AppTestSupport.waitFor(() -> solution.solutionWrappers != null && solution.solutionWrappers.size() == 3));
        // The result is not asserted, so that on a timeout the assertion below fails with the
        // collected page text as its message.
        AppTestSupport.waitFor(() -> pagesText(solution).contains("1259.71万元"));
        String shown = pagesText(solution);
        assertTrue(shown, shown.contains("1259.71万元") && shown.contains("回答正确") && shown.contains("回答错误"));

        TextView collect = solution.findViewById(R.id.tv_header_collect);
        // Waits until the collect status of question 300101 is known, so the first click toggles a
        // loaded state.
        assertTrue(AppTestSupport.waitFor(() -> solution.collectStatusMap.containsKey(300101L)));
        collect.performClick();
        // The first click must add 300101 to the server's collections and select the button; the
        // second must remove it and clear the selection.
        assertTrue(AppTestSupport.waitFor(() -> collected(300101) && collect.isSelected()));
        collect.performClick();
        assertTrue(AppTestSupport.waitFor(() -> !collected(300101) && !collect.isSelected()));
    }

    /** A cached homework with its questions but no answer record shows them unanswered. */
    @Test
    public void homeworkSolutionWithoutAnswerRecordShowsItsQuestions() throws Exception {
        DataToSolution data = new DataToSolution();
        data.type = 3;
        data.homeinfo = new Homeinfo();
        data.homeinfo.questionList.add(new Gson().fromJson(
                "{\"id\":300101,\"qtype\":5,\"topic_list\":[{\"id\":3001011,\"content\":\"题\"}]}", Question.class));
        // The activity is built with no intent extras, so the solution data comes only from this
        // cache entry. Closing the cache first lets the activity read what was written.
        SimpleDiskLruCache cache = new SimpleDiskLruCache(app);
        cache.setParcelable("solution_cache", data);
        cache.close();
        HomeworkSolutionActivity solution = Robolectric.buildActivity(HomeworkSolutionActivity.class).setup().get();
        // The single cached question gives exactly one wrapper, even though no answer record
        // exists.
        assertTrue(AppTestSupport.waitFor(() -> solution.solutionWrappers != null && solution.solutionWrappers.size() == 1));
    }

    /** A page layout shown a multi-part, a single-part, then a multi-part question again. */
    @Test
    public void solutionLayoutShowsTheBottomPanelOfEachMultiPartQuestion() {
        // The layout only needs an activity as its context; the models are set by hand.
        SolutionLayout layout = new SolutionLayout(Robolectric.buildActivity(HomeworkSolutionActivity.class).setup().get());
        SolutionWrapper multi = new Gson().fromJson("{\"is_multi\":1,\"topics\":[{\"topic\":{\"qtype\":5}}]}", SolutionWrapper.class);
        layout.setModel(null, multi, false, null);
        layout.setModel(null, new Gson().fromJson("{\"topics\":[{\"topic\":{\"qtype\":5}}]}", SolutionWrapper.class), false, null);
        // After a single-part model, the question panel is the first child.
        assertSame(layout.getChildAt(0), layout.getQuestionPanel());
        layout.setModel(null, multi, false, null);
        // Showing the multi-part model again must bring back a second child beside the question
        // panel.
        assertEquals(2, layout.getChildCount());
    }

    /** The statement view lays its lines out again for a narrower width and keeps its padding. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageTextViewMeasuresItsLinesWithPadding() {
        ImageTextView view = new ImageTextView(Robolectric.buildActivity(HomeworkSolutionActivity.class).setup().get());
        view.setModel(Collections.singletonList(new HtmlElementWrapper("text", null, "abcdefghijklmnopqrstuvwxyz", 0, 0)));
        // Zero is UNSPECIFIED on both axes, so the alphabet is laid out on one line, and the width
        // and height of that line are recorded.
        view.measure(0, 0);
        int lineWidth = view.getMeasuredWidth();
        int lineHeight = view.getMeasuredHeight();
        // At most half the width forces the text to wrap, so the height must grow.
        view.measure(View.MeasureSpec.makeMeasureSpec(lineWidth / 2, View.MeasureSpec.AT_MOST), 0);
        assertTrue(view.getMeasuredHeight() > lineHeight);
        view.setPadding(10, 10, 10, 10);
        view.measure(0, 0);
        // Ten pixels of padding on the left and the right add 20 to the one-line width.
        assertEquals(lineWidth + 20, view.getMeasuredWidth());
        view.measure(0, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // An EXACTLY height spec of 100 overrides the content height.
        assertEquals(100, view.getMeasuredHeight());
        // A short picture after a tall one on the same line.
        view.setModel(Arrays.asList(new HtmlElementWrapper("image", null, "", 20, 200),
                new HtmlElementWrapper("image", null, "", 20, 10)));
        view.measure(0, 0);
        // The 10-pixel padding is still set. The tall picture's 200 plus 20 of padding gives 220,
        // so the short picture must not add its own 10 to the line height.
        assertEquals(220, view.getMeasuredHeight());
    }

    /** A tapped picture opens, also after the view is attached again, and never one of an earlier model. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageTextViewOpensOnlyItsOwnPictures() throws Exception {
        HomeworkSolutionActivity screen = Robolectric.buildActivity(HomeworkSolutionActivity.class).setup().get();
        ViewGroup root = screen.findViewById(android.R.id.content);
        ImageTextView view = new ImageTextView(screen);
        root.addView(view);
        // The file path points to a real PNG, which loads asynchronously; hence the wait before
        // tapping.
        view.setModel(Collections.singletonList(new HtmlElementWrapper("image", picture("a.png"), "", 40, 40)));
        assertTrue(AppTestSupport.waitFor(() -> tapOpensPicture(view)));
        // The next question comes while a picture of another is still loading.
        view.setModel(Collections.singletonList(new HtmlElementWrapper("image", picture("b.png"), "", 40, 40)));
        view.setModel(Collections.singletonList(new HtmlElementWrapper("text", null, "abc", 0, 0)));
        AppTestSupport.settle(1000);
        assertFalse(tapOpensPicture(view));
        view.setModel(Collections.singletonList(new HtmlElementWrapper("image", picture("a.png"), "", 40, 40)));
        assertTrue(AppTestSupport.waitFor(() -> tapOpensPicture(view)));
        // Detaching and attaching again must keep the loaded picture tappable at once, without
        // another wait.
        root.removeView(view);
        root.addView(view);
        assertTrue(tapOpensPicture(view));
    }

    /**
     * Writes a blank 40x40 PNG into the app's files directory and returns its absolute path for an
     * image element.
     */
    private String picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Lays the view out, draws it and taps near its top left corner; true when a picture opened. */
    private boolean tapOpensPicture(ImageTextView view) {
        // Measuring, laying out and drawing give the view bounds and draw it once, before the tap
        // is sent.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // The latest popup may be left over from an earlier call, so only a different popup counts
        // as newly opened.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        // A down and an up at (5, 5) fall inside the 40x40 picture at the top left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        PopupWindow shown = shadowOf(app).getLatestPopupWindow();
        if (shown == null || shown == before) return false;
        // Dismissing it makes this popup the "before" of the next call.
        shown.dismiss();
        return true;
    }

    /** A multiple choice with some right keys and no wrong one is partly right: not counted right, kept as wrong. */
    @Test
    public void partlyRightMultipleChoiceIsGradedAsNotRight() throws Exception {
        // 300105 is answered A and B, and 300106 is answered A, B, C and E.
        submit("[{\"question_id\":300105,\"answer_detail\":[{\"topic_id\":3001051,\"answer\":[\"A\",\"B\"]}]},"
                + "{\"question_id\":300106,\"answer_detail\":[{\"topic_id\":3001061,\"answer\":[\"A\",\"B\",\"C\",\"E\"]}]}]");
        JsonArray stored = server.table("userHomeworks");
        // The last stored row is the grading of this submission.
        JsonObject graded = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(1, graded.get("right_count").getAsInt());
        assertEquals(1, graded.get("wrong_count").getAsInt());
        assertEquals(1, graded.getAsJsonArray("details").get(0).getAsJsonObject().get("is_right").getAsInt());
        boolean kept = false;
        // Any row for 300105 sets the flag; later rows cannot clear it.
        for (int i = 0; i < server.table("wrongQuestions").size(); i++) {
            kept |= server.table("wrongQuestions").get(i).getAsJsonObject().get("question_id").getAsLong() == 300105;
        }
        assertTrue(kept);

        // The app's own grading (shown with the answer) agrees.
        Question.Topic topic = new Question.Topic();
        topic.qtype = QType.MULTI_CHOICE;
        topic.answer = Arrays.asList("A", "B", "C");
        // With key A, B and C, the three calls show the grades: a subset without a wrong key gives
        // 1, a wrong key gives 0, and all keys in any order give 2.
        assertEquals(1, ExerciseDataConverter.gradeTopic(topic, Arrays.asList("A", "B")));
        assertEquals(0, ExerciseDataConverter.gradeTopic(topic, Arrays.asList("A", "D")));
        assertEquals(2, ExerciseDataConverter.gradeTopic(topic, Arrays.asList("C", "B", "A")));
    }

    @Test
    public void paperAnswerWithoutDetailsReportsEveryQuestionUnanswered() {
        // One group holding two question ids, paired below with an empty PaperUserAnswer.
        PaperContent content = new Gson().fromJson("{\"paper_info\":{\"title\":\"模考\"},"
                + "\"question_list\":{\"group_list\":[{\"group_name\":\"单选\",\"question_id_list\":[300101,300102]}]}}",
                PaperContent.class);
        ReportArc arc = new ExerciseReportDataConverter(content, new PaperUserAnswer()).buildReportArc(false);
        // Both questions count toward the total, but with no answer details none is right or
        // wrong.
        assertEquals(2, arc.total);
        assertEquals(0, arc.correct + arc.wrong);
    }

    private boolean collected(long questionId) {
        // A linear scan of the server's collections table by question id.
        for (int i = 0; i < server.table("collections").size(); i++) {
            if (server.table("collections").get(i).getAsJsonObject().get("question_id").getAsLong() == questionId) {
                return true;
            }
        }
        return false;
    }

    /** Text of the solution pages built so far (the current one and its neighbour). */
    private static String pagesText(HomeworkSolutionActivity activity) {
        StringBuilder sb = new StringBuilder();
        // Only fragments the manager currently holds are read, so pages not yet built add nothing.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SolutionFragment) {
                sb.append(allText(f.getView()));
            }
        }
        return sb.toString();
    }

    /**
     * Walks the view tree depth first. A content description is written before the view's own
     * text, and a TextView ends its branch. A null view gives an empty string.
     */
    static String allText(View view) {
        if (view == null) return "";
        StringBuilder sb = new StringBuilder();
        if (view.getContentDescription() != null) sb.append(view.getContentDescription()).append('\n');
        if (view instanceof TextView) return sb.append(((TextView) view).getText()).toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }
}
