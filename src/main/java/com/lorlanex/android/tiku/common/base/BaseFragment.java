/*
 * Base fragment that shows and hides a full-screen loading overlay on its host activity and
 * repaints itself when the theme changes. It is registered on the default EventBus from onCreate
 * to onDestroy. showLoading and hideLoading both go through overlayTag. The tag joins the overlay
 * class name with getEnvironmentTag, which is built from this instance, so overlays from two
 * fragments on one activity carry different tags.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

/**
 * A fragment that receives EventBus messages while it exists (and repaints when the theme
 * changes). Its loading overlay covers the host screen's content and belongs to this fragment.
 */
public class BaseFragment extends AppBaseFragment implements IEnvironment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes after super.onCreate, so theme messages can arrive from here on, even
        // before a view exists.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The overlay is only removed while the host is still alive; a finishing activity tears
        // down its fragments anyway.
        if (getActivity() != null && !getActivity().isFinishing()) {
            hideLoading();
        }
        // Unregistering before super.onDestroy stops the bus from delivering to a fragment that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls onEventMainThread on the main thread. The null check skips messages that
     * arrive while there is no view, such as before onCreateView or after onDestroyView.
     */
    public void onEventMainThread(ThemeMessage message) {
        if (getView() != null) {
            applyTheme();
        }
    }

    /** Paints the fragment's view for the current day/night theme. */
    public void applyTheme() {
        if (getView() != null) {
            getThemeHelper().setBackground(getView(), com.lorlanex.android.tiku.R.color.common_bg_color);
        }
    }

    public ThemePlugin getThemeHelper() {
        return ThemePlugin.getInstance();
    }

    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity.showFragment(activity.getSupportFragmentManager(), BaseFullLoadingFragment.class,
                    overlayTag(BaseFullLoadingFragment.class));
        }
    }

    public void hideLoading() {
        removeFragment(BaseFullLoadingFragment.class);
    }

    protected void removeFragment(Class<? extends Fragment> fragmentClass) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity.removeFragment(activity.getSupportFragmentManager(), overlayTag(fragmentClass));
        }
    }

    private String overlayTag(Class<? extends Fragment> fragmentClass) {
        return fragmentClass.getName() + "@" + getEnvironmentTag();
    }

    @Override
    public String getEnvironmentTag() {
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
