package com.lorlanex.android.tiku.common.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class AppBaseFragment extends Fragment {

    /** True while the fragment is attached to a screen that is not finishing. */
    public boolean isActive() {
        // isAdded is tested first because getActivity is null once the fragment is detached.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
