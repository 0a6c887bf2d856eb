/*
 * Connects a BasePanel's view fields to the child views with matching resource ids, and later
 * disconnects them. The constructor looks up each id under the source view and writes the result
 * straight into the panel's field, so a missing id or a wrong view type fails when binding happens
 * rather than on first use. unbind may succeed only once per binding object: it drops the stored
 * target and resets every field the constructor set.
 */
package com.lorlanex.android.tiku.common.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class BasePanel_ViewBinding implements Unbinder {
  private BasePanel target;

  @UiThread
  public BasePanel_ViewBinding(BasePanel target) {
    // With no separate source, the panel itself is the root searched for every id, so each id must
    // lie inside its own view tree.
    this(target, target);
  }

  @UiThread
  public BasePanel_ViewBinding(BasePanel target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is absent
    // under source or the view isn't of the given class; fields after a failed lookup stay unset.
    target.headerQuestionIndex = Utils.findRequiredViewAsType(source, R.id.header_question_index, "field 'headerQuestionIndex'", QuestionIndex.class);
    target.itvStatement = Utils.findRequiredViewAsType(source, R.id.itv_statement, "field 'itvStatement'", ImageTextView.class);
    target.llytOptionPanel = Utils.findRequiredViewAsType(source, R.id.llyt_option_panel, "field 'llytOptionPanel'", OptionPanel.class);
    target.llytBlankPanel = Utils.findRequiredViewAsType(source, R.id.llyt_blank_panel, "field 'llytBlankPanel'", BlankPanel.class);
    target.llytCaseView = Utils.findRequiredViewAsType(source, R.id.llyt_case_view, "field 'llytCaseView'", CaseView.class);
    // indexDivider, divider_statistic and divider_answer are fetched as plain View, so no type
    // check applies to them.
    target.indexDivider = Utils.findRequiredView(source, R.id.index_divider, "field 'indexDivider'");
    target.llytSolutionChoiceAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_solution_choice_answer, "field 'llytSolutionChoiceAnswer'", SolutionChoiceAnswerView.class);
    target.llytShortRightAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_short_right_answer, "field 'llytShortRightAnswer'", SolutionShortAnswerTextView.class);
    target.llytShortUserAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_short_user_answer, "field 'llytShortUserAnswer'", SolutionShortAnswerTextView.class);
    target.llytStatistic = Utils.findRequiredViewAsType(source, R.id.llyt_statistic, "field 'llytStatistic'", SolutionParagraphTextView.class);
    target.llytAnalysis = Utils.findRequiredViewAsType(source, R.id.llyt_Analysis, "field 'llytAnalysis'", SolutionAnalysisLayout.class);
    target.rlytAnswerAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.rlyt_answer_analysis_layout, "field 'rlytAnswerAnalysisLayout'", LinearLayout.class);
    target.tvRectify = Utils.findRequiredViewAsType(source, R.id.display_list_rectify, "field 'tvRectify'", TextView.class);
    target.tvShareToFriend = Utils.findRequiredViewAsType(source, R.id.share_to_friend, "field 'tvShareToFriend'", TextView.class);
    target.divider_statistic = Utils.findRequiredView(source, R.id.divider_statistic, "field 'divider_statistic'");
    target.divider_answer = Utils.findRequiredView(source, R.id.divider_answer, "field 'divider_answer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePanel target = this.target;
    // The target is cleared before the fields, so a second call hits this check and throws instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the panel holds none of its bound view references, and code that reads these
    // fields later gets null.
    target.headerQuestionIndex = null;
    target.itvStatement = null;
    target.llytOptionPanel = null;
    target.llytBlankPanel = null;
    target.llytCaseView = null;
    target.indexDivider = null;
    target.llytSolutionChoiceAnswer = null;
    target.llytShortRightAnswer = null;
    target.llytShortUserAnswer = null;
    target.llytStatistic = null;
    target.llytAnalysis = null;
    target.rlytAnswerAnalysisLayout = null;
    target.tvRectify = null;
    target.tvShareToFriend = null;
    target.divider_statistic = null;
    target.divider_answer = null;
  }
}
