/*
 * Holds a LinearLayout root with a title TextView and a GoodsCardView. It has the same field shape
 * as the excellent-course binding but inflates its own layout resource, so changing one layout
 * does not affect the other. Every inflate call ends in bind, which checks both children before
 * building the instance.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.goodscardview.GoodsCardView;

/**
 * 首页-商城-体验课程
 */
public final class HomeMallItemTrialCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final GoodsCardView goodsCardView;

  /**
   * Private, so every instance has passed bind's checks and holds non-null views.
   */
  private HomeMallItemTrialCourseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull GoodsCardView goodsCardView) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.goodsCardView = goodsCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemTrialCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for callers without a container: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemTrialCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_mall_item_trial_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemTrialCourseBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The order of lookups fixes which name is reported: a layout missing both views reports
      // tvTitle.
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "goodsCardView";
      GoodsCardView goodsCardView = rootView.findViewById(R.id.goods_card_view);
      if (goodsCardView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new HomeMallItemTrialCourseBinding((LinearLayout) rootView, tvTitle, goodsCardView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
