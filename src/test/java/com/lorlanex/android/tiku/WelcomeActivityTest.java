/*
 * Checks the splash screen with no stored user. It shows its image and starts nothing at first.
 * After two seconds of simulated time it finishes, and the home route's interceptor sends it to
 * the password login page.
 */
package com.lorlanex.android.tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.lorlanex.android.account.ui.activity.PasswordLoginActivity;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashOpensHomeRouteWhoseInterceptorSendsLoggedOutUserToLogin() {
        UserStore.getInstance().initUser(RuntimeEnvironment.getApplication());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView splash = activity.findViewById(R.id.iv_flash_pics);
        assertNotNull(splash.getDrawable());
        // Nothing is started before the looper advances, so the next screen must come from a
        // delayed task.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.isFinishing());
        // The login start is read from the splash activity's own shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
