/*
 * View binding for platform_item_no_more, whose whole layout is one TextView that serves as the
 * root. inflate() inflates it unattached and adds it to the parent only when asked, and bind()
 * wraps the root.
 */
package com.lorlanex.android.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.tiku.R;

public final class PlatformItemNoMoreBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PlatformItemNoMoreBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlatformItemNoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.platform_item_no_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlatformItemNoMoreBinding bind(@NonNull View rootView) {
    // This null check is the only validation here; a root that is not a TextView fails at the cast
    // instead, with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PlatformItemNoMoreBinding((TextView) rootView);
  }
}
