/*
 * Header above the recommended course cards. Its fixed title is set once in the constructor, since
 * the text never depends on the bound item and bind is not overridden.
 */
package com.lorlanex.android.examchannel.viewholder;

import androidx.annotation.NonNull;

import com.lorlanex.android.examchannel.databinding.HomeMallItemRecommendCourseTitleBinding;
import com.lorlanex.android.platform.widgets.SectionViewHolder;

/**
 * The title above the recommended cards.
 */
public class HomeMallRecommendCourseTitleViewHolder extends SectionViewHolder {

    public HomeMallRecommendCourseTitleViewHolder(@NonNull HomeMallItemRecommendCourseTitleBinding binding) {
        super(binding.getRoot());
        binding.tvTitle.setText("为你推荐");
    }
}
