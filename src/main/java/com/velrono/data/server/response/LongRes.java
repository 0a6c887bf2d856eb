/*
 * Wraps one boxed Long. getData can return null, so check it before unboxing.
 */
package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** A single number. */
public class LongRes extends BaseRes {
    private Long data;

    public Long getData() {
        return data;
    }
}
