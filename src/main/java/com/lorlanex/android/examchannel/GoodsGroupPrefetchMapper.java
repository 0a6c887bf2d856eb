/*
 * Stateless singleton Rx mapper: it casts each item to GoodsGroupRes, passes it to
 * HomeTabModelImpl.access$prefetchGoodsGroupDetail, and emits that same instance to the next
 * operator.
 */
package com.lorlanex.android.examchannel;

import com.velrono.data.server.response.GoodsGroupRes;

import rx.functions.Func1;

public final class GoodsGroupPrefetchMapper implements Func1 {
    public static final GoodsGroupPrefetchMapper INSTANCE = new GoodsGroupPrefetchMapper();

    private GoodsGroupPrefetchMapper() {
    }

    @Override
    public final Object call(Object obj) {
        GoodsGroupRes it = (GoodsGroupRes) obj;
        HomeTabModelImpl.access$prefetchGoodsGroupDetail(it);
        return it;
    }
}
