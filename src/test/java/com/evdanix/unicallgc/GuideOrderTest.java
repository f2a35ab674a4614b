/*
 * Follows a guide's incoming orders on UnicallGC. Bookings are made through MenuJobsTest.book,
 * then Login's guide button opens the order list, started from the Login activity. answer taps an
 * order's row, presses a dialog button and waits until the row is gone. row finds an order by
 * walking the ListView's items and comparing addresses, returning -1 when none matches.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The guide's order screen: open bookings come in, one is accepted, one declined, and both stop being open. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = TestSupport.NamedGeocoder.class)
public class GuideOrderTest {

    @After
    public void logOut() {   // Login's statics outlive the test; the next one starts logged out
        Login.loggedIn = false;
    }

    @Test
    public void guideAcceptsOneOrderAndDeclinesAnother() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Menu menu = TestSupport.loggedInMenu("guide-order", "KAKAO");
        // Three bookings, so C stays open and shows when the list has loaded.
        MenuJobsTest.book(menu, "부산 해운대구 A", "부산 해운대구 B", "부산 해운대구 C");
        // Login.loggedIn must be true before Login's guide button is pressed.
        TestSupport.waitFor(() -> Login.loggedIn);

        Login.m_MenuButtonGuide.performClick();
        // The guide button is a static of Login, so the order list is started from the login
        // activity.
        UnicallGC orders = (UnicallGC) MenuJobsTest.open(shadowOf(login).getNextStartedActivity());
        TestSupport.waitFor(() -> row(orders, "부산 해운대구 C") >= 0);
        // A null convertView makes getView build a fresh row, from which the address text is read.
        TextView address = orders.receiveAdapter.getView(row(orders, "부산 해운대구 A"), null, orders.listView)
                .findViewById(R.id.address);
        assertEquals("부산 해운대구 A", address.getText().toString());

        // The positive button accepts the order with a toast; the negative button declines it.
        // Either way the row leaves the list.
        answer(orders, "부산 해운대구 A", DialogInterface.BUTTON_POSITIVE);
        assertEquals("접수되었습니다.", ShadowToast.getTextOfLatestToast());
        answer(orders, "부산 해운대구 B", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, row(orders, "부산 해운대구 B"));

        Login.m_MenuButtonGuide.performClick();   // a fresh Receipt lists neither
        UnicallGC fresh = (UnicallGC) MenuJobsTest.open(shadowOf(login).getNextStartedActivity());
        // Waiting for C means the fresh list has loaded before A and B are checked to be absent.
        TestSupport.waitFor(() -> row(fresh, "부산 해운대구 C") >= 0);
        assertEquals(-1, row(fresh, "부산 해운대구 A"));
        assertEquals(-1, row(fresh, "부산 해운대구 B"));
    }

    @Test
    public void anOrderThatCannotBeAcceptedStaysListed() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Menu menu = TestSupport.loggedInMenu("guide-lost", "KAKAO");
        MenuJobsTest.book(menu, "부산 수영구 D");
        TestSupport.waitFor(() -> Login.loggedIn);
        Login.m_MenuButtonGuide.performClick();
        UnicallGC orders = (UnicallGC) MenuJobsTest.open(shadowOf(login).getNextStartedActivity());
        TestSupport.waitFor(() -> row(orders, "부산 수영구 D") >= 0);

        menu.onBye();   // the server's bye ends the session, so nothing can be sent
        // Once onBye has run, signalingClient becomes null.
        TestSupport.waitFor(() -> menu.signalingClient == null);
        int position = row(orders, "부산 수영구 D");
        // The item is clicked with a null view, and its position is also used as its id.
        orders.listView.performItemClick(null, position, position);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "접수하지 못했습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // When accepting fails, the order keeps the same position in the list.
        assertEquals(position, row(orders, "부산 수영구 D"));
    }

    /** Taps the row of the order at the address and answers its dialog. */
    static void answer(UnicallGC orders, String address, int button) {
        int position = row(orders, address);
        orders.listView.performItemClick(null, position, position);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // answer returns only once the row has left the list.
        TestSupport.waitFor(() -> row(orders, address) == -1);
    }

    static int row(UnicallGC orders, String address) {
        // Scans the items in order and returns the first one whose address equals the given one.
        for (int i = 0; i < orders.listView.getCount(); i++)
            if (((UnicallGC.ReceiveItem) orders.listView.getItemAtPosition(i)).address.equals(address))
                return i;
        return -1;
    }
}
