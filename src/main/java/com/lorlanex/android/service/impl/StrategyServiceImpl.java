/*
 * Sends a strategy click to the server without waiting on it: the request runs on the io scheduler
 * and every subscriber callback is empty, so replies and errors are dropped.
 */
package com.lorlanex.android.service.impl;

import android.content.Context;

import com.lorlanex.android.service.IStrategyService;
import com.velrono.data.DataApiFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Reports strategy clicks to the server; an unknown strategy (id 0) is not reported.
 */
public class StrategyServiceImpl implements IStrategyService {

    @Override
    public void openStrategy(Context context, int strategyId, int strategyType) {
        // Any id of zero or below returns before a request is made.
        if (strategyId <= 0) {
            return;
        }
        DataApiFactory.getInstance().getOtherjApi().uploadStrategyClick(strategyId, strategyType)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An empty onError keeps a failed upload from reaching the caller.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
