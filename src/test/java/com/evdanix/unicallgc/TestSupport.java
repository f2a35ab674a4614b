package com.evdanix.unicallgc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;


import android.os.Looper;

import app.main.WebSocketChannelClient;
import app.main.WebSocketRtcClient;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** What the tests share: Menu started with a signature given to the app, and a geocoder that finds places by name. */
public class TestSupport {

    public static Menu startMenu(String id, String password) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        Menu.loginId = id;
        Menu.loginPassword = password;
        return Robolectric.buildActivity(Menu.class).setup().get();
    }

    /**
     * Starts the backend stand-in (once a JVM), logs in as the given user and waits until Menu's socket is
     * registered. As in the app, Login must have been opened first: the login reply updates its views.
     */
    public static Menu loggedInMenu(String id, String password) {
        BackendServer.start();
        Menu menu = startMenu(id, password);
        waitFor(() -> {
            WebSocketChannelClient channel = ((WebSocketRtcClient) menu.signalingClient).wsClient;
            return channel != null && channel.state == WebSocketChannelClient.WebSocketConnectionState.REGISTERED;
        });
        return menu;
    }

    /** Runs the main looper, its clock going on 20 ms a turn, until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Finds every name at one place, and names every place, so that a run can tell where the map was pointed. */
    @Implements(Geocoder.class)
    public static class NamedGeocoder {
        public static double latitude = 37.56, longitude = 126.98;

        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocation(latitude, longitude, max));
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.KOREA);
            address.setLatitude(lat);
            address.setLongitude(lng);
            address.setCountryName("대한민국");
            address.setAdminArea("서울특별시");
            List<Address> found = new ArrayList<>();
            found.add(address);
            return found;
        }
    }
}
