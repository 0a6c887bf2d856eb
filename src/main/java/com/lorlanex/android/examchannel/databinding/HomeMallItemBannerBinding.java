/*
 * Typed access to the views of layout home_mall_item_banner. inflate() inflates the layout and
 * hands its root to bind(), which finds the ViewPager2 and the indicator text by id, in that
 * order, and wraps them with the root. The first missing view stops the lookups and makes bind()
 * throw, so a returned binding always holds both views.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lorlanex.android.examchannel.R;

/**
 * 首页-商城-轮播图楼层
 */
public final class HomeMallItemBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView tvIndicator;

  private HomeMallItemBannerBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 viewPager, @NonNull TextView tvIndicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.tvIndicator = tvIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can supply layout params, then adds the root only
    // when attachToParent is true. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.home_mall_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemBannerBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first stores its view's name in missingId, and a break jumps straight to the
    // throw below.
    missingId: {
      missingId = "viewPager";
      ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // If view_pager was found but tv_indicator is not, missingId is now "tvIndicator", and the
      // message ends with that name.
      missingId = "tvIndicator";
      TextView tvIndicator = rootView.findViewById(R.id.tv_indicator);
      if (tvIndicator == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new HomeMallItemBannerBinding((FrameLayout) rootView, viewPager, tvIndicator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
