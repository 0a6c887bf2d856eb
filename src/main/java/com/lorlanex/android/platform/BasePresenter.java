/*
 * Presenter contract of two no-argument, no-result methods, start() and stop().
 */
package com.lorlanex.android.platform;

public interface BasePresenter {

    void start();

    void stop();
}
