/*
 * Wraps a response whose data is a plain list of long ids, read through getData.
 */
package com.velrono.data.server.mall.response;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** A list of ids. */
public class LongArrayRes extends BaseRes {
    private List<Long> data;

    public List<Long> getData() {
        return data;
    }
}
