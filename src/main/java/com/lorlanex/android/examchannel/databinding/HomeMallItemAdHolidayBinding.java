/*
 * Typed access to the views of layout home_mall_item_ad_holiday. inflate() inflates the layout and
 * passes its root to bind(), which finds the one required ImageView and pairs it with the root. If
 * the ImageView is absent, bind() throws instead of building a binding.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;

/**
 * 首页-商城-节日广告楼层
 */
public final class HomeMallItemAdHolidayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAd;

  private HomeMallItemAdHolidayBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAd) {
    this.rootView = rootView;
    this.ivAd = ivAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemAdHolidayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemAdHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is attached manually when
    // attachToParent is true. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.home_mall_item_ad_holiday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemAdHolidayBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before the lookup, so breaking out of the block tells the exception which
    // view was absent.
    missingId: {
      missingId = "ivAd";
      ImageView ivAd = rootView.findViewById(R.id.iv_ad);
      if (ivAd == null) {
        break missingId;
      }

      // Casting to FrameLayout assumes the layout's root is one; any other root type throws
      // ClassCastException.
      return new HomeMallItemAdHolidayBinding((FrameLayout) rootView, ivAd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
