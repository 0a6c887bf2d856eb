/*
 * Lets IHqHttp callers send GET, form POST and PUT requests through a caller-supplied OkHttpClient
 * and get the JSON response back already mapped to a class. Each typed request method builds an
 * OkHttp Request from the URL, optional query or form parameters and optional headers. It runs the
 * request on the calling thread with Call.execute() and hands the body text to one shared Gson
 * instance. The shorter interface overloads delegate to the longer ones with null headers. A
 * non-2xx status comes out as HqHttpException carrying the HTTP status code and message.
 */
package com.lorlanex.android.tiku.data;

import com.zaltenex.android.hqdns.IHqHttp;
import com.zaltenex.android.hqdns.exception.HqHttpException;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Hashtable;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpOkClickentImpl implements IHqHttp {
    /**
     * The client comes from the caller, so its timeouts, interceptors and connection pool apply to
     * every call made through newCall here.
     */
    private OkHttpClient mClient;
    /**
     * One Gson instance is built in the constructor and reused, so its cached type adapters serve
     * all later parses.
     */
    private Gson mGson;

    public HttpOkClickentImpl(OkHttpClient client) {
        mClient = client;
        mGson = new Gson();
    }

    public String get(String url, Hashtable<String, String> headers, Hashtable<String, String> param) throws Exception {
        return null;
    }

    @Override
    public <T> T get(String url, Hashtable<String, String> param, Class<T> cls) throws Exception {
        // Null headers mean the request carries only what OkHttp and the client's interceptors
        // add.
        return get(url, null, param, cls);
    }

    public <T> T get(String url, Hashtable<String, String> headers, Hashtable<String, String> param,
            Class<T> cls) throws Exception {
        HttpUrl.Builder builder;
        // HttpUrl.parse returns null for a string it cannot parse, so a malformed url ends in a
        // NullPointerException before any request is sent.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (param != null) {
            builder = httpUrl.newBuilder();
            for (String key : param.keySet()) {
                builder.addQueryParameter(key, param.get(key));
            }
            httpUrl = builder.build();
        }
        Request.Builder requestBuilder;
        requestBuilder = new Request.Builder();
        requestBuilder.url(httpUrl);
        if (headers != null) {
            for (String key : headers.keySet()) {
                // header() replaces any value already set under the same name, so a caller header
                // overrides a default of that name set earlier on this builder.
                requestBuilder.header(key, headers.get(key));
            }
        }
        Request request = requestBuilder.build();
        Call call = mClient.newCall(request);
        // execute() blocks until the response headers arrive, so callers must run this off the
        // Android main thread; connection failures surface as IOException.
        Response response = call.execute();
        // When isSuccessful() is false, no body is read: the response is closed and HqHttpException
        // is thrown with its code and message. Otherwise the body string is parsed into cls, and
        // Gson returns null for an empty body.
        if (response.isSuccessful()) {
            // string() reads the whole body into memory and closes the response, so the success
            // path needs no explicit close.
            String body = response.body().string();
            return mGson.fromJson(body, cls);
        } else {
            response.close();
            // code() and message() come from the status line rather than the body, so they can
            // still be read after close().
            throw new HqHttpException(response.code(), response.message());
        }
    }

    public <T> T get(String url, Hashtable<String, String> headers, Type type) throws Exception {
        return null;
    }

    public <T> T get(String url, Hashtable<String, String> headers, Hashtable<String, String> param, Type type) throws Exception {
        return null;
    }

    public String post(String url, Hashtable<String, String> headers, Hashtable<String, String> param) throws Exception {
        return null;
    }

    @Override
    public <T> T post(String url, Hashtable<String, String> param, Class<T> cls) throws Exception {
        // Delegates with null headers, the same way the GET overload does.
        return post(url, null, param, cls);
    }

    public <T> T post(String url, Hashtable<String, String> headers, Hashtable<String, String> param,
            Class<T> cls) throws Exception {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // formBuilder stays null when param is null. In that case an empty form body is attached,
        // so the request is still a POST.
        FormBody.Builder formBuilder = null;
        if (param != null) {
            formBuilder = new FormBody.Builder();
            for (String key : param.keySet()) {
                // Each name and value is URL-encoded into an application/x-www-form-urlencoded
                // body, e.g. {a:"1", b:"x y"} gives a=1&b=x+y (pair order follows Hashtable
                // iteration).
                formBuilder.add(key, param.get(key));
            }
        }
        Request.Builder requestBuilder;
        requestBuilder = new Request.Builder();
        requestBuilder.url(httpUrl);
        // The form body holds param's fields when param was given; an empty or null param gives an
        // empty form body.
        if (formBuilder != null) {
            requestBuilder.post(formBuilder.build());
        } else {
            requestBuilder.post(new FormBody.Builder().build());
        }
        // Headers are applied after the body because Request.Builder only assembles the parts in
        // build(), so the order of these calls does not change the request.
        if (headers != null) {
            for (String key : headers.keySet()) {
                requestBuilder.header(key, headers.get(key));
            }
        }
        Request request = requestBuilder.build();
        Call call = mClient.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            String responseStr = response.body().string();
            return mGson.fromJson(responseStr, cls);
        } else {
            response.close();
            throw new HqHttpException(response.code(), response.message());
        }
    }

    public <T> T post(String url, Hashtable<String, String> headers, Type type) throws Exception {
        return null;
    }

    public <T> T post(String url, Hashtable<String, String> headers, Hashtable<String, String> param, Type type) throws Exception {
        return null;
    }

    public <T> T put(String url, String body, String contentType, Class<T> cls) throws Exception {
        return null;
    }

    public <T> T put(String url, String body, String contentType, Type type) throws Exception {
        return null;
    }

    public <T> T put(String url, Hashtable<String, String> headers, String body,
            String contentType, Class<T> cls) throws Exception {
        // Passing null for param leaves the url without an added query string.
        return put(url, headers, null, body, contentType, cls);
    }

    public <T> T put(String url, Hashtable<String, String> headers, String body, String contentType, Type type) throws Exception {
        return null;
    }

    public <T> T put(String url, Hashtable<String, String> headers, Hashtable<String, String> param,
            String body, String contentType, Class<T> cls) throws Exception {
        HttpUrl.Builder builder;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (param != null) {
            builder = httpUrl.newBuilder();
            for (String key : param.keySet()) {
                builder.addQueryParameter(key, param.get(key));
            }
            httpUrl = builder.build();
        }
        Request.Builder requestBuilder;
        requestBuilder = new Request.Builder();
        requestBuilder.url(httpUrl);
        // RequestBody.create encodes body as UTF-8 and adds charset=utf-8 when contentType names
        // no charset; a contentType that MediaType.parse rejects yields null, and the body is then
        // sent without a Content-Type.
        requestBuilder.put(RequestBody.create(MediaType.parse(contentType), body));
        if (headers != null) {
            for (String key : headers.keySet()) {
                requestBuilder.header(key, headers.get(key));
            }
        }
        Request request = requestBuilder.build();
        Call call = mClient.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            // Same success handling as get: the body is read fully, the response closes, and the
            // text is parsed into cls.
            String responseStr = response.body().string();
            return mGson.fromJson(responseStr, cls);
        } else {
            response.close();
            throw new HqHttpException(response.code(), response.message());
        }
    }

    public <T> T put(String url, Hashtable<String, String> headers, Hashtable<String, String> param, String body, String contentType, Type type) throws Exception {
        return null;
    }
}
