/*
 * Binds SolutionChoiceAnswerView's right-answer row, user-answer row and result label from the
 * source view, and resets all three on unbind. Each lookup throws IllegalStateException if its id
 * is missing or its view has another class, and a repeat unbind throws.
 */
package com.lorlanex.android.tiku.common.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class SolutionChoiceAnswerView_ViewBinding implements Unbinder {
  private SolutionChoiceAnswerView target;

  @UiThread
  public SolutionChoiceAnswerView_ViewBinding(SolutionChoiceAnswerView target) {
    this(target, target);
  }

  @UiThread
  public SolutionChoiceAnswerView_ViewBinding(SolutionChoiceAnswerView target, View source) {
    this.target = target;

    // Both answer rows must be SolutionChoiceTextView; this is the same class
    // SolutionAnalysisLayout uses for its knowledge title.
    target.llytRightAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_right_answer, "field 'llytRightAnswer'", SolutionChoiceTextView.class);
    target.llytUserAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_user_answer, "field 'llytUserAnswer'", SolutionChoiceTextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolutionChoiceAnswerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llytRightAnswer = null;
    target.llytUserAnswer = null;
    target.tvResult = null;
  }
}
