/*
 * Binds a LinearLayout section holding a more View, a CustomSmartRefreshLayout and a RecyclerView,
 * all resolved by id beneath the root. The inflate overloads produce the view tree and delegate to
 * bind. Bind checks the three children in declaration order and throws on the first one that is
 * absent. The binding only stores references and does no setup of the list or the refresh layout.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.platform.widgets.pullrefresh.CustomSmartRefreshLayout;

/**
 * 首页-商城-直播楼层（横向列表，左拉查看更多）
 */
public final class HomeMallItemLiveGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View moreView;

  /**
   * Declared with the project's own refresh widget type, so the view at refresh_layout must be
   * that class; a different class there makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final CustomSmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private HomeMallItemLiveGroupBinding(@NonNull LinearLayout rootView, @NonNull View moreView, @NonNull CustomSmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.moreView = moreView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemLiveGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemLiveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a non-null parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.home_mall_item_live_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemLiveGroupBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "moreView";
      View moreView = rootView.findViewById(R.id.more_view);
      if (moreView == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      CustomSmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout for the cast.
      return new HomeMallItemLiveGroupBinding((LinearLayout) rootView, moreView, refreshLayout, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
