/*
 * Turns the R.layout.item_wrong_question_type tree into typed view references. inflate builds the
 * tree and hands its root to bind, which finds the divider, error-count and title views by id and
 * keeps them with the root in final fields. bind also accepts a root inflated elsewhere, and both
 * paths throw when any of the three children is absent.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.tiku.R;

/**
 * 错题类型条目
 */
public final class ItemWrongQuestionTypeBinding implements ViewBinding {
  /**
   * Set once from the view handed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 底部分割线
   */
  @NonNull
  public final View bottomDivider;

  /**
   * 该题型总错误数
   */
  @NonNull
  public final TextView totalErrorCount;

  /**
   * 条目标题
   */
  @NonNull
  public final TextView title;

  private ItemWrongQuestionTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView totalErrorCount, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.totalErrorCount = totalErrorCount;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWrongQuestionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWrongQuestionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Adding
    // happens in the next step, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wrong_question_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWrongQuestionTypeBinding bind(@NonNull View rootView) {
    // Holds the name of the required view being looked up, for the exception message.
    String missingId;
    // Each step records its id name before the lookup, so a break leaves missingId naming the
    // first absent view. For example, with bottom_divider present but total_error_count absent,
    // the message ends with totalErrorCount.
    missingId: {
      missingId = "bottomDivider";
      View bottomDivider = rootView.findViewById(R.id.bottom_divider);
      if (bottomDivider == null) {
        break missingId;
      }

      missingId = "totalErrorCount";
      TextView totalErrorCount =
          rootView.findViewById(com.android.tiku.zaojiashi.R.id.total_error_count);
      if (totalErrorCount == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView title = rootView.findViewById(R.id.tv_title);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root itself must be a ConstraintLayout
      // or the cast fails.
      return new ItemWrongQuestionTypeBinding((ConstraintLayout) rootView, bottomDivider,
          totalErrorCount, title);
    }
    // The message uses the camel-cased id name, such as tvTitle, not the field name title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
