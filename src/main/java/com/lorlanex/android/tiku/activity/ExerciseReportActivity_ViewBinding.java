/*
 * Connects eleven views of the exercise report screen to the activity's fields, and later releases
 * them. The constructor fills the fields from the given source view. unbind empties them again and
 * can run only once for each binding. The title divider is looked up without a type, so it stays a
 * plain View. The other ten are cast to their declared widget types.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class ExerciseReportActivity_ViewBinding implements Unbinder {
  private ExerciseReportActivity target;

  /**
   * Every lookup is a required one, so the layout behind source must contain all eleven ids. A
   * missing id or a wrong widget type makes the lookup fail instead of leaving a field null.
   */
  @UiThread
  public ExerciseReportActivity_ViewBinding(ExerciseReportActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.title_divider = Utils.findRequiredView(source, R.id.title_divider, "field 'title_divider'");
    target.mLltLeft = Utils.findRequiredViewAsType(source, R.id.llt_feedback, "field 'mLltLeft'", LinearLayout.class);
    target.mLltRight = Utils.findRequiredViewAsType(source, R.id.llt_setting, "field 'mLltRight'", LinearLayout.class);
    target.mLvTree = Utils.findRequiredViewAsType(source, R.id.lv_tree, "field 'mLvTree'", ListView.class);
    target.mBottomLlt = Utils.findRequiredViewAsType(source, R.id.bottom_llt, "field 'mBottomLlt'", LinearLayout.class);
    target.mRbWrongAnalysis = Utils.findRequiredViewAsType(source, R.id.rb_wrong_analysis, "field 'mRbWrongAnalysis'", RadioButton.class);
    target.mRbAllAnalysis = Utils.findRequiredViewAsType(source, R.id.rb_all_analysis, "field 'mRbAllAnalysis'", RadioButton.class);
    target.mReportHeaderBar = Utils.findRequiredViewAsType(source, R.id.include_header, "field 'mReportHeaderBar'", RelativeLayout.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is set to null before the fields are
    // cleared. Because of that, a second call sees null and throws instead of clearing the fields
    // twice.
    ExerciseReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.title_divider = null;
    target.mLltLeft = null;
    target.mLltRight = null;
    target.mLvTree = null;
    target.mBottomLlt = null;
    target.mRbWrongAnalysis = null;
    target.mRbAllAnalysis = null;
    target.mReportHeaderBar = null;
    target.mErrorPage = null;
  }
}
