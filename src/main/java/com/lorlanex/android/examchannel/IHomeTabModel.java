/*
 * Contract of the home tab model: Observable-based loads of a channel's home page, activities and
 * paged goods groups, plus a worker-thread update of one live item's subscription state.
 */
package com.lorlanex.android.examchannel;

import androidx.annotation.WorkerThread;

import com.velrono.data.server.response.ActivityRes;
import com.velrono.data.server.response.GoodsGroupRes;

import rx.Observable;

public interface IHomeTabModel {
    Observable<HomeCourseBean> fetchHomeCourse(String cardCode, int channelId);

    Observable<HomeCourseBean> loadHomeCourse(String cardCode, int channelId, boolean isRefresh);

    @WorkerThread
    void updateLiveSubscribe(long liveId, int isSubscribe);

    Observable<ActivityRes> fetchActivities();

    Observable<GoodsGroupRes> fetchGoodsGroups(int recommendSrc, int page, int pageSize);
}
