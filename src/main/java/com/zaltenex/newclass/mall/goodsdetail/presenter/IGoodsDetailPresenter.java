/*
 * Requests the goods detail screen makes of its presenter: loading the group detail, related
 * goods, coupon and sale contact, taking a free order, redeeming codes and deleting an item. None
 * return a value; each result comes back through IGoodsDetailView.
 */
package com.zaltenex.newclass.mall.goodsdetail.presenter;

import com.velrono.data.server.goodsdetail.entity.LiveReferParams;

/**
 * What the goods detail screen asks of its presenter; results go back through IGoodsDetailView.
 */
public interface IGoodsDetailPresenter {

    /**
     * The detail page passes 0 for productDelCount and null for liveReferParams.
     */
    void createFreeGoodsOrder(String cartProductGoodsId, int productDelCount, LiveReferParams liveReferParams);

    /**
     * The detail page calls this with false and zeros for the last four arguments.
     */
    void loadGoodsGroupDetail(int goodsId, boolean isShowSoldOutSpecification, int detailSpecPageSize,
                              int detailSpecPageIndex, long areaId);

    void redeemGoodsCode(String goodsId, String code, LiveReferParams liveReferParams);

    void redeemTimedGoodsCode(String goodsId, int priceType, String code, long activityId, long period,
                              LiveReferParams liveReferParams);

    void redeemLimitedGoodsCode(String goodsId, String code, int priceType, int isUniqueBuy, long originalPrice,
                                LiveReferParams liveReferParams);

    void loadGroupDetailOnly(int goodsId, boolean isShowSoldOutSpecification, int detailSpecPageSize,
                             int detailSpecPageIndex, long areaId);

    /**
     * The detail page calls this after each shown detail, with a page size of 10.
     */
    void loadRelativeGoods(int goodsId, boolean isShowSoldOutSpecification, int relativePageSize);

    void loadCouponDetail(String userCouponId, String classId);

    void deleteGoodsItem(String goodsId, long itemId);

    void loadWechatSaleBean(String token, long type, int wechatType);
}
