// Stand-in for WMRouter (not served by any registry): an interceptor answers through this callback.
package com.sankuai.waimai.router.core;

public interface UriCallback {
    /** Lets the request go on to the next interceptor, then to the target. */
    void onNext();

    /** Ends the request with a result code (200 handled, 404 not found, 500 refused). */
    void onComplete(int resultCode);
}
