/*
 * View contract with setPresenter(T) alone, lacking the other BaseView's isActive() check.
 */
package com.lorlanex.android.platform.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
