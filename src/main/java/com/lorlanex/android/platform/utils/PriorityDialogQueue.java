package com.lorlanex.android.platform.utils;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows queued dialogs one at a time, the lowest priority number first. A dialog enqueued while
 * blocked waits for a later showNext(); with auto-show on, an unblocked enqueue and every dismiss
 * show the next one. At most capacity dialogs wait at once; further ones are dropped.
 */
public class PriorityDialogQueue {

    public interface OnDialogDismissListener {
        void onDismiss(int type);
    }

    private static class Entry {
        final int priority;
        final Dialog dialog;

        Entry(int priority, Dialog dialog) {
            this.priority = priority;
            this.dialog = dialog;
        }
    }

    private final int capacity;
    private final List<Entry> pending = new ArrayList<>();
    private Entry showing;
    private boolean autoShow;
    private boolean released;
    private OnDialogDismissListener dismissListener;

    /**
     * A capacity of 0 or less accepts nothing.
     */
    public PriorityDialogQueue(int capacity) {
        this.capacity = capacity;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Adds a dialog; among equal priorities the earlier one goes first. Returns false when the
     * queue is full or released.
     */
    public boolean enqueue(int priority, Dialog dialog, boolean blocked) {
        // Full means capacity dialogs waiting. The dialog on screen is not counted.
        if (released || dialog == null || pending.size() >= capacity) {
            return false;
        }
        int index = 0;
        // <= walks past equal priorities, so the new dialog goes after them and keeps first-in
        // order: [1,2,2] plus a 2 inserts at index 3.
        while (index < pending.size() && pending.get(index).priority <= priority) {
            index++;
        }
        pending.add(index, new Entry(priority, dialog));
        // A blocked dialog waits until someone calls showNext().
        if (autoShow && !blocked) {
            showNext();
        }
        return true;
    }

    /** Number of dialogs waiting (the one on screen not counted). */
    public int size() {
        return pending.size();
    }

    /** Shows the first waiting dialog unless one is already on screen. */
    public void showNext() {
        if (released || showing != null || pending.isEmpty()) {
            return;
        }
        // showing is set before show(), so a dismiss fired during show() still finds its own
        // entry.
        final Entry entry = pending.remove(0);
        showing = entry;
        // This replaces any dismiss listener the caller set on the dialog.
        entry.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared only if this entry is still the current one, so a late dismiss cannot
                // clear a newer dialog.
                if (showing == entry) {
                    showing = null;
                }
                if (dismissListener != null) {
                    // The listener receives the entry's priority as its type.
                    dismissListener.onDismiss(entry.priority);
                }
                if (autoShow) {
                    showNext();
                }
            }
        });
        try {
            entry.dialog.show();
        } catch (RuntimeException e) {
            // the window is gone (activity finishing): drop it and go on
            showing = null;
            // Each call removes one entry, so after failed shows this ends at the first success or
            // an empty queue.
            showNext();
        }
    }

    /** Drops everything waiting and closes the dialog on screen. */
    public void release() {
        // After this, enqueue and showNext do nothing for good.
        released = true;
        pending.clear();
        if (showing != null) {
            Dialog dialog = showing.dialog;
            showing = null;
            // The listener is removed first, so this dismiss neither reports nor shows another
            // dialog.
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
