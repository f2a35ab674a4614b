package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging in with id and password against the backend. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginJobTest {

    @Test
    public void knownAccountLogsInAndShowsTheGuideMenu() {
        Robolectric.buildActivity(Login.class).setup();
        TestSupport.loggedInMenu("guest", "KAKAO");

        TestSupport.waitFor(() -> Login.loggedIn);
        assertEquals(View.VISIBLE, Login.m_MenuButtonGuide.getVisibility());
        assertEquals(View.GONE, Login.m_ButtonKakao.getVisibility());
    }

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
