package com.lorlanex.android.tiku.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-screen overlay that shows the guide pages one after another, as the factory makes them.
 * The guide ends (the window is dismissed) on onComplete(), or when the factory gives no page.
 */
public class GuideWindow extends PopupWindow implements GuidePedometer {

    /**
     * Returns the page for that position, or null to end the guide. The page moves the guide on
     * through the pedometer it is given.
     */
    public interface GuideViewFactory {
        View onCreateView(GuidePedometer pedometer, int position);
    }

    private final FrameLayout container;
    private final GuideViewFactory factory;
    private int position;

    private GuideWindow(Activity activity, GuideViewFactory factory) {
        // The last argument makes the window focusable, so it takes touches and keys while the
        // guide shows.
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.container = (FrameLayout) getContentView();
        this.factory = factory;
        // Fully transparent, so only the pages are seen over the screen.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
    }

    /**
     * Opens the guide over the given view, starting with page 0.
     */
    public static GuideWindow show(final Activity activity, final View parent, GuideViewFactory factory) {
        final GuideWindow window = new GuideWindow(activity, factory);
        // With no page 0 the window is dismissed at once and returned without ever being shown.
        if (!window.showPage(0)) {
            return window;
        }
        if (parent.getWindowToken() != null) {
            window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } else {
            // the screen's window is not attached yet: show once it is
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs the activity may be finishing or the view still
                    // unattached. In either case the guide is never shown.
                    if (!activity.isFinishing() && parent.getWindowToken() != null) {
                        window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                    }
                }
            });
        }
        return window;
    }

    /** Returns false (and closes the guide) when the factory has no page there. */
    private boolean showPage(int position) {
        // Stored even when the page is null, so position always names the last page asked for.
        this.position = position;
        View page = factory.onCreateView(this, position);
        if (page == null) {
            dismiss();
            return false;
        }
        // The previous page is removed, so only one page is ever in the container.
        container.removeAllViews();
        container.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public void onNext() {
        showPage(position + 1);
    }

    @Override
    public void onComplete() {
        dismiss();
    }
}
