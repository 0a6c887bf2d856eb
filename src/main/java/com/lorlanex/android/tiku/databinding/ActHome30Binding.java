package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.tiku.R;

/**
 * The home screen: the tab pages above the bottom tab bar, with a loading cover over both. The
 * root must be a RelativeLayout.
 */
public final class ActHome30Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingDataStatusView loadingView;

  @NonNull
  public final TabLayout tabLayout;

  private ActHome30Binding(@NonNull RelativeLayout rootView,
      @NonNull LoadingDataStatusView loadingView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params generated from a parent.
   */
  @NonNull
  public static ActHome30Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHome30Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes its layout params without attaching; the root is added below
    // instead.
    View root = inflater.inflate(R.layout.act_home30, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both views are required and checked in declaration order; the first one missing is named in
   * the exception.
   */
  @NonNull
  public static ActHome30Binding bind(@NonNull View rootView) {
    // Holds the name of the required view being looked up, for the exception message.
    String missingId;
    // A break skips the return and falls through to the throw below.
    missingId: {
      missingId = "loadingView";
      LoadingDataStatusView loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActHome30Binding((RelativeLayout) rootView, loadingView, tabLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
