/*
 * Shows one checkbox per question box of the exam whose second category matches the launch extra,
 * pre-ticking the boxes already stored for that exam. The exam list is fetched from the server on
 * the io scheduler. The first exam with a matching secondCategoryId is displayed; otherwise the
 * status text reports no content or a data error. save maps the ticked checkboxes back to
 * exam.boxes by index, stores them, picks the current box and posts ON_SWITCH_CATEGORY before
 * finishing, reopening home when asked to.
 */
package com.lorlanex.android.tiku.ui.selectcategory.editsubject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.data.ExamListRes;
import com.lorlanex.android.tiku.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits which subjects (question boxes) of an exam are shown: all of the exam's boxes from the
 * server, the kept ones ticked. Saving keeps the ticked ones (at least one) and tells the app the
 * category changed (ON_SWITCH_CATEGORY).
 */
public class EditSubjectActivity extends AppCompatActivity {

    /**
     * Keys of the launch extras; start writes them, and onCreate and save read them.
     */
    private static final String EXTRA_SECOND_CATEGORY_ID = "extra_second_category_id";
    private static final String EXTRA_SECOND_CATEGORY_NAME = "extra_second_category_name";
    private static final String EXTRA_FROM_COURSE_MANAGER = "extra_from_course_manager";
    private static final String EXTRA_BACK_TO_HOME = "extra_back_to_home";

    /**
     * Parallel to exam.boxes: checkbox i stands for exam.boxes.get(i), which save relies on.
     */
    private final List<CheckBox> boxChecks = new ArrayList<>();
    /**
     * Stays null until a matching exam arrives, so save does nothing before then.
     */
    private ExamListRes.ExamBean exam;
    private LinearLayout boxContainer;
    private TextView statusView;
    private Subscription subscription;

    /**
     * @param fromCourseManager opened while choosing an exam: the title asks to choose subjects
     * @param backToHome        after saving, open the home screen
     */
    public static void start(Activity activity, int secondCategoryId, String secondCategoryName,
                             boolean fromCourseManager, boolean backToHome) {
        Intent intent = new Intent(activity, EditSubjectActivity.class);
        intent.putExtra(EXTRA_SECOND_CATEGORY_ID, secondCategoryId);
        intent.putExtra(EXTRA_SECOND_CATEGORY_NAME, secondCategoryName);
        intent.putExtra(EXTRA_FROM_COURSE_MANAGER, fromCourseManager);
        intent.putExtra(EXTRA_BACK_TO_HOME, backToHome);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_subject);
        ((TextView) findViewById(R.id.edit_subject_title)).setText(
                getIntent().getBooleanExtra(EXTRA_FROM_COURSE_MANAGER, false)
                        ? R.string.edit_subject_choose_title : R.string.home_edit_subject);
        ((TextView) findViewById(R.id.edit_subject_exam_name)).setText(
                getIntent().getStringExtra(EXTRA_SECOND_CATEGORY_NAME));
        boxContainer = findViewById(R.id.edit_subject_boxes);
        statusView = findViewById(R.id.edit_subject_status);
        findViewById(R.id.edit_subject_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.edit_subject_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // With the extra missing this is 0, so only an exam whose secondCategoryId is 0 would
        // match.
        final int secondCategoryId = getIntent().getIntExtra(EXTRA_SECOND_CATEGORY_ID, 0);
        subscription = ApiFactory.getInstance().getJApi().getExamList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res != null && res.isSuccessful() && res.data != null) {
                        for (ExamListRes.ExamBean bean : res.data) {
                            if (bean.secondCategoryId == secondCategoryId) {
                                showExam(bean);
                                // Returning here skips the no-content text below, which is reached
                                // only when no exam matched or the response was unusable.
                                return;
                            }
                        }
                    }
                    statusView.setText(R.string.common_no_content);
                }, throwable -> statusView.setText(R.string.common_data_error));
    }

    private void showExam(ExamListRes.ExamBean bean) {
        exam = bean;
        statusView.setVisibility(View.GONE);
        // The stored boxes are reduced to ids, so they are matched against the server's boxes by
        // id, not by object.
        List<Long> keptIds = new ArrayList<>();
        List<QuestionBox> kept = EduPrefStore.getInstance().getQuestionBoxes(this, bean.id);
        if (kept != null) {
            for (QuestionBox box : kept) {
                keptIds.add(box.getId());
            }
        }
        // Clearing both the views and the list keeps them the same length if an exam is shown
        // again.
        boxContainer.removeAllViews();
        boxChecks.clear();
        if (bean.boxes == null) {
            return;
        }
        for (QuestionBox box : bean.boxes) {
            CheckBox check = (CheckBox) getLayoutInflater().inflate(R.layout.item_edit_subject, boxContainer, false);
            check.setText(box.getName());
            // With nothing stored, every box starts ticked; otherwise only stored ids are ticked.
            // For example, stored ids 3 and 9 against server boxes 3, 4 and 9 tick the first and
            // third.
            check.setChecked(keptIds.isEmpty() || keptIds.contains(box.getId()));
            boxContainer.addView(check);
            boxChecks.add(check);
        }
    }

    private void save() {
        if (exam == null || exam.boxes == null) {
            return;
        }
        List<QuestionBox> chosen = new ArrayList<>();
        for (int i = 0; i < boxChecks.size(); i++) {
            if (boxChecks.get(i).isChecked()) {
                // Index i is valid for exam.boxes because showExam added one checkbox per box, in
                // the same order.
                chosen.add(exam.boxes.get(i));
            }
        }
        // At least one box must stay chosen; with none ticked, a toast is shown and nothing is
        // stored.
        if (chosen.isEmpty()) {
            ToastUtils.showShort(this, getString(R.string.edit_subject_need_one));
            return;
        }
        EduPrefStore store = EduPrefStore.getInstance();
        store.setQuestionBoxes(this, exam.id, chosen);
        // keep the current box when it is still shown, else the first one becomes current
        String currentBoxId = store.getCurrentBoxId(this);
        QuestionBox current = chosen.get(0);
        // For a stored current id of 9 and chosen boxes 3 and 9, the loop ends on box 9; for a
        // current id of 4, it stays on box 3.
        for (QuestionBox box : chosen) {
            // An empty current id matches no box, so the first chosen box stays current.
            if (!TextUtils.isEmpty(currentBoxId) && String.valueOf(box.getId()).equals(currentBoxId)) {
                current = box;
            }
        }
        store.setCurrentBoxId(this, String.valueOf(current.getId()));
        // The category id comes from the same box, so the two stored values always describe one
        // box.
        store.setCurrentCategoryId(this, String.valueOf(current.getCategory_id()));
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_CATEGORY));
        if (getIntent().getBooleanExtra(EXTRA_BACK_TO_HOME, false)) {
            HomeActivity.start(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the request keeps a late response from writing into the views of a destroyed
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
