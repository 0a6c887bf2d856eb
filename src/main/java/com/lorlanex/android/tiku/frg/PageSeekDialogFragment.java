/*
 * A dialog fragment whose arguments, built by createArguments, give the page count, the starting
 * page and a horizontal anchor. onCreateDialog reads them, sets up the seek bar and a "page/count"
 * label kept in step with it, and places the window near the anchor. Pressing "go" reports the
 * bar's 0-based position to the PageSeekListener set earlier through setPageSeekListener, then
 * closes the dialog.
 */
package com.lorlanex.android.tiku.frg;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorlanex.android.tiku.R;

/**
 * Page picker: a seek bar over the pages and a "go" button. Arguments come from
 * createArguments; the dialog sits under the header, centred on centerX.
 */
public class PageSeekDialogFragment extends DialogFragment {
    private static final String ARG_COUNT = "count";
    private static final String ARG_CURRENT = "current";
    private static final String ARG_CENTER_X = "centerX";

    /**
     * Held only as a plain field, so the caller has to set it on the instance before the dialog's
     * "go" button is pressed.
     */
    private PageSeekListener pageSeekListener;

    public interface PageSeekListener {
        void onPageSeek(int position);
    }

    /**
     * current and the reported position are 0-based; centerX is in pixels.
     */
    public static Bundle createArguments(int count, int current, int centerX) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_COUNT, count);
        bundle.putInt(ARG_CURRENT, current);
        bundle.putInt(ARG_CENTER_X, centerX);
        return bundle;
    }

    public void setPageSeekListener(PageSeekListener listener) {
        this.pageSeekListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // A missing or non-positive count becomes 1, so the seek bar's maximum below is never
        // negative.
        final int count = Math.max(1, args.getInt(ARG_COUNT, 1));
        int current = args.getInt(ARG_CURRENT, 0);
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_page_seek, null);
        final TextView pageView = view.findViewById(R.id.tv_page_seek_page);
        final SeekBar seekBar = view.findViewById(R.id.sb_page_seek);
        seekBar.setMax(count - 1);
        // The start page is capped at the last page; a negative value is clamped to 0 by SeekBar
        // itself.
        seekBar.setProgress(Math.min(current, count - 1));
        // The label is 1-based: progress 0 with count 5 shows "1/5".
        pageView.setText((seekBar.getProgress() + 1) + "/" + count);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                pageView.setText((progress + 1) + "/" + count);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        view.findViewById(R.id.tv_page_seek_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageSeekListener != null) {
                    pageSeekListener.onPageSeek(seekBar.getProgress());
                }
                // Allowing state loss keeps a late tap, after the activity saved its state, from
                // throwing.
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With TOP | LEFT gravity, params.x counts from the screen's left edge rather than
            // from the centre.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // The left edge is placed 120dp left of centerX and never off-screen: with density 2
            // and centerX 400, x is 400 - 240 = 160; with centerX 100 it is 0.
            params.x = Math.max(0, args.getInt(ARG_CENTER_X, 0)
                    - (int) (120 * getResources().getDisplayMetrics().density));
            window.setAttributes(params);
        }
        return dialog;
    }
}
