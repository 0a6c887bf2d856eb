/*
 * Shows a tab of question-count choices for each question box and starts a practice session. The
 * activity builds one fragment per box and passes it the box id. The fragment tags seven buttons
 * with the counts 5 to 35 and highlights the count stored in preferences. Tapping a button moves
 * the highlight and updates selectedNum. Each time the fragment resumes, it reads the box's saved
 * homework record to choose between "continue" and "start" wording. Either start action writes
 * selectedNum back to preferences, logs the event and launches the exercise screen for the box.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.common.base.BaseFragment;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

 public  class ExerciseSelectQuestionNumberActivity extends BaseCategoryTabActivity {

    public static class QuestionNumSelectFragment extends BaseFragment implements View.OnClickListener {

        @BindView(R.id.request_num_5)
        TextView request_num_5;

        @BindView(R.id.request_num_10)
        TextView request_num_10;

        @BindView(R.id.request_num_15)
        TextView request_num_15;

        @BindView(R.id.request_num_20)
        TextView request_num_20;

        @BindView(R.id.request_num_25)
        TextView request_num_25;

        @BindView(R.id.request_num_30)
        TextView request_num_30;

        @BindView(R.id.request_num_35)
        TextView request_num_35;

        @BindView(R.id.request_num_save)
        TextView request_num_save;

        @BindView(R.id.text_new_start_question)
        TextView text_new_start_question;

        /**
         * The seven count buttons, filled in initViews. Both highlight loops walk this list, and
         * the selected entry is found by comparing tags.
         */
        private List<TextView> numViews = new ArrayList<TextView>();

        private HomeworkRecord homeworkRecord;

        /**
         * The count currently chosen. It starts from the stored preference and changes on each
         * count tap. It is only written back to preferences when one of the two start actions is
         * clicked.
         */
        private int selectedNum;

        /**
         * Stays 0 when no id has been set or the id could not be parsed.
         */
        private long boxId = 0;

        /**
         * The id arrives as text. Something like "abc" or an empty string gives
         * NumberFormatException, and the id falls back to 0.
         */
        public void setBoxId(String boxId) {
            try {
                this.boxId = Long.parseLong(boxId);
            } catch (NumberFormatException e) {
                this.boxId = 0;
            }
        }

        public static QuestionNumSelectFragment newInstance() {
            return new QuestionNumSelectFragment();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_question_num_select, container, false);
            ButterKnife.bind(this, view);
            initViews();
            applyTheme();
            return view;
        }


        @Override
        public void onResume() {
            super.onResume();
            refreshSaveButton();
        }

        /**
         * Shared by all seven count buttons. Each tag is a distinct Integer, so the tag comparison
         * matches only the tapped view, which is given the checked look. The other six get the
         * unchecked look.
         */
        private View.OnClickListener numClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                for (TextView textView : numViews) {
                    if (v.getTag() == textView.getTag()) {
                        textView.setTextColor(getResources().getColor(R.color.common_white));
                        getThemeHelper().applyBackground(v, R.drawable.shape_request_bum_button);
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                        textView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                    }
                }
                // The cast only works because initViews gave every view using this listener an
                // Integer tag.
                selectedNum = (Integer) v.getTag();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * Tags must be set before the highlight loop below, because that loop unboxes each tag.
         * The two start views share this fragment's own onClick, while the count buttons use
         * numClickListener.
         */
        private void initViews() {
            request_num_5.setOnClickListener(numClickListener);
            request_num_10.setOnClickListener(numClickListener);
            request_num_15.setOnClickListener(numClickListener);
            request_num_20.setOnClickListener(numClickListener);
            request_num_25.setOnClickListener(numClickListener);
            request_num_30.setOnClickListener(numClickListener);
            request_num_35.setOnClickListener(numClickListener);
            request_num_save.setOnClickListener(this);
            text_new_start_question.setOnClickListener(this);
            request_num_5.setTag(5);
            request_num_10.setTag(10);
            request_num_15.setTag(15);
            request_num_20.setTag(20);
            request_num_25.setTag(25);
            request_num_30.setTag(30);
            request_num_35.setTag(35);
            numViews.add(request_num_5);
            numViews.add(request_num_10);
            numViews.add(request_num_15);
            numViews.add(request_num_20);
            numViews.add(request_num_25);
            numViews.add(request_num_30);
            numViews.add(request_num_35);
            // If the stored count matches no tag (12, for example), no button is highlighted. That
            // value still stays in selectedNum and is saved again on start.
            selectedNum = EduPrefStore.getInstance().getExerciseQuestionNum(getContext());
            for (TextView textView : numViews) {
                if (selectedNum == (Integer) textView.getTag()) {
                    textView.setTextColor(getResources().getColor(R.color.common_white));
                    getThemeHelper().applyBackground(textView, R.drawable.shape_request_bum_button);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                    textView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
        }

        /**
         * Runs from onResume, so the wording updates after the user comes back from an exercise.
         * The record it reads is kept in homeworkRecord, where onClick uses it to decide which way
         * to launch.
         */
        private void refreshSaveButton() {
            homeworkRecord = EduPrefStore.getHomeworkRecord(getActivity(), boxId);
            if (homeworkRecord != null) {
                text_new_start_question.setVisibility(View.VISIBLE);
                request_num_save.setText("继续上次做题");
            } else {
                text_new_start_question.setVisibility(View.GONE);
                request_num_save.setText("开始做题");
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int id = v.getId();
            // The start button passes false to launch when a saved record exists and true when it
            // does not. Both cases first save the chosen count.
            if (id == R.id.request_num_save) {
                EduPrefStore.getInstance().setExerciseQuestionNum(getContext(), selectedNum);
                MobclickAgent.onEvent(getActivity(), "conserve");
                HiidoUtil.onEvent(getActivity(), "conserve");
                if (homeworkRecord != null) {
                    ExerciseActivity.launch(getActivity(), 0, 0, 0, 0, 1,
                            getString(R.string.everyday_exercise), false, boxId);
                } else {
                    ExerciseActivity.launch(getActivity(), 0, 0, 0, 0, 1,
                            getString(R.string.everyday_exercise), true, boxId);
                }
            } else if (id == R.id.text_new_start_question) {
                // The fresh-start text always launches with true, even if a record exists. It is
                // only visible when refreshSaveButton found one.
                EduPrefStore.getInstance().setExerciseQuestionNum(getContext(), selectedNum);
                MobclickAgent.onEvent(getActivity(), "conserve");
                HiidoUtil.onEvent(getActivity(), "conserve");

                ExerciseActivity.launch(getActivity(), 0, 0, 0, 0, 1,
                        getString(R.string.everyday_exercise), true, boxId);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.random_exercise));
    }

    /**
     * The box id is turned into text and parsed back by setBoxId. A numeric id keeps its value.
     */
    @Override
    protected BaseFragment createFragment(QuestionBox box) {
        QuestionNumSelectFragment fragment = QuestionNumSelectFragment.newInstance();
        fragment.setBoxId(String.valueOf(box.getId()));
        return fragment;
    }
}
