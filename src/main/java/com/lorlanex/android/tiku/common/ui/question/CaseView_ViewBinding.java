/*
 * Binds CaseView's answer input to edtv_case_input_answer as an EditText and text_tips as a
 * TextView, then resets both on unbind. Either lookup throws IllegalStateException when the id is
 * missing under the source or the view has the wrong type, and a second unbind throws.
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

public class CaseView_ViewBinding implements Unbinder {
  private CaseView target;

  @UiThread
  public CaseView_ViewBinding(CaseView target) {
    this(target, target);
  }

  @UiThread
  public CaseView_ViewBinding(CaseView target, View source) {
    this.target = target;

    target.edtvCaseInputAnswer = Utils.findRequiredViewAsType(source, R.id.edtv_case_input_answer, "field 'edtvCaseInputAnswer'", EditText.class);
    target.text_tips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'text_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtvCaseInputAnswer = null;
    target.text_tips = null;
  }
}
