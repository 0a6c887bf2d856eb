/*
 * Configures Glide for the app and registers two custom pipelines that load goods groups and
 * recommend details as data rather than images. Each pipeline pairs a model loader that fetches a
 * raw String, a decoder for that String, a cache encoder that writes the String to disk, a decoder
 * for the cached File, and a transcoder to the type that targets receive. On devices flagged by
 * DeviceUtils, Glide's connectivity monitoring is replaced. Manifest parsing is turned off.
 */
package com.lorlanex.android.examchannel.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.mall.response.RecommendDetailRes;
import com.velrono.data.server.mall.response.RecommendListRes;
import com.velrono.data.server.response.GoodsGroupRes;
import com.lorlanex.android.examchannel.loader.discover.RecommendDetailCacheDecoder;
import com.lorlanex.android.examchannel.loader.discover.RecommendDetailCacheEncoder;
import com.lorlanex.android.examchannel.loader.discover.RecommendDetailModelLoader;
import com.lorlanex.android.examchannel.loader.discover.RecommendDetailResource;
import com.lorlanex.android.examchannel.loader.discover.RecommendDetailResourceDecoder;
import com.lorlanex.android.examchannel.loader.discover.RecommendDetailTranscoder;
import com.lorlanex.android.examchannel.loader.goods.GoodsGroupListBeanModelLoader;
import com.lorlanex.android.examchannel.loader.goods.GoodsGroupResCacheDecoder;
import com.lorlanex.android.examchannel.loader.goods.GoodsGroupResCacheEncoder;
import com.lorlanex.android.examchannel.loader.goods.GoodsGroupResResourceDecoder;
import com.lorlanex.android.examchannel.loader.goods.GoodsGroupTranscoder;
import com.lorlanex.android.platform.utils.DeviceUtils;

import java.io.File;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // Goods pipeline: a String model is loaded into String data, which is decoded into
        // GoodsGroupRes either fresh or from a cached File, then transcoded into
        // GoodsGroupListBean for targets such as GoodsCardViewTarget.
        registry.register(GoodsGroupRes.class, GoodsGroupListBean.class, new GoodsGroupTranscoder())   //转码->GoodsGroupListBean
                .append(String.class, GoodsGroupRes.class, new GoodsGroupResResourceDecoder()) //解码->接口返回的原始数据类型 GoodsGroupRes
                .append(File.class, GoodsGroupRes.class, new GoodsGroupResCacheDecoder())      //解码->磁盘缓存原始数据类型 GoodsGroupRes
                .append(String.class, new GoodsGroupResCacheEncoder())                                   //编码器
                .append(String.class, String.class, new GoodsGroupListBeanModelLoader.Factory()); //数据加载器

        // Recommend pipeline: a RecommendListRes.DataBean model is loaded into a String, which is
        // decoded into RecommendDetailRes.DataBean either fresh or from a cached File, for targets
        // such as the discover card target.
        registry.register(RecommendDetailResource.class, RecommendDetailRes.DataBean.class, new RecommendDetailTranscoder())   //转码->RecommendDetailRes.DataBean
                .append(String.class, RecommendDetailRes.DataBean.class, new RecommendDetailResourceDecoder()) //解码->接口返回的数据 RecommendDetailRes.DataBean
                .append(File.class, RecommendDetailRes.DataBean.class, new RecommendDetailCacheDecoder())      //解码->磁盘缓存数据 RecommendDetailRes.DataBean
                .append(String.class, new RecommendDetailCacheEncoder())                                   //编码器
                .append(RecommendListRes.DataBean.class, String.class, new RecommendDetailModelLoader.Factory()); //数据加载器
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 部分设备上不监听网络状态变化
        if (DeviceUtils.isSpecialDevice()) {
            // Only devices for which isSpecialDevice() returns true get this factory; all others
            // keep Glide's default connectivity monitor.
            builder.setConnectivityMonitorFactory(new GlideNoConnectivityMonitorFactory());
        }
    }

    /**
     * 是否解析manifests，如果是true，开发者必须使用@GlideModule 注释他的AppGlideModule实现
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips Glide's scan of AndroidManifest.xml for declared modules, so only
        // @GlideModule-annotated modules such as this one configure Glide.
        return false;
    }
}
