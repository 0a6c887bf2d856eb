package com.velrono.data;

import com.velrono.data.server.IServerApi;
import com.velrono.data.server.impl.IOtherjApi;
import com.velrono.data.server.impl.IRetrofitKjApi;
import com.velrono.data.server.integration.IntegrationApi;
import com.velrono.data.server.msgcenter.IMsgCenterApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the mall, order and marketing APIs on one Retrofit instance. The base URL is the system
 * property tiku.server.url when it is set, else DataConstant.API_BASE_URL; when the property changes, the
 * next getInstance() builds the APIs again for the new URL. All APIs share one OkHttp client.
 */
public class DataApiFactory {
    /**
     * Every instance shares this client, so rebuilding for a new URL keeps the connection pool. It
     * allows 15 s to connect and 20 s to read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private static DataApiFactory instance;

    private final String baseUrl;
    private final IServerApi serverApi;
    private final IOtherjApi otherjApi;
    private final IRetrofitKjApi retrofitKjApi;
    private final IntegrationApi integrationApi;
    private final IMsgCenterApi msgCenterApi;

    private DataApiFactory(String baseUrl) {
        this.baseUrl = baseUrl;
        // Order matters. RxJava is asked first and claims Observable methods, and
        // BodyCallAdapterFactory then takes the rest except Call and void.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(new BodyCallAdapterFactory())
                .build();
        serverApi = retrofit.create(IServerApi.class);
        otherjApi = retrofit.create(IOtherjApi.class);
        retrofitKjApi = retrofit.create(IRetrofitKjApi.class);
        integrationApi = retrofit.create(IntegrationApi.class);
        msgCenterApi = retrofit.create(IMsgCenterApi.class);
    }

    /**
     * Synchronized, so two threads that both see a new URL build only one instance. A caller that
     * holds an old instance keeps the old URL.
     */
    public static synchronized DataApiFactory getInstance() {
        String url = baseUrl();
        // The URL is compared on every call, so changing tiku.server.url takes effect on the next
        // call.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new DataApiFactory(url);
        }
        return instance;
    }

    /** The base URL in force: tiku.server.url when set, else DataConstant.API_BASE_URL, ending with "/". */
    public static String baseUrl() {
        String url = System.getProperty("tiku.server.url");
        if (url == null || url.trim().isEmpty()) {
            url = DataConstant.API_BASE_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** The OkHttp client every API of the app shares. */
    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public IServerApi getServerApi() {
        return serverApi;
    }

    public IOtherjApi getOtherjApi() {
        return otherjApi;
    }

    /**
     * Returns the same object as getOtherjApi(). These getters differ only by name.
     */
    public IOtherjApi getGoodsApi() {
        return otherjApi;
    }

    public IOtherjApi getGoodsDetailApi() {
        return otherjApi;
    }

    public IOtherjApi getNewGiftApi() {
        return otherjApi;
    }

    public IOtherjApi getMallApi() {
        return otherjApi;
    }

    public IOtherjApi getWechatSaleApi() {
        return otherjApi;
    }

    public IRetrofitKjApi getRetrofitKjApi() {
        return retrofitKjApi;
    }

    /**
     * Returns the same object as getRetrofitKjApi().
     */
    public IRetrofitKjApi getSaleApi() {
        return retrofitKjApi;
    }

    public IntegrationApi getIntegrationApi() {
        return integrationApi;
    }

    public IMsgCenterApi getMsgCenterApi() {
        return msgCenterApi;
    }
}
