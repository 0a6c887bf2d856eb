package com.lorlanex.android.examchannel.loader.goods;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.velrono.data.DataApiFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 这里实现 DataFetcher 接口, 负责拿到真实需要目标的所需数据
 */
public class GoodsGroupListBeanDataFetcher implements DataFetcher<String> {

    /**
     * Fetches the goods group detail for one id as a raw JSON string for the decoders registered
     * in MyAppGlideModule.
     */
    private final long groupId;
    private Call<ResponseBody> call;

    public GoodsGroupListBeanDataFetcher(long id) {
        this.groupId = id;
    }

    /**
     * 重写loadData(...)方法来获取数据
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super String> callback) {

        // The request blocks in execute() and is not run through a callback. The id is sent as its
        // decimal string.
        call = DataApiFactory.getInstance().getMallApi().getGoodsGroupByIdsRaw(String.valueOf(groupId));
        try {
            Response<ResponseBody> response = call.execute();
            // An HTTP error has no body: the load fails.
            if (response.body() == null) {
                callback.onLoadFailed(new IOException("HTTP " + response.code()));
                return;
            }
            callback.onDataReady(response.body().string());
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        // Cancels a call still marked by isExecuted() and clears the field, so one fetcher instance
        // can be cleaned up more than once.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
            call = null;
        }
    }

    @NonNull
    @Override
    public Class<String> getDataClass() {
        return String.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    /**
     * 取消异步操作
     */
    @Override
    public void cancel() {
    }
}
