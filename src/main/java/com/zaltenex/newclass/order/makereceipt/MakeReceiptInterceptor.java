/*
 * Router interceptor that decides whether a navigation is diverted to the invoice screen. The
 * invoicing mode is read from the shared static OrderConstant.invoiceWay. When that value is
 * empty, the interceptor fetches the "invoice_way" dictionary entry, caches its value there, and
 * then decides. A value of "2" launches the receipt screen and ends routing with CODE_SUCCESS. Any
 * other value, an unsuccessful response or a network error passes the request on with
 * callback.onNext(), and each branch ends in a single callback call.
 */
package com.zaltenex.newclass.order.makereceipt;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.response.GoodsDictRes;
import com.zaltenex.newclass.order.OrderConstant;
import com.lorlanex.android.service.ServiceFactory;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MakeReceiptInterceptor implements UriInterceptor {
    @Override
    public void intercept(@NonNull @NotNull UriRequest request, @NonNull @NotNull UriCallback callback) {
        // An empty cache means nothing was loaded yet, or the last load gave no value; in that
        // case the decision is made later, on the main thread, once the fetch returns.
        if (TextUtils.isEmpty(OrderConstant.invoiceWay)) {
            //init
            DataApiFactory.getInstance().getGoodsApi().getGoodsDict("invoice_way").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GoodsDictRes>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed fetch leaves the cache empty, so the next intercept tries
                            // again while this request simply continues.
                            callback.onNext();
                        }

                        @Override
                        public void onNext(GoodsDictRes goodsDictRes) {
                            if (goodsDictRes.isSuccessful() && goodsDictRes.getData() != null) {
                                // Whatever value arrives is cached, even one other than "2", so
                                // later intercepts take the synchronous branch below without a
                                // network call; an empty value keeps the cache empty and causes a
                                // refetch.
                                OrderConstant.invoiceWay = goodsDictRes.getData().getDictValue();
                                // 值为 2 时进入开票界面
                                if (TextUtils.equals(goodsDictRes.getData().getDictValue(), "2")) {
                                    ServiceFactory.getAppService().startMakeReceipt(null, request.getContext(), "", "", "", null, null, "", "");
                                    callback.onComplete(UriRequest.CODE_SUCCESS);
                                } else {
                                    callback.onNext();
                                }
                            } else {
                                callback.onNext();
                            }
                        }
                    });
        } else {
            // Cached path that makes the same decision as after a fetch, but immediately.
            if (TextUtils.equals(OrderConstant.invoiceWay, "2")) {
                ServiceFactory.getAppService().startMakeReceipt(null, request.getContext(), "", "", "", null, null, "", "");
                callback.onComplete(UriRequest.CODE_SUCCESS);
            } else {
                callback.onNext();

            }
        }
    }
}
