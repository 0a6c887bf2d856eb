package com.lorlanex.android.platform.widgets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a SectionAdapter. bind(data) shows the item; the five-argument form also tells where
 * the item sits in its section and then calls bind(data).
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {

    public SectionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Does nothing by default.
     */
    public void bind(@NonNull Object data) {
    }

    /**
     * Subclasses that override only bind(data) are still reached through here; overriding this
     * form drops that call unless kept.
     */
    public void bind(@NonNull Object data, int position, int positionInSection, boolean isFirst, boolean isLast) {
        bind(data);
    }
}
