package com.lorlanex.android.tiku.data;

import com.velrono.data.DataApiFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the question-bank APIs. The base URL is the system property tiku.server.url when it is
 * set, else DEFAULT_HOST; when the property changes, the next getInstance() builds the APIs again.
 * The OkHttp client is the one DataApiFactory shares.
 */
public class ApiFactory {
    static final String DEFAULT_HOST = "https://api.lorlanex.com/";

    private static ApiFactory instance;

    private final String baseUrl;
    private final IServerApi serverApi;
    private final JApi jApi;
    private final ITikuApi tikuApi;

    private ApiFactory(String baseUrl) {
        this.baseUrl = baseUrl;
        // The API paths start with a slash, so they resolve from the host root, and any path in
        // the base URL is dropped.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(DataApiFactory.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        serverApi = retrofit.create(IServerApi.class);
        jApi = retrofit.create(JApi.class);
        tikuApi = retrofit.create(ITikuApi.class);
    }

    /**
     * Synchronized so that concurrent callers get one shared instance per base URL.
     */
    public static synchronized ApiFactory getInstance() {
        String url = System.getProperty("tiku.server.url");
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_HOST;
        }
        // The URL is trimmed and given the trailing slash that Retrofit requires of a base URL.
        // Equal forms of the same URL then reuse the existing instance.
        url = url.trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiFactory(url);
        }
        return instance;
    }

    public IServerApi getServerApi() {
        return serverApi;
    }

    public JApi getJApi() {
        return jApi;
    }

    public ITikuApi getTikuApi() {
        return tikuApi;
    }
}
