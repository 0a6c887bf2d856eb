/*
 * Builds the Retrofit question-bank API once and caches it in static fields, rebuilding it only
 * when the base URL read from the system property changes. call() runs an Observable of ApiResult
 * envelopes: on the io scheduler it turns each envelope into a private Result holding either
 * mapped data or a fail type, then delivers that Result to an IBaseLoadHandler on the main thread.
 * Errors thrown anywhere in the chain are turned into DataFailType values the same way. passport()
 * and join() are small helpers that give an empty string for a missing passport and a comma-joined
 * string.
 */
package com.lorlanex.android.tiku.dataloader;

import android.content.Context;
import android.util.Log;

import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds the question-bank API and runs its calls: network on the io scheduler, the handler on
 * the main thread. The base URL is the system property tiku.server.url when set.
 */
final class TikuApiClient {
    private static final String TAG = "TikuApiClient";
    static final String DEFAULT_HOST = "https://tiku.lorlanex.com/";

    /**
     * Cached API and the base URL it was built with; both are read and written only inside the
     * synchronized api().
     */
    private static TikuApi api;
    private static String apiBaseUrl;

    private TikuApiClient() {
    }

    /**
     * Reads the base URL on every call, so changing tiku.server.url at run time makes the next
     * call build a fresh client and API instead of returning the stale one.
     */
    static synchronized TikuApi api() {
        String baseUrl = baseUrl();
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(TikuApi.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    /**
     * Re-read on every call rather than cached, which is what lets api() notice a changed
     * property; a null or empty property falls back to DEFAULT_HOST.
     */
    static String baseUrl() {
        String url = System.getProperty("tiku.server.url");
        if (url == null || url.length() == 0) {
            url = DEFAULT_HOST;
        }
        // Retrofit rejects a base URL whose path does not end in "/", so a value such as ".../api"
        // becomes ".../api/" while one already ending in "/" is kept.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Gives "" for a null context or when UserHelper has no passport, so callers can always pass a
     * non-null string.
     */
    static String passport(Context context) {
        String passport = context == null ? null : UserHelper.getUserPassport(context);
        return passport == null ? "" : passport;
    }

    /**
     * Subscribes to the call and hands the envelope's data (null allowed) to the handler; a
     * failed envelope gives DATA_FAIL and an I/O error DATA_NO_NET.
     */
    static <T> void call(Observable<ApiResult<T>> call, IBaseLoadHandler handler) {
        // Identity mapper: the envelope's data goes to the handler unchanged, including null.
        call(call, new Func1<T, Object>() {
            @Override
            public Object call(T data) {
                return data;
            }
        }, handler);
    }

    /**
     * The mapper runs on the io thread and only for successful envelopes; an exception it throws
     * is routed by RxJava to onError and ends as DATA_FAIL.
     */
    static <T> void call(Observable<ApiResult<T>> call, final Func1<T, Object> mapper,
                         final IBaseLoadHandler handler) {
        // Only the upstream request is moved to the io scheduler; the map below also runs there,
        // and observeOn afterwards switches delivery to the main thread.
        call.subscribeOn(Schedulers.io())
                .map(new Func1<ApiResult<T>, Result>() {
                    @Override
                    public Result call(ApiResult<T> result) {
                        // A missing body and an envelope that reports failure are both reported as
                        // DATA_FAIL through onNext, not onError, so they are logged here with the
                        // server's msg when present.
                        if (result == null || !result.isSuccessful()) {
                            Log.w(TAG, "request failed: " + (result == null ? "no body" : result.msg));
                            return new Result(null, DataFailType.DATA_FAIL);
                        }
                        // A null failType marks success, so data that is null after mapping still
                        // reaches onDataBack.
                        return new Result(mapper.call(result.data), null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error is logged even when there is no handler to tell.
                        Log.w(TAG, "request error", e);
                        if (handler != null) {
                            // Only IOExceptions, such as a failed connection or a timeout, count
                            // as DATA_NO_NET; any other Throwable, for example from parsing or
                            // from the mapper, counts as DATA_FAIL.
                            handler.onDataFail(e instanceof IOException
                                    ? DataFailType.DATA_NO_NET : DataFailType.DATA_FAIL);
                        }
                    }

                    @Override
                    public void onNext(Result result) {
                        // A null handler means fire-and-forget: the result is dropped after the
                        // request has still run.
                        if (handler == null) return;
                        if (result.failType != null) {
                            handler.onDataFail(result.failType);
                        } else {
                            handler.onDataBack(result.data);
                        }
                    }
                });
    }

    /**
     * Carries the outcome across the thread switch: exactly one of data or failType is meaningful,
     * and failType decides which handler method gets called.
     */
    private static final class Result {
        final Object data;
        final DataFailType failType;

        Result(Object data, DataFailType failType) {
            this.data = data;
            this.failType = failType;
        }
    }

    /**
     * Writes each value's toString with commas only between values, e.g. [3, 5, 7] gives "3,5,7";
     * an empty iterable gives "".
     */
    static String join(Iterable<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) sb.append(',');
            sb.append(value);
        }
        return sb.toString();
    }
}
