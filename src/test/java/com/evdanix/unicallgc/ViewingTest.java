/*
 * Robolectric tests that build or start an activity, trigger it through a click or a menu item,
 * and read the intent the activity started from its shadow. getNextStartedActivity hands back
 * started intents one at a time in start order, so each check consumes exactly the intent its own
 * action produced. The payment test chains two activities: the intent GuideCall starts is used to
 * build EasyPay, whose web view and web view client are then inspected.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** What opens in the browser or a web view: tour videos, the usage guide, the payment page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.NamedGeocoder.class)
public class ViewingTest {

    @Test
    public void tourShowsItsBannerAndOpensTheVideos() {
        TourActivity tour = Robolectric.buildActivity(TourActivity.class).setup().get();
        // The banner must already hold a request once setup() has run, before any button is
        // clicked.
        assertNotNull(((AdView) tour.findViewById(R.id.adView)).request);

        // Buttons and video ids are paired by index, so both arrays must keep the same order and
        // length.
        Button[] buttons = {tour.koreaButton, tour.worldButton, tour.spaceButton};
        String[] videos = {"KCv7dSSvj58", "MjQQNdAfw-0", "OPverz99_uw"};
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            Intent intent = shadowOf(tour).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Only the "v" query parameter is compared, so the rest of the video URL may change
            // without failing the test.
            assertEquals(videos[i], intent.getData().getQueryParameter("v"));
        }
    }

    @Test
    public void menuOpensTheUsageGuide() {
        Menu menu = TestSupport.startMenu("ext-guide", "secret");
        shadowOf(menu).clickMenuItem(R.id.action_howto);

        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.app-server.example/usage/guide.html", intent.getDataString());
    }

    @Test
    public void guideCallPaysOnThePageAndSendsTheOrderToTheBrowser() {
        TestSupport.startMenu("ext-pay", "secret");   // the booking is sent through Menu
        GuideCall call = Robolectric.buildActivity(GuideCall.class).setup().get();
        // The price embedded in the expected URL below depends on these two inputs and on the
        // order of the calls: both values are set before updatePrice runs.
        call.dayCount = 2;
        Loading.guideCalcValue = "1000";
        call.updatePrice();
        call.viewButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs any work posted after the confirm click; without it the
        // next started activity could still be missing.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(call).getNextStartedActivity();
        assertEquals(EasyPay.class.getName(), next.getComponent().getClassName());
        EasyPay pay = Robolectric.buildActivity(EasyPay.class, next).setup().get();
        assertEquals("https://service.example/best/easypay/mobile/mobile/order.php?mutal=Guide_Call&price=100,000",
                shadowOf(pay.webView).getLastLoadedUrl());

        // Calling the client directly imitates the page navigating to the order URL, which the
        // client must pass on to an external browser intent.
        shadowOf(pay.webView).getWebViewClient().shouldOverrideUrlLoading(pay.webView, UnicallGC.orderUrl);
        Intent browser = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(UnicallGC.orderUrl, browser.getDataString());
    }
}
