package com.velrono.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;

/**
 * Lets an API method return its response body directly: the call runs synchronously on the
 * calling thread, so such methods must be called off the main thread. An I/O failure is thrown as
 * UncheckedIOException, an HTTP error as HttpException. Call and Observable methods are left to
 * the other adapters.
 */
final class BodyCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = getRawType(returnType);
        // Returning null hands these types to the other factories: RxJava takes Observable and
        // Retrofit's built-in adapter takes Call. Void is left out because it has no body to
        // return.
        if (raw == Call.class || raw == Observable.class || raw == void.class) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return returnType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                Response<Object> response;
                try {
                    // Blocks the calling thread until the whole response has been read.
                    response = call.execute();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                // A non-2xx status throws, so an error page never comes back as a body.
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                // Can be null on 204 or 205.
                return response.body();
            }
        };
    }
}
