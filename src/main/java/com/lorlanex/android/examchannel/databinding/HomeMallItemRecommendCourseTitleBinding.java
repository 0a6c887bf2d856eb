/*
 * Wraps a FrameLayout root and the single TextView at tv_title beneath it; both inflate overloads
 * produce it through bind.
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

import com.lorlanex.android.examchannel.R;

/**
 * 首页-商城-推荐好课标题
 */
public final class HomeMallItemRecommendCourseTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind constructs it, after confirming that tvTitle is present.
   */
  private HomeMallItemRecommendCourseTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemRecommendCourseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemRecommendCourseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root: passing a parent only lets its layout params apply.
    // addView runs only when attachToParent is set, and throws if parent is null.
    View root = inflater.inflate(R.layout.home_mall_item_recommend_course_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemRecommendCourseTitleBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "tvTitle";
      // Searches rootView and its descendants; if tv_title is not found, the method throws with
      // the name tvTitle.
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new HomeMallItemRecommendCourseTitleBinding((FrameLayout) rootView, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
