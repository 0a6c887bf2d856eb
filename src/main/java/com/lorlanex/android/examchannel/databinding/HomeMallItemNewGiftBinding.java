/*
 * Wraps an inflated LinearLayout and its two TextViews, tv_gift_title and tv_gift_desc. Both
 * inflate overloads funnel into bind, so a binding exists only when both views were found under
 * the root.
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

/**
 * 首页-商城-新人礼包
 */
public final class HomeMallItemNewGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGiftTitle;

  @NonNull
  public final TextView tvGiftDesc;

  /**
   * Private; instances come only from bind, which has already checked both views.
   */
  private HomeMallItemNewGiftBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGiftTitle, @NonNull TextView tvGiftDesc) {
    this.rootView = rootView;
    this.tvGiftTitle = tvGiftTitle;
    this.tvGiftDesc = tvGiftDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemNewGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, so the
    // caller must size the view when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemNewGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_mall_item_new_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemNewGiftBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // If tv_gift_title is missing, the method throws naming tvGiftTitle and never looks for
      // tv_gift_desc.
      missingId = "tvGiftTitle";
      TextView tvGiftTitle = rootView.findViewById(R.id.tv_gift_title);
      if (tvGiftTitle == null) {
        break missingId;
      }

      missingId = "tvGiftDesc";
      TextView tvGiftDesc = rootView.findViewById(R.id.tv_gift_desc);
      if (tvGiftDesc == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new HomeMallItemNewGiftBinding((LinearLayout) rootView, tvGiftTitle, tvGiftDesc);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
