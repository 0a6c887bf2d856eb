/*
 * Holds the home course page's server responses, one field per page section, so a model can save
 * them to a cache and read them back. Each section is read and written through plain getters and
 * setters, and several have alias accessors under other names that reach the same field. Hot and
 * new goods can be kept in two shapes: a goods-group response or an id array. Overloaded setters
 * pick the field by the argument's static type, and one generic getter returns whichever shape was
 * stored. hasAnyData decides whether a bean counts as holding anything.
 */
package com.lorlanex.android.examchannel;

import com.velrono.data.server.mall.response.CategoryAndIconListRes;
import com.velrono.data.server.mall.response.GoodsGroupIdListRes;
import com.velrono.data.server.mall.response.LongArrayRes;
import com.velrono.data.server.mall.response.RecommendListRes;
import com.velrono.data.server.response.GoodsGroupRes;
import com.velrono.data.server.response.HomeAdRes;
import com.velrono.data.server.response.HomeLiveListRes;
import com.velrono.data.server.response.NewBannerRes;
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes;
import com.google.gson.annotations.Expose;

public class HomeCourseCacheBean {

    private CategoryAndIconListRes categoryAndIconList;
    private HomeAdRes homeAd;
    private NewBannerRes banner;
    private RecommendListRes recommendList;
    private GoodsGroupIdListRes goodsGroupIdList;
    private LongArrayRes subscribedIds;
    private LongArrayRes bookedIds;
    private LongArrayRes liveIds;
    @Expose(serialize = false, deserialize = false)
    private HomeLiveListRes liveList;
    /**
     * The three goods groups below are the group-shaped form of the recommend, new and hot
     * sections. The id arrays at the end of the field list are the id-shaped form.
     */
    private GoodsGroupRes recommendGoodsGroup;
    private GoodsGroupRes newGoodsGroup;
    private GoodsGroupRes hotGoodsGroup;
    private BindWechatSaleRes wechatSale;
    /**
     * The three id arrays are written only through the alias setters setIntentionGoodsRes,
     * setHotGoodsRes(LongArrayRes) and setNewGoodsRes(LongArrayRes).
     */
    private LongArrayRes intentionGoodsIds;
    private LongArrayRes hotGoodsIds;
    private LongArrayRes newGoodsIds;

    public void setNewGoodsGroup(GoodsGroupRes newGoodsGroup) {
        this.newGoodsGroup = newGoodsGroup;
    }

    public void setRecommendGoodsGroup(GoodsGroupRes recommendGoodsGroup) {
        this.recommendGoodsGroup = recommendGoodsGroup;
    }

    public LongArrayRes getSubscribedIds() {
        return subscribedIds;
    }

    public GoodsGroupRes getHotGoodsGroup() {
        return hotGoodsGroup;
    }

    public GoodsGroupIdListRes getGoodsGroupIdList() {
        return goodsGroupIdList;
    }

    public HomeAdRes getHomeAd() {
        return homeAd;
    }

    public HomeLiveListRes getLiveList() {
        return liveList;
    }

    public NewBannerRes getBanner() {
        return banner;
    }

    public LongArrayRes getBookedIds() {
        return bookedIds;
    }

    public GoodsGroupRes getNewGoodsGroup() {
        return newGoodsGroup;
    }

    public RecommendListRes getRecommendList() {
        return recommendList;
    }

    public LongArrayRes getLiveIds() {
        return liveIds;
    }

    public GoodsGroupRes getRecommendGoodsGroup() {
        return recommendGoodsGroup;
    }

    public void setBanner(NewBannerRes banner) {
        this.banner = banner;
    }

    public CategoryAndIconListRes getCategoryAndIconList() {
        return categoryAndIconList;
    }

    public BindWechatSaleRes getWechatSale() {
        return wechatSale;
    }

    public void setHomeAd(HomeAdRes homeAd) {
        this.homeAd = homeAd;
    }

    public void setBookedIds(LongArrayRes bookedIds) {
        this.bookedIds = bookedIds;
    }

    public void setLiveIds(LongArrayRes liveIds) {
        this.liveIds = liveIds;
    }

    public void setLiveList(HomeLiveListRes liveList) {
        this.liveList = liveList;
    }

    public void setHotGoodsGroup(GoodsGroupRes hotGoodsGroup) {
        this.hotGoodsGroup = hotGoodsGroup;
    }

    public void setWechatSale(BindWechatSaleRes wechatSale) {
        this.wechatSale = wechatSale;
    }

    public void setCategoryAndIconList(CategoryAndIconListRes categoryAndIconList) {
        this.categoryAndIconList = categoryAndIconList;
    }

    public void setSubscribedIds(LongArrayRes subscribedIds) {
        this.subscribedIds = subscribedIds;
    }

    public void setRecommendList(RecommendListRes recommendList) {
        this.recommendList = recommendList;
    }

    public void setGoodsGroupIdList(GoodsGroupIdListRes goodsGroupIdList) {
        this.goodsGroupIdList = goodsGroupIdList;
    }

    /**
     * True if at least one of the listed sections is present. The subscribed/booked/live id
     * lists, recommendList and goodsGroupIdList are not checked, so a bean holding only those
     * counts as empty.
     */
    public boolean hasAnyData() {
        // Short-circuits on the first non-null field. A bean holding only hotGoodsIds returns
        // true; one holding only bookedIds returns false.
        return banner != null
                || categoryAndIconList != null
                || homeAd != null
                || liveList != null
                || recommendGoodsGroup != null
                || hotGoodsGroup != null
                || newGoodsGroup != null
                || wechatSale != null
                || intentionGoodsIds != null
                || hotGoodsIds != null
                || newGoodsIds != null;
    }

    // The names HomeTabModelImpl and TKHomeTabModelImplV2 use for the same fields.

    public boolean hasData() {
        // Gives the same result as hasAnyData.
        return hasAnyData();
    }

    /**
     * The four banner accessors below and getBanner/setBanner all share the single banner field,
     * so whichever setter runs last wins.
     */
    public NewBannerRes getBannerRes() {
        return banner;
    }

    public void setBannerRes(NewBannerRes banner) {
        this.banner = banner;
    }

    public NewBannerRes getNewBannerRes() {
        return banner;
    }

    public void setNewBannerRes(NewBannerRes banner) {
        this.banner = banner;
    }

    public HomeAdRes getHomeAdRes() {
        return homeAd;
    }

    public void setHomeAdRes(HomeAdRes homeAd) {
        this.homeAd = homeAd;
    }

    public CategoryAndIconListRes getCategoryAndIconRes() {
        return categoryAndIconList;
    }

    public void setCategoryAndIconRes(CategoryAndIconListRes categoryAndIconList) {
        this.categoryAndIconList = categoryAndIconList;
    }

    public CategoryAndIconListRes getCategoryAndIconListRes() {
        return categoryAndIconList;
    }

    public void setCategoryAndIconListRes(CategoryAndIconListRes categoryAndIconList) {
        this.categoryAndIconList = categoryAndIconList;
    }

    /**
     * Both names return the same wechatSale field. Only setWechatSale writes it.
     */
    public BindWechatSaleRes getWechatSaleRes() {
        return wechatSale;
    }

    public BindWechatSaleRes getBindWechatSaleRes() {
        return wechatSale;
    }

    public HomeLiveListRes getHomeLiveListRes() {
        return liveList;
    }

    public void setHomeLiveListRes(HomeLiveListRes liveList) {
        this.liveList = liveList;
    }

    public GoodsGroupRes getRecommendGoodsRes() {
        return recommendGoodsGroup;
    }

    public void setRecommendGoodsRes(GoodsGroupRes recommendGoodsGroup) {
        this.recommendGoodsGroup = recommendGoodsGroup;
    }

    public LongArrayRes getIntentionGoodsRes() {
        return intentionGoodsIds;
    }

    public void setIntentionGoodsRes(LongArrayRes intentionGoodsIds) {
        this.intentionGoodsIds = intentionGoodsIds;
    }

    /**
     * Stores into hotGoodsGroup, the same field setHotGoodsGroup writes. The LongArrayRes overload
     * below writes hotGoodsIds instead.
     */
    public void setHotGoodsRes(GoodsGroupRes hotGoodsGroup) {
        this.hotGoodsGroup = hotGoodsGroup;
    }

    public void setHotGoodsRes(LongArrayRes hotGoodsIds) {
        this.hotGoodsIds = hotGoodsIds;
    }

    /**
     * HomeTabModelImpl reads the goods groups (GoodsGroupRes), TKHomeTabModelImplV2 the id list
     * (LongArrayRes): the id list is returned when one was stored, else the goods groups.
     */
    @SuppressWarnings("unchecked")
    public <T> T getHotGoodsRes() {
        // T is inferred at the call site and the cast is unchecked. If ids were stored,
        // GoodsGroupRes g = getHotGoodsRes() throws ClassCastException at that assignment. When
        // both shapes are set, the ids win. When neither is set, null is returned.
        return (T) (hotGoodsIds != null ? hotGoodsIds : hotGoodsGroup);
    }

    public void setNewGoodsRes(GoodsGroupRes newGoodsGroup) {
        this.newGoodsGroup = newGoodsGroup;
    }

    public void setNewGoodsRes(LongArrayRes newGoodsIds) {
        this.newGoodsIds = newGoodsIds;
    }

    /**
     * Same rule as getHotGoodsRes.
     */
    @SuppressWarnings("unchecked")
    public <T> T getNewGoodsRes() {
        // Example: after setNewGoodsRes(groupRes) alone, it returns groupRes. After a later
        // setNewGoodsRes(idsRes), it returns idsRes even though newGoodsGroup is still set.
        return (T) (newGoodsIds != null ? newGoodsIds : newGoodsGroup);
    }
}
