/*
 * Checks the login interceptor on the URI router. With no stored user, route requests are held and
 * the password login page is started instead; closing that page fails every held request. With a
 * stored user, a request goes straight to its target activity. Each request's final code is
 * recorded in a map keyed by path, so a missing key means that request has not completed.
 */
package com.lorlanex.android.service.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.ui.activity.PasswordLoginActivity;
import com.lorlanex.android.account.util.UserStore;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginInterceptorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written only by the completion callbacks in open, one code per path; a second completion for
     * the same path would overwrite the first.
     */
    private final Map<String, Integer> codes = new HashMap<>();

    @Before
    public void logOut() {
        // Runs before each test so each one starts from a freshly initialised user store; the
        // first test relies on this being a logged-out state, since it expects the login page.
        UserStore.getInstance().initUser(app);
    }

    private void open(final String path) {
        // start dispatches the request through the router; success records CODE_SUCCESS and any
        // error records the code it was given.
        new DefaultUriRequest(app, path).onComplete(new UriAnnotationHandler.OnCompleteListener() {
            @Override
            public void onSuccess(UriRequest request) {
                codes.put(path, UriRequest.CODE_SUCCESS);
            }

            @Override
            public void onError(UriRequest request, int resultCode) {
                codes.put(path, resultCode);
            }
        }).start();
    }

    @Test
    public void closingTheLoginPageLoggedOutRefusesEveryHeldRoute() {
        open("/home");
        open("/selectExam");
        // Neither request has completed yet because both are held behind the login page; only the
        // first started activity is popped and checked.
        assertEquals(0, codes.size());
        Intent loginIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        ActivityController<PasswordLoginActivity> page = Robolectric.buildActivity(PasswordLoginActivity.class, loginIntent).setup();
        // The back arrow closes the page, and the full lifecycle teardown follows; only after this
        // are both held requests expected to end in CODE_ERROR.
        page.get().findViewById(R.id.iv_back).performClick();
        page.pause().stop().destroy();

        assertEquals(Integer.valueOf(UriRequest.CODE_ERROR), codes.get("/home"));
        assertEquals(Integer.valueOf(UriRequest.CODE_ERROR), codes.get("/selectExam"));
    }

    @Test
    public void loggedInRouteGoesOnWithoutTheLoginPage() {
        User user = new User();
        user.setId(10001);
        user.setPassport("passport");
        // A user with an id and a passport is saved so the interceptor sees a logged-in session
        // and lets the route through without the login page.
        UserStore.getInstance().saveUser(app, user);

        open("/selectExam");

        assertEquals(Integer.valueOf(UriRequest.CODE_SUCCESS), codes.get("/selectExam"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity", next.getComponent().getClassName());
    }
}
