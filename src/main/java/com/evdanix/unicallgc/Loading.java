package com.evdanix.unicallgc;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen: it opens Login at once. It also holds the app-wide settings that the
 * screens read and write.
 */
public class Loading extends AppCompatActivity {

    // Guide fee count from the server (settingV), payment item and amount (settingW, settingX), the
    // chosen food area (settingY) and restaurant (settingZ).
    public static String settingV = "0000";
    public static String settingW;
    public static String settingX;
    public static String settingY;
    public static String settingZ;

    // The chosen country and city; GuideCall and GuideTalk compare the first two with "0000".
    public static String selectedCountry = "0000";
    public static String userRegionR = "0000";
    public static String userRegionS;
    public static String userRegionT;
    public static String kakaoChannelId;

    // The chosen ticket group (accountA) and ticket (accountB).
    public static String accountA;
    public static String accountB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        startActivity(new Intent(this, Login.class));
        finish();
    }
}
