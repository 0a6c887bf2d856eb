package com.lorlanex.android.account.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.EventUtils;
import com.lorlanex.android.account.util.UserInfoUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.service.IAppService;
import com.lorlanex.android.service.ServiceFactory;

/**
 * Handles a login answer for an activity: a success saves the user, announces it and ends the
 * login flow (closing the page when it is a login page); a failure shows the server's message.
 */
public class LoginResultHandleDelegate {
    private final Activity activity;
    private final boolean finishOnSuccess;
    private boolean attached;
    private boolean destroyed;

    private LoginResultHandleDelegate(Activity activity, boolean finishOnSuccess) {
        this.activity = activity;
        this.finishOnSuccess = finishOnSuccess;
    }

    /**
     * @param finishOnSuccess true for a login page, which closes once logged in
     */
    public static LoginResultHandleDelegate create(Activity activity, boolean finishOnSuccess) {
        return new LoginResultHandleDelegate(activity, finishOnSuccess);
    }

    /** Follows the activity's life, so that a late answer no longer touches a destroyed page. */
    public void attach() {
        // A second attach would register a second callback.
        if (attached) {
            return;
        }
        attached = true;
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Matched by identity, so only this page's end is seen. Unregistering stops the
                // Application from holding the callback afterwards.
                if (a == activity) {
                    destroyed = true;
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public void handleResult(UserResponseRes response) {
        handleResult(response, null);
    }

    /**
     * @param password the password typed for this login, kept only as its hash for re-login; null
     *                 for logins without one
     */
    void handleResult(UserResponseRes response, String password) {
        // A null answer, a non-zero rCode and a missing data all count as failure.
        if (response == null || !response.isSuccessful() || response.data == null) {
            // No toast for a page that is already gone.
            if (!destroyed) {
                String message = response == null ? null : response.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = activity.getString(R.string.account_login_unknown_exception);
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // From here on the user is saved even after the page is destroyed. Only the UI steps check
        // destroyed.
        User user = UserInfoUtils.toUser(response.data);
        // Set before saving so the hash is stored with the user.
        if (!TextUtils.isEmpty(password)) {
            user.setSec(UserInfoUtils.toSec(password));
        }
        // Saved before the event is posted, so subscribers reading UserStore see the new user.
        UserStore.getInstance().saveUser(activity, user);
        // An empty token keeps the one saved earlier.
        if (!TextUtils.isEmpty(response.data.token)) {
            AccountPrefUtils.saveToken(activity, response.data.token);
        }
        AccountPrefUtils.setHasLoginRecord(activity);
        EventUtils.postUserInfoChanged();
        IAppService appService = ServiceFactory.getAppService();
        // Skipped when ServiceFactory has no app service.
        if (appService != null) {
            appService.onLogin(activity, user.getId());
        }
        ServiceFactory.getAccountService().notifyLoginEnd();
        // The result is set before finish so the caller receives RESULT_OK.
        if (finishOnSuccess && !destroyed) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
