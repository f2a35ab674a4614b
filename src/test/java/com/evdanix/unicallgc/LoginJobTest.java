/*
 * Two checks on Login's side. A wrong password through loggedInMenu brings up an alert, and
 * pressing OK closes Menu and leaves Login.loggedIn false. The three ad fragments attach and show
 * their view before their image arrives.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A wrong password against the backend (signing up and logging in: AccountJobsTest); the ad pages. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginJobTest {

    @Test
    public void wrongPasswordGetsTheAlertAndClosesMenu() {
        Robolectric.buildActivity(Login.class).setup();
        // Cleared in case an earlier test in the same JVM left Login.loggedIn set.
        Login.loggedIn = false;
        Menu menu = TestSupport.loggedInMenu("nobody", "wrong");

        // The rejection arrives asynchronously, so the test waits for the alert to appear.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(menu::isFinishing);
        assertEquals(false, Login.loggedIn);
    }

    @Test
    public void adPagesAreUpBeforeTheirImagesArrive() {
        backend.BackendServer.start();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        for (Fragment ad : new Fragment[] {new ADFragment_2(), new ADFragment_3(), new ADFragment_4()}) {
            ad.setArguments(new Bundle());
            // commitNow attaches each fragment synchronously, so its view exists on the next line.
            login.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ad).commitNow();
            ImageView image = ad.requireView().findViewById(R.id.ad_img);
            assertNull(image.getDrawable());   // the page did not wait for the download
            TestSupport.waitFor(() -> image.getDrawable() != null);
        }
    }
}
