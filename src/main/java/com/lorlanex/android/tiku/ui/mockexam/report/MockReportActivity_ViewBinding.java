/*
 * Binds the mock-exam report screen's views to fields of a MockReportActivity and routes clicks on
 * three of them to the activity's onViewClicked. The constructor lets the base binding do its
 * lookups first, then finds each view by id in source; every lookup here is a required one. The
 * three clickable views are also kept in this object so that unbind can detach their listeners.
 * unbind clears the activity's fields, removes the listeners, and then hands off to the base
 * class; it may run only once per binding.
 */
package com.lorlanex.android.tiku.ui.mockexam.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tiku.zaojiashi.R;
import com.lorlanex.android.tiku.base.BaseReportActivity_ViewBinding;
import com.lorlanex.android.tiku.widgets.CustomScrollView;

public class MockReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
    /**
     * Held only so unbind can reach the activity; setting it to null in unbind is what marks this
     * binding as already cleared.
     */
    private MockReportActivity target;

    /**
     * Kept apart from the activity's fields because unbind nulls those fields before it detaches
     * the listeners, so these are the only references left to the clicked views.
     */
    private View wrongAnalysisView;
    private View allAnalysisView;
    private View courseView;

    /**
     * Each description string names the field (and, for clickable views, the method) being bound,
     * so a failed lookup reports which binding broke.
     */
    public MockReportActivity_ViewBinding(final MockReportActivity target, View source) {
        super(target, source);

        this.target = target;

        // Scratch variable reused for the three clickable views; each is first found as a plain
        // View so the same object can be cast into its field, stored here and given a listener.
        View view;
        target.mTvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'mTvCategoryName'", TextView.class);
        target.mTvSubmitPaperTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_paper_time, "field 'mTvSubmitPaperTime'", TextView.class);
        // Looked up without a type, so the activity field accepts any View at all.
        target.mIvBlackVerticalLine = Utils.findRequiredView(source, R.id.iv_black_vertical_line, "field 'mIvBlackVerticalLine'");
        target.mTvSpendTime = Utils.findRequiredViewAsType(source, R.id.tv_spend_time, "field 'mTvSpendTime'", TextView.class);
        target.mTvSubmitPaperRange = Utils.findRequiredViewAsType(source, R.id.tv_submit_paper_range, "field 'mTvSubmitPaperRange'", TextView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
        target.mTvAccuracyLabel = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_label, "field 'mTvAccuracyLabel'", TextView.class);
        target.mTvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'mTvAccuracy'", TextView.class);
        target.mTvTopScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_top_score_label, "field 'mTvTopScoreLabel'", TextView.class);
        target.mTvTopScore = Utils.findRequiredViewAsType(source, R.id.tv_top_score, "field 'mTvTopScore'", TextView.class);
        target.mTvRankForTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_rank_for_time_label, "field 'mTvRankForTimeLabel'", TextView.class);
        target.mTvRankForTime = Utils.findRequiredViewAsType(source, R.id.tv_rank_for_time, "field 'mTvRankForTime'", TextView.class);
        target.mGuideLine1 = Utils.findRequiredViewAsType(source, R.id.guide_line_1, "field 'mGuideLine1'", Guideline.class);
        target.mTvRankForScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_rank_for_score_label, "field 'mTvRankForScoreLabel'", TextView.class);
        target.mTvRankForScore = Utils.findRequiredViewAsType(source, R.id.tv_rank_for_score, "field 'mTvRankForScore'", TextView.class);
        target.mTvDefeatedLabel = Utils.findRequiredViewAsType(source, R.id.tv_defeated_label, "field 'mTvDefeatedLabel'", TextView.class);
        target.mTvDefeated = Utils.findRequiredViewAsType(source, R.id.tv_defeated, "field 'mTvDefeated'", TextView.class);
        target.mConstraintLayout1 = Utils.findRequiredViewAsType(source, R.id.constraint_layout_1, "field 'mConstraintLayout1'", ConstraintLayout.class);
        target.mTvPaperOverviewLabel = Utils.findRequiredViewAsType(source, R.id.tv_paper_overview_label, "field 'mTvPaperOverviewLabel'", TextView.class);
        target.mPaperSummaryContainer = Utils.findRequiredViewAsType(source, R.id.paper_summary_container, "field 'mPaperSummaryContainer'", LinearLayout.class);
        target.mTvSuggestLabel = Utils.findRequiredViewAsType(source, R.id.tv_suggest_label, "field 'mTvSuggestLabel'", TextView.class);
        target.mTvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'mTvSuggest'", TextView.class);
        target.mConstraintLayout3 = Utils.findRequiredViewAsType(source, R.id.constraint_layout3, "field 'mConstraintLayout3'", ConstraintLayout.class);
        // This description mentions onViewClicked as well, because this one lookup serves both the
        // field and the click binding.
        view = Utils.findRequiredView(source, R.id.tv_wrong_analysis, "field 'mTvWrongAnalysis' and method 'onViewClicked'");
        target.mTvWrongAnalysis = Utils.castView(view, R.id.tv_wrong_analysis, "field 'mTvWrongAnalysis'", TextView.class);
        wrongAnalysisView = view;
        // All three listeners call the same onViewClicked and pass the clicked view, so the
        // activity has to tell the sources apart, for example by view id; the debouncing base
        // class filters out rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_analysis, "field 'mTvAllAnalysis' and method 'onViewClicked'");
        target.mTvAllAnalysis = Utils.castView(view, R.id.tv_all_analysis, "field 'mTvAllAnalysis'", TextView.class);
        allAnalysisView = view;
        // Same wiring as the wrong-answer view: keep the uncast view for unbind and forward clicks
        // to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_view, "field 'mCourseView' and method 'onViewClicked'");
        target.mCourseView = Utils.castView(view, R.id.course_view, "field 'mCourseView'", ConstraintLayout.class);
        courseView = view;
        // The course view is a ConstraintLayout, but it is forwarded through the same
        // onViewClicked as the two text views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", Group.class);
        target.mSingleQuestionContainer = Utils.findRequiredViewAsType(source, R.id.single_question_container, "field 'mSingleQuestionContainer'", LinearLayout.class);
        target.mCaseQuestionContainer = Utils.findRequiredViewAsType(source, R.id.case_question_container, "field 'mCaseQuestionContainer'", LinearLayout.class);
        target.mCaseQuestionTitle = Utils.findRequiredViewAsType(source, R.id.title_case_question, "field 'mCaseQuestionTitle'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the activity reachable after this.target is nulled, so the following
        // lines can still clear its fields.
        MockReportActivity target = this.target;
        // Calling unbind a second time fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields read as null, so any code that still uses them
        // after unbind has to handle null.
        target.mTvCategoryName = null;
        target.mTvSubmitPaperTime = null;
        target.mIvBlackVerticalLine = null;
        target.mTvSpendTime = null;
        target.mTvSubmitPaperRange = null;
        target.mTvScore = null;
        target.mTvTotalScore = null;
        target.mTvAccuracyLabel = null;
        target.mTvAccuracy = null;
        target.mTvTopScoreLabel = null;
        target.mTvTopScore = null;
        target.mTvRankForTimeLabel = null;
        target.mTvRankForTime = null;
        target.mGuideLine1 = null;
        target.mTvRankForScoreLabel = null;
        target.mTvRankForScore = null;
        target.mTvDefeatedLabel = null;
        target.mTvDefeated = null;
        target.mConstraintLayout1 = null;
        target.mTvPaperOverviewLabel = null;
        target.mPaperSummaryContainer = null;
        target.mTvSuggestLabel = null;
        target.mTvSuggest = null;
        target.mConstraintLayout3 = null;
        target.mTvWrongAnalysis = null;
        target.mTvAllAnalysis = null;
        target.mCourseView = null;
        target.mGroup = null;
        target.mSingleQuestionContainer = null;
        target.mCaseQuestionContainer = null;
        target.mCaseQuestionTitle = null;
        target.mScrollView = null;

        // Removing each listener drops the view's reference to the anonymous listener, which
        // captures the activity.
        wrongAnalysisView.setOnClickListener(null);
        wrongAnalysisView = null;
        allAnalysisView.setOnClickListener(null);
        allAnalysisView = null;
        courseView.setOnClickListener(null);
        courseView = null;

        // The base class clears its own bindings last, after every field bound in this class is
        // already released.
        super.unbind();
    }
}
