/*
 * Binds the views of one layout to typed fields. inflate builds the view tree, and bind looks up
 * the refresh layout and the status view by id and stops at once if either is absent. The
 * constructor then stores the root and both views. Callers keep the binding, reach the views
 * through its final fields and attach getRoot to the screen.
 */
package com.zaltenex.newclass.mall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltenex.newclass.mall.R;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.platform.widgets.pullrefresh.HqwxRefreshLayout;

/**
 * Binding of total_auditor_frg_layout: a FrameLayout root holding the refresh list and the status view over it.
 */
public final class TotalAuditorFrgLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HqwxRefreshLayout refreshLayout;

  @NonNull
  public final LoadingDataStatusView statusView;

  private TotalAuditorFrgLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull HqwxRefreshLayout refreshLayout, @NonNull LoadingDataStatusView statusView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalAuditorFrgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalAuditorFrgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand, so bind gets the
    // inflated root and not the parent. attachToParent set to true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.total_auditor_frg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalAuditorFrgLayoutBinding bind(@NonNull View rootView) {
    // Each lookup is checked, so a layout without the id fails here with the field name instead of
    // later at first use.
    HqwxRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
    if (refreshLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("refreshLayout"));
    }
    LoadingDataStatusView statusView = rootView.findViewById(R.id.status_view);
    if (statusView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("statusView"));
    }
    // The cast needs the layout's root to be a FrameLayout; any other root type throws
    // ClassCastException.
    return new TotalAuditorFrgLayoutBinding((FrameLayout) rootView, refreshLayout, statusView);
  }
}
