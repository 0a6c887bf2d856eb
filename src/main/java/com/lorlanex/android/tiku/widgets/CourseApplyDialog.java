/*
 * Shows a centered dialog with a fixed course image, using the same layout, sizing and window
 * styling as BannerDialog but the default dialog theme. The close button dismisses the dialog and
 * reports the click to Sensors analytics; callers add an image click handler and then call
 * showDialog.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.tiku.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CourseApplyDialog extends Dialog {

    private final int STANDARD_WIDTH = 480;
    private final int STANDARD_HEIGHT = 580;
    private int bannerWidth;
    private int bannerHeight;
    private ImageView bannerImageView;

    public CourseApplyDialog(@NonNull Context context) {
        // No style argument is passed, so the context's default dialog theme applies.
        super(context);

        setContentView(R.layout.layout_dialog_banner);

        bannerImageView = findViewById(R.id.banner_icon);

        bannerImageView.setImageResource(R.mipmap.bg_course_apply_dialog);

        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The width is two thirds of the screen and the height follows the 580/480 ratio: a 900 px
        // width gives 1087 px after integer division.
        bannerWidth = DisplayUtils.getScreenWidth(context) * 2 / 3;
        bannerHeight = bannerWidth * STANDARD_HEIGHT / STANDARD_WIDTH;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImageView.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;
        bannerImageView.setLayoutParams(params);
    }

    /**
     * Only the image gets this handler; the close button still dismisses.
     */
    public void setOnViewClickListener(View.OnClickListener listener) {
        if (bannerImageView != null) {
            bannerImageView.setOnClickListener(listener);
        }
    }

    public void showDialog() {
        // Must run before show so that the style, transparent background and centering apply.
        windowDeploy();

        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Does nothing when the dialog has no window.
     */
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
