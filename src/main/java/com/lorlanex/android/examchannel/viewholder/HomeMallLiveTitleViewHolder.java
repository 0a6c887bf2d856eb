/*
 * Section header for the live lessons: the constructor writes a fixed title once, because the text
 * never depends on the bound item.
 */
package com.lorlanex.android.examchannel.viewholder;

import androidx.annotation.NonNull;

import com.lorlanex.android.examchannel.databinding.HomeItemLiveTitleBinding;
import com.lorlanex.android.platform.widgets.SectionViewHolder;

/**
 * The title of the live section.
 */
public class HomeMallLiveTitleViewHolder extends SectionViewHolder {

    public HomeMallLiveTitleViewHolder(@NonNull HomeItemLiveTitleBinding binding) {
        super(binding.getRoot());
        binding.tvTitle.setText("直播公开课");
    }
}
