/*
 * Binds QuestionIndex's two dividers and its three text labels from the source view, which is the
 * QuestionIndex itself in the one-argument constructor, and resets all five on unbind. unbind
 * clears the stored target first, so only the first call succeeds.
 */
package com.lorlanex.android.tiku.common.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class QuestionIndex_ViewBinding implements Unbinder {
  private QuestionIndex target;

  @UiThread
  public QuestionIndex_ViewBinding(QuestionIndex target) {
    this(target, target);
  }

  @UiThread
  public QuestionIndex_ViewBinding(QuestionIndex target, View source) {
    this.target = target;

    // The two dividers are bound as plain View with no type check, while the three labels must be
    // TextViews or the cast check throws.
    target.vDividerTop = Utils.findRequiredView(source, R.id.v_divider_top, "field 'vDividerTop'");
    target.vDividerBottom = Utils.findRequiredView(source, R.id.v_divider_bottom, "field 'vDividerBottom'");
    target.tvExerciseTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_title, "field 'tvExerciseTitle'", TextView.class);
    target.tvExerciseQuestionIndex = Utils.findRequiredViewAsType(source, R.id.tv_exercise_question_index, "field 'tvExerciseQuestionIndex'", TextView.class);
    target.tvExerciseQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_exercise_question_count, "field 'tvExerciseQuestionCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionIndex target = this.target;
    // A null target here means unbind already ran, so this second call fails with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDividerTop = null;
    target.vDividerBottom = null;
    target.tvExerciseTitle = null;
    target.tvExerciseQuestionIndex = null;
    target.tvExerciseQuestionCount = null;
  }
}
