package com.lorlanex.android.service;

import android.content.Context;

public interface IAppConfigService {

    /** Whether video may play over mobile data. */
    boolean isMobileNetPlayAllowed(Context context);

    /**
     * Persists the choice that isMobileNetPlayAllowed reads back.
     */
    void setMobileNetPlayAllowed(Context context, boolean allowed);
}
