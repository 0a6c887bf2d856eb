package com.lorlanex.android.service;

import android.content.Context;

/**
 * Implemented by StrategyServiceImpl and handed out through ServiceFactory.
 */
public interface IStrategyService {

    /** Reports a click on a strategy (a promoted home block) of the given type. */
    void openStrategy(Context context, int strategyId, int strategyType);
}
