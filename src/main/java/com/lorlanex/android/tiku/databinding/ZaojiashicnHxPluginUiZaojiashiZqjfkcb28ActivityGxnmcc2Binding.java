/*
 * Gives typed access to a layout whose LinearLayout root holds a TextView with id tv_text. Both
 * inflate methods end in bind, which looks up and checks that child before building the holder,
 * and bind can also be handed a view that was inflated elsewhere.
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

public final class ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityGxnmcc2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityGxnmcc2Binding(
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
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityGxnmcc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityGxnmcc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the parent only lends layout params; addView below
    // does the attaching when asked.
    View root = inflater.inflate(R.layout.zaojiashicn_hx_plugin_ui_zaojiashi_zqjfkcb28_activity_gxnmcc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityGxnmcc2Binding bind(
      @NonNull View rootView) {
    TextView tvText = rootView.findViewById(R.id.tv_text);
    // A missing tv_text fails here with a NullPointerException naming tvText, rather than later at
    // first use.
    if (tvText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvText"));
    }
    // The cast throws ClassCastException if the layout's root view is not a LinearLayout.
    return new ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityGxnmcc2Binding((LinearLayout) rootView, tvText);
  }
}
