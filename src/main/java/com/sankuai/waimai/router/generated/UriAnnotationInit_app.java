package com.sankuai.waimai.router.generated;

import com.lorlanex.android.service.account.LoginInterceptor;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

/**
 * Registers the @RouterUri routes of the account and mall modules, in the same form as the tiku
 * module's table.
 */
public class UriAnnotationInit_app implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        // Empty scheme and host, so each route matches on its path. Activities are named by
        // string, so renaming a class breaks its route without a compile error. An empty
        // interceptor array means no LoginInterceptor runs first.
        uriAnnotationHandler.register("", "", "/passwordLogin", "com.lorlanex.android.account.ui.activity.PasswordLoginActivity", false, new LoginInterceptor[0]);
        uriAnnotationHandler.register("", "", "/liveAuditoriumGroupListAct", "com.zaltenex.newclass.mall.liveinfo.LiveAuditoriumGroupListActivity", false, new LoginInterceptor[0]);
        uriAnnotationHandler.register("", "", "/goodsDetail", "com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity", false, new LoginInterceptor[0]);
    }
}
