package com.lorlanex.android.tiku.common.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * Base of the app's screens. Overlay fragments (the full-screen loading one) are added over the
 * whole content by class, one per class. Subclasses register with EventBus themselves.
 */
public class BaseActivity extends AppCompatActivity implements IEnvironment {

    /**
     * Whether the screen may be closed by an edge swipe. This build has no swipe-back gesture;
     * screens that must not be swiped away still say so.
     */
    protected boolean supportsSwipeBack() {
        return true;
    }

    public void showLoading() {
        showFragment(BaseFullLoadingFragment.class);
    }

    public void hideLoading() {
        // Removing rather than hiding means the next showLoading adds a new fragment.
        removeFragment(BaseFullLoadingFragment.class);
    }

    public void showLoadingDialog() {
        ProgressDialogUtil.show(this);
    }

    public void dismissLoadingDialog() {
        ProgressDialogUtil.dismiss();
    }

    /** Adds the fragment over the content, or shows it again if it was hidden. */
    protected void showFragment(Class<? extends Fragment> fragmentClass) {
        // The class name serves as the tag, so there is one instance per class, and hideFragment
        // and removeFragment find it by the same tag.
        showFragment(getSupportFragmentManager(), fragmentClass, fragmentClass.getName());
    }

    protected void hideFragment(Class<? extends Fragment> fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        if (fragment != null) {
            // Hiding keeps the fragment and its state, and showFragment shows it again.
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    protected void removeFragment(Class<? extends Fragment> fragmentClass) {
        removeFragment(getSupportFragmentManager(), fragmentClass.getName());
    }

    static void showFragment(FragmentManager fm, Class<? extends Fragment> fragmentClass, String tag) {
        // A destroyed manager takes no transactions, so the call does nothing.
        if (fm.isDestroyed()) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor. Otherwise the failure is rethrown as
                // IllegalArgumentException.
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + fragmentClass.getName(), e);
            }
            // android.R.id.content covers the whole layout. commitAllowingStateLoss works even
            // after the state was saved, but the change may then be lost on restore.
            fm.beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
        } else if (fragment.isHidden()) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    static void removeFragment(FragmentManager fm, String tag) {
        if (fm.isDestroyed()) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public ThemePlugin getThemeHelper() {
        return ThemePlugin.getInstance();
    }

    /** Paints the window background for the current day/night theme. */
    public void applyTheme() {
        getThemeHelper().setBackground(getWindow().getDecorView(), R.color.common_bg_color);
    }

    @Override
    public String getEnvironmentTag() {
        // Class name plus identity hash in hex, for example "…HomeActivity@1b6d3586", tells
        // instances of one screen apart.
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
