// Stand-in for WMRouter (not served by any registry): a generated route table.
package com.sankuai.waimai.router.common;

public interface IUriAnnotationInit {
    void init(UriAnnotationHandler handler);
}
