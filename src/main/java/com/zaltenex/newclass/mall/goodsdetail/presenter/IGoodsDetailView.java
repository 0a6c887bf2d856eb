/*
 * Callbacks a goods detail screen implements so a presenter can push results to it: coupons, free
 * orders, related goods, sale data, the combined detail model and price, plus empty, refresh,
 * toast and error states. These extend the loading hooks of IBassDataUI. GoodsDetailPresenterV2
 * uses showGoodsDetail, showEmptyView and those loading hooks.
 */
package com.zaltenex.newclass.mall.goodsdetail.presenter;

import com.velrono.data.server.coupon.entity.CouponDetail;
import com.velrono.data.server.entity.FreeGoodsOrderBean;
import com.velrono.data.server.goodsdetail.response.GoodsRelativeRes;
import com.velrono.data.server.response.FreeGoodsOrderBeanRes;
import com.velrono.data.server.wechatsale.entity.ISaleBean;
import com.zaltenex.newclass.mall.base.IBassDataUI;
import com.zaltenex.newclass.mall.goodsdetail.entity.GoodsDetailInfoModel;

/**
 * 这个接口用于定义数据显示的通用方法<br/>
 * 显示数据包括数据加载、数据显示和数据显示异常
 */
public interface IGoodsDetailView extends IBassDataUI {

    void showCoupon(CouponDetail couponDetail);

    void showFreeGoodsOrder(FreeGoodsOrderBean bean);

    void showRelativeGoods(GoodsRelativeRes.GoodsRelativeInfo data);

    void showFreeGoodsOrderRes(FreeGoodsOrderBeanRes orderBeanRes);

    void showSaleBean(ISaleBean saleBean);

    /**
     * GoodsDetailPresenterV2 calls this only when the model's goodsGroupDetail is non-null, and
     * calls showEmptyView otherwise.
     */
    void showGoodsDetail(GoodsDetailInfoModel detailInfo);

    void showPriceInfo(String originPrice, int discountType, long discountPrice);

    void showEmptyView();

    void showRefreshComplete();

    void showToast(String text);

    void showSubmitError(Throwable e);

    void showLoadError(Throwable e);

    void showDetailError(Throwable e);

    /**
     * 显示请求异常
     */
    void showRequestError(Throwable e);

}
