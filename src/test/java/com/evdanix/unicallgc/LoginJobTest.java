package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A wrong password against the backend (signing up and logging in: AccountJobsTest). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginJobTest {

    @Test
    public void wrongPasswordGetsTheAlertAndClosesMenu() {
        Robolectric.buildActivity(Login.class).setup();
        Login.loggedIn = false;
        Menu menu = TestSupport.loggedInMenu("nobody", "wrong");

        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(menu::isFinishing);
        assertEquals(false, Login.loggedIn);
    }
}
