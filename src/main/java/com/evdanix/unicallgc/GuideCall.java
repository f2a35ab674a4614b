/*
 * Runs a booking screen for a guide service. The user picks a customer location, either by GPS
 * reverse geocoding or on a manual-entry screen, then a start and end date, start and end hours
 * and a guide type, and then asks for a fee calculation and goes on to payment. Dates and hours
 * live in instance fields that the picker and spinner listeners update and that sendReservation
 * later reads, while the calculate and payment buttons only check whether the relevant text views
 * are non-empty. A location lookup needs an enabled provider and fine-location permission, and the
 * settings dialog and the permission request each end by clicking the address button again from
 * their result callbacks. The calculation request and the reservation both go out as
 * pipe-separated strings through the Menu activity's sendCommand.
 */
package com.evdanix.unicallgc;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.main.LocationService;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuideCall extends AppCompatActivity {
    /**
     * Static reference set to this activity in onCreate; it keeps pointing at this instance until
     * something assigns it again.
     */
    public static Context currentActivity;
    public Button date1Button, date2Button, keyinButton, addressButton, calcButton, viewButton, refreshButton;
    public TextView dateView, timeView, priceView, basePriceView, discount1View, discount2View, addressView;
    public Spinner guideManSpinner, startTimeSpinner, endTimeSpinner;
    /**
     * Start date parts as strings: the constructor fills them with today's zero-padded values,
     * while the picker stores them unpadded (month 3 becomes "3"), and both forms parse to the
     * same ints.
     */
    public String startYear, startMonth, startDay;
    /**
     * End date parts stay null until the end-date picker is used, and TextUtils.isEmpty treats
     * null as empty, so no day count is computed before then.
     */
    public String endYear, endMonth, endDay;
    /**
     * Hours chosen in the spinners, 0 to 24; currentHour is reused as the running counter when
     * hour lists are built, and offsetHours sets how far after the start the end list begins.
     */
    public int startHour, endHour, currentHour, offsetHours;
    /**
     * Both are requested together under code 100, and onRequestPermissionsResult expects exactly
     * this many results.
     */
    public String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public LocationService locator;
    public Date today = new Date();
    public SimpleDateFormat fm1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    public SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    public SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    /**
     * Inclusive number of booked days, set by the date picker and reset to 0 when the end precedes
     * the start; updatePrice multiplies it by dailyRate.
     */
    public int dayCount;
    public int dailyRate;
    public int loadingLimit;
    public double discountRate;
    public int fixedDiscount;
    /**
     * Parsed from Loading.guideCalcValue in updatePrice; values below loadingLimit earn the
     * percentage discount.
     */
    public int loadingValue;
    
    public GuideCall()
    {
    	String today1=fm1.format(today); 
    	
    	startYear=yearFormat.format(today);
    	startMonth=monthFormat.format(today);
    	startDay=dayFormat.format(today);           //당일날자(초기값)

    	//하루기본요금은 50,000원
    	dailyRate=50000;
    	
        //로딩상세값 1000 이하
        loadingLimit=1000;
        
        //로딩 세부기능값이 감소기준값보다 작을 경우의 할인율
        discountRate=0.20;         //20%

        //3일 이상 이용시 감소액
        fixedDiscount=20000;       //20000원
      
        // Starts one above loadingLimit, so no percentage discount applies until updatePrice
        // overwrites it.
        loadingValue=1001;
        
        offsetHours=4;
        
        startHour=0;
        endHour=0;
        currentHour=0;
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a picker preset to the current start date, stores the choice as the start (type 1) or
     * the end (any other type), then recomputes the inclusive day count whenever all six date
     * parts are set.
     */
    public void showDatePicker(final int type)
    {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                if (type==1)
                {
                    startYear= Integer.toString(year);
                    // DatePicker months are zero-based, so 1 is added here and subtracted again
                    // wherever the parts go back into Calendar or the dialog.
                    startMonth = Integer.toString(monthOfYear + 1);
                    startDay = Integer.toString(dayOfMonth);

                    // With no end date yet, only the start and a trailing separator are shown.
                    if(TextUtils.isEmpty(endYear)||TextUtils.isEmpty(endMonth)||TextUtils.isEmpty(endDay)){
                        dateView.setText(startYear+"-"+String.format("%02d",Integer.parseInt(startMonth))+"-"+String.format("%02d",Integer.parseInt(startDay))+" ~ ");
                    }
                    else
                    {

                        dateView.setText(startYear+"-"+String.format("%02d",Integer.parseInt(startMonth))+"-"+String.format("%02d",Integer.parseInt(startDay))+" ~ "+
                                endYear+"-"+String.format("%02d",Integer.parseInt(endMonth))+"-"+String.format("%02d",Integer.parseInt(endDay)));
                    }
                }
                else
                {
                    // Choosing the end does not refresh dateView here; the block below rewrites
                    // it, because the start fields are always set from the constructor onward.
                    endYear= Integer.toString(year);
                    endMonth = Integer.toString(monthOfYear + 1);
                    endDay = Integer.toString(dayOfMonth);
                }
                    // 시작일자를 바꾼 경우에도 종료일자가 있으면 일수를 다시 계산하고 확인함
                    if(TextUtils.isEmpty(startYear)||TextUtils.isEmpty(startMonth)||TextUtils.isEmpty(startDay)||TextUtils.isEmpty(endYear)||TextUtils.isEmpty(endMonth)||TextUtils.isEmpty(endDay)){
                    }
                    else {
                        int v_year1=Integer.parseInt(startYear);
                        int v_month1=Integer.parseInt(startMonth);
                        int v_day1=Integer.parseInt(startDay);
                        int v_year2=Integer.parseInt(endYear);
                        int v_month2=Integer.parseInt(endMonth);
                        int v_day2=Integer.parseInt(endDay);

                        // The totals add the full lengths of the years in between to whichever
                        // date is in the later year, so both day-of-year values count from the
                        // earlier year's first day.
                        int day_total1=0, day_total2=0;
                        int day_of_year1=0, day_of_year2=0;

                        Calendar cal1=Calendar.getInstance();
                        Calendar cal2=Calendar.getInstance();

                        // Start year later than the end year: the start gets the lengths of each
                        // year from the end's year up to, but not including, its own.
                        if(v_year1>v_year2)
                        {
                            for(int i=v_year2;i<v_year1;i++)
                            {
                                cal2.set(i, 12, 0); //해당년도 12월 0일 ==> 해당년도 12월 31일과 동일
                                day_total1+=cal2.get(Calendar.DAY_OF_YEAR);
                            }

                            day_total2=0;
                        }
                        else if(v_year1<v_year2)
                        {
                            // End year later: for a start in one year and an end in the next, the
                            // end gains 365 or 366 days.
                            for(int i=v_year1;i<v_year2;i++)
                            {
                                cal2.set(i, 12, 0); //해당년도 12월 0일 ==> 해당년도 12월 31일과 동일
                                day_total2+=cal2.get(Calendar.DAY_OF_YEAR);
                            }

                            day_total1=0;
                        }

                        // Calendar months are zero-based, hence v_month1-1.
                        cal1.set(v_year1, v_month1-1, v_day1);
                        day_of_year1=cal1.get(Calendar.DAY_OF_YEAR);
                        day_of_year1+=day_total1;

                        cal2.set(v_year2, v_month2-1, v_day2);
                        day_of_year2=cal2.get(Calendar.DAY_OF_YEAR);
                        day_of_year2+=day_total2;

                        // Start minus end, which is zero or negative when the end falls on or
                        // after the start.
                        dayCount=day_of_year1-day_of_year2;

                        // A positive difference means the end is before the start: the display
                        // falls back to the start alone and the count is cleared, though the end
                        // fields keep the rejected date.
                        if(dayCount>0)
                        {
                            dateView.setText(startYear+"-"+String.format("%02d",Integer.parseInt(startMonth))+"-"+String.format("%02d",Integer.parseInt(startDay))+" ~ ");
                            showToast("종료일자을 확인바랍니다.");
                            dayCount=0;
                        }
                        else {
                            // Subtracting 1 first makes the count inclusive: start day 60 and end
                            // day 62 give -2, then (-2-1)*-1 = 3 days, and the same day gives 1.
                            dayCount = (dayCount - 1) * -1;            //음수로 나타나므로 -1 곱함..
                            dateView.setText(startYear + "-" + String.format("%02d", Integer.parseInt(startMonth)) + "-" + String.format("%02d", Integer.parseInt(startDay)) + " ~ " +
                                    endYear + "-" + String.format("%02d", Integer.parseInt(endMonth)) + "-" + String.format("%02d", Integer.parseInt(endDay))+" ("+dayCount+" 일간)");
                            showToast("이용일자가 "+ dayCount+ " 일 성정되었습니다.");
                        }
                    }
            }
        }, Integer.parseInt(startYear), Integer.parseInt(startMonth)-1, Integer.parseInt(startDay));
        dialog.setMessage("이용일자");
        dialog.show();
    }

    /**
     * Fills the base price, both discounts and the final amount from dayCount and the shared
     * value. With 3 days and a value of 0: base 150,000, first discount round(50000*3*0.20) =
     * 30,000, second 20,000, total 100,000.
     */
    public void updatePrice() {

        Log.d("GuideCall", "check_99_call : " + Loading.guideCalcValue);

        DecimalFormat format = new DecimalFormat("###,###");
        // 기본요금
        int price = dailyRate * dayCount;
        String str;
        str = format.format(price);
        basePriceView.setText(str);
        int dc1_amount = 0;  //로딩참여자 할인액(제한설정값 미만 참여자시)

        // Integer.parseInt throws NumberFormatException if the shared string is not a plain
        // integer; onCreate sets it to "0000", which parses to 0 and is below loadingLimit.
        loadingValue=Integer.parseInt(Loading.guideCalcValue);

        //로딩 세부기능값이 감소기준값(loadingLimit)보다 작을 경우
        if (loadingValue < loadingLimit) {
            // Rounded to a whole amount; with a daily rate of 50,000 and 20% the product is
            // already whole.
            dc1_amount = (int) Math.round(dailyRate * dayCount * discountRate);
        }

        str = format.format(dc1_amount);
        discount1View.setText("- " + str);
        int dc2_amount = 0;  //3일이상 이용자
        // The fixed amount is taken once per booking, not per day, for any count of 3 or more.
        if (dayCount >= 3) {  //3일이상
            dc2_amount = fixedDiscount;
        }

        str = format.format(dc2_amount);
        discount2View.setText("- " + str);

        str = format.format(price-dc1_amount-dc2_amount);
        priceView.setText(str);
    }

    /**
     * Turns coordinates into a short label of country and administrative area with the platform
     * Geocoder. It returns a fixed message instead of throwing when the service fails, the
     * coordinates are invalid or nothing is found.
     */
    public String reverseGeocode(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Up to 7 matches are requested, but only the first is used.
            addresses = geocoder.getFromLocation(latitude, longitude, 7);
        } catch (IOException ioException) {
            return "지오코더 서비스 사용불가";
        } catch (IllegalArgumentException illegalArgumentException) {
            return "잘못된 GPS 좌표";
        }
        if (addresses == null || addresses.size() == 0) {
            return "주소 미발견";
        } else {
            Address address = addresses.get(0);
            // Only the country and the top administrative area are returned, not a street address.
            return addresses.get(0).getCountryName()+" "+addresses.get(0).getAdminArea();
        }
    }

    //GPS 활성화 화면에서 사용자가 GPS 활성화 후, 돌아올때 체크
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 comes from the manual address screen started by keyinButton, and 2001 from the
        // settings screen opened by showLocationServiceDialog.
        switch (requestCode) {
            case 1001:  //고객위치를 입력후 넘어왔을때(수동 주소입력을 위한 화면(GuideAddress)에서 넘어온 경우)
                if (resultCode == RESULT_OK) {
                    // The manual screen returns its address under the "result" extra, which
                    // replaces whatever the GPS lookup had shown.
                    String result = data.getStringExtra("result");
                    addressView.setText(result);
                }
                break;
            case 2001:  //GPS 설정화면에서 다시 돌아왔을때

                if (isLocationEnabled()) {
                    if (isLocationEnabled()) {
                        Log.d("@@@", "onActivityResult : GPS 활성화 되있음");
                        // Clicking the address button again repeats the whole location flow now
                        // that a provider is on; it still stops at the permission check if
                        // permission is missing.
                        addressButton.performClick();
                    }
                }
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Location counts as available when either GPS or network positioning is enabled; the address
     * button checks this before permissions.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks for both location permissions under code 100 when either is missing. The answer arrives
     * later in onRequestPermissionsResult, so callers must check the permission again rather than
     * assume it was granted.
     */
    public void requestLocationPermission() {

        int fineLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (fineLocationPermissionCheck != PackageManager.PERMISSION_GRANTED || coarseLocationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request; the rationale branch only adds an explanatory
            // toast when the user has denied before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                // 이전에 권한을 거부한 적이 있는 경우
                Toast.makeText(this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, permissions, 100);
            } else {
                // 이전에 권한을 거부한 적이 없는 경우
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Results are ignored unless one arrives for each requested permission, which also
                // skips the empty array delivered when the request is interrupted.
                if (grantResults.length == this.permissions.length) {
                    // 권한이 모두 승인되었는지 확인
                    boolean permissionGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = false;
                            break;
                        }
                    }
                    if (permissionGranted) {
                        // With both permissions granted, the address lookup is retried at once.
                        addressButton.performClick();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0])||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1])) {
                            // 다시 요청할 수 있는 경우: 앱 재실행 안내 후 종료
                            Toast.makeText(this, "퍼미션이 거부되었습니다. 앱을 다시 실행하여 퍼미션을 허용해주세요.", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // 다시 묻지 않도록 거부된 경우: 설정에서 허용하도록 안내
                            Toast.makeText(this, "퍼미션이 거부되었습니다. 설정(앱 정보)에서 퍼미션을 허용해야 합니다. ", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Offers to open the system location settings; returning from there lands in onActivityResult
     * with code 2001. Cancelling only closes the dialog and leaves the address as it was.
     */
    public final void showLocationServiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("위치 서비스 비활성화");
        builder.setMessage("앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n" + "위치 설정을 수정하실래요?");
        builder.setCancelable(true);
        builder.setPositiveButton("설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callGPSSettingIntent, 2001);
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
                d.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * Binds the views, builds the three spinners and wires every button. It then prompts for a
     * country when none is chosen and finally starts an automatic location lookup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidecall);

        currentActivity=this;

        viewButton=(Button)findViewById(R.id.ButtonView); // 결제화면 버튼
        calcButton=(Button)findViewById(R.id.ButtonCalc); // 이용요금계산 버튼
        refreshButton=(Button)findViewById(R.id.ButtonRefresh); //화면 Refresh 버튼
    	addressButton=(Button)findViewById(R.id.ButtonAddress); // 위치찾기 버튼
    	keyinButton=(Button)findViewById(R.id.ButtonKeyin); // 수동 주소 입력 버튼
    	date1Button=(Button)findViewById(R.id.ButtonDate1);  // 시작일자 조정 버튼
    	date2Button=(Button)findViewById(R.id.ButtonDate2);  // 종료일자 조정 버튼
    	addressView=(TextView)findViewById(R.id.d_address);  //주소 값
    	dateView=(TextView)findViewById(R.id.d_date);  //이용 일자 시작/끝
    	timeView=(TextView)findViewById(R.id.d_time);  //시간
    	startTimeSpinner=(Spinner)findViewById(R.id.d_stime);  //시작시간
        endTimeSpinner=(Spinner)findViewById(R.id.d_etime);  //종료시간
    	priceView=(TextView)findViewById(R.id.d_price);  //결제금액
    	basePriceView=(TextView)findViewById(R.id.d_baseprice);  //기본가격
        discount1View=(TextView)findViewById(R.id.d_dc1);  //할인액 1
        discount2View=(TextView)findViewById(R.id.d_dc2);  //할인액 2
    	guideManSpinner=(Spinner)findViewById(R.id.d_guideman);  // 가이드맨 선택
        // Resets the shared value to "0000", which updatePrice parses as 0, so the percentage
        // discount applies unless the value changes before pricing.
        Loading.guideCalcValue="0000";

        // Guide type options; the listener only echoes the chosen item in a toast.
        List<String> manList = new ArrayList<String>();
        manList.add("한국인");
        manList.add("현지인");
        manList.add("헬퍼");

        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, manList);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        guideManSpinner.setAdapter(myAdapter);
        guideManSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showToast((String) guideManSpinner.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<String> startTimeList = new ArrayList<String>();
        List<String> endTimeList = new ArrayList<String>();

        currentHour=0;
        // Builds 25 entries, 00 through 24; the wrap to 1 fires only after the last entry is
        // added, so it has no effect on this list.
        for (int i = 0; i < 25; i++) { // 0시부터 1시간 간격으로 시간대 설정
            startTimeList.add(String.format("%02d",currentHour));
            endTimeList.add(String.format("%02d",currentHour));
            currentHour++;
            if(currentHour==25){currentHour=1;}
        }

        ArrayAdapter<String> startTimeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, startTimeList);
        startTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        startTimeSpinner.setAdapter(startTimeAdapter);
        startTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showToast((String) startTimeSpinner.getItemAtPosition(position));

                startHour=Integer.parseInt(startTimeSpinner.getItemAtPosition(position).toString());
                // Maps the start plus offsetHours into 1..24, using 24 in place of 0: start 0
                // gives (0+4-1)%24+1 = 4, and start 22 gives 25%24+1 = 2.
                currentHour=(startHour+offsetHours-1)%24+1;  // 24시 다음은 1시

                // The end list is refilled in place because endTimeAdapter wraps this same list
                // object; notifyDataSetChanged then redraws the end spinner.
                endTimeList.clear();

                // 25 entries from the first end hour, wrapping 24 to 1: starting at 4 yields
                // 04..24 and then 01..04, so the first and last entries repeat.
                for (int i = 0; i < 25; i++) { // 시작시간 + offsetHours부터 1시간 간격으로 종료시간 목록 재설정
                    endTimeList.add(String.format("%02d",currentHour));
                    currentHour++;
                    if(currentHour==25){currentHour=1;}
                }
                ((ArrayAdapter<?>) endTimeSpinner.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> endTimeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, endTimeList);
        endTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        endTimeSpinner.setAdapter(endTimeAdapter);
        endTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showToast((String) endTimeSpinner.getItemAtPosition(position));

                int totalTime=0;

                endHour=Integer.parseInt(endTimeSpinner.getItemAtPosition(position).toString());
                if(startHour<endHour) {
                    totalTime = endHour - startHour;
                }
                else
                {
                    // An end hour not after the start is treated as crossing midnight:
                    // (25-start)+end-1 = 24-start+end, so start 22 and end 2 give 4 hours, and
                    // equal hours give 24.
                    totalTime=(25-startHour)+endHour-1;
                }

                // The hour count is only displayed; updatePrice does not use it.
                timeView.setText(String.format("%d",totalTime));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        addressButton.setOnClickListener(new View.OnClickListener() { // 위치버튼 클릭시
			@Override
			public void onClick(View v) {
                String address;
                // Location must be both enabled and permitted; each missing step hands off to a
                // dialog or a permission request whose callback clicks this button again.
                if(!isLocationEnabled())
                {
                    showLocationServiceDialog();
                    return;  // 위치는 설정화면에서 돌아온 뒤 읽음
                }
                else
                {
                    requestLocationPermission();
                    // requestLocationPermission returns before the user answers, so the permission
                    // is checked again here, and the lookup waits for onRequestPermissionsResult
                    // to retry.
                    if (ContextCompat.checkSelfPermission(GuideCall.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;  // 위치는 허용된 뒤 읽음
                }
                // A new LocationService is created on every lookup.
                locator = new LocationService(GuideCall.this);

                    // 마지막 위치가 있으면 좌표를 갱신하고, 없으면 이전 값을 사용
                    Location location = locator.location;
                    // Coordinates are overwritten only when the service has a location; otherwise
                    // its own latitude and longitude fields are used as they stand.
                    if (location != null) {
                        locator.latitude = location.getLatitude();
                    }
                    double latitude = locator.latitude;
                    Location lastLocation = locator.location;
                    if (lastLocation != null) {
                        locator.longitude = lastLocation.getLongitude();
                    }
                    double longitude = locator.longitude;
                    address = reverseGeocode(latitude, longitude);
                    addressView.setText(address);
                }
        });
        
        keyinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The typed address comes back in onActivityResult under code 1001.
				Intent intent = new Intent(GuideCall.this, GuideAddress.class);  //New activity
		        startActivityForResult(intent, 1001);

			}
		});
        
        date1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
                // 1 edits the start date; the 2 below, like any value other than 1, edits the end
                // date.
                showDatePicker(1);
			}
        });

        date2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showDatePicker(2);
            }
        });

        calcButton.setOnClickListener(new View.OnClickListener() // 이용요금 계산
        {
            @Override
            public void onClick(View v)
            {
                // Only displayed text is checked. Once a start has been picked, dateView holds
                // text even without an end date, which passes this check.
                if(TextUtils.isEmpty(addressView.getText().toString())) {
                    showToast("고객위치를 입력해주세요.");
                }
                else
                {
                    if(TextUtils.isEmpty(dateView.getText().toString())) {
                        showToast("이용날짜를 입력해주세요.");
                    }
                    else
                    {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(GuideCall.this);
                        alertDialog.setTitle("알림");
                        alertDialog.setMessage("이용요금을 계산하시겠습니까?");
                        alertDialog.setCancelable(true);
                        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    try
                                    {
                                        // Login id, selected country, country name and city name,
                                        // each followed by a pipe; any exception from the cast or
                                        // the send becomes a toast.
                                        String msg = Menu.loginId + "|"+Loading.selectedCountry+"|"+Loading.countryName+ "|"+Loading.cityName+ "|";
                                        ((Menu) Menu.menuContext).sendCommand("guidecall_calc", msg);

                                    } catch (Exception ex)
                                    {
                                        showToast("이용요금 계산을 요청하지 못했습니다.");
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null).show();
                    }

                }
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener () // 결제화면 버튼
        {
			@Override
			public void onClick(View v)
            {
                // Payment needs a non-empty price view, which updatePrice fills and the refresh
                // button clears.
                if(TextUtils.isEmpty(priceView.getText().toString())) {
                    showToast("이용요금을 먼저 계산해야 합니다.");
                }
                else
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(GuideCall.this);
                    alertDialog.setTitle("알림");
                    alertDialog.setMessage("이용요금을 결제하시겠습니까?");
                    alertDialog.setCancelable(true);
                    alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            //결제창 생성
                            if (!sendReservation()) return; //예약정보 서버 전송
                            // Reached only when sendReservation succeeded; these shared fields
                            // pass the payment screen the item tag and the displayed amount,
                            // separators included.
                            Loading.paymentItem="Guide_Call";  //수신 구분자 : 가이드콜
                            Loading.paymentPrice=priceView.getText().toString();  //결제대상금액

                            //EasyPay 액티비티 시작
                            Intent call_intent = new Intent(GuideCall.this, EasyPay.class);
                            call_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(call_intent);

                        }
                    })
                            .setNegativeButton(android.R.string.cancel, null).show();
                }
			}
        });

        refreshButton.setOnClickListener(new View.OnClickListener () // 리프레시버튼
        {
            @Override
            public void onClick(View v)
            {
                // Only the displayed texts are cleared: the date, hour and dayCount fields keep
                // their values, so a new start pick is counted against the previous end date.
                addressView.setText("");  //주소 값
                dateView.setText("");  //이용 일자 시작/끝
                timeView.setText("");  //이용시간
                priceView.setText("");  //결제금액
                basePriceView.setText("");  //기본가격
                discount1View.setText("");  //할인액 1
                discount2View.setText("");  //할인액 2
            }
        });

        // Both shared values equal to "0000" means no country has been chosen; the country screen
        // is offered, but this screen still carries on.
        if(("0000".equals(Loading.selectedCountry))&&("0000".equals(Loading.countryName)))
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(GuideCall.this);
            alertDialog.setTitle("알림");
            alertDialog.setMessage("이용국가(도시)를 먼저 선택해 주세요.");
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intent = new Intent(GuideCall.this, UsingCountry.class);  //New activity
                    startActivity(intent);


                }
            })
                    .setNegativeButton(android.R.string.cancel, null).show();
        }

        Log.d("GuideCall", "check_GuideCall : " + Loading.selectedCountry+" / "+Loading.countryName+" / "+Loading.cityName);

        this.setTitle("가이드콜 예약화면");
        // Starts a location lookup right away, which may open the settings dialog or a permission
        // request the first time.
        addressButton.performClick();
    } //onCreate 끝

    //예약하기 처리
    public boolean sendReservation()
    {
        // Gathers the booking from fields and displayed texts into one pipe-separated message for
        // the guidecall command; it returns false after a toast if sending throws, and the payment
        // button stops on that.
        String uid=Menu.loginId;  //접속자 계정id

        String country=Loading.selectedCountry;  //선택된 국가
        String area1=Loading.countryName;  //선택된 지역 (시도)
        String area2=Loading.cityName;  //선택된 지역 (시군구)
        String addr = addressView.getText().toString();  //이용위치주소
        dateView.getText().toString();
        // Date parts are joined as stored, so a picked month may be unpadded while one left from
        // the constructor stays zero-padded.
        String startDate = startYear + "-" + startMonth + "-" + startDay;  //시작 년월일
        String endDate = endYear + "-" + endMonth + "-" + endDay;  //종료 년월일
        // Hours are unpadded: start 9 and end 13 give "9:00 ~ 13:00".
        String useTime = startHour + ":00" + " ~ " + endHour + ":00";  //사용시간
        // Amounts are taken as displayed, with thousands separators, and the two discounts keep
        // their leading "- ".
        String amount = priceView.getText().toString();  //이용요금(전체)
        String rate = basePriceView.getText().toString();  //이용요금(기초요금)
        String dc1 = discount1View.getText().toString();  //이용요금(감소액1)
        String dc2 = discount2View.getText().toString();  //이용요금(감소액2)

        try {
            // Twelve fields in a fixed order, each followed by a pipe, including the last.
            String msg = uid + "|"+country+"|"+area1+ "|"+area2+ "|"+addr + "|" + startDate + "|" + endDate + "|" + useTime + "|" + amount + "|" + rate + "|" + dc1 + "|" + dc2 + "|";

            ((Menu) Menu.menuContext).sendCommand("guidecall", msg);
            return true;

        } catch (Exception ex) {

            showToast("예약정보를 전송하지 못했습니다.");
            return false;
        }
    }
}
