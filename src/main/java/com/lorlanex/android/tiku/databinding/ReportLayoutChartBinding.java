/*
 * Turns the R.layout.report_layout_chart tree into typed references. inflate builds it and calls
 * bind, which finds the ViewPager and TabLayout by id and stores them with the LinearLayout root.
 * Callers wire the pager and tabs through these fields rather than searching the tree again.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;
import com.lorlanex.android.tiku.R;

public final class ReportLayoutChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private ReportLayoutChartBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportLayoutChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportLayoutChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root gets that container's layout
    // params. It is added only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.report_layout_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportLayoutChartBinding bind(@NonNull View rootView) {
    // Holds the name of the required view being looked up, for the exception message.
    String missingId;
    // Checks run pager first, then tabLayout. If the pager is missing, the tab layout is never
    // searched and the message ends with pager.
    missingId: {
      missingId = "pager";
      ViewPager pager = rootView.findViewById(com.android.tiku.zaojiashi.R.id.pager);
      if (pager == null) {
        break missingId;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ReportLayoutChartBinding((LinearLayout) rootView, pager, tabLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
