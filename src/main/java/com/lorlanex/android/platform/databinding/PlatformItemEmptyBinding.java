/*
 * View binding for the layout platform_item_empty, a LinearLayout root holding an ImageView and a
 * TextView. inflate() builds the layout unattached, adds it to the parent only on request and
 * passes the root to bind(). bind() looks up both children by id and throws if either is absent.
 */
package com.lorlanex.android.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.tiku.R;

public final class PlatformItemEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView platformEmptyImage;

  @NonNull
  public final TextView platformEmptyText;

  private PlatformItemEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView platformEmptyImage, @NonNull TextView platformEmptyText) {
    this.rootView = rootView;
    this.platformEmptyImage = platformEmptyImage;
    this.platformEmptyText = platformEmptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlatformItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate() return the layout's own root for bind(), and the addView below
    // does the attaching. With attachToParent true and a null parent, that addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.platform_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlatformItemEmptyBinding bind(@NonNull View rootView) {
    ImageView platformEmptyImage = rootView.findViewById(R.id.platform_empty_image);
    if (platformEmptyImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("platformEmptyImage"));
    }
    TextView platformEmptyText = rootView.findViewById(R.id.platform_empty_text);
    if (platformEmptyText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("platformEmptyText"));
    }
    // The cast throws ClassCastException when the given root is not a LinearLayout.
    return new PlatformItemEmptyBinding((LinearLayout) rootView, platformEmptyImage, platformEmptyText);
  }
}
