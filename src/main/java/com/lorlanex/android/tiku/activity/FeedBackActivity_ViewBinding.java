/*
 * Connects the six views of the feedback screen to the activity's fields, and later releases them.
 * The constructor finds each view in the source, casts it to its declared type and stores it.
 * unbind clears the stored target and sets every field back to null.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * All six ids must be present in source. A missing view or a wrong type makes the required
   * lookup fail.
   */
  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
    target.ettContent = Utils.findRequiredViewAsType(source, R.id.ett_content, "field 'ettContent'", EditText.class);
    target.ettPhone = Utils.findRequiredViewAsType(source, R.id.ett_phone, "field 'ettPhone'", EditText.class);
    target.cbUploadLog = Utils.findRequiredViewAsType(source, R.id.cb_upload_log, "field 'cbUploadLog'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Setting this.target to null before clearing the fields makes a repeated unbind throw,
    // instead of clearing the fields twice.
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.btnTitleRight = null;
    target.ettContent = null;
    target.ettPhone = null;
    target.cbUploadLog = null;
  }
}
