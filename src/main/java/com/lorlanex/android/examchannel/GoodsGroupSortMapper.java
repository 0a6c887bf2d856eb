/*
 * Stateless singleton Rx mapper: it casts each item to GoodsGroupRes, hands it to
 * HomeTabModelImpl.access$sortByAverageScore, and returns that same instance down the chain.
 */
package com.lorlanex.android.examchannel;

import com.velrono.data.server.response.GoodsGroupRes;

import rx.functions.Func1;

public final class GoodsGroupSortMapper implements Func1 {
    public static final GoodsGroupSortMapper INSTANCE = new GoodsGroupSortMapper();

    private GoodsGroupSortMapper() {
    }

    @Override
    public final Object call(Object obj) {
        GoodsGroupRes it = (GoodsGroupRes) obj;
        HomeTabModelImpl.access$sortByAverageScore(it);
        return it;
    }
}
