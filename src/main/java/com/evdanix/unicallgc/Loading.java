package com.evdanix.unicallgc;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen: it opens Login at once. It also holds the app-wide settings that the
 * screens read and write.
 */
public class Loading extends AppCompatActivity {

    // The guide fee's _calc value from the server, what is paid for and its amount, and the chosen
    // food area and restaurant.
    public static String guideCalcValue = "0000";
    public static String paymentItem;
    public static String paymentPrice;
    public static String foodArea;
    public static String foodRestaurant;

    // The chosen country and city, and the city's image; GuideCall and GuideTalk compare the first
    // two with "0000".
    public static String selectedCountry = "0000";
    public static String countryName = "0000";
    public static String cityName;
    public static String cityImageUrl;
    public static String kakaoChannelId;

    // The chosen ticket group and ticket.
    public static String ticketGroup;
    public static String ticketName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        startActivity(new Intent(this, Login.class));
        finish();
    }
}
