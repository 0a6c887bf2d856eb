package com.zaltenex.newclass.mall.goodsdetail.entity;

import com.velrono.data.server.discover.response.GoodsAreaRes;
import com.velrono.data.server.entity.GoodsGroupProductList;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanChildGoodsRes;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanGroupRes;
import com.velrono.data.server.response.GoodsEvaluateListRes;
import com.velrono.data.server.response.GoodsGroupDetailRes;
import com.velrono.data.server.response.GoodsGroupMultiSpecificationBeanRes;

import java.util.List;

/**
 * Everything the goods detail page shows, gathered from several requests. A field stays null
 * when its request failed or was not made. GoodsDetailPresenter fills goodsAreaList,
 * pintuanGroupList and pintuanErrorMessage; GoodsDetailPresenterV2 fills goodsArea, pintuanGroups
 * and pintuanChildGoodsError with the same data.
 */
public class GoodsDetailInfoModel {
    /**
     * showGoodsDetail reads this without a null check, so a shown model must have it.
     */
    public GoodsGroupDetailRes.DataBean goodsGroupDetail;
    public List<GoodsGroupProductList> productList;
    public List<GoodsEvaluateListRes.DataBean> evaluateList;
    public GoodsGroupMultiSpecificationBeanRes.DataBean multiSpecification;
    public List<GoodsPintuanChildGoodsRes.DataBean> pintuanChildGoods;

    /**
     * Filled by GoodsDetailPresenter; GoodsDetailActivity, which uses GoodsDetailPresenterV2,
     * reads only the fields below.
     */
    public List<GoodsAreaRes.DataBean> goodsAreaList;
    public String pintuanErrorMessage;
    public List<GoodsPintuanGroupRes.DataBean> pintuanGroupList;

    public List<GoodsAreaRes.DataBean> goodsArea;
    public String pintuanChildGoodsError;
    public List<GoodsPintuanGroupRes.DataBean> pintuanGroups;
}
