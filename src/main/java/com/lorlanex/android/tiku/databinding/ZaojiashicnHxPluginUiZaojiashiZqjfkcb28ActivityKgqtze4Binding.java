/*
 * Exposes the root LinearLayout and the TextView with id tv_text of one layout as typed fields.
 * Each inflate overload builds the view tree and hands it to bind, which also works on views
 * inflated elsewhere and checks for the required child first.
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

public final class ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgqtze4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgqtze4Binding(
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
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgqtze4Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgqtze4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the parent only provides layout params, and
    // addView attaches it if asked.
    View root = inflater.inflate(R.layout.zaojiashicn_hx_plugin_ui_zaojiashi_zqjfkcb28_activity_kgqtze4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgqtze4Binding bind(
      @NonNull View rootView) {
    TextView tvText = rootView.findViewById(R.id.tv_text);
    // A layout lacking tv_text fails fast here with a NullPointerException naming tvText.
    if (tvText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvText"));
    }
    // This cast throws ClassCastException when the layout's root view is not a LinearLayout.
    return new ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityKgqtze4Binding((LinearLayout) rootView, tvText);
  }
}
