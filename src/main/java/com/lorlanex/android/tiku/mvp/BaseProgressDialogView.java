/*
 * A BaseView that also lets callers show and hide a progress dialog.
 */
package com.lorlanex.android.tiku.mvp;

import com.lorlanex.android.platform.base.BaseView;

public interface BaseProgressDialogView<T> extends BaseView<T> {

    public abstract void showProgressDialog();

    public abstract void hideProgressDialog();
}
