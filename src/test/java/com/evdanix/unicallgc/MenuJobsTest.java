/*
 * Covers the screens that Menu's buttons open. Tests log in with loggedIn and build each started
 * screen with open, which looks up the activity class for the intent through ScreensTest.classOf.
 * When Loading.cityName is null, Menu first starts UsingCountry for a result and opens the
 * requested screen only after an OK result. cityWidth reads the city button's bitmap width, which
 * becomes 64 once the city image has loaded. heldImageServer holds image replies on a semaphore,
 * to check that Menu waits for the image neither while opening nor while returning from the
 * picker.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.WebSocketRtcClient;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs behind Menu's buttons: country and city, tour photos, reservation record, my info. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = TestSupport.NamedGeocoder.class)
public class MenuJobsTest {

    @After
    public void logOut() {   // Login's statics outlive the test; the next one starts logged out
        Login.loggedIn = false;
    }

    @Test
    public void callWithoutRegionPicksACityFirstThenOpensGuideCall() {
        // "0000" with a null city makes Menu ask for a region before opening GuideCall.
        Loading.countryName = "0000";
        Loading.cityName = null;
        Menu menu = loggedIn("menu-city", "KAKAO");

        menu.callButton.performClick();
        assertEquals("이용국가/도시를 선택해주세요.", ShadowToast.getTextOfLatestToast());
        IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        UsingCountry picker = Robolectric.buildActivity(UsingCountry.class, asked.intent).setup().get();
        TestSupport.waitFor(() -> picker.listView.getCount() == 2);
        // getView builds row 1 on its own to read the second country's name.
        TextView name = UsingCountry.countryAdapter.getView(1, null, picker.listView).findViewById(R.id.tv_item_Name);
        assertEquals("일본", name.getText().toString());

        // Choosing a row writes the country, city, image and channel straight into Loading, before
        // any result reaches Menu.
        picker.listView.performItemClick(null, 1, 1);
        assertEquals("일본", Loading.countryName);
        assertEquals("도쿄", Loading.cityName);
        assertEquals("http://www.sample-host.example/testserver/img/tokyo.png", Loading.cityImageUrl);
        assertEquals("_tokyoguide", Loading.kakaoChannelId);

        shadowOf(menu).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After the result Menu loads the city image (width 64) and only then starts GuideCall.
        TestSupport.waitFor(() -> cityWidth(menu) == 64);
        assertEquals(GuideCall.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tourPhotosFollowTheChosenWeekday() {
        Menu menu = loggedIn("menu-tour", "KAKAO");
        menu.tourButton.performClick();
        TourActivity tour = (TourActivity) open(shadowOf(menu).getNextStartedActivity());

        for (String day : new String[] {"Saturday", "Monday"}) {   // 토요일 has two photos, 월요일 one
            // Spinner index 6 picks Saturday and index 1 picks Monday.
            tour.weekSpinner.setSelection(day.equals("Saturday") ? 6 : 1);
            // The choose button is pressed only once the selection has reached selectedDay.
            TestSupport.waitFor(() -> day.equals(TourActivity.selectedDay));
            tour.chooseButton.performClick();
            int rows = day.equals("Saturday") ? 2 : 1;
            TestSupport.waitFor(() -> tour.photoList.getAdapter().getItemCount() == rows);
        }
        // After Monday is chosen, the list holds only Monday's photo.
        assertEquals("http://www.sample-host.example/testserver/img/tour_mon.png", TourActivity.photos.get(0).url);
    }

    @Test
    public void tourRowsLetGoOfEarlierPhotos() {
        Menu menu = loggedIn("menu-tour-rows", "KAKAO");
        menu.tourButton.performClick();
        TourActivity tour = (TourActivity) open(shadowOf(menu).getNextStartedActivity());
        tour.weekSpinner.setSelection(6);
        TestSupport.waitFor(() -> "Saturday".equals(TourActivity.selectedDay));
        tour.chooseButton.performClick();
        TestSupport.waitFor(() -> tour.photoList.getAdapter().getItemCount() == 2 && tour.photoList.getChildCount() > 0);

        // A separate holder, made outside the list, is bound twice to check what it shows between
        // binds.
        RecyclerView.ViewHolder row = TourActivity.photoAdapter.createViewHolder(tour.photoList, 0);
        ImageView image = ((TourActivity.PhotoAdapter.PhotoHolder) row).image;
        TourActivity.photoAdapter.bindViewHolder(row, 0);
        TestSupport.waitFor(() -> image.getDrawable() != null);
        TourActivity.photoAdapter.bindViewHolder(row, 1);   // the row recycled for the second photo
        assertNull(image.getDrawable());
        TestSupport.waitFor(() -> image.getDrawable() != null);

        // A task posted to the signaling client's handler blocks it until countDown or 10 s, so
        // the choose request queued behind it is held.
        CountDownLatch answer = new CountDownLatch(1);   // the server is slow to answer the next choose
        ((WebSocketRtcClient) menu.signalingClient).handler.post(() -> {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        });
        tour.chooseButton.performClick();
        // The old rows are cleared while the answer is held, so no earlier photo shows for the new
        // choice.
        TestSupport.waitFor(() -> tour.photoList.getChildCount() == 0);
        answer.countDown();
        TestSupport.waitFor(() -> tour.photoList.getChildCount() > 0);
    }

    @Test
    public void recordListsOneRowPerBookingOfTheUser() {
        Menu menu = loggedIn("menu-record", "KAKAO");
        // Two bookings give the record two messages, and the second one starts with the date label
        // and names its address.
        book(menu, "서울 중구 세종대로 110", "서울 종로구 사직로 161");

        menu.recordButton.performClick();
        Record record = (Record) open(shadowOf(menu).getNextStartedActivity());
        TestSupport.waitFor(() -> record.messageList.getCount() == 2);
        assertTrue(Record.messages.get(1).startsWith("예약일자: "));
        assertTrue(Record.messages.get(1).contains("서울 종로구 사직로 161"));
    }

    @Test
    public void myInfoListsTheSignedUpAccount() {
        backend.BackendServer.start();
        Customer customer = Robolectric.buildActivity(Customer.class).setup().get();
        customer.idInput.setText("menu-info");
        customer.pwInput.setText("pw1");
        customer.pwConfirmInput.setText("pw1");
        customer.nameInput.setText("홍길동");
        customer.phoneInput.setText("010-1234-5678");
        customer.emailInput.setText("hong@example.com");
        // Saving asks for confirmation, then the sign-up success toast shows.
        customer.saveButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "회원가입이 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // The account is logged into with the password it was just created with.
        Menu menu = loggedIn("menu-info", "pw1");
        menu.myInfoButton.performClick();
        Myinfo info = (Myinfo) open(shadowOf(menu).getNextStartedActivity());
        TestSupport.waitFor(() -> info.infoListView.getCount() == 4);
        // The four lines read, in order, id, name, phone and email.
        assertEquals("[아이디 : menu-info, 성명 : 홍길동, 휴대폰번호 : 010-1234-5678, 이-메일 : hong@example.com]",
                Myinfo.infoList.toString());
    }

    @Test
    public void menuButtonsFollowTheChosenRegion() {
        Loading.countryName = "대한민국";
        Loading.cityName = "서울";
        Loading.cityImageUrl = "http://www.sample-host.example/testserver/img/seoul.png";
        Menu menu = loggedIn("menu-rules", "KAKAO");
        // With the region set before login, Menu loads the city image on its own.
        TestSupport.waitFor(() -> cityWidth(menu) == 64);

        // Resetting first means any toast found afterwards came from the food button.
        ShadowToast.reset();
        menu.foodButton.performClick();   // straight on, no toast
        assertEquals(Food.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());

        Loading.cityName = null;
        menu.ticketButton.performClick();   // the picker closed without a choice: Ticket does not open
        IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        // The picker's intent is cleared so that only a start after the canceled result would show
        // up.
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void slowCityImageHoldsUpNeitherMenuNorTheReturnFromThePicker() throws IOException {
        // No permits at start: each image reply waits for one release.
        Semaphore answers = new Semaphore(0);
        HttpServer images = heldImageServer(answers);
        Loading.countryName = "대한민국";
        Loading.cityName = "서울";
        Loading.cityImageUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/seoul.png";
        Menu menu = loggedIn("menu-slow-city", "KAKAO");
        // Menu is already up while the held image has not come, so the width is not 64 yet.
        assertNotEquals(64, cityWidth(menu));   // up before the image came
        answers.release();
        TestSupport.waitFor(() -> cityWidth(menu) == 64);

        Loading.cityName = null;
        menu.callButton.performClick();
        IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        shadowOf(menu).clearNextStartedActivities();
        Loading.cityName = "서울";   // as the picker leaves it
        // An OK result returns at once; GuideCall starts only after the second release lets the
        // image arrive.
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(menu).getNextStartedActivity());   // back at once; GuideCall waits for the image
        answers.release();
        TestSupport.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(GuideCall.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Stops the server without waiting for open exchanges.
        images.stop(0);
    }

    static int cityWidth(Menu menu) {
        // Assumes the button's drawable is a BitmapDrawable.
        return ((BitmapDrawable) menu.cityButton.getDrawable()).getBitmap().getWidth();
    }

    /** An image server that answers a request only once let go, sending it on to the backend's image. */
    static HttpServer heldImageServer(Semaphore answers) throws IOException {
        // Port 0 lets the system pick a free loopback port, read back through getAddress; backlog
        // 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            try {
                // Each request waits up to 10 s for a permit and then answers anyway, because
                // tryAcquire returns false on timeout.
                answers.tryAcquire(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            ex.getResponseHeaders().set("Location", "http://www.sample-host.example/testserver/img/seoul.png");
            // A 302 with length -1 sends no body, and the client follows Location to the backend's
            // image.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.start();
        return server;
    }

    /** Books guide calls at the given addresses through GuideCall, opened by Menu's call button. */
    static void book(Menu menu, String... addresses) {
        // With the country and city set, the call button goes straight to GuideCall without the
        // picker.
        Loading.selectedCountry = "대한민국";
        Loading.countryName = "대한민국";
        Loading.cityName = "서울";
        menu.callButton.performClick();
        GuideCall call = (GuideCall) open(shadowOf(menu).getNextStartedActivity());
        for (String address : addresses) {
            call.addressView.setText(address);
            // sendReservation is called directly for each address, with no dates picked and no fee
            // computed.
            call.sendReservation();
        }
    }

    /** Login, the screen that starts Menu, then Menu logged in. */
    static Menu loggedIn(String id, String password) {
        Robolectric.buildActivity(Login.class).setup();
        return TestSupport.loggedInMenu(id, password);
    }

    static Activity open(Intent intent) {
        // The intent itself is passed to the built activity, so its extras arrive.
        return Robolectric.buildActivity(ScreensTest.classOf(intent), intent).setup().get();
    }
}
