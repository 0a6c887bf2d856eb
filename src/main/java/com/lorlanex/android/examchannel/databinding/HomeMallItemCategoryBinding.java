/*
 * Inflates the category layout and wraps its FrameLayout root together with the GridView beneath
 * it. Both inflate overloads end in bind, which looks the grid up once and stores it, so callers
 * reach it through a field instead of repeated lookups.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;

/**
 * 首页-商城-分类图标楼层
 */
public final class HomeMallItemCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridView gridView;

  /**
   * Private, so every instance comes from bind, which has already made sure both references are
   * non-null.
   */
  private HomeMallItemCategoryBinding(@NonNull FrameLayout rootView, @NonNull GridView gridView) {
    this.rootView = rootView;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params for the root, because attaching is done
    // separately below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.home_mall_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemCategoryBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "gridView";
      GridView gridView = rootView.findViewById(R.id.grid_view);
      if (gridView == null) {
        break missingId;
      }

      return new HomeMallItemCategoryBinding((FrameLayout) rootView, gridView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
