/*
 * Runs a booking screen for a guide service: it finds the user's region from the device location
 * or a typed address, collects a start and end date, shows a price and hands the booking to
 * payment. Tapping the address button drives the location path through the settings dialog, the
 * permission request and their callbacks, which click that button again once the blocker is gone.
 * The date picker keeps start and end parts as strings in fields and recomputes the inclusive day
 * count into days, which updatePrices multiplies into the base price. Calculation and reservation
 * messages are pipe-joined strings passed to the Menu activity's sendCommand, and shared values
 * move through static fields of Loading and Menu.
 */
package com.evdanix.unicallgc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.main.LocationService;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuideTalk extends AppCompatActivity {

    public TextView basePriceView;
    public TextView addressView;
    public Button keyinButton;
    public Button viewButton;
    public Button refreshButton;
    public Button addressButton;
    public Button calcButton;
    public TextView dateView;
    public Button dateButton2;
    public Button restaurantButton;
    public LocationService locationTracker;
    public TextView timeView;
    public TextView discount1View;
    public TextView discount2View;
    public TextView priceView;
    /**
     * Set to each new instance in onCreate and held statically, so it points at the most recently
     * created screen.
     */
    public static Context appContext;

    //*************************************************//
    //*****권한요청*****//
    public String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public final void showToast(String message) {
        Toast.makeText(GuideTalk.this, message, Toast.LENGTH_SHORT).show();
    }



    /**
     * True when either the GPS or the network provider is on; the address button treats false as
     * location off and opens the settings dialog instead of reading a position.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }



    //*****권한요청*****//
    public void requestLocationPermission() {
        // Asks for both location permissions whenever either is missing, under request code 100
        // that onRequestPermissionsResult matches. When Android says a rationale should be shown,
        // a long toast explains the need first. The request is asynchronous, so callers must not
        // expect the permission to be granted on return.
        int hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED || hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                Toast.makeText(this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, permissions, 100);
            } else {
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only handles code 100 with one result per requested permission; an empty result array,
        // which Android delivers when the request is interrupted, falls through with no action.
        if (requestCode == 100 && grantResults.length == this.permissions.length) {
            boolean allPermissionsGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            // On a grant the address button is clicked again, so the location read that stopped
            // for the missing permission now runs.
            if (allPermissionsGranted) {
                // 위치 데이터를 사용할 수 있습니다.
                addressButton.performClick();
            } else {
                // When neither permission may show a rationale any more, the user can only enable
                // it in app settings and the screen stays open; otherwise the screen closes after
                // the toast.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0]) && !ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1])) {
                    Toast.makeText(this, "퍼미션이 거부되었습니다. 설정(앱 정보)에서 퍼미션을 허용해야 합니다. ", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(this, "퍼미션이 거부되었습니다. 앱을 다시 실행하여 퍼미션을 허용해주세요.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    //*****GPS정보*****//
    final int REQUEST_CODE_LOCATION = 2001;

    /**
     * Offers the system location settings; the return lands in onActivityResult under
     * REQUEST_CODE_LOCATION (2001). Cancel just closes the dialog and leaves the address empty.
     */
    public final void showLocationSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("위치 서비스 비활성화");
        builder.setMessage("앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 수정하실래요?");
        builder.setCancelable(true);
        builder.setPositiveButton("설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callGPSSettingIntent, REQUEST_CODE_LOCATION);
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2001 returns from location settings and retries the address lookup if a provider is
        // now on; code 1001 returns from GuideAddress with the typed address. Any other code is
        // ignored.
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                if (isLocationEnabled()){
                    if(isLocationEnabled()){
                        Log.d("@@@", "onActivityResult : GPS 활성화 되있음");
                        addressButton.performClick();
                    }
                }
                break;

            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK carries data, so backing out of GuideAddress leaves the
                    // current address unchanged.
                    addressView.setText(data.getStringExtra("result"));
                }
                break;
        }

    }


    //*****국가명*****//
    public String getAddress(double lat, double lng) {
        // Reverse-geocodes with the device locale, asking for up to seven matches but using only
        // the first, and returns its country name and admin area joined by a space. Errors become
        // display text instead of exceptions, so the caller always gets a string to show.
        String nowAddress = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> address;
        try {
            if (geocoder != null) {
                address = geocoder.getFromLocation(lat, lng, 7);

                // A null or empty list means no match for the coordinates and yields the not-found
                // text.
                if (address != null && address.size() != 0) {
                    nowAddress = address.get(0).getCountryName() + " " + address.get(0).getAdminArea();

                } else {
                    nowAddress = "주소 미발견";

                }
            }
        } catch (IOException e) {
            // IOException comes from the network-backed geocoder being unreachable;
            // IllegalArgumentException is thrown by getFromLocation for a latitude outside -90..90
            // or a longitude outside -180..180.
            nowAddress = "지오코더 서비스 사용불가";
        } catch (IllegalArgumentException illegalArgumentException) {
            nowAddress = "잘못된 GPS 좌표";
        }
        return nowAddress;
    }


    //*****날짜&시간*****//
    public Date today = new Date();
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * These patterns give zero-padded parts, so an untouched start month reads like 05, while a
     * month picked in the dialog is stored unpadded as 5.
     */
    public SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    public SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

    {
        dateTimeFormat.format(today);
    }

    /**
     * Start parts default to today's date when the activity is constructed; end parts stay null
     * until an end date is picked, which is what the empty checks in showDatePicker test.
     */
    public String startYear = yearFormat.format(today);
    public String endYear;
    public String startMonth = monthFormat.format(today);
    public String endMonth;
    public String startDay = dayFormat.format(today);
    public String endDay;
    /**
     * Inclusive day count from the last valid start and end pair, or 0 after a start later than
     * the end; updatePrices reads it.
     */
    public int days;

    /**
     * Opens a date picker preset to the current start date; pickerType 1 stores the picked start
     * parts and any other value stores the end parts. After either pick the day count is
     * recomputed when all six parts are present.
     */
    public void showDatePicker(final int pickerType) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (pickerType == 1) {

                    startYear = Integer.toString(year);
                    // DatePicker months are 0-based, so +1 stores the calendar month; the dialog
                    // constructor below subtracts 1 again.
                    startMonth = Integer.toString(month + 1);
                    startDay = Integer.toString(dayOfMonth);

                    // Until an end date exists only the start and a trailing separator are shown.
                    if (TextUtils.isEmpty(endYear) || TextUtils.isEmpty(endMonth) || TextUtils.isEmpty(endDay)) {
                        dateView.setText(startYear + "-" + String.format("%02d", Integer.parseInt(startMonth)) + "-" + String.format("%02d", Integer.parseInt(startDay)) + " ~ ");
                    } else {
                        dateView.setText(startYear + "-" + String.format("%02d", Integer.parseInt(startMonth)) + "-" + String.format("%02d", Integer.parseInt(startDay)) + " ~ " + endYear + "-" + String.format("%02d", Integer.parseInt(endMonth)) + "-" + String.format("%02d", Integer.parseInt(endDay)));

                    }


                } else {

                    endYear = Integer.toString(year);
                    endMonth = Integer.toString(month + 1);
                    endDay = Integer.toString(dayOfMonth);
                }
                    // 시작일자를 바꾼 경우에도 종료일자가 있으면 일수를 다시 계산하고 확인함
                    if (!TextUtils.isEmpty(startYear) && !TextUtils.isEmpty(startMonth) && !TextUtils.isEmpty(startDay) & !TextUtils.isEmpty(endYear)&& !TextUtils.isEmpty(endMonth) && !TextUtils.isEmpty(endDay)) {
                        int startYear2 = Integer.parseInt(startYear);
                        int startMonth2 = Integer.parseInt(startMonth);
                        int startDay2 = Integer.parseInt(startDay);
                        int endYear2 = Integer.parseInt(endYear);
                        int endMonth2 = Integer.parseInt(endMonth);
                        int endDay2 = Integer.parseInt(endDay);
                        int startDays = 0;
                        int endDays = 0;

                        Calendar cal = Calendar.getInstance();
                        // Each date becomes a day offset: its day-of-year, plus the lengths of the
                        // whole years between the two years added to the later date's side.
                        // cal.set(i, 12, 0) relies on lenient Calendar: month 12 rolls into
                        // January of the next year and day 0 steps back one day, landing on 31
                        // December of year i, so DAY_OF_YEAR gives 365 or 366.
                        if (startYear2 > endYear2) {
                            for (int i = endYear2; i < startYear2; i++) {
                                cal.set(i, 12, 0);
                                endDays += cal.get(cal.DAY_OF_YEAR);
                            }

                            startDays += endDays;
                            endDays = 0;

                        } else if (startYear2 < endYear2) {
                            // Example: start on day 364 of a 365-day year and end on day 2 of the
                            // next; the loop makes startDays 365, which moves to endDays, so the
                            // final offsets are 364 and 367.
                            for (int i = startYear2; i < endYear2; i++) {
                                cal.set(i, 12, 0);
                                startDays += cal.get(cal.DAY_OF_YEAR);

                            }

                            endDays += startDays;
                            startDays = 0;
                        }

                        // Only year, month and day are set, so the time of day left in cal does
                        // not change DAY_OF_YEAR.
                        cal.set(startYear2, startMonth2 - 1, startDay2);
                        startDays += cal.get(cal.DAY_OF_YEAR);

                        cal.set(endYear2, endMonth2 - 1, endDay2);
                        endDays += cal.get(cal.DAY_OF_YEAR);

                        days = startDays - endDays;

                        // A start after the end drops the end from the display and resets days to
                        // 0, though the end fields keep their values.
                        if (days > 0) {
                            dateView.setText(startYear + "-" + String.format("%02d", Integer.parseInt(startMonth)) + "-" + String.format("%02d", Integer.parseInt(startDay)) + " ~ ");
                            showToast("종료일자을 확인바랍니다.");
                            days = 0;

                        } else {
                            // Flips the sign and adds one so both ends count: offsets 10 and 12
                            // give -2, then (-3) * -1 = 3 days; the same day gives 1. The
                            // cross-year example gives 364 - 367 = -3, which becomes 4.
                            days = (days - 1) * -1;
                            dateView.setText(startYear + "-" + String.format("%02d", Integer.parseInt(startMonth)) + "-" + String.format("%02d", Integer.parseInt(startDay)) + " ~ " + endYear + "-" + String.format("%02d", Integer.parseInt(endMonth)) + "-" + String.format("%02d", Integer.parseInt(endDay)) + " (" + days + " 일간)");
                            showToast("이용일자가 " + days + " 일 성정되었습니다.");

                        }
                    }
            }
        }, Integer.parseInt(startYear), Integer.parseInt(startMonth) - 1, Integer.parseInt(startDay));



        dialog.setMessage("이용일자");

        dialog.show();

    }



    //*****서비스요금*****//
    public int dailyPrice = 50000;
    /**
     * Pricing inputs: 50000 per day, a 20 percent discount when the code value is below threshold,
     * and a flat 20000 off for three days or more.
     */
    public int threshold = 1000;
    public double discountRate = 0.20;
    public int discountCap = 20000;

    public int codeValue = 1001;

    // 서비스요금 업데이트 메소드
    public void updatePrices() {
        // Derives the base price, both discounts and the final price from days and
        // Loading.guideCalcValue, writing each as comma-grouped text. Example: days 3 and code 500
        // give base 150,000, discount1 30,000, discount2 20,000 and price 100,000; with days 0
        // every figure reads 0.
        Log.d("GuideTalk", "check_99_talk : " + Loading.guideCalcValue);

        DecimalFormat formatter = new DecimalFormat("###,###");
        // The int product overflows once days passes 42949.
        int basePrice = days * dailyPrice;
        String formattedBasePrice = formatter.format(basePrice);
        basePriceView.setText(formattedBasePrice);
        int discount1 = 0;
        int discount2 = 0;

        // parseInt throws NumberFormatException on non-numeric text; the "0000" set in onCreate
        // parses to 0, which is below threshold, so the percentage discount applies.
        codeValue = Integer.parseInt(Loading.guideCalcValue);
        if (codeValue < threshold) { // 코드값이 기준값보다 작은 경우
            // Rounded to the nearest whole unit before the cast to int.
            discount1 = (int) Math.round(days * dailyPrice * discountRate);
        }

        String formattedDiscount1 = formatter.format(discount1);
        discount1View.setText("- " + formattedDiscount1);

        if (days >= 3) { // 3일 이상
            discount2 = discountCap;
        }
        String formattedDiscount2 = formatter.format(discount2);
        discount2View.setText("- " + formattedDiscount2);

        int finalPrice = basePrice - discount1 - discount2;

        String formattedPrice = formatter.format(finalPrice);
        priceView.setText(formattedPrice);
    }

    //*****API선언(앱실행시)***** //
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binds the views, resets the code value, wires every button, asks for a country when none
        // is chosen, and finally clicks the address button so the location lookup starts as soon
        // as the screen opens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidetalk);
        appContext = this;

        //*****버튼 선언*****//
        viewButton = findViewById(R.id.ButtonView);
        calcButton = findViewById(R.id.ButtonCalc);
        refreshButton = findViewById(R.id.ButtonRefresh);
        addressButton = findViewById(R.id.ButtonAddress);
        keyinButton = findViewById(R.id.ButtonKeyin);
        restaurantButton = findViewById(R.id.ButtonRestaurant);
        dateButton2 = findViewById(R.id.ButtonDate2);


        //*****편집창 선언****//
        addressView = findViewById(R.id.d_address);
        dateView = findViewById(R.id.d_date);
        timeView =findViewById(R.id.d_time);
        timeView.setText("09:00 ~ 23:00");
        priceView = findViewById(R.id.d_price);
        basePriceView = findViewById(R.id.d_baseprice);
        discount1View = findViewById(R.id.d_dc1);
        discount2View = findViewById(R.id.d_dc2);


        // Reset on each creation, so updatePrices sees 0 until something replaces this value.
        Loading.guideCalcValue = "0000";

        //*****위치정보 요청****//
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //*****지오코더 사용*****//
                if (!isLocationEnabled()) {
                    // GPS가 꺼져있으면 설정으로 이동, 위치는 돌아온 뒤 읽음
                    showLocationSettingsDialog();
                    return;
                } else {
                    // GPS가 켜져있으면 권한 요청, 위치는 허용된 뒤 읽음
                    requestLocationPermission();
                    // The permission request above is asynchronous; if fine location is still
                    // missing the click ends here and onRequestPermissionsResult clicks again
                    // after a grant.
                    if (ContextCompat.checkSelfPermission(GuideTalk.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return; }
                // A new LocationService is made per click; when its location is null, the latitude
                // and longitude fields keep their existing values and those are geocoded as they
                // are.
                locationTracker = new LocationService(GuideTalk.this);

                if (locationTracker.location != null) {
                    locationTracker.latitude = locationTracker.location.getLatitude();
                }
                double latitude = locationTracker.latitude;
                if (locationTracker.location != null) {
                    locationTracker.longitude = locationTracker.location.getLongitude();
                }
                double longitude = locationTracker.longitude;
                String address = getAddress(latitude, longitude);
                addressView.setText(address);
            }
        });

        //*****주소입력****//
        keyinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GuideAddress returns its text under request code 1001, handled in
                // onActivityResult.
                Intent intent = new Intent(GuideTalk.this, GuideAddress.class);
                startActivityForResult(intent, 1001);
            }
        });

        //*****시작일자*****//
        restaurantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picker type 1 edits the start date; the next button uses type 2 for the end
                // date.
                showDatePicker(1);
            }
        });

        //*****종료일자*****//
        dateButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(2);
            }
        });


        //*****서비스요금...*****//
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both an address and a date range must be on screen before the confirmation
                // dialog appears.
                if (TextUtils.isEmpty(addressView.getText().toString())) {
                    showToast("고객위치를 입력해주세요.");
                } else if (TextUtils.isEmpty(dateView.getText().toString())) {
                    showToast("이용날짜를 입력해주세요.");

                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(GuideTalk.this);
                    builder.setTitle("알림");
                    builder.setMessage("이용요금을 계산하시겠습니까?");
                    builder.setCancelable(true);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Sends the login id, selected country, country name and city
                                // name, each followed by a pipe, as a guidetalk_calc command
                                // through the Menu instance in Menu.menuContext; any exception, a
                                // failed cast included, ends in a toast.
                                String sendMessage = Menu.loginId + "|" + Loading.selectedCountry + "|" + Loading.countryName + "|" + Loading.cityName + "|";
                                ((Menu) Menu.menuContext).sendCommand("guidetalk_calc", sendMessage);
                            } catch (Exception ignored) {
                                showToast("이용요금 계산을 요청하지 못했습니다.");
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();

                }

            }
        });


        //*****결제...*****//
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // priceView is filled only by updatePrices, so empty text means no price was
                // calculated since the last reset.
                String stringPriceText = priceView.getText().toString();


                if (TextUtils.isEmpty(stringPriceText)) {

                    Toast.makeText(GuideTalk.this, "이용요금을 먼저 계산해야 합니다.", Toast.LENGTH_SHORT).show();

                } else {


                    final AlertDialog.Builder builder = new AlertDialog.Builder(GuideTalk.this);
                    builder.setTitle("알림");
                    builder.setMessage("이용요금을 결제하시겠습니까?");
                    builder.setCancelable(true);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Payment opens only if the reservation was handed to sendCommand
                            // without an exception.
                            if (!sendReservation()) return;

                            // 요금 결제화면 전환
                            Loading.paymentItem = "Guide_Talk";
                            // The formatted price text, commas included, is what EasyPay receives
                            // through Loading.
                            Loading.paymentPrice = priceView.getText().toString();
                            Intent i = new Intent(GuideTalk.this, EasyPay.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
                }
            }
        });


        //*****초기화...*****//

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the displayed values; the start and end fields and days keep theirs,
                // so a later pick still pairs with the previous end date.
                addressView.setText("");
                dateView.setText("");
                timeView.setText("09:00 ~ 23:00");
                priceView.setText("");
                basePriceView.setText("");
                discount1View.setText("");
                discount2View.setText("");
            }
        });

        // Both Loading values equal to 0000 mean no country was chosen; OK opens UsingCountry
        // while this screen stays in the back stack.
        if ("0000".equals(Loading.selectedCountry) && "0000".equals(Loading.countryName)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(GuideTalk.this);
            builder.setTitle("알림");
            builder.setMessage("이용국가(도시)를 먼저 선택해 주세요.");
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(GuideTalk.this, UsingCountry.class));
                }
            }).setNegativeButton(android.R.string.cancel, null).show();

        }
        Log.d("GuideTalk", "check_GuideTalk : " + Loading.selectedCountry + " / " + Loading.countryName + " / " + Loading.cityName);

        setTitle("가이드톡 예약화면");

        // Starts the location flow at once; with location off or permission missing it leads to
        // the settings dialog or the permission request instead.
        addressButton.performClick();
    }


    //*****결제정보 전송*****//
    public boolean sendReservation() {

        // Builds pipe-terminated fields in order: login id, country code, two region codes,
        // customer address, start and end dates, service TALK, final price, base price and both
        // discount texts with their leading minus, then sends them as a guidetalk command. Returns
        // false after a toast when sending throws, which stops the payment step.
        String countrycode = Loading.selectedCountry;
        String regioncodeA = Loading.countryName;
        String regioncodeB = Loading.cityName;
        String service = "TALK";

        String customeraddress = addressView.getText().toString();

        dateView.getText().toString();
        // Parts are joined without padding, so a picked month gives 5 while an untouched start
        // month stays 05.
        String startD = startYear + "-" + startMonth + "-" + startDay;
        String endD = endYear + "-" + endMonth + "-" + endDay;

        String topay = priceView.getText().toString();
        String pay = basePriceView.getText().toString();
        String discount1 =discount1View.getText().toString();
        String discount2 = discount2View.getText().toString();

        try {
            String sendMessage = Menu.loginId + "|" + countrycode + "|" + regioncodeA + "|" + regioncodeB + "|" + customeraddress + "|" + startD + "|"+ endD + "|"+ service + "|" + topay + "|" + pay + "|" + discount1 + "|" + discount2 + "|";
            ((Menu) Menu.menuContext).sendCommand("guidetalk", sendMessage);
            return true;

        } catch (Exception ignored) {
            showToast("예약정보를 전송하지 못했습니다.");
            return false;
        }

    }



    //*****onBackPressed재정의***** //
    @Override
    public void onBackPressed() {
        // Back only closes this screen; no result is set for the calling activity.
        finish();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    //*****onDestroy재정의*****//
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
