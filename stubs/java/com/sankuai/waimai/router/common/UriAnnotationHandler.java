// Stand-in for WMRouter (not served by any registry): a small working router. It maps the
// registered paths to activity class names, runs a route's interceptors in order and starts the
// activity; a path or class that is not in the program completes the request with 404.
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.HashMap;
import java.util.Map;

public class UriAnnotationHandler {
    private static final UriAnnotationHandler INSTANCE = new UriAnnotationHandler();

    private final Map<String, Route> routes = new HashMap<>();

    public static UriAnnotationHandler getInstance() {
        return INSTANCE;
    }

    /** Registers a path; scheme and host are blank in every table of this program. */
    public void register(String scheme, String host, String path, Object target, boolean exported, UriInterceptor... interceptors) {
        // Scheme, host and the exported flag are ignored here, and routes are keyed by path alone,
        // so a second registration of a path replaces the first. WMRouter keeps a separate path
        // table for each scheme and host and uses exported to decide whether outside callers may
        // reach a route.
        String className = target instanceof Class ? ((Class<?>) target).getName() : String.valueOf(target);
        routes.put(path, new Route(className, interceptors));
    }

    void start(final UriRequest request, final OnCompleteListener listener) {
        final Route route = routes.get(request.getPath());
        if (route == null) {
            complete(request, listener, UriRequest.CODE_NOT_FOUND);
            return;
        }
        next(request, route, 0, listener);
    }

    private void next(final UriRequest request, final Route route, final int index, final OnCompleteListener listener) {
        if (index < route.interceptors.length) {
            route.interceptors[index].intercept(request, new UriCallback() {
                @Override
                public void onNext() {
                    next(request, route, index + 1, listener);
                }

                @Override
                public void onComplete(int resultCode) {
                    complete(request, listener, resultCode);
                }
            });
            return;
        }
        Class<?> cls;
        try {
            cls = Class.forName(route.className);
        } catch (ClassNotFoundException e) {
            complete(request, listener, UriRequest.CODE_NOT_FOUND);
            return;
        }
        Context context = request.getContext();
        Intent intent = new Intent(context, cls).putExtras(request.getExtras());
        int flags = request instanceof DefaultUriRequest ? ((DefaultUriRequest) request).flags() : 0;
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);
        context.startActivity(intent);
        complete(request, listener, UriRequest.CODE_SUCCESS);
    }

    private static void complete(UriRequest request, OnCompleteListener listener, int code) {
        request.setResultCodeFromHandler(code);
        if (listener != null) {
            if (code == UriRequest.CODE_SUCCESS) {
                listener.onSuccess(request);
            } else {
                listener.onError(request, code);
            }
        }
    }

    public interface OnCompleteListener {
        void onSuccess(UriRequest request);

        void onError(UriRequest request, int resultCode);
    }

    private static final class Route {
        final String className;
        final UriInterceptor[] interceptors;

        Route(String className, UriInterceptor[] interceptors) {
            this.className = className;
            this.interceptors = interceptors == null ? new UriInterceptor[0] : interceptors;
        }
    }
}
