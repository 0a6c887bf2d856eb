/*
 * Centered dialog with a title, a body and a commit button that dismisses it. Texts given to a
 * constructor or setter are kept in fields and copied into the views by refreshViews. onCreate
 * calls refreshViews once the layout is inflated, and each setter calls it again. Before onCreate
 * the views are null, so a setter only stores its value. Empty values leave whatever text the
 * layout provides.
 */
package com.zaltenex.newclass.order.paysuccess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltenex.newclass.order.R;
import com.lorlanex.android.platform.widgets.BaseBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OrderCommonDialog extends BaseBottomDialog {
    private TextView titleView;
    private TextView contentView;
    private TextView commitView;

    private String titleText;
    private String contentText;
    private SpannableStringBuilder richContent;
    private String commitText;

    public OrderCommonDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * With this constructor the commit text stays null, so the button keeps its label from the
     * layout.
     */
    public OrderCommonDialog(@NonNull Context context, String title, String content, SpannableStringBuilder rich) {
        super(context);
        titleText = title;
        contentText = content;
        richContent = rich;
    }

    public OrderCommonDialog(@NonNull Context context, String title, String content, String commit, SpannableStringBuilder rich) {
        super(context);
        titleText = title;
        contentText = content;
        richContent = rich;
        commitText = commit;
    }

    /**
     * Rich content is applied after plain content, so when both are set the rich text wins; it
     * also gets LinkMovementMethod so clickable spans respond to taps.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(titleText) && titleView != null) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText) && contentView != null) {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(richContent) && richContent != null && contentView != null) {
            contentView.setText(richContent);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (!TextUtils.isEmpty(commitText) && commitView != null) {
            commitView.setText(commitText);
        }

    }

    public void setTitleText(String text) {
        titleText = text;
        refreshViews();
    }

    public void setContentText(String text) {
        contentText = text;
        refreshViews();
    }

    public void setRichContent(SpannableStringBuilder rich) {
        richContent = rich;
        refreshViews();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.order_common_dialog);
        titleView = findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_view);
        commitView = findViewById(R.id.commit_view);
        // The commit button only dismisses the dialog and records the click.
        commitView.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Sizes the window to its content on both axes.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        refreshViews();
    }

    @Override
    public void show() {
        // Gravity is set to center on every show, replacing whatever gravity the window had
        // before.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        super.show();
    }
}
