/*
 * Inflates layout_guide_home_exam_group_weekly and wraps its root with no child lookups. Both
 * inflate overloads end in bind. The root must be a FrameLayout, or the cast in bind throws
 * ClassCastException.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.tiku.R;

/**
 * One page of the home guide; only the root is bound.
 */
public final class LayoutGuideHomeExamGroupWeeklyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutGuideHomeExamGroupWeeklyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideHomeExamGroupWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideHomeExamGroupWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so bind always receives the inflated
    // view itself, never the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.layout_guide_home_exam_group_weekly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideHomeExamGroupWeeklyBinding bind(@NonNull View rootView) {
    // This explicit check names rootView in the NullPointerException, even though the parameter is
    // annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutGuideHomeExamGroupWeeklyBinding((FrameLayout) rootView);
  }
}
