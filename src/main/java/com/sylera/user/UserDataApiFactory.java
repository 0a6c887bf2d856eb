/*
 * Holds one user-centre client for the whole process, built on first use. The first getUserApi
 * call gathers the app version, client id, device model and OS release, and passes them to the
 * client along with the fixed host, org id and keys. Later calls return that same client. Its
 * OkHttp client gets a rewriting interceptor only when the server property parses as a URL.
 */
package com.sylera.user;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.TikuApp;
import com.sylera.user.impl.UserApiClientImpl;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the user-centre client. When the system property tiku.server.url is set, every request
 * goes to that server (scheme, host and port replaced, path kept); otherwise to the client's own
 * hosts.
 */
public class UserDataApiFactory {
    static final String HOST = "api.example";
    static final int ORG_ID = 2;
    /** Shared with the user centre, which checks reqSign with it. */
    static final String SIGN_KEY = "tiku-user-sign-key";
    static final String SECRET = "tiku-user-secret";

    private static final UserDataApiFactory INSTANCE = new UserDataApiFactory();

    private IUserApi userApi;

    public static UserDataApiFactory getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized keeps two first callers from building two clients, because the null check runs
     * under the lock.
     */
    public synchronized IUserApi getUserApi() {
        if (userApi == null) {
            Context context = TikuApp.getInstance();
            String appVersion = appVersion(context);
            // A null application instance gives an empty client id and version 1.0 instead of
            // failing.
            userApi = new UserApiClientImpl(httpClient(),
                    HOST,
                    "tiku-android/" + appVersion,
                    context == null ? "" : ServiceFactory.getAppService().getClientId(context),
                    Build.MODEL,
                    ORG_ID,
                    appVersion,
                    "android " + Build.VERSION.RELEASE,
                    TikuApp.appId,
                    SECRET,
                    SIGN_KEY);
        }
        return userApi;
    }

    /**
     * Falls back to 1.0 when there is no context, when the package lookup fails or when
     * versionName is empty.
     */
    private static String appVersion(Context context) {
        if (context != null) {
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // falls back below
            }
        }
        return "1.0";
    }

    private static OkHttpClient httpClient() {
        String serverUrl = System.getProperty("tiku.server.url");
        // A value that is set but cannot be parsed makes HttpUrl.parse return null, which turns
        // the override off as if the property were unset.
        final HttpUrl server = TextUtils.isEmpty(serverUrl) ? null : HttpUrl.parse(serverUrl);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (server != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Only scheme, host and port are replaced; path, query, method, headers and
                    // body stay. If the property is an http URL with no port, an https request on
                    // 443 goes out on 80, because HttpUrl reports the scheme's default port.
                    HttpUrl url = request.url().newBuilder()
                            .scheme(server.scheme())
                            .host(server.host())
                            .port(server.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        return builder.build();
    }
}
