/*
 * Binds a layout whose root LinearLayout contains a TextView with id tv_text, exposing both as
 * typed fields. Inflation goes through either inflate overload into bind, and bind alone accepts
 * an existing view, checking the required child before the holder is built.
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

public final class ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgaulb1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgaulb1Binding(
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
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgaulb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgaulb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent is used only for layout params,
    // and addView attaches when requested.
    View root = inflater.inflate(R.layout.zaojiashicn_hx_plugin_ui_zaojiashi_zqjfkcb28_activity_kgaulb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgaulb1Binding bind(
      @NonNull View rootView) {
    TextView tvText = rootView.findViewById(R.id.tv_text);
    // Without tv_text this throws a NullPointerException naming tvText at bind time instead of at
    // first use.
    if (tvText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvText"));
    }
    // ClassCastException results here if the layout root is anything other than a LinearLayout.
    return new ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgaulb1Binding((LinearLayout) rootView, tvText);
  }
}
