/*
 * Shows a solution's analysis under the "解析" title and, when there are any, its knowledge points
 * under "考点". Views come from view_solution_analysis and are bound by ButterKnife. setAnalysis
 * fills only the analysis and knowledge views, leaving the other bound views untouched. applyTheme
 * restyles only the analysis block.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.SuperGridView;
import com.lorlanex.android.tiku.common.ui.flowlayout.KnowledgeFlowLayout;
import com.lorlanex.android.tiku.ui.PlayViewLayout;

import java.util.List;

/**
 * Analysis part of a solution: the analysis text and the knowledge points. The picture, video,
 * audio and ad slots stay hidden; the served questions carry none.
 */
public class SolutionAnalysisLayout extends LinearLayout {
    /**
     * Bound by ButterKnife; only this view, llytKnowledgesTitle and kflytKnowledges are used here.
     */
    SolutionAnalyzeTextView llytAnalysis;
    SuperGridView gvImgAnalysis;
    RelativeLayout rlytVideoAnalysis;
    SolutionChoiceTextView llytKnowledgesTitle;
    KnowledgeFlowLayout kflytKnowledges;
    PlayViewLayout playViewLayout;
    ImageView mTVAdImage;
    TextView tv_ad_description;

    public SolutionAnalysisLayout(Context context) {
        this(context, null);
    }

    public SolutionAnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_solution_analysis, this, true);
        ButterKnife.bind(this);
    }

    public void setAnalysis(String analysis, List<String> knowledges) {
        // Null or empty analysis falls back to "暂无解析", so the block always has text.
        llytAnalysis.setContent("解析", TextUtils.isEmpty(analysis) ? "暂无解析" : analysis);
        // A null list and an empty list both hide the title and the flow layout together.
        boolean hasKnowledge = knowledges != null && !knowledges.isEmpty();
        llytKnowledgesTitle.setVisibility(hasKnowledge ? VISIBLE : GONE);
        kflytKnowledges.setVisibility(hasKnowledge ? VISIBLE : GONE);
        if (hasKnowledge) {
            // The title line gets an empty value; the points themselves go in the flow layout.
            llytKnowledgesTitle.setContent("考点", "");
            kflytKnowledges.setKnowledges(knowledges);
        }
    }

    public void applyTheme() {
        llytAnalysis.applyTheme();
    }
}
