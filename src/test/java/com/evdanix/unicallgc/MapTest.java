/*
 * Opens AddrGoogleMap from the map button on the first ticket row and on the first restaurant row,
 * then reads the map object held by the map fragment. It checks one marker placed at
 * TestSupport.NamedGeocoder's coordinates with the row's name and address, the camera aimed at
 * that point at zoom 18, and the screen title from the given string resource. Each test starts
 * logged in through the @Before method.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import c.c.b.b.i.f.c_2;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The map of a ticket's and of a restaurant's address, opened from their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.NamedGeocoder.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MapTest {

    @Before
    public void logIn() {
        // Login is set up first, then loggedInMenu logs in as Menu.
        Robolectric.buildActivity(Login.class).setup();
        TestSupport.loggedInMenu("ext-map", "KAKAO");
    }

    @Test
    public void ticketRowOpensTheMapAtItsAddress() {
        Loading.countryName = "대한민국";
        Loading.cityName = "서울";
        // Region and ticket group choose what TicketInfo lists; the test expects two rows.
        Loading.ticketGroup = "수상레저";
        TicketInfo tickets = Robolectric.buildActivity(TicketInfo.class).setup().get();
        TestSupport.waitFor(() -> TicketInfo.items.size() == 2 && tickets.list.findViewHolderForAdapterPosition(0) != null);

        checkMap(clickMap(tickets, tickets.list), R.string.tmap_title, "바나나보트", "서울시 영등포구 여의동로 330");
    }

    @Test
    public void restaurantRowOpensTheMapAtItsAddress() {
        // foodArea chooses the restaurants FoodRestaurant lists.
        Loading.foodArea = "대한민국|서울";
        FoodRestaurant food = Robolectric.buildActivity(FoodRestaurant.class).setup().get();
        TestSupport.waitFor(() -> FoodRestaurant.recyclerView.findViewHolderForAdapterPosition(0) != null);

        checkMap(clickMap(food, FoodRestaurant.recyclerView), R.string.rmap_title, "명동칼국수", "서울시 중구 명동10길 29");
    }

    static Intent clickMap(Activity screen, RecyclerView list) {
        ((Button) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ButtonMap)).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    static void checkMap(Intent intent, int title, String name, String address) {
        AddrGoogleMap activity = Robolectric.buildActivity(AddrGoogleMap.class, intent).setup().get();
        // The title must match the string resource passed in for this kind of row.
        assertEquals(activity.getString(title), activity.getTitle().toString());
        c.c.b.b.i.a_2 map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        LatLng place = new LatLng(TestSupport.NamedGeocoder.latitude, TestSupport.NamedGeocoder.longitude);
        // The first marker must carry the geocoded point, the row's name and its address.
        c_2 marker = map.markers.get(0);
        assertEquals(place.toString(), marker.b_4.toString());
        assertEquals(name, marker.c_4);
        assertEquals(address, marker.d);
        assertEquals(place.toString(), map.target.toString());
        // A delta of 0 requires the zoom to be exactly 18.
        assertEquals(18f, map.zoom, 0f);
    }
}
