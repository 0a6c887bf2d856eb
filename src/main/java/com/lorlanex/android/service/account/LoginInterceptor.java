package com.lorlanex.android.service.account;

import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * Lets a route through when the user is logged in; otherwise opens the login page and holds the
 * route until that page closes: logged in by then goes on, else the route ends with 500.
 */
public class LoginInterceptor implements UriInterceptor {

    @Override
    public void intercept(UriRequest request, final UriCallback callback) {
        final IAccountService accountService = ServiceFactory.getAccountService();
        if (accountService.isLoggedIn()) {
            // Already logged in: the route goes on at once and nothing is opened.
            callback.onNext();
            return;
        }
        // Registered before the page opens, so an end reported right away is not missed.
        accountService.addLoginInterceptorListener(new IAccountService.LoginInterceptorListener() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginEnd() {
                // Removes itself first, so each held route is resumed or ended exactly once.
                accountService.removeLoginInterceptorListener(this);
                if (accountService.isLoggedIn()) {
                    callback.onNext();
                } else {
                    // CODE_ERROR is the 500 the router reports when the user left the page without
                    // logging in.
                    callback.onComplete(UriRequest.CODE_ERROR);
                }
            }
        });
        // Until the page reports its end, the route stays held.
        AppRouter.openLoginPage(request.getContext());
    }
}
