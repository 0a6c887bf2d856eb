/*
 * Data for the banner header row of a live list: a list of banners and a title, both set by the
 * caller and reported through type() as row kind 1.
 */
package com.zaltenex.newclass.mall.examchannel.model;

import com.lorlanex.android.platform.model.Visitable;
import com.velrono.data.server.entity.NewBanner;

import java.util.List;

/**
 * The banner header of a live list, with its title.
 */
public class ExamChannelHeaderBannerModel implements Visitable {

    /**
     * Row kind returned by type(); the other live-list row models use 2 to 5, so each kind stays
     * distinct.
     */
    public static final int TYPE = 1;

    private List<NewBanner> banners;
    private String title;

    @Override
    public int type() {
        return TYPE;
    }

    public List<NewBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<NewBanner> banners) {
        this.banners = banners;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
