/*
 * Card holder for the trial-course section: it hands the binding's root, title view and goods card
 * view to GoodsCourseCardViewHolder, together with the handler, the category id and this section's
 * fixed title text.
 */
package com.lorlanex.android.examchannel.viewholder;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.lorlanex.android.examchannel.databinding.HomeMallItemTrialCourseBinding;

/**
 * A card of the trial-course section.
 */
public class HomeMallTrialCourseViewHolder extends GoodsCourseCardViewHolder {

    public HomeMallTrialCourseViewHolder(@NonNull HomeMallItemTrialCourseBinding binding, Handler handler, int categoryId) {
        super(binding.getRoot(), binding.tvTitle, binding.goodsCardView, handler, categoryId, "体验好课");
    }
}
