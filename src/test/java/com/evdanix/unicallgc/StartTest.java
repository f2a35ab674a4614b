/*
 * Builds the launcher screen, checks that it starts Login, and then builds Login from that same
 * intent to check that its login button is inflated.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLogin() {
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        // Reusing the captured intent opens Login exactly as the launcher started it.
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.ButtonLogin));
    }
}
