/*
 * Turns the R.layout.zaojiashicn_hx_plugin_ui_zaojiashi_buatrc2_activity_mruszg6 tree into a typed
 * reference. inflate creates it and hands the root to bind, which resolves the only TextView,
 * tv_text, and keeps it in a final field next to the LinearLayout root.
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

public final class ZaojiashicnHxPluginUiZaojiashiBuatrc2ActivityMruszg6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private ZaojiashicnHxPluginUiZaojiashiBuatrc2ActivityMruszg6Binding(@NonNull LinearLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiBuatrc2ActivityMruszg6Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiBuatrc2ActivityMruszg6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching follows when requested and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.zaojiashicn_hx_plugin_ui_zaojiashi_buatrc2_activity_mruszg6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZaojiashicnHxPluginUiZaojiashiBuatrc2ActivityMruszg6Binding bind(
      @NonNull View rootView) {
    // Holds the name of the required view being looked up, for the exception message.
    String missingId;
    // Only one lookup runs, so any break means tv_text was missing and the message ends with
    // tvText.
    missingId: {
      missingId = "tvText";
      TextView textView = rootView.findViewById(R.id.tv_text);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ZaojiashicnHxPluginUiZaojiashiBuatrc2ActivityMruszg6Binding((LinearLayout) rootView,
          textView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
