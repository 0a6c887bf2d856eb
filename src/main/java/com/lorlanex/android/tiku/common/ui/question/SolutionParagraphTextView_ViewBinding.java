/*
 * Binds SolutionParagraphTextView's answer text, title, icon and its title and content containers
 * from the source view, and resets all five on unbind. Any missing id or a wrong class for a
 * type-checked field throws IllegalStateException during construction, and unbind succeeds only
 * once.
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

public class SolutionParagraphTextView_ViewBinding implements Unbinder {
  private SolutionParagraphTextView target;

  @UiThread
  public SolutionParagraphTextView_ViewBinding(SolutionParagraphTextView target) {
    this(target, target);
  }

  @UiThread
  public SolutionParagraphTextView_ViewBinding(SolutionParagraphTextView target, View source) {
    this.target = target;

    // tv_answer is a plain TextView here, and view_title and view_content are bound as plain View
    // with no type check.
    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvRightAnswer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.view_title = Utils.findRequiredView(source, R.id.view_title, "field 'view_title'");
    target.view_content = Utils.findRequiredView(source, R.id.view_content, "field 'view_content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SolutionParagraphTextView target = this.target;
    // The target was cleared by the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightAnswer = null;
    target.tvTitle = null;
    target.mIcon = null;
    target.view_title = null;
    target.view_content = null;
  }
}
