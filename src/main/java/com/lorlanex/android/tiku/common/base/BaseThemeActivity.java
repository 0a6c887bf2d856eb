package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

/**
 * A screen that follows the day/night theme and receives EventBus messages: it is registered
 * while it exists and repaints when the theme changes.
 */
public class BaseThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered before super.onDestroy. The two must
        // stay paired, or the bus keeps a reference to a dead screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread whenever a ThemeMessage is posted.
     */
    public void onEventMainThread(ThemeMessage message) {
        applyTheme();
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * A thin wrapper, so call sites read as loading-specific.
     */
    protected void showLoadingFragment(Class<? extends Fragment> fragmentClass) {
        showFragment(fragmentClass);
    }

    protected void hideLoadingFragment(Class<? extends Fragment> fragmentClass) {
        removeFragment(fragmentClass);
    }
}
