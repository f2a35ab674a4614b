/*
 * Exercises GuideCall and GuideTalk: dates picked through DatePickerDialogs, the fee fetched after
 * a confirmation, the booking saved, and EasyPay opened with the fee in its URL. Screens are
 * reached with TicketJobTest.next and dialogs answered with TicketJobTest.confirm. The geocoder is
 * replaced by TestSupport.NamedGeocoder, and with location permission granted the screens show
 * "대한민국 서울특별시" as the address. loggedInWithRegion sets the Loading region fields these screens
 * read.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a guide by phone (GuideCall) or by chat (GuideTalk): fee from the server's count, booking, payment page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = TestSupport.NamedGeocoder.class)
public class GuideJobTest {

    @After
    public void logOut() {
        Login.loggedIn = false;   // Login keeps it for the JVM; other classes start logged out
    }

    @Test
    public void guideCallIsPricedBookedAndPaid() {
        Menu menu = loggedInWithRegion("book-call");
        menu.callButton.performClick();
        GuideCall call = TicketJobTest.next(menu);
        assertEquals("대한민국 서울특별시", call.addressView.getText().toString());
        // Months count from 0, so 0 is January; 10 to 12 January counts both end days, which makes
        // 3 days.
        pickDates(call.date1Button, call.date2Button, 2030, 0, 10, 2030, 0, 12);
        assertEquals("2030-01-10 ~ 2030-01-12 (3 일간)", call.dateView.getText().toString());

        // The fee arrives asynchronously after the confirmation, so the wait is on priceView
        // turning non-empty.
        call.calcButton.performClick();
        TicketJobTest.confirm();
        TestSupport.waitFor(() -> !call.priceView.getText().toString().isEmpty());
        assertEquals("- 30,000", call.discount1View.getText().toString());
        // For the three days, the screen shows a discount line of "- 30,000" and a fee of 100,000.
        assertEquals("100,000", call.priceView.getText().toString());

        // The pay button confirms, saves the payment details (the toast), and only then starts
        // EasyPay.
        call.viewButton.performClick();
        TicketJobTest.confirm();
        TicketJobTest.waitForToast("가이드콜 결제정보를 저장하였습니다.");
        EasyPay pay = TicketJobTest.next(call);
        // The URL carries the screen kind, Guide_Call, and the fee as formatted on screen.
        assertEquals("https://service.example/best/easypay/mobile/mobile/order.php?mutal=Guide_Call&price=100,000",
                shadowOf(pay.webView).getLastLoadedUrl());
    }

    @Test
    public void guideTalkIsPricedBookedAndPaid() {
        Menu menu = loggedInWithRegion("book-talk");
        menu.talkButton.performClick();
        GuideTalk talk = TicketJobTest.next(menu);
        // On GuideTalk, restaurantButton and dateButton2 are the start and end date buttons; 1 to
        // 2 May (month 4) counts 2 days and gives 80,000.
        pickDates(talk.restaurantButton, talk.dateButton2, 2030, 4, 1, 2030, 4, 2);

        talk.calcButton.performClick();
        TicketJobTest.confirm();
        TestSupport.waitFor(() -> !talk.priceView.getText().toString().isEmpty());
        assertEquals("80,000", talk.priceView.getText().toString());

        talk.viewButton.performClick();
        TicketJobTest.confirm();
        TicketJobTest.waitForToast("가이드콜 결제정보를 저장하였습니다.");
        EasyPay pay = TicketJobTest.next(talk);
        assertEquals("https://service.example/best/easypay/mobile/mobile/order.php?mutal=Guide_Talk&price=80,000",
                shadowOf(pay.webView).getLastLoadedUrl());
    }

    @Test
    public void datesCountAcrossTheYearEndAndRefuseAnEndBeforeTheStart() {
        GuideCall call = Robolectric.buildActivity(GuideCall.class).setup().get();
        checkDays(call.date1Button, call.date2Button, call.dateView);
        GuideTalk talk = Robolectric.buildActivity(GuideTalk.class).setup().get();
        checkDays(talk.restaurantButton, talk.dateButton2, talk.dateView);
    }

    static void checkDays(Button start, Button end, TextView dates) {
        // 30 December 2030 to 2 January 2031 counts 30, 31, 1 and 2, which makes 4 days across the
        // year boundary.
        pickDates(start, end, 2030, 11, 30, 2031, 0, 2);
        assertEquals("2030-12-30 ~ 2031-01-02 (4 일간)", dates.getText().toString());
        pickDate(start, 2030, 11, 31);   // a new start counts again against the end already chosen
        assertEquals("2030-12-31 ~ 2031-01-02 (3 일간)", dates.getText().toString());
        // An end date before the start date is refused: only the start date stays shown, followed
        // by an empty end, and a toast asks to check the end date.
        pickDates(start, end, 2031, 0, 2, 2030, 11, 30);
        assertEquals("2031-01-02 ~ ", dates.getText().toString());
        assertEquals("종료일자을 확인바랍니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feeNeedsPlaceAndDatesAndPaymentNeedsTheFee() {
        GuideTalk talk = Robolectric.buildActivity(GuideTalk.class).setup().get();
        // Without location permission the address stays empty, so the fee request is turned down
        // for a missing place.
        talk.refreshButton.performClick();
        talk.calcButton.performClick();
        assertEquals("고객위치를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        // Paying before the fee is computed is refused with its own toast.
        talk.viewButton.performClick();
        assertEquals("이용요금을 먼저 계산해야 합니다.", ShadowToast.getTextOfLatestToast());

        talk.keyinButton.performClick();
        // peek leaves the intent queued so TicketJobTest.next can still take it; the peeked
        // request is the one handed back in receiveResult.
        Intent request = shadowOf(talk).peekNextStartedActivity();
        GuideAddress address = TicketJobTest.next(talk);
        address.addressInput.setText("서울시 중구 세종대로 110");
        address.confirmButton.performClick();
        shadowOf(talk).receiveResult(request, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("서울시 중구 세종대로 110", talk.addressView.getText().toString());
        talk.calcButton.performClick();
        // With a place set but no dates, the next check fails on the dates.
        assertEquals("이용날짜를 입력해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeIsReadOnlyOnceLocationIsAllowed() {
        GuideTalk talk = Robolectric.buildActivity(GuideTalk.class).setup().get();
        // Before permission is granted, no place is filled in.
        assertEquals("", talk.addressView.getText().toString());
        grantLocation();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // The permission result is delivered by hand with request code 100 and the screen's own
        // permission list.
        talk.onRequestPermissionsResult(100, talk.permissions, granted);
        assertEquals("대한민국 서울특별시", talk.addressView.getText().toString());
    }

    @Test
    public void endHoursWrapPastMidnight() {
        GuideCall call = Robolectric.buildActivity(GuideCall.class).setup().get();
        // Moving the start spinner to position 22 rebuilds the end list; idling the main looper
        // lets the selection listener run first.
        call.startTimeSpinner.setSelection(22);
        shadowOf(Looper.getMainLooper()).idle();
        // The end list reads 02 at position 0, climbs to 24 at position 22, then wraps to 01 at
        // position 23.
        assertEquals("02", call.endTimeSpinner.getItemAtPosition(0));
        assertEquals("24", call.endTimeSpinner.getItemAtPosition(22));
        assertEquals("01", call.endTimeSpinner.getItemAtPosition(23));
    }

    @Test
    public void aCountryIsAskedForWhileNoneIsChosen() {
        // new String gives an object equal to "0000" but not identical to the literal, so the
        // screens must compare by content to recognise it.
        Loading.selectedCountry = new String("0000");   // as read from the country list's reply
        Loading.countryName = new String("0000");
        Robolectric.buildActivity(GuideTalk.class).setup();
        assertEquals("이용국가(도시)를 먼저 선택해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Resetting lets the second assertion read GuideCall's own dialog rather than GuideTalk's.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(GuideCall.class).setup();
        assertEquals("이용국가(도시)를 먼저 선택해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void paymentWaitsForTheBookingToBeSent() {
        grantLocation();
        // With no Menu to send through, the booking cannot go out.
        Menu.menuContext = null;   // no Menu to send it through
        GuideTalk talk = Robolectric.buildActivity(GuideTalk.class).setup().get();
        // The fee is written straight into priceView, so no calculation is needed before paying.
        talk.priceView.setText("80,000");
        talk.viewButton.performClick();
        TicketJobTest.confirm();
        TicketJobTest.waitForToast("예약정보를 전송하지 못했습니다.");
        // After the send fails, no payment screen is started.
        assertNull(shadowOf(talk).getNextStartedActivity());
        GuideCall call = Robolectric.buildActivity(GuideCall.class).setup().get();
        call.priceView.setText("100,000");
        call.viewButton.performClick();
        TicketJobTest.confirm();
        TicketJobTest.waitForToast("예약정보를 전송하지 못했습니다.");
        assertNull(shadowOf(call).getNextStartedActivity());
    }

    static void grantLocation() {
        // Grants both fine and coarse location to the application's shadow, so permission checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static Menu loggedInWithRegion(String user) {
        grantLocation();
        Robolectric.buildActivity(Login.class).setup();
        Menu menu = TestSupport.loggedInMenu(user, "KAKAO");
        // selectedCountry is cleared while the country and city names are set; in this state the
        // guide screens open without asking for a country.
        Loading.selectedCountry = null;
        Loading.countryName = "대한민국";
        Loading.cityName = "서울";
        Loading.cityImageUrl = "http://www.sample-host.example/testserver/img/seoul.png";
        return menu;
    }

    /** Sets the start and the end date on the date picker dialogs the two buttons open (months from 0). */
    static void pickDates(Button startButton, Button endButton, int y1, int m1, int d1, int y2, int m2, int d2) {
        pickDate(startButton, y1, m1, d1);
        pickDate(endButton, y2, m2, d2);
    }

    static void pickDate(Button button, int year, int month, int day) {
        // The click opens a DatePickerDialog, which is read back as the latest dialog.
        button.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the date callback before the caller reads
        // the text.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
