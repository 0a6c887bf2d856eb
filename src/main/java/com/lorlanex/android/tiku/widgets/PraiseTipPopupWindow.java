package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lorlanex.android.tiku.R;

/**
 * Asks for a rating: "yes" (rate in the market), "no" (send feedback) or close. Each choice goes
 * to the listener, which dismisses the popup itself. A Dialog, so it can wait in the home popup
 * queue.
 */
public class PraiseTipPopupWindow extends Dialog {

    public interface PraiseListener {
        void onYesClick(View v);

        void onNoClick(View v);

        void onCloseClick(View v);
    }

    private PraiseListener praiseListener;

    public PraiseTipPopupWindow(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.popup_praise_tip);
        // Outside touches are ignored. The popup goes away through the listener, the close button
        // with no listener set, or back.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.praise_tip_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, yes and no do nothing.
                if (praiseListener != null) {
                    praiseListener.onYesClick(v);
                }
            }
        });
        findViewById(R.id.praise_tip_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseListener != null) {
                    praiseListener.onNoClick(v);
                }
            }
        });
        findViewById(R.id.praise_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseListener != null) {
                    praiseListener.onCloseClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * May be set or replaced after construction. Clicks read the current listener when they
     * happen.
     */
    public void setPraiseListener(PraiseListener listener) {
        this.praiseListener = listener;
    }
}
