/*
 * Styles the status bar of an Activity's window: it sets the background colour, and it picks dark
 * or light icons to match that colour.
 */
package com.lorlanex.android.platform.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /** Status bar colour (ARGB); 0 makes it transparent. */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window only paints a status bar colour when it draws system bar backgrounds itself,
        // so this flag must be set before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Dark status bar icons for a light background (light mode), light icons otherwise. */
    public static void setLightMode(Activity activity, boolean light) {
        // The light status bar flag exists only from API 23 (M); older devices keep their icons as
        // they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so that other system UI flags survive. Only the light
        // status bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
