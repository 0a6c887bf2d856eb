/*
 * Turns the R.layout.widget_study_suggest_layout tree into typed references: two GoodsCardView
 * cards, a divider view, the suggestion text and its MediumBoldTextView label. inflate builds the
 * tree and passes the root to bind, which resolves all five children by id and stores them with
 * the ConstraintLayout root. Callers fill the cards and the text through these fields.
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

import com.lorlanex.android.goodscardview.GoodsCardView;
import com.lorlanex.android.platform.widgets.text.MediumBoldTextView;
import com.lorlanex.android.tiku.R;

/**
 * 学习建议
 */
public final class WidgetStudySuggestLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GoodsCardView goodsCardView;

  @NonNull
  public final GoodsCardView secondGoodsCardView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView suggestText;

  @NonNull
  public final MediumBoldTextView suggestLabel;

  private WidgetStudySuggestLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GoodsCardView goodsCardView, @NonNull GoodsCardView secondGoodsCardView,
      @NonNull View divider, @NonNull TextView suggestText,
      @NonNull MediumBoldTextView suggestLabel) {
    this.rootView = rootView;
    this.goodsCardView = goodsCardView;
    this.secondGoodsCardView = secondGoodsCardView;
    this.divider = divider;
    this.suggestText = suggestText;
    this.suggestLabel = suggestLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStudySuggestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStudySuggestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching follows, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_study_suggest_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStudySuggestLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the required view being looked up, for the exception message.
    String missingId;
    // The five lookups run in field order and stop at the first absent view, which missingId then
    // names.
    missingId: {
      missingId = "goodsCardView";
      GoodsCardView goodsCardView = rootView.findViewById(R.id.goods_card_view);
      if (goodsCardView == null) {
        break missingId;
      }

      // The second card is bound from goods_card_view2, so a missing one is reported as
      // goodsCardView2.
      missingId = "goodsCardView2";
      GoodsCardView secondGoodsCardView = rootView.findViewById(R.id.goods_card_view2);
      if (secondGoodsCardView == null) {
        break missingId;
      }

      // The divider field is bound from the id line and is reported under that name.
      missingId = "line";
      View divider = rootView.findViewById(R.id.line);
      if (divider == null) {
        break missingId;
      }

      missingId = "tvSuggest";
      TextView suggestText = rootView.findViewById(R.id.tv_suggest);
      if (suggestText == null) {
        break missingId;
      }

      missingId = "tvSuggestLabel";
      MediumBoldTextView suggestLabel = rootView.findViewById(R.id.tv_suggest_label);
      if (suggestLabel == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root must be a ConstraintLayout for the
      // cast to succeed.
      return new WidgetStudySuggestLayoutBinding((ConstraintLayout) rootView, goodsCardView,
          secondGoodsCardView, divider, suggestText, suggestLabel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
