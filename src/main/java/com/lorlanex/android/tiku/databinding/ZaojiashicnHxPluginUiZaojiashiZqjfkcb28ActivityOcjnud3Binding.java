/*
 * Provides typed fields for a layout made of a LinearLayout root and a TextView with id tv_text.
 * Both inflate paths finish in bind, which can also take a view inflated elsewhere and verifies
 * the child exists before constructing the holder.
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

public final class ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityOcjnud3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityOcjnud3Binding(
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
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityOcjnud3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityOcjnud3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params while addView below
    // performs any attaching.
    View root = inflater.inflate(R.layout.zaojiashicn_hx_plugin_ui_zaojiashi_zqjfkcb28_activity_ocjnud3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityOcjnud3Binding bind(
      @NonNull View rootView) {
    TextView tvText = rootView.findViewById(R.id.tv_text);
    // The check turns a missing tv_text into an immediate NullPointerException naming tvText
    // rather than a later failure.
    if (tvText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvText"));
    }
    // If the layout root is not a LinearLayout, this cast throws ClassCastException.
    return new ZaojiashicnHxPluginUiZaojiashiZqjfkcb28ActivityOcjnud3Binding((LinearLayout) rootView, tvText);
  }
}
