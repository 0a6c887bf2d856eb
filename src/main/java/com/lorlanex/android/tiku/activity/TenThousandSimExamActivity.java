package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.frg.SimulExamFragment;

/**
 * The big mock exam ("万人模考", route "/tenThousandSimExam"): the mock-exam papers of the current
 * box. needShowApplyDialog / applyGoodsId tell the home screen to offer a course after applying.
 */
public class TenThousandSimExamActivity extends BaseActivity {
    /**
     * Static fields outlive this screen, so the values stay set until some code resets them.
     */
    public static boolean needShowApplyDialog;
    public static long applyGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ten_thousand_sim_exam);
        ((TextView) findViewById(R.id.tv_middle_title)).setText("万人模考");
        findViewById(R.id.tv_arrow_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only on a fresh start. After recreation the fragment manager restores the old fragment,
        // and adding another would stack a second SimulExamFragment in fl_sim_exam.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_sim_exam) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_sim_exam, SimulExamFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}
