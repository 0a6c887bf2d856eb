/*
 * Binds SolutionAnalyzeTextView's answer, title, icon and two container views from the source
 * view, and resets them on unbind. Three lookups are type-checked and two are plain View, and any
 * missing id throws IllegalStateException during construction.
 */
package com.lorlanex.android.tiku.common.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class SolutionAnalyzeTextView_ViewBinding implements Unbinder {
  private SolutionAnalyzeTextView target;

  @UiThread
  public SolutionAnalyzeTextView_ViewBinding(SolutionAnalyzeTextView target) {
    this(target, target);
  }

  @UiThread
  public SolutionAnalyzeTextView_ViewBinding(SolutionAnalyzeTextView target, View source) {
    this.target = target;

    // tv_answer must be an ImageTextView for this binding, whereas SolutionParagraphTextView binds
    // the same id as a plain TextView.
    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvRightAnswer'", ImageTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // analyze_text_content comes from the id view_content and, like view_title, is bound as a
    // plain View with no type check.
    target.analyze_text_content = Utils.findRequiredView(source, R.id.view_content, "field 'analyze_text_content'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.view_title = Utils.findRequiredView(source, R.id.view_title, "field 'view_title'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SolutionAnalyzeTextView target = this.target;
    // Only the first unbind passes this check; the target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightAnswer = null;
    target.tvTitle = null;
    target.analyze_text_content = null;
    target.mIcon = null;
    target.view_title = null;
  }
}
