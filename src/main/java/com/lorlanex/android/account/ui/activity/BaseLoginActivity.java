package com.lorlanex.android.account.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.service.account.IAccountService;

/**
 * Base of the account module's login screens and of screens that offer one-key login.
 */
public class BaseLoginActivity extends AppCompatActivity {

    /** Set by subclasses whose layout has a loading/error view. */
    protected LoadingDataStatusView loadingStatusView;

    private LoginResultHandleDelegate loginResultHandleDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached at once so the delegate knows when this page is destroyed. Passing true makes
        // every subclass close after logging in.
        loginResultHandleDelegate = LoginResultHandleDelegate.create(this, true);
        loginResultHandleDelegate.attach();
    }

    /** Shows the loading state of loadingStatusView, when the screen has one. */
    public void showLoadingView() {
        if (loadingStatusView != null) {
            loadingStatusView.showLoadingProgressView();
        }
    }

    public void hideLoadingView() {
        if (loadingStatusView != null) {
            loadingStatusView.hideLoadingProgressView();
        }
    }

    /** A login page's answer: logged in closes the page, else the server's message shows. */
    protected void onLoginResult(UserResponseRes response, String password) {
        // Pass the typed password so its hash is kept for re-login. Pass null when there is none.
        loginResultHandleDelegate.handleResult(response, password);
    }

    /**
     * Closing while still logged out ends the login flow, so a route held by LoginInterceptor
     * completes instead of waiting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        IAccountService accountService = ServiceFactory.getAccountService();
        // isFinishing skips a destroy caused by a configuration change. The login check leaves a
        // finished login to the delegate.
        if (isFinishing() && !accountService.isLoggedIn()) {
            accountService.notifyLoginEnd();
        }
    }
}
