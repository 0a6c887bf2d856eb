/*
 * Holds typed references to a layout made of a LinearLayout root and a TextView with id tv_text.
 * The inflate overloads create the view tree and pass it to bind, which finds and checks the child
 * before building the holder; bind also serves views inflated elsewhere.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.tiku.R;

public final class ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityJibbkh7Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityJibbkh7Binding(
      @NonNull LinearLayout rootView, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityJibbkh7Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityJibbkh7Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the parent passed here only supplies layout params
    // for the new root.
    View root = inflater.inflate(R.layout.zaojiashicn_hx_plugin_ui_zaojiashi_zqjfkcb28_activity_jibbkh7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityJibbkh7Binding bind(
      @NonNull View rootView) {
    TextView tvText = rootView.findViewById(R.id.tv_text);
    // Lookup failure is reported at bind time as a NullPointerException naming tvText, not later
    // when the field is used.
    if (tvText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvText"));
    }
    // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
    return new ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityJibbkh7Binding((LinearLayout) rootView, tvText);
  }
}
