// Stand-in for WMRouter (not served by any registry): runs before a route opens its target.
package com.sankuai.waimai.router.core;

public interface UriInterceptor {
    void intercept(UriRequest request, UriCallback callback);
}
