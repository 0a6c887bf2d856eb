/*
 * Binds BlankView's index label and answer input to the views with ids tv_blank_index and
 * edtv_blank_input_answer, searched under the view itself unless another source is given, and
 * resets both on unbind. Either lookup throws IllegalStateException if its view is missing or of
 * another type, and a second unbind throws because the target was already cleared.
 */
package com.lorlanex.android.tiku.common.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class BlankView_ViewBinding implements Unbinder {
  private BlankView target;

  @UiThread
  public BlankView_ViewBinding(BlankView target) {
    this(target, target);
  }

  @UiThread
  public BlankView_ViewBinding(BlankView target, View source) {
    this.target = target;

    target.tvBlankIndex = Utils.findRequiredViewAsType(source, R.id.tv_blank_index, "field 'tvBlankIndex'", TextView.class);
    target.edtvBlankInputAnswer = Utils.findRequiredViewAsType(source, R.id.edtv_blank_input_answer, "field 'edtvBlankInputAnswer'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlankView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlankIndex = null;
    target.edtvBlankInputAnswer = null;
  }
}
