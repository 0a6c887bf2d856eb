/*
 * Lets the user set up a chapter exercise and then starts it. The screen shows done and total
 * counts from the intent, a switch for only undone questions, a switch for recite mode, eight
 * question count buttons and a grid of question types read from a properties file. Recite mode,
 * question count and question type are stored in EduPrefStore as they change, while the mode value
 * lives only in this activity. Tapping the begin button forwards the intent settings and the
 * chosen values to the exercise screen and finishes. A local broadcast with the finish action also
 * closes the screen.
 */
package com.lorlanex.android.tiku.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.res.app_res.EnumQuestionType;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.adapter.QuestionTypeAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.SwitchButton;
import com.lorlanex.android.tiku.model.QuestionType;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 修改智能做题
 */
public class SelectQueNumForChapterExerciseActivity extends BaseActivity {

    @BindView(R.id.pro_capacity_progress)
    ProgressBar pro_capacity_progress;
    @BindView(R.id.text_total_count)
    TextView text_total_count;
    @BindView(R.id.text_done_count)
    TextView text_done_count;
    @BindView(R.id.progress_view)
    View progress_view;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    private long techId;
    private int objId;
    private int objType;
    private int mode;
    /**
     * Defaults to 1, the value treated as normal practice; onCreate overwrites it from
     * preferences, and 3 marks recite mode.
     */
    private int reciteMode = 1;
    private int type;
    private String title;
    private long boxId;

    @BindView(R.id.sw_tip)
    SwitchButton mSwitchOnlyUndo;

    @BindView(R.id.sw_tip_2)
    SwitchButton mSwitchReciteMode;

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.gv_question_type)
    GridView gv_question_type;
    @BindView(R.id.tv_begin_exercise)
    TextView tv_begin_exercise;
    @BindView(R.id.request_num_5)
    TextView request_num_5;
    @BindView(R.id.request_num_10)
    TextView request_num_10;
    @BindView(R.id.request_num_15)
    TextView request_num_15;
    @BindView(R.id.request_num_20)
    TextView request_num_20;
    @BindView(R.id.request_num_30)
    TextView request_num_30;
    @BindView(R.id.request_num_40)
    TextView request_num_40;
    @BindView(R.id.request_num_60)
    TextView request_num_60;
    @BindView(R.id.request_num_80)
    TextView request_num_80;

    private List<TextView> requestNumViews = new ArrayList<>();
    private List<QuestionType> questionTypes;
    private QuestionTypeAdapter questionTypeAdapter;

    /**
     * Stays -1 until a type is tapped in the grid, and is passed on as -1 if the user never picks
     * one.
     */
    private int questionType = -1;
    /**
     * Question count sent to the exercise screen; initViews loads it from preferences, and each
     * tap on a count button replaces it.
     */
    private int selectedQuestionNum;
    private int savedQuestionNum; // 进入页面时保存的题量
    private int questionTotal;
    private int doneTotal;

    /**
     * Lets another screen close this one through LocalBroadcastManager; it is registered in
     * onCreate and unregistered in onDestroy so the receiver doesn't outlive the activity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.tiku.action.FINISH_ACTIVITY".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_chapter_exercise);
        // Views must be bound before any init method below touches them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        techId = intent.getLongExtra("tech_id", 0);
        objId = intent.getIntExtra("obj_id", 0);
        objType = intent.getIntExtra("obj_type", 0);
        mode = intent.getIntExtra("mode", 0);
        type = intent.getIntExtra("type", 0);
        title = intent.getStringExtra("title");
        boxId = intent.getLongExtra("box_id", 0);

        questionTotal = intent.getIntExtra("question_total", 0);
        doneTotal = intent.getIntExtra("done_total", 0);
        updateProgressView();

        reciteMode = EduPrefStore.getInstance().getReciteMode(this);
        initTitleBar();
        // Question types are built before initViews because the grid adapter is created there from
        // this list.
        initQuestionTypes();
        initViews();

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver,
                new IntentFilter("com.android.tiku.action.FINISH_ACTIVITY"));
    }

    private void updateProgressView() {
        // A zero total hides the block and also keeps the percentage below from dividing by zero.
        if (questionTotal == 0) {
            progress_view.setVisibility(View.GONE);
        } else {
            progress_view.setVisibility(View.VISIBLE);
            if (questionTotal == doneTotal) {
                text_total_count.setText("全部刷完，继续刷题巩固吧");
                text_done_count.setVisibility(View.GONE);
            } else {
                text_total_count.setText("总题量：" + questionTotal);
                text_done_count.setText("已刷：" + doneTotal);
                text_done_count.setVisibility(View.VISIBLE);
            }
            // The percentage is an integer and is truncated: 30 done of 120 gives 3000 / 120 = 25,
            // and 1 of 3 gives 33.
            pro_capacity_progress.setProgress(doneTotal * 100 / questionTotal);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    private void initQuestionTypes() {
        questionTypes = new ArrayList<>();
        loadQuestionTypes(questionTypes);
    }

    private void loadQuestionTypes(List<QuestionType> questionTypes) {
        // The question type codes come from the app's properties file as a comma-separated list
        // under the questionTypes key; without that key the list stays empty and the grid shows
        // nothing.
        Properties properties = PropertiesUtils.getInstance().getProperties(this, Constants.PROPERTIES_FILE);
        String strQuestionTypes = properties.getProperty("questionTypes");
        if (strQuestionTypes == null) {
            return;
        }

        String[] types = strQuestionTypes.split(",");
        for (String type:types) {
            // Each entry is parsed as an integer, so a non-numeric entry, including one with
            // spaces, throws NumberFormatException. Codes with no matching EnumQuestionType are
            // dropped, and the rest keep their order.
            QuestionType questionType = findQuestionType(Integer.valueOf(type));
            if (questionType != null) {
                questionTypes.add(questionType);
            }
        }

    }

    /**
     * Linear search over EnumQuestionType by code; a match becomes a new unselected QuestionType
     * carrying the enum's label and code, otherwise the result is null.
     */
    private QuestionType findQuestionType(int type) {
        for (EnumQuestionType enumQuestionType : EnumQuestionType.values()) {
            if (enumQuestionType.code == type) {
                return new QuestionType(enumQuestionType.label, false, enumQuestionType.code);
            }
        }
        return null;
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText(title);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        // For type 4 both switch rows and their dividers are hidden; the switches still get their
        // states and listeners below, so mode and reciteMode are still sent.
        if (type == 4) {
            findViewById(R.id.rl_tip_container).setVisibility(View.GONE);
            findViewById(R.id.rl_tip_container_2).setVisibility(View.GONE);
            findViewById(R.id.v_dirver_first).setVisibility(View.GONE);
            findViewById(R.id.v_dirver_2).setVisibility(View.GONE);
        }

        //设置开关按钮文字为空
        mSwitchOnlyUndo.setTextOff("");
        mSwitchOnlyUndo.setTextOn("");

        mSwitchReciteMode.setTextOff("");
        mSwitchReciteMode.setTextOn("");

        // These setChecked calls run before any listener is attached, so they change only the
        // display; mode keeps the intent value here.
        if(mode > 0){
            mSwitchOnlyUndo.setChecked(false);
        }else {
            mSwitchOnlyUndo.setChecked(true);
        }

        if(reciteMode == 1) {
            mSwitchReciteMode.setChecked(false);
        } else {
            mSwitchReciteMode.setChecked(true);
            // Recite mode always forces the only-undone switch off, and mode with it.
            mSwitchOnlyUndo.setChecked(false);
            // The listener is not attached yet, so mode is set by hand to the value the
            // only-undone listener would give for an unchecked switch.
            mode = 2;
        }

        //设置模式选择监听
        mSwitchOnlyUndo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives mode 0 and unchecked gives mode 2; this listener is the only place
                // where user input changes mode.
                if (isChecked) {
                    mode = 0;
                } else {
                    mode = 2;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        mSwitchReciteMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置为背题模式后仅显示未做过禁用只显示未做过开关
                    reciteMode = 3;
                    EduPrefStore.getInstance().setReciteMode(SelectQueNumForChapterExerciseActivity.this, reciteMode);
                    mSwitchOnlyUndo.setEnabled(false);
                    // Unchecking here fires the only-undone listener, which sets mode to 2, so
                    // entering recite mode leaves mode at 2.
                    mSwitchOnlyUndo.setChecked(false);
                    tvTip.setTextColor(Color.LTGRAY);
                } else {
                    reciteMode = 1;  //设置为刷题模式后开启开关
                    EduPrefStore.getInstance().setReciteMode(SelectQueNumForChapterExerciseActivity.this, reciteMode);
                    // Leaving recite mode re-enables the only-undone switch but leaves it
                    // unchecked, so mode stays 2 until the user turns it on again.
                    mSwitchOnlyUndo.setEnabled(true);
                    tvTip.setTextColor(Color.DKGRAY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Only a stored recite value of 3 disables the switch at start; the listener above handles
        // later changes.
        if(reciteMode == 3){  //当为背题模式时候 则禁用只能做过按钮
            mSwitchOnlyUndo.setEnabled(false);
            tvTip.setTextColor(Color.LTGRAY);
        }

        request_num_5.setOnClickListener(numClickListener);
        request_num_10.setOnClickListener(numClickListener);
        request_num_15.setOnClickListener(numClickListener);
        request_num_20.setOnClickListener(numClickListener);
        request_num_30.setOnClickListener(numClickListener);
        request_num_40.setOnClickListener(numClickListener);
        request_num_60.setOnClickListener(numClickListener);
        request_num_80.setOnClickListener(numClickListener);

        // Each tag holds the count its button stands for; both the initial highlight and the click
        // listener read it back.
        request_num_5.setTag(5);
        request_num_10.setTag(10);
        request_num_15.setTag(15);
        request_num_20.setTag(20);
        request_num_30.setTag(30);
        request_num_40.setTag(40);
        request_num_60.setTag(60);
        request_num_80.setTag(80);

        requestNumViews.add(request_num_5);
        requestNumViews.add(request_num_10);
        requestNumViews.add(request_num_15);
        requestNumViews.add(request_num_20);
        requestNumViews.add(request_num_30);
        requestNumViews.add(request_num_40);
        requestNumViews.add(request_num_60);
        requestNumViews.add(request_num_80);

        // If the stored count matches no button, no button is highlighted, yet that stored value
        // is still sent when the exercise starts.
        selectedQuestionNum = EduPrefStore.getInstance().getQuestionNum(this);
        savedQuestionNum = selectedQuestionNum;
        for (TextView view : requestNumViews) {
            // The tag is unboxed, so this compares int values.
            if (selectedQuestionNum == (Integer)view.getTag()) {
                view.setTextColor(getResources().getColor(R.color.common_white));
                view.setBackgroundResource(R.drawable.shape_request_bum_button);
            } else {
                view.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                view.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }

        questionTypeAdapter = new QuestionTypeAdapter(questionTypes, this);
        questionTypeAdapter.setOnItemClickListener(new QuestionTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The choice is stored in preferences as soon as it is tapped, before the exercise
                // starts.
                questionType = ((QuestionType) questionTypeAdapter.getItem(position)).type;
                EduPrefStore.getInstance().setQuestionType(SelectQueNumForChapterExerciseActivity.this, questionType);
            }
        });
        gv_question_type.setAdapter(questionTypeAdapter);
        questionTypeAdapter.setSelectedType(questionType);

        tv_begin_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tech_id", techId);
                intent.putExtra("obj_id", objId);
                intent.putExtra("obj_type", objType);
                intent.putExtra("mode", mode);
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                intent.putExtra("box_id", boxId);

                Log.w("test_10","test_10  mode="+mode+" qNum="+selectedQuestionNum+" qtype="+questionType);
                // Intent extras carry the chapter context, while question type, mode, recite mode
                // and count are passed as separate arguments to ActUtils.toExerciseAct.
                ActUtils.toExerciseAct(SelectQueNumForChapterExerciseActivity.this, intent,
                        questionType, mode, reciteMode, selectedQuestionNum, false);
                // The analytics event fires only when the count differs from the one loaded on
                // entry; choosing another count and then the original again sends no event.
                if (savedQuestionNum != selectedQuestionNum) {
                    MobclickAgent.onEvent(SelectQueNumForChapterExerciseActivity.this, "Select_question_count_not_the_same");
                    HiidoUtil.onEvent(SelectQueNumForChapterExerciseActivity.this, "Select_question_count_not_the_same");
                }
                // This screen closes after starting the exercise, so going back from the exercise
                // doesn't return here.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private View.OnClickListener numClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            for (TextView requestNumView : requestNumViews) {
                // Tags are compared by reference. They were boxed from the int literals 5 to 80,
                // which Integer.valueOf takes from its shared cache for values between -128 and
                // 127, so the same count gives the same object.
                if (v.getTag() == requestNumView.getTag()) {
                    requestNumView.setTextColor(getResources().getColor(R.color.common_white));
                    requestNumView.setBackgroundResource(R.drawable.shape_request_bum_button);
                } else {
                    requestNumView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                    requestNumView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
            selectedQuestionNum = (Integer)v.getTag();
            // The new count is stored at once, so it is kept even if the user leaves without
            // starting.
            EduPrefStore.getInstance().setQuestionNum(SelectQueNumForChapterExerciseActivity.this, selectedQuestionNum);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
