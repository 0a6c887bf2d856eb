/*
 * Builds a popup whose content view is sized from a JSON description file parsed at construction.
 * The constructor parses the file, scales the content view by its "w" and "h", and wires the
 * content and close taps; show() closes the popup at once and calls onLoadFailed when parsing gave
 * nothing. The listener is read only when an event fires, so it can be set any time before then.
 */
package com.lorlanex.android.tiku.newgift;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorlanex.android.tiku.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The new-user gift popup built from the downloaded gift description (a JSON file whose "w" and
 * "h" give the picture size in dp). Tapping the gift reports onGiftClick and closes the popup; a
 * file that cannot be read as a JSON object reports onLoadFailed when the popup is shown, and the
 * popup closes again.
 */
public class NewGiftDialog extends Dialog {

    public interface OnNewGiftListener {
        void onGiftClick(Dialog dialog);

        void onLoadFailed();
    }

    private final JSONObject gift;
    private OnNewGiftListener listener;

    public NewGiftDialog(Context context, String jsonPath) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_new_gift);
        // Any read or parse failure leaves gift null, which show() later turns into onLoadFailed.
        gift = readJson(jsonPath);

        View giftView = findViewById(R.id.new_gift_content);
        if (gift != null) {
            float density = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = giftView.getLayoutParams();
            int width = gift.optInt("w", 0);
            int height = gift.optInt("h", 0);
            // Both values must be positive, else the layout's own size stays. Example: w 300 at
            // density 2.75 gives 825 px, the int cast dropping any fraction.
            if (width > 0 && height > 0) {
                params.width = (int) (width * density);
                params.height = (int) (height * density);
                giftView.setLayoutParams(params);
            }
        }
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(NewGiftDialog.this);
                }
                dismiss();
            }
        });
        findViewById(R.id.new_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnNewGiftListener(OnNewGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The dialog is shown before this check, so a failed load opens the popup, closes it, then
        // reports.
        if (gift == null) {
            dismiss();
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }

    /**
     * Returns null for a null path, a path that is not a regular file, an I/O error or text that
     * is not a JSON object.
     */
    private static JSONObject readJson(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so this loops until the buffer is
            // full or the stream ends; only the bytes actually read are decoded as UTF-8.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONObject(new String(bytes, 0, read, Charset.forName("UTF-8")));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
