/*
 * Connects a BaseSolutionActivity to its header, pager and error page, and disconnects them. The
 * constructor stores each required view in its field, and `unbind()` nulls all three fields once.
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.question.SolutionHeader;

public class BaseSolutionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until `unbind()` runs, and a null value marks the bindings as already
   * cleared.
   */
  private BaseSolutionActivity target;

  @UiThread
  public BaseSolutionActivity_ViewBinding(BaseSolutionActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails on a missing id or a view of the wrong type, so
    // `act_solution` must provide all three ids.
    target.headerSolution = Utils.findRequiredViewAsType(source, R.id.header_solution, "field 'headerSolution'", SolutionHeader.class);
    target.vpSolution = Utils.findRequiredViewAsType(source, R.id.vp_solution, "field 'vpSolution'", ViewPager.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSolutionActivity target = this.target;
    // A second `unbind()` call throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerSolution = null;
    target.vpSolution = null;
    target.mErrorPage = null;
  }
}
