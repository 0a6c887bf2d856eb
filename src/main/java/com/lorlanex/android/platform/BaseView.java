/*
 * View contract: receives its presenter of type T and reports isActive().
 */
package com.lorlanex.android.platform;

public interface BaseView<T> {

    void setPresenter(T presenter);

    boolean isActive();
}
