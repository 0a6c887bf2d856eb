package com.lorlanex.android.platform.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * Android 7.x, where some vendor builds refuse the connectivity receiver that image loading
     * registers; there the network state is not watched.
     */
    public static boolean isSpecialDevice() {
        // N is API 24 and N_MR1 is API 25. Every other version returns false.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }
}
