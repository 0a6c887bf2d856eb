/*
 * Turns a decoded GoodsGroupRes into the single GoodsGroupListBean that Glide delivers to targets,
 * after filling in its second category name.
 */
package com.lorlanex.android.examchannel.loader.goods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.response.GoodsGroupRes;
import com.lorlanex.android.service.ServiceFactory;

//GoodsGroupRes -> GoodsGroupListBean
public class GoodsGroupTranscoder implements ResourceTranscoder<GoodsGroupRes, GoodsGroupListBean> {

    @Nullable
    @Override
    public Resource<GoodsGroupListBean> transcode(@NonNull Resource<GoodsGroupRes> toTranscode,
                                                  @NonNull Options options) {
        GoodsGroupRes goodsGroupRes = toTranscode.get();
        // Only the first entry of data is used and any later groups are dropped. The list must
        // hold at least one group, since get(0) on an empty list throws IndexOutOfBoundsException.
        GoodsGroupListBean goodsGroupListBean = goodsGroupRes.data.get(0);
        // The name is looked up from the bean's second category id on every transcode and written
        // into the same bean.
        goodsGroupListBean.setSecondCategoryName(ServiceFactory.getCategoryService().getCategoryName(goodsGroupListBean.getSecondCategory()));
        return new SimpleResource<>(goodsGroupListBean);
    }
}
