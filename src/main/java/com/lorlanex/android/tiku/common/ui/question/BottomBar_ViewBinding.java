/*
 * Binds the four buttons of a BottomBar, each as a CheckedTextView plus its RelativeLayout
 * container, and resets all eight fields on unbind. The one-argument constructor searches the bar
 * itself, so all eight ids must exist in its own view tree. Construction and unbind pair one to
 * one: unbind clears the stored target before the fields, so calling it again throws.
 */
package com.lorlanex.android.tiku.common.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class BottomBar_ViewBinding implements Unbinder {
  private BottomBar target;

  @UiThread
  public BottomBar_ViewBinding(BottomBar target) {
    this(target, target);
  }

  @UiThread
  public BottomBar_ViewBinding(BottomBar target, View source) {
    this.target = target;

    // Each button and its container are separate required lookups, so a layout that drops either
    // half of a pair stops the constructor with IllegalStateException naming that field.
    target.previousQuestion = Utils.findRequiredViewAsType(source, R.id.previous_question, "field 'previousQuestion'", CheckedTextView.class);
    target.rlytPreviousQuestion = Utils.findRequiredViewAsType(source, R.id.rlyt_previous_question, "field 'rlytPreviousQuestion'", RelativeLayout.class);
    target.answerCard = Utils.findRequiredViewAsType(source, R.id.answer_card, "field 'answerCard'", CheckedTextView.class);
    target.rlytAnswerCard = Utils.findRequiredViewAsType(source, R.id.rlyt_answer_card, "field 'rlytAnswerCard'", RelativeLayout.class);
    target.seeAnswer = Utils.findRequiredViewAsType(source, R.id.see_answer, "field 'seeAnswer'", CheckedTextView.class);
    target.rlytSeeAnswer = Utils.findRequiredViewAsType(source, R.id.rlyt_see_answer, "field 'rlytSeeAnswer'", RelativeLayout.class);
    target.nextQuestion = Utils.findRequiredViewAsType(source, R.id.next_question, "field 'nextQuestion'", CheckedTextView.class);
    target.rlytNextQuestion = Utils.findRequiredViewAsType(source, R.id.rlyt_next_question, "field 'rlytNextQuestion'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomBar target = this.target;
    // A null target means unbind already ran on this object; the error is thrown rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previousQuestion = null;
    target.rlytPreviousQuestion = null;
    target.answerCard = null;
    target.rlytAnswerCard = null;
    target.seeAnswer = null;
    target.rlytSeeAnswer = null;
    target.nextQuestion = null;
    target.rlytNextQuestion = null;
  }
}
