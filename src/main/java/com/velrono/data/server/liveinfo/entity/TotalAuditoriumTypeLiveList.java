package com.velrono.data.server.liveinfo.entity;

import java.util.List;

/** One category of the all-lives tab of the live hall, with its lives. */
public class TotalAuditoriumTypeLiveList {
    /**
     * The category id is a String here, while SubscribeBean keeps its second category as an int.
     */
    public String secondCategoryId;
    public String secondCategoryName;
    public List<GoodsLiveDetailBean> list;
}
