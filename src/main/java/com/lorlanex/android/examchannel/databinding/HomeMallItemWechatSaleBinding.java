/*
 * Wraps a FrameLayout root and a single HomeMallWechatSaleView child found by the wechat_sale_view
 * id. The inflate overloads build the tree and delegate to bind, which is the only path to the
 * private constructor.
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
import com.lorlanex.android.examchannel.widget.HomeMallWechatSaleView;

/**
 * 首页-商城-微信班级楼层
 */
public final class HomeMallItemWechatSaleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the project widget, so the view at wechat_sale_view must be that class or bind fails
   * with ClassCastException on assignment.
   */
  @NonNull
  public final HomeMallWechatSaleView wechatSaleView;

  private HomeMallItemWechatSaleBinding(@NonNull FrameLayout rootView, @NonNull HomeMallWechatSaleView wechatSaleView) {
    this.rootView = rootView;
    this.wechatSaleView = wechatSaleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemWechatSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemWechatSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root to parent itself when requested; a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.home_mall_item_wechat_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemWechatSaleBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "wechatSaleView";
      // A miss throws NullPointerException with the message Missing required view with ID:
      // wechatSaleView.
      HomeMallWechatSaleView wechatSaleView = rootView.findViewById(R.id.wechat_sale_view);
      if (wechatSaleView == null) {
        break missingId;
      }

      return new HomeMallItemWechatSaleBinding((FrameLayout) rootView, wechatSaleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
