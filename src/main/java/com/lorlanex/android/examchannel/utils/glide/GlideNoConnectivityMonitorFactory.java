package com.lorlanex.android.examchannel.utils.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

/**
 * A connectivity monitor that does not listen to network changes, for devices where Glide's
 * monitor misbehaves: failed requests are then not restarted when the network comes back.
 */
public class GlideNoConnectivityMonitorFactory implements ConnectivityMonitorFactory {

    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        // The listener is never called, so Glide is never told about connectivity changes. The
        // lifecycle callbacks have nothing to register or release.
        return new ConnectivityMonitor() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onDestroy() {
            }
        };
    }
}
