/*
 * Shows two tabs, past papers and mock exams, each backed by a fragment created on first use and
 * afterwards only shown or hidden. onCreate wires the title, back arrow and tabs, then
 * loadPermissions gathers the box ids of the stored exam and asks the server for their permissions
 * behind a loading view before the first tab opens. If no box ids are found, or the request fails,
 * the tab still opens.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.CategoryHistoryRealFragment;
import com.lorlanex.android.tiku.frg.CategorySimulExamFragment;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Past papers and mock exams of the chosen exam, one tab per question box each (route
 * "/historyTestExam"). Extra "type" 3 opens on the mock exams. The user's box permissions are
 * fetched into PermissionStorage before the lists are made.
 */
public class HistoryTestExamActivity extends BaseActivity {
    /**
     * Tags let showTab find fragments already added, so each tab keeps one instance.
     */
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
        loadPermissions();
    }

    /** The lists read the box permissions when they are made, so those are fetched first. */
    private void loadPermissions() {
        // Only type 3 opens on mock exams; with no extra the default 2 opens the past papers.
        final boolean simul = getIntent().getIntExtra("type", 2) == 3;
        List<Long> boxIds = new ArrayList<>();
        EduPrefStore store = EduPrefStore.getInstance();
        try {
            // The stored exam id is text; a null, empty or non-numeric value throws
            // NumberFormatException, leaving boxIds empty.
            List<QuestionBox> boxes = store.getQuestionBoxes(this, Integer.parseInt(store.getExamId(this)));
            if (boxes != null) {
                for (QuestionBox box : boxes) {
                    boxIds.add(box.getId());
                }
            }
        } catch (NumberFormatException e) {
            // no exam chosen
        }
        // With no box ids there is nothing to ask for, so the tab opens at once without a loading
        // view.
        if (boxIds.isEmpty()) {
            showTab(simul);
            return;
        }
        showLoading();
        CommonDataLoader.getInstance().loadPermissions(this, this, boxIds, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                onLoaded();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // The permissions stored before stay in force.
                onLoaded();
            }

            // Shared by both outcomes, so the tab opens whether or not the request worked.
            private void onLoaded() {
                hideLoading();
                // The reply can come after the user left; no fragment is added to a finishing
                // activity.
                if (!isFinishing()) {
                    showTab(simul);
                }
            }
        });
    }

    private void showTab(boolean simul) {
        historyTab.setSelected(!simul);
        simulTab.setSelected(simul);
        historyTab.setTextColor(getResources().getColor(simul ? R.color.common_text_color_444444 : R.color.theme_primary_color));
        simulTab.setTextColor(getResources().getColor(simul ? R.color.theme_primary_color : R.color.common_text_color_444444));
        String showTag = simul ? TAG_SIMUL : TAG_HISTORY;
        String hideTag = simul ? TAG_HISTORY : TAG_SIMUL;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps the other tab's fragment, with its state, for when it
        // is shown again.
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
        // Allows the commit after onSaveInstanceState, as when the permission reply lands in the
        // background; such a change may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
