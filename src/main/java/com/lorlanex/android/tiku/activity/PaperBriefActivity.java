/*
 * Shows a paper's details before it is opened and lets the user pick one of three modes. onCreate
 * reads the extras and shows any PaperInfo passed in at once, then loadPaper fetches fresh details
 * for paperId. While a paper is on screen, the loading view and load errors stay hidden, so only a
 * load with nothing to show turns into the error page. Tapping the error page retries, and the
 * open button passes the numeric id, the paper's type and sch_id and the chosen mode to
 * ActUtils.toPaperAct.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.utils.ActUtils;

/**
 * Brief of a paper before it is opened (route "/pagerBrief"): title, year, time, question count
 * and type, the three ways to do it (practice, recite, exam) and "open paper". Extras: "paperId",
 * optional "paper" (PaperInfo) or "paperName", "isPackagesPaper", "title".
 */
public class PaperBriefActivity extends BaseActivity {
    /**
     * Mode values handed to the paper screen; MODE_EXERCISE is also the starting choice.
     */
    private static final int MODE_EXERCISE = 1;
    private static final int MODE_EXAM = 2;
    private static final int MODE_RECITE = 3;

    TextView mTvArrowTitle;
    TextView mTvMiddleTitle;
    Button mBtnTitleRight;
    TextView mTvPaperTitle;
    TextView mTvPaperYear;
    TextView mTvPaperDuration;
    TextView mTvPaperCount;
    TextView mTvPaperType;
    TextView mTvPaperExerciseMode;
    TextView mTvPaperReciteMode;
    TextView mTvPaperExamMode;
    TextView mTvOpenPaper;
    RelativeLayout mRlytPaperContainer;
    LinearLayout mLlytIntroduceContainer;
    CryErrorPage mErrorPage;

    private String paperId;
    private PaperInfo paper;
    private boolean isPackagesPaper;
    private int exerciseMode = MODE_EXERCISE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paper_brief);
        ButterKnife.bind(this);
        paperId = getIntent().getStringExtra("paperId");
        paper = (PaperInfo) getIntent().getSerializableExtra("paper");
        isPackagesPaper = getIntent().getBooleanExtra("isPackagesPaper", false);
        String title = getIntent().getStringExtra("title");
        mTvMiddleTitle.setText(TextUtils.isEmpty(title) ? "试卷详情" : title);
        mBtnTitleRight.setVisibility(View.GONE);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View.OnClickListener modeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other view, which is the practice text, selects practice.
                if (v == mTvPaperReciteMode) {
                    exerciseMode = MODE_RECITE;
                } else if (v == mTvPaperExamMode) {
                    exerciseMode = MODE_EXAM;
                } else {
                    exerciseMode = MODE_EXERCISE;
                }
                showMode();
            }
        };
        mTvPaperExerciseMode.setOnClickListener(modeListener);
        mTvPaperReciteMode.setOnClickListener(modeListener);
        mTvPaperExamMode.setOnClickListener(modeListener);
        mTvOpenPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaper();
            }
        });
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPaper();
            }
        });
        // paperId falls back to the passed paper's id when the extra is missing.
        if (paperId == null && paper != null) {
            paperId = paper.id;
        }
        // With no paper passed only the title comes from "paperName"; showPaper, which makes the
        // details visible, waits for the load.
        if (paper != null) {
            showPaper(paper);
        } else {
            mTvPaperTitle.setText(getIntent().getStringExtra("paperName"));
        }
        showMode();
        loadPaper();
    }

    private void loadPaper() {
        // No id: the empty-content error shows and no request is made.
        if (TextUtils.isEmpty(paperId)) {
            showError(DataFailType.DATA_EMPTY);
            return;
        }
        // Hides an earlier error before a retry.
        mErrorPage.show(false);
        // The loading view shows only when nothing is on screen yet; with a passed paper the
        // refresh runs quietly.
        if (paper == null) {
            showLoading();
        }
        CourseDataLoader.getInstance().loadPaperInfo(this, this, paperId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                hideLoading();
                // A reply that is not a PaperInfo keeps any paper already shown; with none, it
                // becomes an empty-content error.
                if (data instanceof PaperInfo) {
                    paper = (PaperInfo) data;
                    showPaper(paper);
                } else if (paper == null) {
                    showError(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                // Failures show only when there is no paper to keep on screen.
                if (paper == null) {
                    showError(failType);
                }
            }
        });
    }

    private void showPaper(PaperInfo info) {
        mRlytPaperContainer.setVisibility(View.VISIBLE);
        mTvPaperTitle.setText(info.title);
        // A year of 0 or below shows a dash instead of a number.
        mTvPaperYear.setText("年份：" + (info.year > 0 ? String.valueOf(info.year) : "—"));
        mTvPaperDuration.setText("时长：" + info.duration + "分钟");
        mTvPaperCount.setText("题量：" + info.question_count + "题");
        // Type 3 reads as mock exam, any other value as past paper.
        mTvPaperType.setText("类型：" + (info.type == 3 ? "模拟考试" : "历年真题"));
    }

    private void showMode() {
        mTvPaperExerciseMode.setSelected(exerciseMode == MODE_EXERCISE);
        mTvPaperReciteMode.setSelected(exerciseMode == MODE_RECITE);
        mTvPaperExamMode.setSelected(exerciseMode == MODE_EXAM);
        int on = getResources().getColor(R.color.theme_primary_color);
        int off = getResources().getColor(R.color.common_text_color_444444);
        mTvPaperExerciseMode.setTextColor(exerciseMode == MODE_EXERCISE ? on : off);
        mTvPaperReciteMode.setTextColor(exerciseMode == MODE_RECITE ? on : off);
        mTvPaperExamMode.setTextColor(exerciseMode == MODE_EXAM ? on : off);
    }

    private void showError(DataFailType failType) {
        mRlytPaperContainer.setVisibility(View.GONE);
        // No network and empty content get their own messages; any other failure gets the generic
        // data error.
        mErrorPage.setErrorDest(getString(failType == DataFailType.DATA_NO_NET ? R.string.common_no_net
                : failType == DataFailType.DATA_EMPTY ? R.string.common_no_content : R.string.common_data_error))
                .show(true);
    }

    /** Opens the paper in the chosen mode. */
    private void openPaper() {
        // Does nothing if the id is missing or not a whole number, such as "12a".
        if (TextUtils.isEmpty(paperId)) return;
        long id;
        try {
            id = Long.parseLong(paperId);
        } catch (NumberFormatException e) {
            return;
        }
        // Type and sch_id fall back to 0 when no paper is known.
        ActUtils.toPaperAct(this, false, id, paper == null ? 0 : paper.type, paper == null ? 0 : paper.sch_id,
                exerciseMode, isPackagesPaper, null);
    }
}
