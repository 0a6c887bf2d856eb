package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.frg.CategoryHistoryRealFragment;
import com.lorlanex.android.tiku.frg.CategorySimulExamFragment;

/**
 * Past papers and mock exams of the chosen exam, one tab per question box each (route
 * "/historyTestExam"). Extra "type" 3 opens on the mock exams.
 */
public class HistoryTestExamActivity extends BaseActivity {
    private static final String TAG_HISTORY = "history_real";
    private static final String TAG_SIMUL = "simul_exam";

    private TextView historyTab;
    private TextView simulTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_test_exam);
        ((TextView) findViewById(R.id.tv_middle_title)).setText("真题模考");
        findViewById(R.id.tv_arrow_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        historyTab = findViewById(R.id.tv_tab_history_real);
        simulTab = findViewById(R.id.tv_tab_simul_exam);
        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        simulTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        showTab(getIntent().getIntExtra("type", 2) == 3);
    }

    private void showTab(boolean simul) {
        historyTab.setSelected(!simul);
        simulTab.setSelected(simul);
        historyTab.setTextColor(getResources().getColor(simul ? R.color.common_text_color_444444 : R.color.theme_primary_color));
        simulTab.setTextColor(getResources().getColor(simul ? R.color.theme_primary_color : R.color.common_text_color_444444));
        String showTag = simul ? TAG_SIMUL : TAG_HISTORY;
        String hideTag = simul ? TAG_HISTORY : TAG_SIMUL;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment hide = getSupportFragmentManager().findFragmentByTag(hideTag);
        if (hide != null) {
            ft.hide(hide);
        }
        Fragment show = getSupportFragmentManager().findFragmentByTag(showTag);
        if (show == null) {
            show = simul ? CategorySimulExamFragment.newInstance() : CategoryHistoryRealFragment.newInstance();
            ft.add(R.id.fl_history_test_exam, show, showTag);
        } else {
            ft.show(show);
        }
        ft.commitAllowingStateLoss();
    }
}
