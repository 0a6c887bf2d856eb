/*
 * Exercises the login screen against one stub server shared by the whole class, with the user
 * logged out before each test. The tests cover a correct password login, skipping the login and
 * opening the forgotten-password page. Each test checks the screen's next started activity and
 * whether the login screen is finishing.
 */
package com.lorlanex.android.tiku.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.stubserver.TikuServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The legacy login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Compared by class name, so the test does not need the home activity class itself.
     */
    private static final String HOME = "com.lorlanex.android.tiku.ui.home.HomeActivity";
    private static TikuServer server;

    private final Application app = RuntimeEnvironment.getApplication();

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
        // initUser leaves no logged-in user, so each test starts logged out.
        UserStore.getInstance().initUser(app);
    }

    private Activity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void rightPasswordSavesTheUserBroadcastsAndGoesHome() throws Exception {
        // An exam id is stored before this login.
        EduPrefStore.getInstance().setExamId(app, "1");
        // An array, so that the anonymous receiver can set the flag.
        final boolean[] broadcast = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = true;
            }
        }, new IntentFilter("com.android.tiku.action.LOGIN_SUCCESS"));

        Activity activity = launch();
        Button login = activity.findViewById(R.id.btn_login);
        // The button stays disabled until both the username and the password are filled in.
        assertFalse(login.isEnabled());
        ((EditText) activity.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        assertTrue(login.isEnabled());
        login.performClick();

        // The login finishes asynchronously; the broadcast is its signal.
        assertTrue(AppTestSupport.waitFor(() -> broadcast[0]));
        // 10001 is the id the stub server returns for this test user.
        assertEquals(Integer.valueOf(10001), UserHelper.getUserId(app));
        assertEquals("13800000001", EduPrefStore.getInstance().getUserName(app));
        assertEquals(HOME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipGoesHomeLoggedOut() {
        Activity activity = launch();
        activity.findViewById(R.id.btn_skip).performClick();

        assertEquals(HOME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Skipping opens home without storing any user.
        assertFalse(UserHelper.isLogined(app));
    }

    @Test
    public void forgotPasswordOpensTheRecoveryPageOverHttps() {
        Activity activity = launch();
        activity.findViewById(R.id.tv_forget_pwd).performClick();

        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // Only the scheme is checked; the url is also the assertion message on failure.
        assertTrue(url, url.startsWith("https://"));
    }
}
