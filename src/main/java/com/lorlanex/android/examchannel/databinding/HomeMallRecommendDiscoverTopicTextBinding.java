/*
 * Types the layout of a discover card's topic tag, whose root is an EllipsizedTextView. Both
 * inflate overloads end in bind, which only casts the view it is given, so getRoot returns that
 * same view.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.examchannel.widget.EllipsizedTextView;

/**
 * 首页-商城-推荐好课-发现卡片的话题标签
 */
public final class HomeMallRecommendDiscoverTopicTextBinding implements ViewBinding {
  @NonNull
  private final EllipsizedTextView rootView;

  private HomeMallRecommendDiscoverTopicTextBinding(@NonNull EllipsizedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EllipsizedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallRecommendDiscoverTopicTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallRecommendDiscoverTopicTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to give the root its layout params. Attaching happens on the next
    // lines and only when attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.home_mall_recommend_discover_topic_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallRecommendDiscoverTopicTextBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is an EllipsizedTextView, so only the root of this
    // layout may be passed.
    return new HomeMallRecommendDiscoverTopicTextBinding((EllipsizedTextView) rootView);
  }
}
