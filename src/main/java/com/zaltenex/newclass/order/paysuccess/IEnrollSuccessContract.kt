/*
 * Here the presenter checks a payment by token and order code, and the view then gets the order
 * paired with its sale info, or the error that ended the check.
 */
package com.zaltenex.newclass.order.paysuccess

import androidx.core.util.Pair
import com.velrono.data.server.entity.OrderInfo
import com.velrono.data.server.wechatsale.entity.ISaleBean
import com.lorlanex.android.platform.mvp.MvpPresenter
import com.lorlanex.android.platform.mvp.MvpView

interface IEnrollSuccessContract {

    interface IEnrollSuccessMvpPresenter<V : MvpView> : MvpPresenter<V> {

        fun checkPayResult(token: String, orderCode: String)
    }

    interface IEnrollSuccessMvpView : MvpView {

        fun showPaySuccess(pair: Pair<OrderInfo, ISaleBean>)

        fun showError(throwable: Throwable)
    }
}
