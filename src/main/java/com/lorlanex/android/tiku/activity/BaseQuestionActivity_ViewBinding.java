/*
 * Connects a BaseQuestionActivity to seven views of its layout and later disconnects them. The
 * constructor looks up each view id under `source` and stores the view in the matching activity
 * field, and `unbind()` sets those fields back to null.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PracticesHeader;
import com.lorlanex.android.tiku.common.ui.question.BottomBar;
import com.lorlanex.android.tiku.common.ui.question.TipsPauseView;

public class BaseQuestionActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. `unbind()` sets this to null, so it also records whether
   * the bindings are still live.
   */
  private BaseQuestionActivity target;

  @UiThread
  public BaseQuestionActivity_ViewBinding(BaseQuestionActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails when an id is missing under `source` or its view has another
    // type, so the layout must contain all seven ids.
    target.practicesHeader = Utils.findRequiredViewAsType(source, R.id.practices_header, "field 'practicesHeader'", PracticesHeader.class);
    target.practicesViewPager = Utils.findRequiredViewAsType(source, R.id.practices_viewPager, "field 'practicesViewPager'", ViewPager.class);
    target.llytPause = Utils.findRequiredViewAsType(source, R.id.llyt_pause, "field 'llytPause'", TipsPauseView.class);
    target.flAnswerCard = Utils.findRequiredViewAsType(source, R.id.fl_answer_card, "field 'flAnswerCard'", FrameLayout.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_navi, "field 'mBottomBar'", BottomBar.class);
    // The divider is stored as a plain View, so no type check is made for it.
    target.mBottomBarTopDivider = Utils.findRequiredView(source, R.id.bottom_navi_divider, "field 'mBottomBarTopDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseQuestionActivity target = this.target;
    // A second call to `unbind()` throws here, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.practicesHeader = null;
    target.practicesViewPager = null;
    target.llytPause = null;
    target.flAnswerCard = null;
    target.mErrorPage = null;
    target.mBottomBar = null;
    target.mBottomBarTopDivider = null;
  }
}
