/*
 * Turns the R.layout.view_choice_question_option tree into typed references to its CheckedTextView
 * icon and ImageTextView content. inflate builds the tree and calls bind. bind resolves both
 * children by id and keeps them with the LinearLayout root in final fields, throwing when either
 * is missing.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.question.ImageTextView;

/**
 * 选择题选项布局
 */
public final class ViewChoiceQuestionOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 选项图标
   */
  @NonNull
  public final CheckedTextView optionIcon;

  /**
   * 选项内容文本
   */
  @NonNull
  public final ImageTextView optionContent;

  private ViewChoiceQuestionOptionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView optionIcon, @NonNull ImageTextView optionContent) {
    this.rootView = rootView;
    this.optionIcon = optionIcon;
    this.optionContent = optionContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChoiceQuestionOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChoiceQuestionOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_choice_question_option, parent, false);
    // Attaching is done here rather than by the inflater, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChoiceQuestionOptionBinding bind(@NonNull View rootView) {
    // Holds the name of the required view being looked up, for the exception message.
    String missingId;
    // The icon is checked first. The message uses the camel-cased id, for example chktvOptionIcon,
    // not the field name optionIcon.
    missingId: {
      missingId = "chktvOptionIcon";
      CheckedTextView optionIcon = rootView.findViewById(R.id.chktv_option_icon);
      if (optionIcon == null) {
        break missingId;
      }

      missingId = "itvOptionContent";
      ImageTextView optionContent = rootView.findViewById(R.id.itv_option_content);
      if (optionContent == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ViewChoiceQuestionOptionBinding((LinearLayout) rootView, optionIcon,
          optionContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
