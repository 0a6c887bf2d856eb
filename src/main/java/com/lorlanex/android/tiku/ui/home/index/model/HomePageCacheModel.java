/*
 * Holds one field per cached home-page section, from the day exercise to the goods list. Four
 * getters (day exercise, entrance, exam groups and features) return a new empty object or list
 * when the field is null. The other four pass null through, so callers must check the chapter
 * record, banners, materials and goods themselves. These defaults are created on each call and
 * never stored.
 */
package com.lorlanex.android.tiku.ui.home.index.model;

import com.velrono.data.server.entity.GoodsGroupListBean;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of a category's home page kept on disk (as JSON) and shown first next time. A section
 * that was not kept reads as empty.
 */
public class HomePageCacheModel {
    private HomeDayExerciseModel homeDayExerciseModel;
    private HomeEntranceExamModel homeEntranceExamModel;
    private HomeChapterRecordModel homeChapterRecordModel;
    private HomeClassifyExamModel homeClassifyExamModel;
    private List<HomeFeatureModel> homeFeatureModelList;
    private List<Banner> bannerList;
    private List<ActivityListRes.DataBean.ListBean> materialList;
    private List<GoodsGroupListBean> goodsList;

    public HomeDayExerciseModel getHomeDayExerciseModel() {
        // Returns a new model on every call when the field is null. Changes to that model are not
        // kept, and its getData in turn never returns null.
        return homeDayExerciseModel != null ? homeDayExerciseModel : new HomeDayExerciseModel();
    }

    public void setHomeDayExerciseModel(HomeDayExerciseModel homeDayExerciseModel) {
        this.homeDayExerciseModel = homeDayExerciseModel;
    }

    /**
     * This section has no setter. A fresh model has no data, so its isShow is false.
     */
    public HomeEntranceExamModel getHomeEntranceExamModel() {
        return homeEntranceExamModel != null ? homeEntranceExamModel : new HomeEntranceExamModel();
    }

    public HomeChapterRecordModel getHomeChapterRecordModel() {
        // May return null, unlike the three getters above.
        return homeChapterRecordModel;
    }

    public void setHomeChapterRecordModel(HomeChapterRecordModel homeChapterRecordModel) {
        this.homeChapterRecordModel = homeChapterRecordModel;
    }

    public HomeClassifyExamModel getHomeClassifyExamModel() {
        return homeClassifyExamModel != null ? homeClassifyExamModel : new HomeClassifyExamModel();
    }

    public void setHomeClassifyExamModel(HomeClassifyExamModel homeClassifyExamModel) {
        this.homeClassifyExamModel = homeClassifyExamModel;
    }

    public List<HomeFeatureModel> getHomeFeatureModelList() {
        // An empty list here means no feature card, because renderFeatures adds no card for an
        // empty name list.
        return homeFeatureModelList != null ? homeFeatureModelList : new ArrayList<HomeFeatureModel>();
    }

    public void setHomeFeatureModelList(List<HomeFeatureModel> homeFeatureModelList) {
        this.homeFeatureModelList = homeFeatureModelList;
    }

    public List<Banner> getBannerList() {
        // May return null; HomeFragmentV1 adds no banner card in that case.
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ActivityListRes.DataBean.ListBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<ActivityListRes.DataBean.ListBean> materialList) {
        this.materialList = materialList;
    }

    public List<GoodsGroupListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsGroupListBean> goodsList) {
        this.goodsList = goodsList;
    }
}
