/*
 * Holds one home page's data: an ordered list of sections, each a Pair of a TYPE_ constant and
 * that section's items, plus the activity, cache and WeChat-sale data that go with it. The TYPE_
 * values also serve as RecyclerView view types in HomeCourseAdapterV2, whose getItemViewType
 * produces the TYPE_EMPTY and TYPE_NO_MORE rows itself.
 */
package com.lorlanex.android.examchannel;

import androidx.core.util.Pair;

import com.velrono.data.server.entity.AppActivity;
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseBean {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_HOLIDAY_AD = 2;
    public static final int TYPE_CATEGORY = 3;
    public static final int TYPE_LIVE_GROUP = 4;
    public static final int TYPE_WECHAT_SALE = 5;
    public static final int TYPE_EXCELLENT_COURSE = 6;
    public static final int TYPE_GIFT = 7;
    public static final int TYPE_TRIAL_COURSE = 8;
    public static final int TYPE_RECOMMEND_TITLE = 9;
    public static final int TYPE_RECOMMEND_COURSE = 10;
    public static final int TYPE_LIVE_TITLE = 11; // 直播标题楼层
    public static final int TYPE_EMPTY = 12;
    public static final int TYPE_NO_MORE = 13;

    /**
     * True for a page built from the disk cache; the network page leaves it false.
     */
    private boolean ready;

    /**
     * 活动数据
     */
    private AppActivity appActivity;

    private HomeCourseCacheBean cacheBean;

    private BindWechatSaleRes.BindWechatSaleBean wechatSaleBean;

    /**
     * Stores the given list itself, so later addSection calls change the caller's list.
     */
    public void setSections(List<Pair<Integer, List<?>>> sections) {
        this.sections = sections;
    }

    public BindWechatSaleRes.BindWechatSaleBean getWechatSaleBean() {
        return wechatSaleBean;
    }

    public HomeCourseCacheBean getCacheBean() {
        return cacheBean;
    }

    /**
     * first 为楼层类型, second 为该楼层的数据
     */
    private List<Pair<Integer, List<?>>> sections = new ArrayList<>(4);

    public List<Pair<Integer, List<?>>> getSections() {
        return sections;
    }

    /**
     * True only when some live group section has a non-null list; an empty list still counts.
     */
    public boolean hasLiveSection() {
        if (sections.size() > 0) {
            for (Pair<Integer, List<?>> section : sections) {
                if (section.first != null && (section.first == TYPE_LIVE_GROUP) ) {
                    if (section.second != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the last section is checked: [BANNER, RECOMMEND_COURSE with 6 items] gives 6, while a
     * recommend section followed by any other section gives 0.
     */
    public int getRecommendCourseCount() {
        if (sections.size() > 0) {
            // 取最后一个 section
            Pair<Integer, List<?>> recommendSection = sections.get(sections.size() - 1);
            if (recommendSection != null
                    && recommendSection.first != null
                    && recommendSection.first == TYPE_RECOMMEND_COURSE
                    && recommendSection.second != null) {
                return recommendSection.second.size();
            }
        }
        return 0;
    }

    public boolean isReady() {
        return ready;
    }

    public void addSection(Pair<Integer, List<?>> section) {
        sections.add(section);
    }

    /**
     * Same as addSection, appending at the end.
     */
    public void addItem(Pair<Integer, List<?>> section) {
        addSection(section);
    }

    /**
     * Inserts at location and shifts later sections back; location must be from 0 to the current
     * size.
     */
    public void addSectionAt(int location, Pair<Integer, List<?>> section) {
        sections.add(location, section);
    }

    public AppActivity getAppActivity() {
        return appActivity;
    }

    public void setAppActivity(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Same as setReady, so a page built from cache reads as ready.
     */
    public void setFromCache(boolean fromCache) {
        setReady(fromCache);
    }

    public void setCacheBean(HomeCourseCacheBean cacheBean) {
        this.cacheBean = cacheBean;
    }

    public void setWechatSaleBean(BindWechatSaleRes.BindWechatSaleBean wechatSaleBean) {
        this.wechatSaleBean = wechatSaleBean;
    }

    /**
     * Same as setWechatSaleBean.
     */
    public void setWechatSaleData(BindWechatSaleRes.BindWechatSaleBean wechatSaleBean) {
        setWechatSaleBean(wechatSaleBean);
    }
}
