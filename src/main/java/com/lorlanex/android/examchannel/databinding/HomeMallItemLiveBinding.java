/*
 * Binds a LinearLayout card made of three ImageViews, four TextViews and one plain View, exposing
 * each as a final field. Callers either inflate the layout through the inflate overloads or pass
 * an existing root to bind. Both paths end in the same lookup sequence, so a binding exists only
 * when all eight children were found.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;

/**
 * 首页-商城-直播卡片
 */
public final class HomeMallItemLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final ImageView ivLiveState;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed as plain View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View bookView;

  /**
   * Private: bind is the only way in, so all nine references are non-null for the binding's
   * lifetime.
   */
  private HomeMallItemLiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull ImageView ivLabel, @NonNull ImageView ivLiveState, @NonNull TextView tvCount, @NonNull TextView tvTitle, @NonNull TextView tvTeacherName, @NonNull TextView tvTime, @NonNull View bookView) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivLabel = ivLabel;
    this.ivLiveState = ivLiveState;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
    this.tvTeacherName = tvTeacherName;
    this.tvTime = tvTime;
    this.bookView = bookView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallItemLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallItemLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to parent by hand below, which throws if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.home_mall_item_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallItemLiveBinding bind(@NonNull View rootView) {
    // missingId is overwritten before each lookup, so when one fails, the break carries that
    // view's name out to the exception message.
    String missingId;
    missingId: {
      // Lookups run in field order and stop at the first miss; if iv_cover exists but iv_label
      // does not, the message reads Missing required view with ID: ivLabel and later views are not
      // checked.
      missingId = "ivCover";
      ImageView ivCover = rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        break missingId;
      }

      missingId = "ivLabel";
      ImageView ivLabel = rootView.findViewById(R.id.iv_label);
      if (ivLabel == null) {
        break missingId;
      }

      missingId = "ivLiveState";
      ImageView ivLiveState = rootView.findViewById(R.id.iv_live_state);
      if (ivLiveState == null) {
        break missingId;
      }

      missingId = "tvCount";
      TextView tvCount = rootView.findViewById(R.id.tv_count);
      if (tvCount == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvTeacherName";
      TextView tvTeacherName = rootView.findViewById(R.id.tv_teacher_name);
      if (tvTeacherName == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "bookView";
      View bookView = rootView.findViewById(R.id.book_view);
      if (bookView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires a LinearLayout root.
      return new HomeMallItemLiveBinding((LinearLayout) rootView, ivCover, ivLabel, ivLiveState, tvCount, tvTitle, tvTeacherName, tvTime, bookView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
