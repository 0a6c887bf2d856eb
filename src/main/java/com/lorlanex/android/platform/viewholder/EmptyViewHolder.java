/*
 * Binds the placeholder row that a section list shows when it has no items. It looks at the bound
 * object to choose between a loading text and a no-content text with a picture.
 */
package com.lorlanex.android.platform.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlanex.android.platform.model.EmptyModel;
import com.lorlanex.android.platform.widgets.SectionViewHolder;
import com.lorlanex.android.tiku.R;

/**
 * The row an empty list shows: "loading" or "no content" after its EmptyModel.
 */
public class EmptyViewHolder extends SectionViewHolder {

    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull Object data) {
        TextView text = itemView.findViewById(R.id.platform_empty_text);
        View image = itemView.findViewById(R.id.platform_empty_image);
        // A layout without the text view is left as it is.
        if (text == null) {
            return;
        }
        // Anything other than an EmptyModel of TYPE_NO_CONTENT shows loading. This includes other
        // EmptyModel types and other objects.
        boolean noContent = data instanceof EmptyModel && ((EmptyModel) data).getType() == EmptyModel.TYPE_NO_CONTENT;
        text.setText(noContent ? R.string.platform_no_content : R.string.platform_loading);
        if (image != null) {
            // GONE, not INVISIBLE, so the picture takes no space while loading.
            image.setVisibility(noContent ? View.VISIBLE : View.GONE);
        }
    }
}
