/*
 * Binds a ConstraintLayout card with a cover image, title, tag row, price, sub-info and activity
 * texts, and two plain Views at loading_view_primary and loading_view_secondary. Every inflate
 * call flows through bind. Bind resolves the eight children in declaration order and constructs
 * the binding only when all of them are present, so callers can use each field without null
 * checks. Filling these views is left to the code that owns the binding.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;

/**
 * 首页-商城-推荐好课-商品卡片
 */
public final class HomeMallRecommendCourseGoodsCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  /**
   * Exposed as a LinearLayout, so callers get ViewGroup methods such as addView and removeAllViews
   * on it without a cast.
   */
  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSubInfo;

  @NonNull
  public final TextView tvActivity;

  /**
   * Both loading fields are typed as plain View; anything beyond View methods needs a cast.
   */
  @NonNull
  public final View loadingViewPrimary;

  @NonNull
  public final View loadingViewSecondary;

  /**
   * Private; reached only from bind after all eight lookups succeed, so none of the nine stored
   * references is null.
   */
  private HomeMallRecommendCourseGoodsCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull LinearLayout layoutTags, @NonNull TextView tvPrice, @NonNull TextView tvSubInfo, @NonNull TextView tvActivity, @NonNull View loadingViewPrimary, @NonNull View loadingViewSecondary) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.layoutTags = layoutTags;
    this.tvPrice = tvPrice;
    this.tvSubInfo = tvSubInfo;
    this.tvActivity = tvActivity;
    this.loadingViewPrimary = loadingViewPrimary;
    this.loadingViewSecondary = loadingViewSecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallRecommendCourseGoodsCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallRecommendCourseGoodsCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only provides layout params for the ConstraintLayout root; the actual
    // attach is the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.home_mall_recommend_course_goods_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallRecommendCourseGoodsCardViewBinding bind(@NonNull View rootView) {
    // Holds the name of the view currently being looked up; the labeled block's break carries it
    // out to the throw.
    String missingId;
    missingId: {
      missingId = "ivCover";
      ImageView ivCover = rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // If layout_tags exists but is a different view class, the assignment fails with
      // ClassCastException instead of the missing-view exception.
      missingId = "layoutTags";
      LinearLayout layoutTags = rootView.findViewById(R.id.layout_tags);
      if (layoutTags == null) {
        break missingId;
      }

      missingId = "tvPrice";
      TextView tvPrice = rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      missingId = "tvSubInfo";
      TextView tvSubInfo = rootView.findViewById(R.id.tv_sub_info);
      if (tvSubInfo == null) {
        break missingId;
      }

      missingId = "tvActivity";
      TextView tvActivity = rootView.findViewById(R.id.tv_activity);
      if (tvActivity == null) {
        break missingId;
      }

      missingId = "loadingViewPrimary";
      View loadingViewPrimary = rootView.findViewById(R.id.loading_view_primary);
      if (loadingViewPrimary == null) {
        break missingId;
      }

      missingId = "loadingViewSecondary";
      View loadingViewSecondary = rootView.findViewById(R.id.loading_view_secondary);
      if (loadingViewSecondary == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; a layout with another root type fails here even
      // after all lookups have passed.
      return new HomeMallRecommendCourseGoodsCardViewBinding((ConstraintLayout) rootView, ivCover, tvTitle, layoutTags, tvPrice, tvSubInfo, tvActivity, loadingViewPrimary, loadingViewSecondary);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
