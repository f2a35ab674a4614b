/*
 * Robolectric tests that drive the real screens against BackendServer. signUp walks Login,
 * CustomerTerms and Customer and waits for the success toast; each test then logs in or searches
 * with the same data. Replies arrive later, so the tests poll with TestSupport.waitFor for a toast
 * or a flag instead of asserting at once. Each confirmation dialog is accepted by clicking its
 * positive button. Every test uses its own id and phone, so accounts left by other tests don't
 * clash.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing up, then logging in with the new account, and finding the id and password again. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountJobsTest {

    /** Login.loggedIn is static: the next test class starts logged out. */
    @After
    public void logOut() {
        Login.loggedIn = false;
    }

    @Test
    public void signedUpAccountLogsInAndShowsTheGuideMenu() {
        Login login = signUp("acct-new", "pw-acct1", "계정신규", "010-3000-0001");
        // Forces the login branch of the button's click, which would otherwise log out if loggedIn
        // were true.
        Login.loggedIn = false;

        login.idInput.setText("acct-new");
        login.pwInput.setText("pw-acct1");
        Login.loginButton.performClick();
        // Robolectric only records the started Intent, so the test starts Menu itself, passing the
        // id and password that Login stored.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Menu.class.getName(), next.getComponent().getClassName());
        TestSupport.startMenu(Menu.loginId, Menu.loginPassword);

        // The guide button is checked only after loggedIn turns true.
        TestSupport.waitFor(() -> Login.loggedIn);
        assertEquals(View.VISIBLE, Login.m_MenuButtonGuide.getVisibility());
    }

    @Test
    public void findIdShowsTheIdOrTheNotFoundAnswer() {
        signUp("acct-find", "pw-acct2", "계정찾기", "010-3000-0002");
        Find_ID find = Robolectric.buildActivity(Find_ID.class).setup().get();

        find.nameInput.setText("계정찾기");
        find.phoneInput.setText("010-3000-0002");
        find.findButton.performClick();
        // The search is confirmed in a dialog, and its answer arrives later as a toast.
        clickOk();
        waitForToast("회원님의 아이디는 acct-find 입니다.");

        // Only the name changes and the phone stays, so no account matches and the answer is "없음".
        find.nameInput.setText("없는사람");
        find.findButton.performClick();
        clickOk();
        waitForToast("회원님의 아이디는 없음 입니다.");
    }

    @Test
    public void findPasswordShowsThePassword() {
        signUp("acct-pw", "pw-acct3", "계정비번", "010-3000-0003");
        Find_PW find = Robolectric.buildActivity(Find_PW.class).setup().get();

        find.nameInput.setText("계정비번");
        find.phoneInput.setText("010-3000-0003");
        find.idInput.setText("acct-pw");
        find.findButton.performClick();
        clickOk();
        waitForToast("회원님의 패스워드는 pw-acct3 입니다.");
    }

    /** From Login's sign-up button: all terms agreed, the form filled and confirmed; waits for the server's OK. */
    private static Login signUp(String id, String pw, String name, String phone) {
        BackendServer.start();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Opens CustomerTerms through OpenScreen; the recorded Intent then builds that activity.
        Login.m_ButtonCustomerService.performClick();
        CustomerTerms terms = Robolectric.buildActivity(CustomerTerms.class, shadowOf(login).getNextStartedActivity()).setup().get();
        terms.allCheck.performClick();
        terms.nextButton.performClick();
        Customer form = Robolectric.buildActivity(Customer.class, shadowOf(terms).getNextStartedActivity()).setup().get();
        form.idInput.setText(id);
        form.pwInput.setText(pw);
        form.pwConfirmInput.setText(pw);
        form.nameInput.setText(name);
        form.phoneInput.setText(phone);
        form.emailInput.setText(id + "@mail.example");
        form.saveButton.performClick();
        clickOk();
        waitForToast("회원가입이 완료되었습니다.");
        return login;
    }

    private static void clickOk() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForToast(String text) {
        // Compares with the latest toast only, so in the second search the wait holds until the
        // new answer replaces the first one.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
