/*
 * Card holder for the excellent-course section: it hands the binding's root, title view and goods
 * card view to GoodsCourseCardViewHolder, together with the handler, the category id and this
 * section's fixed title text.
 */
package com.lorlanex.android.examchannel.viewholder;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.lorlanex.android.examchannel.databinding.HomeMallItemExcellentCourseBinding;

/**
 * A card of the excellent-course section.
 */
public class HomeMallExcellentCourseViewHolder extends GoodsCourseCardViewHolder {

    public HomeMallExcellentCourseViewHolder(@NonNull HomeMallItemExcellentCourseBinding binding, Handler handler, int categoryId) {
        super(binding.getRoot(), binding.tvTitle, binding.goodsCardView, handler, categoryId, "精品好课");
    }
}
