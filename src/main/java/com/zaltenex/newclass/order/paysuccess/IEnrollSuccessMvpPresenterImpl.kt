/*
 * Checks whether an order is paid and, if so, finds a sale contact to show with it. checkPayResult
 * fetches the order, then makes blocking calls to the CRM sale-code endpoint and, through
 * callWechatSale, to the WeChat sale endpoint. Whether the course is a training camp decides which
 * of the two it tries first. The view gets the order paired with the first usable sale bean, or
 * with null, and sees errors only after retries.
 */
package com.zaltenex.newclass.order.paysuccess

import androidx.annotation.WorkerThread
import androidx.core.util.Pair
import com.velrono.data.DataApiFactory
import com.velrono.data.server.IServerApi
import com.velrono.data.server.entity.OrderInfo
import com.velrono.data.server.impl.IOtherjApi
import com.velrono.data.server.impl.IRetrofitKjApi
import com.velrono.data.server.wechatsale.entity.ISaleBean
import com.velrono.data.server.wechatsale.entity.WechatSaleBean
import com.velrono.data.server.wechatsale.response.WechatSaleRes
import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.kt.subscribeWithMvpView
import com.lorlanex.android.platform.mvp.BaseMvpPresenter
import rx.Observable

class IEnrollSuccessMvpPresenterImpl<V : IEnrollSuccessContract.IEnrollSuccessMvpView>(
    val iServerApi: IServerApi,
    val jApi: IOtherjApi,
    val iRetrofitKjApi: IRetrofitKjApi
    ) : BaseMvpPresenter<V>(), IEnrollSuccessContract.IEnrollSuccessMvpPresenter<V> {

    override fun checkPayResult(token: String, orderCode: String) {
        val observable = iServerApi.getOrderInfo(token, orderCode)
                .flatMap { orderInfoRes ->
                    if (orderInfoRes.isPaySuccessful) {
                        // Training-camp courses try the CRM code first, and only a WeChat sale
                        // result found after that gets its texts rewritten.
                        if (orderInfoRes.data.getGroupInfo() != null
                            && orderInfoRes.data.getGroupInfo().isTrainingCampCourse) {
                            val crmRes = iRetrofitKjApi.getCrmSaleCode(token, orderInfoRes.data.orderInfo.id).execute().body()
                            // A null response body (an HTTP error) falls back like a failed one.
                            if (crmRes?.isSuccessful == true && crmRes?.data != null) {
                                return@flatMap Observable.just(Pair<OrderInfo, ISaleBean>(orderInfoRes.data, crmRes.data))
                            }
                            // Reached when the CRM call gave no usable data; a network exception
                            // thrown by execute() here instead fails the stream and triggers the
                            // retry.
                            val res = callWechatSale(token = token, orderId = orderInfoRes.data.orderInfo.id)
                            if (res?.isSuccessful == true && res?.data != null) {
                                res.data.successMessage = "训练营报名成功"
                                res.data.description = "跟进训练营开课情况，\n为您带来一对一课后辅导"
                                // The title follows codeType, and the official-account case also
                                // overwrites weChatNo; any other codeType keeps the title the
                                // server sent.
                                if (res.data.codeType == WechatSaleBean.CODE_TYPE_OFFICIAL) {
                                    res.data.weChatNo = ""
                                    res.data.title = "关注环球网校公众号加入训练营"
                                } else if (res.data.codeType == WechatSaleBean.CODE_TYPE_WECHAT_GROUP) {
                                    res.data.title = "添加环球网校班级群加入训练营"
                                } else if (res.data.codeType == WechatSaleBean.CODE_TYPE_WECHAT_PERSON) {
                                    res.data.title = "添加助教加入训练营"
                                }
                                return@flatMap Observable.just(Pair<OrderInfo, ISaleBean>(orderInfoRes.data, res.data))
                            }
                            // Neither source had data, so the view still gets the order, with a
                            // null sale bean.
                            return@flatMap Observable.just(Pair<OrderInfo, ISaleBean>(orderInfoRes.data, null))
                        }
                        // Other paid courses try the WeChat sale first and fall back to the CRM
                        // code, whose result is passed on unchanged.
                        var res = callWechatSale(token = token, orderId = orderInfoRes.data.orderInfo.id)
                        if (res?.isSuccessful == true && res?.data != null) {
                            return@flatMap Observable.just(Pair<OrderInfo, ISaleBean>(orderInfoRes.data, res.data))
                        } else {
                            val crmRes = iRetrofitKjApi.getCrmSaleCode(token, orderInfoRes.data.orderInfo.id).execute().body()
                            if (crmRes?.isSuccessful == true && crmRes?.data != null) {
                                return@flatMap Observable.just(Pair.create(orderInfoRes.data, crmRes.data))
                            }
                        }
                    } else {
                        // retry(5) resubscribes on this error and fetches the order again, so an
                        // unpaid order is checked up to six times in all before showError is
                        // called.
                        return@flatMap Observable.error(HqException("order nopayed"))
                    }
                    return@flatMap Observable.just(Pair<OrderInfo, ISaleBean>(orderInfoRes.data, null))
                }
                .retry(5)
        // The sale bean inside the pair may be null, so showPaySuccess has to accept that.
        observable.subscribeWithMvpView(compositeSubscription, getMvpView(), { s ->
            mvpView.showPaySuccess(s as Pair<OrderInfo, ISaleBean>)
        }, { t -> mvpView.showError(t) })
    }

    @WorkerThread
    private fun callWechatSale(token: String, orderId: Long): WechatSaleRes? {
        // execute() blocks the calling thread, and a null body is returned as is, which callers
        // treat like a failed response.
        val res = DataApiFactory.getInstance().getWechatSaleApi().getTeacherAndBind(token, orderId).execute()
        return res.body()
    }
}
