package com.lorlanex.android.examchannel.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorlanex.android.platform.viewholder.EmptyViewHolder;

/**
 * The "no more" footer below the last section. Being an EmptyViewHolder, the adapter binds it
 * with its empty model rather than with a section item; its layout is static.
 */
public class HomeMallNoMoreViewHolder extends EmptyViewHolder {

    public HomeMallNoMoreViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Nothing to bind because the layout is static. The data is ignored, and super.bind is not
     * called.
     */
    @Override
    public void bind(@NonNull Object data) {
    }
}
