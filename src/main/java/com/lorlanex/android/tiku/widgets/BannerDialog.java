/*
 * Shows a centered banner dialog whose image comes either from a URL, loaded by Glide with rounded
 * corners and a fallback image on error, or from a ready bitmap. Both constructors inflate the
 * same layout, make the close button dismiss the dialog and report the click to Sensors analytics,
 * and size the image to two thirds of the screen width at a 480:580 width to height ratio. Callers
 * may then swap in their own click handlers and call showDialog, which styles the window before
 * showing it.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BannerDialog extends Dialog {

    /**
     * Reference size of the banner art; only the ratio between the two is used, to derive the
     * height from the width.
     */
    private final int STANDARD_WIDTH = 480;
    private final int STANDARD_HEIGHT = 580;
    private int bannerWidth;
    private int bannerHeight;
    private ImageView bannerImageView;

    /** Clicks on the banner image and on the close button. */
    public interface OnBannerClickListener {
        void onCloseClick(View v);

        void onBannerClick(View v);
    }

    public BannerDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.common_dialog);

        setContentView(R.layout.layout_dialog_banner);

        bannerImageView = this.findViewById(R.id.banner_icon);

        // An empty URL loads nothing, so the image keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl)
                    .error(R.mipmap.banner_default)
                    .dontAnimate()
                    .transform(new RoundedCornersTransformation(context, 8, 1,
                            com.lorlanex.android.platform.widgets.RoundedCornersTransformation.CornerType.ALL))
                    .into(bannerImageView);
        }

        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Integer math with the multiply done first: a 1080 px screen gives a width of 720 px and
        // a height of 720 * 580 / 480 = 870 px.
        bannerWidth = DisplayUtils.getScreenWidth(context) * 2 / 3;
        bannerHeight = bannerWidth * STANDARD_HEIGHT / STANDARD_WIDTH;
        // The cast holds only while the image's parent in this layout is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImageView.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;
        bannerImageView.setLayoutParams(params);
    }

    /**
     * Same setup as the URL constructor, but the bitmap is shown as it is, with no rounding or
     * fallback.
     */
    public BannerDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.common_dialog);

        setContentView(R.layout.layout_dialog_banner);

        bannerImageView = this.findViewById(R.id.banner_icon);

        bannerImageView.setImageBitmap(bitmap);

        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        bannerWidth = DisplayUtils.getScreenWidth(context) * 2 / 3;
        bannerHeight = bannerWidth * STANDARD_HEIGHT / STANDARD_WIDTH;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImageView.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;
        bannerImageView.setLayoutParams(params);
    }

    /**
     * Replaces only the image click; the close button keeps its dismiss handler.
     */
    public void setOnBannerClickListener(View.OnClickListener listener) {
        if (bannerImageView != null) {
            bannerImageView.setOnClickListener(listener);
        }
    }

    /**
     * Takes over both the banner and the close button; closing is then up to the listener.
     */
    public void setOnBannerClickListener(final OnBannerClickListener listener) {
        // The listener is called without a null check, and unlike the constructors' handlers,
        // these do not report clicks to analytics.
        if (bannerImageView != null) {
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(v);
                }
            });
        }
        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick(v);
            }
        });
    }

    /**
     * Window styling runs before show, so the animation, background and centering take effect on
     * first display.
     */
    public void showDialog() {
        windowDeploy();

        setCanceledOnTouchOutside(true);
        show();
    }

    public void windowDeploy() {
        Window window = getWindow();

        if (window != null) {
            window.setWindowAnimations(R.style.banner_dialog_anim);
            window.setBackgroundDrawableResource(R.color.zxing_transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
