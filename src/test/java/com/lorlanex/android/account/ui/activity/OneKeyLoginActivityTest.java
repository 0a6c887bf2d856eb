/*
 * Checks that startOneKeyLogin, run where no carrier login is available, falls back to starting
 * PasswordLoginActivity.
 */
package com.lorlanex.android.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginActivityTest {

    @Test
    public void withoutCarrierFallsBackToPasswordLogin() {
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        activity.startOneKeyLogin();

        // getNextStartedActivity pops the next intent recorded on the application; it is null when
        // nothing started, hence the assertNotNull before the component is read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
