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

/**
 * The home tab: a header with the exam name, "edit subject", the app alias and the exam
 * countdown, above the question-box tabs. The root must be a LinearLayout.
 */
public final class FragmentHomeIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView homeTitleText;

  @NonNull
  public final TextView editSubject;

  @NonNull
  public final TextView tvAppAlias;

  @NonNull
  public final TextView tvCountDownDay;

  /**
   * The countdown block, gone until a countdown link arrives.
   */
  @NonNull
  public final LinearLayout countDownLayout;

  private FragmentHomeIndexBinding(@NonNull LinearLayout rootView, @NonNull TextView homeTitleText,
      @NonNull TextView editSubject, @NonNull TextView tvAppAlias, @NonNull TextView tvCountDownDay,
      @NonNull LinearLayout countDownLayout) {
    this.rootView = rootView;
    this.homeTitleText = homeTitleText;
    this.editSubject = editSubject;
    this.tvAppAlias = tvAppAlias;
    this.tvCountDownDay = tvCountDownDay;
    this.countDownLayout = countDownLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes its layout params without attaching; the root is added below
    // instead.
    View root = inflater.inflate(R.layout.fragment_home_index, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All five views are required and checked in declaration order; the first one missing is named
   * in the exception.
   */
  @NonNull
  public static FragmentHomeIndexBinding bind(@NonNull View rootView) {
    // Holds the name of the required view being looked up, for the exception message.
    String missingId;
    // A break skips the return and falls through to the throw below; views after the missing one
    // are not looked up.
    missingId: {
      missingId = "homeTitleText";
      TextView homeTitleText = rootView.findViewById(R.id.homeTitleText);
      if (homeTitleText == null) {
        break missingId;
      }

      missingId = "editSubject";
      TextView editSubject = rootView.findViewById(R.id.edit_subject);
      if (editSubject == null) {
        break missingId;
      }

      missingId = "tvAppAlias";
      TextView tvAppAlias = rootView.findViewById(R.id.tv_app_alias);
      if (tvAppAlias == null) {
        break missingId;
      }

      missingId = "tvCountDownDay";
      TextView tvCountDownDay = rootView.findViewById(R.id.tv_count_down_day);
      if (tvCountDownDay == null) {
        break missingId;
      }

      missingId = "countDownLayout";
      LinearLayout countDownLayout = rootView.findViewById(R.id.count_down_layout);
      if (countDownLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentHomeIndexBinding((LinearLayout) rootView, homeTitleText, editSubject,
          tvAppAlias, tvCountDownDay, countDownLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
