/*
 * Builds its views in code: a centred spinner and a centred column with a picture above a grey
 * message. At most one of the two is visible at a time. Each show method switches the children and
 * makes the whole view visible. hideLoadingProgressView hides the view only when the spinner is
 * showing, so a finished load cannot clear an error or empty message.
 */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a content area with one of three states: loading (a spinner), error or empty (an
 * optional picture above a message). The host sets a click listener on it to retry.
 */
public class LoadingDataStatusView extends FrameLayout {

    private final ProgressBar progressBar;
    private final LinearLayout messageLayout;
    private final ImageView imageView;
    private final TextView textView;

    public LoadingDataStatusView(Context context) {
        this(context, null);
    }

    public LoadingDataStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets a host click listener fire, and it keeps taps from reaching views
        // beneath while the content is covered.
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        messageLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#FF999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        messageLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Both children start hidden. This view's own visibility is not touched until a show
        // method runs.
        progressBar.setVisibility(GONE);
        messageLayout.setVisibility(GONE);
    }

    /** Shows the spinner and makes this view visible. */
    public void showLoadingProgressView() {
        // Hiding the message means a retry that starts loading replaces the error at once.
        progressBar.setVisibility(VISIBLE);
        messageLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /** Hides this view if it shows the spinner; an error or empty message stays. */
    public void hideLoadingProgressView() {
        // The check makes a late hide after showErrorView or showEmptyView a no-op.
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    public void showErrorView() {
        // Fixed text and no picture, because 0 means no image in showMessage.
        showMessage(0, "加载失败，点击重试");
    }

    public void showErrorView(Throwable throwable) {
        // Shows the same fixed error as the no-argument form.
        showErrorView();
    }

    public void showEmptyView(String message) {
        showMessage(0, message);
    }

    public void showEmptyView(int imageRes, String message) {
        showMessage(imageRes, message);
    }

    /**
     * Behaves exactly like showEmptyView(int, String).
     */
    public void showCustomEmptyView(int imageRes, String message) {
        showMessage(imageRes, message);
    }

    public void showNoDataView() {
        showMessage(0, "暂无数据");
    }

    /** Space above the picture, in pixels. */
    public void setImageMarginTop(int marginTop) {
        // The cast holds because the constructor added imageView with LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.topMargin = marginTop;
        imageView.setLayoutParams(params);
    }

    private void showMessage(int imageRes, String message) {
        progressBar.setVisibility(GONE);
        // 0 is never a valid resource id, so it stands for no picture, and GONE collapses the
        // picture's space.
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        textView.setText(message);
        // The spinner was hidden above, so only the message shows.
        messageLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
