/*
 * Shows a picture in a dialog built from a fixed layout. The Builder collects the size, an
 * ImageSource and a click listener. build() then sizes and fills the image view and wires the two
 * controls. Tapping the picture calls the listener and then dismisses the dialog; the close
 * control only dismisses it.
 */
package com.lorlanex.android.platform.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlanex.android.tiku.R;

/**
 * A picture popup of a given size (px). Tapping the picture reports to the listener and closes
 * the dialog; the close button only closes it.
 */
public class HqImageDialog extends Dialog {

    public interface OnImageClickListener {
        void onImageClick(HqImageDialog dialog);
    }

    /**
     * Private, so dialogs come only from Builder.build().
     */
    private HqImageDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.platform_dialog_hq_image);
    }

    public static class Builder {
        private final Context context;
        /**
         * Both sides default to WRAP_CONTENT when setWidth or setHeight is not called.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private ImageSource imageSource;
        private OnImageClickListener imageClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * The source and the listener are set together. With a null source, the image view keeps
         * whatever the layout gave it.
         */
        public Builder setImage(ImageSource source, OnImageClickListener listener) {
            this.imageSource = source;
            this.imageClickListener = listener;
            return this;
        }

        /**
         * @param showClose whether the close button under the picture is shown
         */
        public HqImageDialog build(boolean showClose) {
            // Each build() makes a new dialog, so one Builder can produce several dialogs.
            final HqImageDialog dialog = new HqImageDialog(context);
            ImageView imageView = dialog.findViewById(R.id.hq_image_dialog_image);
            // The layout's own params are kept, and only their size is replaced. For example,
            // setWidth(600) makes the picture 600 px wide.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
            if (imageSource != null) {
                imageSource.applyTo(imageView);
            }
            // The listener gets the dialog before it is dismissed.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(dialog);
                    }
                    dialog.dismiss();
                }
            });
            View close = dialog.findViewById(R.id.hq_image_dialog_close);
            // GONE also removes the button's space from the layout.
            close.setVisibility(showClose ? View.VISIBLE : View.GONE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
