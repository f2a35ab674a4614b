/*
 * Builds every activity under Robolectric with the extras its callers put and checks that none of
 * them is destroyed once setup has run. TestSupport.startMenu runs first, so the package signature
 * and Menu's static login id and password are set before any screen opens. Screens that need
 * extras get hand-built intents. open and classOf are public and static because TicketJobTest.next
 * reuses classOf.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Every screen of the manifest opens, started the way its callers start it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.NamedGeocoder.class)
public class ScreensTest {

    /**
     * Screens opened from a bare intent with no extras. A screen that needs extras belongs with
     * the hand-built intents below instead.
     */
    public static final Class<?>[] PLAIN = {Login.class, Myinfo.class, Plan.class, Method.class, Record.class,
            UsingCountry.class, TourActivity.class, FindPhotoActivity.class, GuideCall.class, GuideTalk.class,
            GuideAddress.class, Food.class, FoodAddress.class, FoodRestaurant.class, FoodRestaurant_Basket.class,
            FoodRestaurant_Detail.class, Ticket.class, TicketGroup.class, TicketInfo.class, Ticket_Basket.class, UnicallGC.class, EasyPay.class,
            CustomerTerms.class, CustomerTerms_1.class, CustomerTerms_2.class, Customer.class, Find_ID.class,
            Find_PW.class};

    @Test
    public void everyScreenOpens() {
        // Sets the package signature and Menu's static credentials, then opens Menu, before any
        // other screen is built.
        TestSupport.startMenu("tester", "secret");

        for (Class<?> screen : PLAIN) {
            open(new Intent(RuntimeEnvironment.getApplication(), screen));
        }

        // The map gets the type, name and address extras its callers pass. NamedGeocoder answers
        // any address lookup with a single fixed place.
        Intent map = new Intent(RuntimeEnvironment.getApplication(), AddrGoogleMap.class);
        map.putExtra("Rtype", "ticket").putExtra("Rname", "바나나보트").putExtra("Raddress", "서울 한강");
        open(map);

        // Both food order screens are started with the same extra keys, so one intent shape serves
        // both.
        for (Class<?> screen : new Class<?>[] {FoodRestaurant_BasketDetail.class, FoodRestaurant_Order.class}) {
            Intent order = new Intent(RuntimeEnvironment.getApplication(), screen);
            order.putExtra("RLpeople", "2").putExtra("RSpeople", "1").putExtra("RURL", "").putExtra("Rname", "명동칼국수")
                    .putExtra("Raddress", "서울 명동").putExtra("Rdescription", "칼국수");
            open(order);
        }

        // Position is put as an int and every other extra as a string, matching the types the
        // intent carries for this screen.
        Intent count = new Intent(RuntimeEnvironment.getApplication(), TicketInfo_Count.class);
        count.putExtra("Position", 0).putExtra("No", "1").putExtra("URL", "").putExtra("Name", "바나나보트")
                .putExtra("Price", "10000").putExtra("Description", "").putExtra("Count", "").putExtra("TPrice", "");
        open(count);

        // The copy constructor keeps every count extra, and setClass only changes the target, so
        // the food menu count screen gets the same keys.
        Intent menuCount = new Intent(count).setClass(RuntimeEnvironment.getApplication(), FoodRestaurant_DetailCount.class);
        open(menuCount);
    }

    public static void open(Intent intent) {
        // setup() runs through resume. A screen that finishes itself during that time is reported
        // as destroyed.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(classOf(intent), intent).setup();
        // The short class name is the failure message, so a failing run names the screen that
        // closed.
        assertFalse(intent.getComponent().getShortClassName(), controller.get().isDestroyed());
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
