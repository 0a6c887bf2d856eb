/*
 * Drives the password login page against a stub server that lives for the whole class, and each
 * test starts logged out through UserStore.initUser. The first test starts a router request for
 * "/home" while logged out and checks that it is held while the login page opens. It then checks
 * the button's enabling rules and that a click without the protocol box only warns. After a
 * correct login it checks that the held route completes and HomeActivity starts. The others check
 * the server's message on a wrong password and that the forgotten-password link opens an https
 * page.
 */
package com.lorlanex.android.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.stubserver.TikuServer;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginActivityTest {
    private static TikuServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logOut() {
        UserStore.getInstance().initUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rightPasswordLogsInAndLetsTheHeldHomeRouteGoOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 0 marks that neither router callback has run yet; onSuccess stores CODE_SUCCESS and
        // onError stores the error code.
        final int[] routeCode = {0};
        new DefaultUriRequest(app, "/home").onComplete(new UriAnnotationHandler.OnCompleteListener() {
            @Override
            public void onSuccess(UriRequest request) {
                routeCode[0] = UriRequest.CODE_SUCCESS;
            }

            @Override
            public void onError(UriRequest request, int resultCode) {
                routeCode[0] = resultCode;
            }
        }).start();
        // Right after start() the route has neither succeeded nor failed, and the intent it did
        // produce is the login page.
        assertEquals("held while logged out", 0, routeCode[0]);
        Intent loginIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        // The page is built from the very intent the router started, so it gets whatever the
        // router put in that intent.
        PasswordLoginActivity activity = Robolectric.buildActivity(PasswordLoginActivity.class, loginIntent).setup().get();
        EditText name = activity.findViewById(R.id.et_username);
        EditText password = activity.findViewById(R.id.et_password);
        Button login = activity.findViewById(R.id.btn_finish);
        // The button is enabled only while both fields are non-empty: a name alone keeps it
        // disabled, both enable it, and clearing the name disables it again.
        assertFalse(login.isEnabled());
        name.setText("13800000001");
        assertFalse(login.isEnabled());
        password.setText("123456");
        assertTrue(login.isEnabled());
        name.setText("");
        assertFalse(login.isEnabled());
        name.setText("13800000001");

        // The protocol box is still unchecked, so the click only shows the protocol toast;
        // settle(300) gives any request time to run, and the user must still be logged out.
        login.performClick();
        assertEquals(activity.getString(R.string.account_login_protocol_message), ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(300);
        assertFalse(ServiceFactory.getAccountService().isLoggedIn());

        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        login.performClick();
        // The page finishing is the sign that login completed.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));

        User user = UserStore.getInstance().getUser();
        assertEquals(10001, user.getId());
        assertEquals("13800000001", user.getName());
        assertTrue(ServiceFactory.getAccountService().isLoggedIn());
        // The interceptor let the route on and HomeActivity started; a refused route would be 500.
        assertEquals(UriRequest.CODE_SUCCESS, routeCode[0]);
        // HomeActivity is the intent started after the login page, being the held "/home" route's
        // target.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lorlanex.android.tiku.ui.home.HomeActivity", home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        PasswordLoginActivity activity = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_password)).setText("654321");
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        // The password "654321" is wrong for this account; the box is checked so the request
        // actually goes out.
        activity.findViewById(R.id.btn_finish).performClick();

        // The server's error text is shown as the toast as it stands.
        assertTrue(AppTestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertFalse(ServiceFactory.getAccountService().isLoggedIn());
        // A failed login leaves the page open and starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordOpensTheResetPageOverHttps() {
        PasswordLoginActivity activity = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        // The click starts ResetPasswordActivity, which is then built from that intent so its
        // WebView loads the page.
        activity.findViewById(R.id.pass_login_forget_pass_view).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        String url = shadowOf((WebView) reset.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL is passed as the message so a failure shows what was loaded.
        assertTrue(url, url.startsWith("https://"));
    }
}
