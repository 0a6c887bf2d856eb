/*
 * A fragment that covers the screen with the loading layout and consumes every touch, so the views
 * beneath cannot be used while it is shown.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorlanex.android.tiku.R;

/**
 * Full-screen loading overlay: a spinner over the content that swallows touches.
 */
public class BaseFullLoadingFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_full_loading, container, false);
        // A clickable root consumes touch events, so taps do not pass through to the screen behind
        // the overlay.
        view.setClickable(true);
        return view;
    }
}
