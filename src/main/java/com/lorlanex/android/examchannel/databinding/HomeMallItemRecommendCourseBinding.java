/*
 * Binds a FrameLayout that holds two custom card views, a HomeRecommendGoodsCardView and a
 * HomeRecommendDiscoverCardView, and bind requires both. The inflate overloads create the tree and
 * pass the root to bind. Nothing here decides which card is visible: the binding only hands both
 * references to its caller.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.examchannel.widget.HomeRecommendDiscoverCardView;
import com.lorlanex.android.examchannel.widget.HomeRecommendGoodsCardView;

/**
 * 首页-商城-推荐好课（商品或发现卡片）
 */
public final class HomeMallItemRecommendCourseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HomeRecommendGoodsCardView goodsCardView;

  @NonNull
  public final HomeRecommendDiscoverCardView discoverCardView;

  /**
   * Both cards are stored together, so code using this binding can reach either one without
   * another lookup.
   */
  private HomeMallItemRecommendCourseBinding(@NonNull FrameLayout rootView, @NonNull HomeRecommendGoodsCardView goodsCardView, @NonNull HomeRecommendDiscoverCardView discoverCardView) {
    this.rootView = rootView;
    this.goodsCardView = goodsCardView;
    this.discoverCardView = discoverCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemRecommendCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemRecommendCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_mall_item_recommend_course, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemRecommendCourseBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "goodsCardView";
      // goods_card_view is checked first, so a layout lacking both cards reports goodsCardView.
      HomeRecommendGoodsCardView goodsCardView = rootView.findViewById(R.id.goods_card_view);
      if (goodsCardView == null) {
        break missingId;
      }

      missingId = "discoverCardView";
      HomeRecommendDiscoverCardView discoverCardView = rootView.findViewById(R.id.discover_card_view);
      if (discoverCardView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast even though both lookups passed.
      return new HomeMallItemRecommendCourseBinding((FrameLayout) rootView, goodsCardView, discoverCardView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
