/*
 * Connects the nine TextViews of the question-count fragment to its fields, and later releases
 * them. The constructor fills them from the fragment's inflated view, and unbind sets them back to
 * null. The seven count buttons, the start button and the fresh-start text are all cast to
 * TextView. The fragment's own setup code relies on every one of these fields being non-null once
 * binding is done.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class ExerciseSelectQuestionNumberActivity$QuestionNumSelectFragment_ViewBinding implements Unbinder {
  private ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment target;

  /**
   * Each lookup is required, so the inflated layout must hold all nine ids. The lookups happen in
   * declaration order, and the first missing id ends binding.
   */
  @UiThread
  public ExerciseSelectQuestionNumberActivity$QuestionNumSelectFragment_ViewBinding(ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment target,
      View source) {
    this.target = target;

    target.request_num_5 = Utils.findRequiredViewAsType(source, R.id.request_num_5, "field 'request_num_5'", TextView.class);
    target.request_num_10 = Utils.findRequiredViewAsType(source, R.id.request_num_10, "field 'request_num_10'", TextView.class);
    target.request_num_15 = Utils.findRequiredViewAsType(source, R.id.request_num_15, "field 'request_num_15'", TextView.class);
    target.request_num_20 = Utils.findRequiredViewAsType(source, R.id.request_num_20, "field 'request_num_20'", TextView.class);
    target.request_num_25 = Utils.findRequiredViewAsType(source, R.id.request_num_25, "field 'request_num_25'", TextView.class);
    target.request_num_30 = Utils.findRequiredViewAsType(source, R.id.request_num_30, "field 'request_num_30'", TextView.class);
    target.request_num_35 = Utils.findRequiredViewAsType(source, R.id.request_num_35, "field 'request_num_35'", TextView.class);
    target.request_num_save = Utils.findRequiredViewAsType(source, R.id.request_num_save, "field 'request_num_save'", TextView.class);
    target.text_new_start_question = Utils.findRequiredViewAsType(source, R.id.text_new_start_question, "field 'text_new_start_question'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so a repeated call throws. Otherwise the
    // reference is cleared first and then each bound field.
    ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.request_num_5 = null;
    target.request_num_10 = null;
    target.request_num_15 = null;
    target.request_num_20 = null;
    target.request_num_25 = null;
    target.request_num_30 = null;
    target.request_num_35 = null;
    target.request_num_save = null;
    target.text_new_start_question = null;
  }
}
