/*
 * Clicks Login's Kakao and Facebook buttons after placing an account in the static account field
 * of UserManagement or LoginManager. It then checks that Menu is started, which login id and login
 * type are recorded, and that the login button signs out again. Login's static state is reset
 * before each test, because it outlives each activity.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import c.b.LoginManager;
import c.e.e.UserManagement;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Kakao and Facebook sign-in on the login screen, and logging out with the login button. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInTest {

    Login login;

    @Before
    public void openLogin() {
        // loggedIn and loginType are static and survive across tests and test classes, so both are
        // cleared before the screen is built.
        Login.loggedIn = false;
        Login.loginType = 0;
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    @Test
    public void kakaoLogsInAsTheNicknameAndTheLoginButtonLogsOut() {
        // The Kakao account carries the number 7 and the string "ext-kakao". The test expects the
        // string, not the number, to become Menu.loginId.
        UserManagement.account = new c.e.e.m.a_2(7L, new c.e.e.m.c.d_2("ext-kakao"));
        Login.m_ButtonKakao.performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Menu.class.getName(), next.getComponent().getClassName());
        assertEquals("ext-kakao", Menu.loginId);
        // The login type is 1 after Kakao and 2 after Facebook.
        assertEquals(1, Login.loginType);
        // The guide button is only expected to show once Menu's socket has registered with the
        // backend, which loggedInMenu waits for.
        TestSupport.loggedInMenu(Menu.loginId, Menu.loginPassword);
        TestSupport.waitFor(() -> Login.m_MenuButtonGuide.getVisibility() == View.VISIBLE);

        // While logged in, the same button signs out: the account is cleared, loggedIn drops, the
        // guide button hides and the sign-in buttons show again.
        Login.loginButton.performClick();
        assertNull(UserManagement.account);
        assertEquals(false, Login.loggedIn);
        assertEquals(View.GONE, Login.m_MenuButtonGuide.getVisibility());
        assertEquals(View.VISIBLE, Login.m_ButtonKakao.getVisibility());
        assertEquals(View.VISIBLE, Login.m_ButtonFacebook.getVisibility());
        assertEquals(View.VISIBLE, Login.m_ButtonCustomerService.getVisibility());
    }

    @Test
    public void facebookLogsInAsTheEmailAndLogsOut() throws Exception {
        // The Facebook account's email field is what becomes the login id.
        LoginManager.account = new JSONObject().put("email", "ext@facebook.example");
        Login.m_ButtonFacebook.performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Menu.class.getName(), next.getComponent().getClassName());
        assertEquals("ext@facebook.example", Menu.loginId);
        assertEquals(2, Login.loginType);

        // Sign-out is checked here without a Menu session, and the account field is still expected
        // to be cleared.
        Login.loginButton.performClick();
        assertNull(LoginManager.account);
        assertEquals(false, Login.loggedIn);
    }

    @Test
    public void withoutAnAccountNothingOpens() {
        // With both accounts null, neither button may start Menu or set loggedIn.
        UserManagement.account = null;
        LoginManager.account = null;
        Login.m_ButtonKakao.performClick();
        Login.m_ButtonFacebook.performClick();

        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(false, Login.loggedIn);
    }
}
