/*
 * Fetches one recommend detail from the network as a raw String for Glide. loadData builds a
 * Retrofit call from the id and type given at construction, runs it, and passes either the body
 * text or an IOException to the callback. The call is kept in a field so cleanup can cancel and
 * release it once Glide is done.
 */
package com.lorlanex.android.examchannel.loader.discover;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.velrono.data.DataApiFactory;
import com.yy.android.educommon.log.YLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 获取推荐列表详情数据
 */
public class RecommendDetailDataFetcher implements DataFetcher<String> {

    private final long recommendId;
    private final int type;
    private Call<ResponseBody> call;

    public RecommendDetailDataFetcher(long id, int type) {
        this.recommendId = id;
        this.type = type;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super String> callback) {
        try {
            // The id goes to the API as its decimal string, so 42 becomes "42"; the type is passed
            // unchanged.
            call = DataApiFactory.getInstance().getMallApi().getMoreRecommendDetailRaw(String.valueOf(recommendId), type);
        } catch (Exception e) {
            YLog.error(this, "RecommendDetailDataFetcher#loadData: ", e);
        }

        try {
            // execute() runs the request synchronously, so the callback is invoked before loadData
            // returns.
            Response<ResponseBody> response = call.execute();
            // An HTTP error has no body: the load fails.
            if (response.body() == null) {
                callback.onLoadFailed(new IOException("HTTP " + response.code()));
                return;
            }
            // string() reads the whole body into memory; an IOException thrown while reading also
            // reaches onLoadFailed through the catch below.
            callback.onDataReady(response.body().string());
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        // Cancels a call still marked by isExecuted() and drops the reference so the fetcher holds
        // no request after Glide is done with it.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
            call = null;
        }
    }

    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<String> getDataClass() {
        return String.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came from the network, which its disk cache strategy uses
        // when deciding what to store.
        return DataSource.REMOTE;
    }
}
