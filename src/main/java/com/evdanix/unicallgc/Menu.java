/*
 * Runs the main menu screen: it wires each menu button to its screen, connects the signaling
 * client and sends the login in onCreate, then handles every server reply as a callback. Replies
 * either show toasts or rebuild static lists owned by other activities and notify their adapters,
 * so those activities must have created their lists and adapters before their reply arrives.
 * Static Loading.countryName, cityName and cityImageUrl decide whether a menu button opens its
 * screen directly or sends the user to the country picker first. When the picker returns,
 * onActivityResult downloads the city image on a worker thread and then opens the screen recorded
 * in selectedMenu.
 */
package com.evdanix.unicallgc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.e.f.f.d_2;

import app.main.DisconnectTask;
import app.main.RoomConnectTask;
import app.main.RoomSignaling;
import app.main.RoomSignaling.RoomParams;
import app.main.SendMessageTask;
import app.main.SkippingInputStream;
import app.main.WebSocketRtcClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the signaling client and receives every RoomSignaling callback, one for each
 * reply type. Every handler touches views and adapters inside runOnUiThread.
 */
public class Menu extends AppCompatActivity implements RoomSignaling.SignalingEvents {

    /**
     * Set to this activity in onCreate and then used as the Context for result toasts and for the
     * second key-hash lookup. It holds whichever Menu instance was created last.
     */
    public static Context menuContext;

    /**
     * Shared scratch field: each handler that parses a JSON array overwrites it. The handlers run
     * inside runOnUiThread, so two parses never interleave on it.
     */
    public JSONArray jsonItems;

    /**
     * Assigned from the layout in onCreate; the click listeners there read them, and cityButton
     * also shows the downloaded city image.
     */
    public ImageButton cityButton;
    public ImageButton planButton;
    public ImageButton talkButton;
    public ImageButton tourButton;
    public ImageButton callButton;
    public ImageButton foodButton;
    public ImageButton ticketButton;
    public ImageButton homeButton;
    public ImageButton recordButton;
    public ImageButton methodButton;
    public ImageButton myInfoButton;

    /**
     * Written by the download worker thread and read afterwards on the main thread; null means no
     * image, either because none was fetched or because decoding failed.
     */
    public Bitmap downloadedBitmap = null;
    /**
     * Records the last gated button: 0 city, 1 plan, 2 talk, 3 call, 4 food, 5 ticket, 6 tour.
     * onActivityResult opens a screen only for 1 to 5. For example, tapping talk with no city sets
     * 2, the picker returns OK, and GuideTalk opens once the image loads.
     */
    public int selectedMenu = 0;

    /**
     * Declared as the interface but cast to WebSocketRtcClient wherever it is used, because the
     * handler field lives only on that class.
     */
    public RoomSignaling signalingClient;
    /**
     * Handed to the client as its roomParams in onCreate, before the connect task is posted.
     */
    public RoomParams connectionConfig;

    /**
     * Static credentials joined as "id|password|" into the Login command; with the defaults shown
     * that gives "0000|0000|". loginId is also passed into RoomParams.
     */
    public static String loginId = "0000";
    public static String loginPassword = "0000";

    /**
     * Sends through the client's handler, so the send runs on that handler's thread and not the
     * caller's. signalingClient must still be set; onBye sets it to null.
     */
    public void sendCommand(String type, String message) {
        // The cast succeeds only while the field holds a WebSocketRtcClient, which is the only
        // type onCreate assigns.
        WebSocketRtcClient webSocketRtcClient = (WebSocketRtcClient) signalingClient;
        // Posting appends to the handler's queue, so commands go out in the order they were
        // posted, after the RoomConnectTask posted in onCreate.
        webSocketRtcClient.handler.post(new SendMessageTask(webSocketRtcClient, type, message));
    }

    @Override
    public void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        setContentView(R.layout.menu);

        // Must be set before the key-hash block below, which reads menuContext rather than this.
        menuContext = this;

        // The activity passes itself in; it implements RoomSignaling.SignalingEvents, and its
        // reply handlers are the methods below.
        signalingClient = new WebSocketRtcClient(this);
        // loginId is read here at creation time, so a later reassignment of the static does not
        // change these params.
        connectionConfig = new RoomParams("https://www.app-server.example:9012", loginId, false, null);

        cityButton = (ImageButton) findViewById(R.id.ButtonCity);
        planButton = (ImageButton) findViewById(R.id.ButtonPlan);
        talkButton = (ImageButton) findViewById(R.id.ButtonTalk);
        tourButton = (ImageButton) findViewById(R.id.ButtonImage);
        callButton = (ImageButton) findViewById(R.id.ButtonCall);
        foodButton = (ImageButton) findViewById(R.id.ButtonFood);
        ticketButton = (ImageButton) findViewById(R.id.ButtonTicket);

        homeButton = (ImageButton) findViewById(R.id.ButtonHome);
        recordButton = (ImageButton) findViewById(R.id.ButtonRecord);
        methodButton = (ImageButton) findViewById(R.id.ButtonMethod);
        myInfoButton = (ImageButton) findViewById(R.id.ButtonMyInfo);

        // The city image is fetched only once both countryName and cityName are set, but the
        // URL itself comes from cityImageUrl.
        if (!TextUtils.isEmpty(Loading.countryName) && !TextUtils.isEmpty(Loading.cityName)) {
            // The fetch runs on a separate thread because Android rejects network access on the
            // main thread.
            Thread downloadThread = new Thread() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL(Loading.cityImageUrl);

                        conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();

                        // BitmapFactory.decodeStream returns null for data it cannot decode, so an
                        // unreadable image also leaves downloadedBitmap null.
                        downloadedBitmap = BitmapFactory.decodeStream(new SkippingInputStream(is));
                        is.close();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs on success and on both caught exceptions, so the
                        // connection is released either way.
                        if (conn != null) conn.disconnect();
                    }

                    // The button is set on the main thread once the download is done. If the
                    // download throws, the field keeps its earlier value, which is null on first
                    // creation.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cityButton.setImageBitmap(downloadedBitmap);
                        }
                    });
                }
            };

            downloadThread.start();
        }

        // Stays null if the package lookup throws NameNotFoundException; the stack trace is
        // printed and execution continues.
        PackageInfo packageInfo = null;

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null)
            Log.e("KeyHash(kakao)", "KeyHash:null");

        // For every signing certificate, the SHA digest of its bytes is logged as Base64. A
        // 20-byte digest gives 28 Base64 characters, and the DEFAULT flag appends a line break.
        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash(kakao)_1", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            } catch (NoSuchAlgorithmException e) {
                Log.e("KeyHash(kakao)", "Unable to get MessageDigest. signature=" + signature, e);
                Log.d("KeyHash(kakao)_2", d_2.a(this));
            }
        }

        try {
            // menuContext equals this here, so this lookup reads the same package and the same
            // signatures as the first one.
            PackageInfo info = menuContext.getPackageManager().getPackageInfo(menuContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // This prints the same digests as the loop above under a different tag. Every
                // failure in this block is caught by the single catch.
                Log.d("KeyHash(facebook)", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (Exception e) {
            Log.e("KeyHash(facebook)", "name not found : " + e.toString());
        }

        // The city button always opens the picker. Because selectedMenu is 0, onActivityResult
        // only reloads the image: its default branch navigates nowhere.
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMenu = 0;
                Intent selectCountryIntent = new Intent(Menu.this, UsingCountry.class);
                // Request code 1000 is the only code onActivityResult acts on.
                startActivityForResult(selectCountryIntent, 1000);
            }
        });

        planButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMenu = 1;

                // Both countryName and cityName are needed. Without them the user goes to the
                // country picker first, and onActivityResult then opens this screen because
                // selectedMenu is 1.
                if (TextUtils.isEmpty(Loading.countryName) || TextUtils.isEmpty(Loading.cityName)) {
                    showToast("이용국가/도시를 선택해주세요.");
                    Intent selectCountryIntent = new Intent(Menu.this, UsingCountry.class);
                    startActivityForResult(selectCountryIntent, 1000);
                }
                else {
                    Intent planIntent = new Intent(Menu.this, Plan.class);
                    startActivity(planIntent);
                }
            }
        });

        // Same gate as the plan button; with country and city set it opens GuideTalk at once,
        // otherwise selectedMenu 2 lets onActivityResult open it after the picker.
        talkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMenu = 2;

                if (TextUtils.isEmpty(Loading.countryName) || TextUtils.isEmpty(Loading.cityName)) {
                    showToast("이용국가/도시를 선택해주세요.");
                    Intent selectCountryIntent = new Intent(Menu.this, UsingCountry.class);
                    startActivityForResult(selectCountryIntent, 1000);
                }
                else {
                    Intent talkIntent = new Intent(Menu.this, GuideTalk.class);
                    startActivity(talkIntent);
                }
            }
        });

        // Tour is not gated on country or city. Value 6 falls into onActivityResult's default
        // branch and is reset to 0 there.
        tourButton.setOnClickListener(view -> {
            selectedMenu = 6;

            Intent guidePhotoIntent = new Intent(Menu.this, TourActivity.class);
            startActivity(guidePhotoIntent);
        });

        // Same gate as the plan button, with selectedMenu 3 leading to GuideCall.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMenu = 3;

                if (TextUtils.isEmpty(Loading.countryName) || TextUtils.isEmpty(Loading.cityName)) {
                    showToast("이용국가/도시를 선택해주세요.");
                    Intent selectCountryIntent = new Intent(Menu.this, UsingCountry.class);
                    startActivityForResult(selectCountryIntent, 1000);
                }
                else {
                    Intent callIntent = new Intent(Menu.this, GuideCall.class);
                    startActivity(callIntent);
                }
            }
        });

        // Same gate, with selectedMenu 4 leading to Food.
        foodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMenu = 4;

                if (TextUtils.isEmpty(Loading.countryName) || TextUtils.isEmpty(Loading.cityName)) {
                    showToast("이용국가/도시를 선택해주세요.");
                    Intent selectCountryIntent = new Intent(Menu.this, UsingCountry.class);
                    startActivityForResult(selectCountryIntent, 1000);
                }
                else {
                    Intent foodIntent = new Intent(Menu.this, Food.class);
                    startActivity(foodIntent);
                }
            }
        });

        // Same gate, with selectedMenu 5 leading to Ticket.
        ticketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMenu = 5;

                if (TextUtils.isEmpty(Loading.countryName) || TextUtils.isEmpty(Loading.cityName)) {
                    showToast("이용국가/도시를 선택해주세요.");
                    Intent selectCountryIntent = new Intent(Menu.this, UsingCountry.class);
                    startActivityForResult(selectCountryIntent, 1000);
                }
                else {
                    Intent ticketIntent = new Intent(Menu.this, Ticket.class);
                    startActivity(ticketIntent);
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No action on this button
            }
        });

        // Record, method and my-info leave selectedMenu unchanged, so a later picker result still
        // follows the last gated button.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent recordIntent = new Intent(Menu.this, Record.class);
                startActivity(recordIntent);
            }
        });

        methodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent methodIntent = new Intent(Menu.this, Method.class);
                startActivity(methodIntent);
            }
        });

        myInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myInfoIntent = new Intent(Menu.this, Myinfo.class);
                startActivity(myInfoIntent);
            }
        });

        setTitle(R.string.menu_title);

        // The connect task is posted before sendCommand queues the login on the same handler, so
        // the connection attempt runs first.
        WebSocketRtcClient webSocketRtcClient = (WebSocketRtcClient) signalingClient;
        webSocketRtcClient.roomParams = connectionConfig;
        webSocketRtcClient.handler.post(new RoomConnectTask(webSocketRtcClient));
        sendCommand("Login", loginId + "|" + loginPassword + "|");
    }

    @Override
    public void onTicketBasketIn(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                if (message.equals("OK"))
                    showToast("주문바구니에 추가하였습니다.");
            }
        });
    }

    @Override
    public void onGuideTalkCalc(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                Loading.guideCalcValue = message;
                // GuideTalk.appContext must hold a live GuideTalk here, or the cast or the
                // call fails.
                GuideTalk guideTalkActivity = (GuideTalk) GuideTalk.appContext;
                guideTalkActivity.updatePrices();
            }
        });
    }

    /**
     * Uses Menu.this as the Context instead of the static menuContext, so the toast is tied to
     * this instance.
     */
    public final void showToast(String message) {
        Toast.makeText(Menu.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogin(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.equals("NOT")) {
                    AlertDialog.Builder findIdAlert = new AlertDialog.Builder(Menu.this);
                    findIdAlert.setTitle("알림");
                    findIdAlert.setMessage("아이디와 비밀번호가 정확하지 않습니다.");
                    // Because the dialog is cancelable, dismissing it without pressing OK keeps
                    // the menu open; only OK calls finishMenu.
                    findIdAlert.setCancelable(true);
                    findIdAlert.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finishMenu();
                                }
                            })
                            .show();
                }
                else {
                    // Success updates static state and views on the Login screen, so those static
                    // views must already have been assigned.
                    Login.loggedIn = true;
                    Login.loginButton.setBackgroundResource(R.drawable.btn_logout);
                    Login.m_MenuButtonGuide.setVisibility(View.VISIBLE);
                    Login.m_ButtonKakao.setVisibility(View.GONE);
                    Login.m_ButtonFacebook.setVisibility(View.GONE);
                    Login.m_ButtonCustomerService.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onTourListReceived(TourActivity.PhotoItem[] items) {
        // Replaces the list instead of appending: it clears, notifies, adds every item and
        // notifies again. An empty array leaves the list empty.
        runOnUiThread(() -> {
            TourActivity.photos.clear();
            TourActivity.photoAdapter.notifyDataSetChanged();

            for (int i = 0; i < items.length; i++) {
                TourActivity.photos.add(items[i]);
            }

            TourActivity.photoAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onUnicallListReceived(UnicallGC.ReceiveItem[] items) {
        // Appends without clearing, so a repeated reply adds its items again. The adapter is
        // notified once per item.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < items.length; i++) {
                    UnicallGC.receiveList.add(items[i]);
                    UnicallGC.receiveAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The first onBye posts a disconnect and drops the client reference. The null check
     * makes later calls do nothing. After this, sendCommand has no client to cast.
     */
    @Override
    public void onBye() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (signalingClient != null) {
                    WebSocketRtcClient webSocketRtcClient = (WebSocketRtcClient) signalingClient;
                    webSocketRtcClient.handler.post(new DisconnectTask(webSocketRtcClient));
                    // DisconnectTask keeps its own reference to the client, so clearing the field
                    // does not affect the queued disconnect.
                    signalingClient = null;
                }
            }
        });
    }

    @Override
    public void onFoodRestaurantBasketDetailView1(final String description) {
        // The list is cleared before parsing, and the adapter is notified only inside the loop.
        // getString throws when a key is missing, which ends the loop and keeps the items already
        // added.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FoodRestaurant_BasketDetail.basketItems.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String restaurantName = object.getString("restaurantname");
                        // The key "tprice" holds the line total; the constructor takes the
                        // restaurant name before the url.
                        String url = object.getString("url");
                        String food = object.getString("name");
                        String price = object.getString("price");
                        String count = object.getString("count");
                        String totalPrice = object.getString("tprice");
                        FoodRestaurant_BasketDetail.basketItems.add(new FoodRestaurant_BasketDetail.BasketItem(null, restaurantName, url, food, price, count, totalPrice));
                        FoodRestaurant_BasketDetail.basketAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTicketInfo(final String description) {
        // The array is parsed from the parameter before the loop declares its own description,
        // which inside the anonymous class shadows the parameter and holds each item's field.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TicketInfo.items.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String name = object.getString("name");
                        String url = object.getString("url");
                        String address = object.getString("address");
                        String price = object.getString("price");
                        String description = object.getString("description");
                        String count = object.getString("count");
                        String totalPrice = object.getString("totalprice");
                        // The argument order differs from the read order: url comes before name,
                        // and the first argument is always null.
                        TicketInfo.items.add(new TicketInfo.InfoItem(null, url, name, address, price, description, count, totalPrice));
                        TicketInfo.adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTicketBasketView(final String description) {
        // Each row starts unchecked (false) with a null first argument; only name, url, price and
        // count come from the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Ticket_Basket.basketItems.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String name = object.getString("name");
                        String url = object.getString("url");
                        String price = object.getString("price");
                        String count = object.getString("count");
                        Ticket_Basket.basketItems.add(new Ticket_Basket.BasketItem(false, null, url, name, price, count));
                        Ticket_Basket.adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFoodRestaurantBasket(final  String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                if (message.equals("OK"))
                    showToast("주문바구니에 추가하였습니다.");
            }
        });
    }

    @Override
    public void onTicketBasketOut(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                if (message.equals("OK"))
                    showToast("주문바구니에서 삭제하였습니다.");
            }
        });
    }

    @Override
    public void onTicketPayment(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                if (message.equals("OK"))
                    showToast("상품권 결제정보를 저장하였습니다.");
            }
        });
    }

    @Override
    public void onFoodAddress(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FoodAddress.addresses.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String location = object.getString("location");
                        String country = object.getString("country");
                        FoodAddress.addresses.add(new FoodAddress.AddressItem(null, country, location));
                        FoodAddress.addressAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFoodRestaurantBasketView(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FoodRestaurant_Basket.basketItems.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String url = object.getString("url");
                        String restaurant = object.getString("name");
                        String address = object.getString("address");
                        String description = object.getString("description");
                        String totalPrice = object.getString("price");
                        String totalCount = object.getString("count");
                        boolean takeOut = object.getBoolean("tip");
                        FoodRestaurant_Basket.basketItems.add(new FoodRestaurant_Basket.BasketItem(false, null, url, restaurant, address, description, totalPrice, totalCount, takeOut));
                        FoodRestaurant_Basket.adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCountry(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UsingCountry.countries.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String location = object.getString("location");
                        String country = object.getString("country");
                        String url = object.getString("url");
                        String loginPlusId = object.getString("plusid");
                        UsingCountry.countries.add(new UsingCountry.CountryItem(null, country, location, url, loginPlusId));
                        UsingCountry.countryAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onGuideCallCalc(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                // guideCalcValue is stored before updatePrice runs, so the price update sees the
                // new value. GuideCall.currentActivity must hold a GuideCall.
                Loading.guideCalcValue = message;
                ((GuideCall) GuideCall.currentActivity).updatePrice();
            }
        });
    }

    @Override
    public void onFoodRestaurantOrder2(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FoodRestaurant_Order.messageTips.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String tip = object.getString("tip");
                        FoodRestaurant_Order.messageTips.add(new FoodRestaurant_Order.MessageTip(tip));
                        FoodRestaurant_Order.messageAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by onBackPressed and the failed-login dialog, both of which close this screen.
     */
    public void finishMenu() {
        finish();
    }

    @Override
    public void onRecord(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] values = message.split("[|]");
                if (values.length < 2)
                    return;

                // Records are only appended; this handler never clears the list.
                Record.messages.add("예약일자: " + values[0] + "\n내용: " + values[1]);
                Record.messageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Cleared so a failed download does not leave the earlier city's image standing.
            downloadedBitmap = null;
            Thread downloadThread = new Thread() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        // cityImageUrl is read when the thread runs; if it is empty, new URL
                        // throws MalformedURLException and the bitmap stays null.
                        URL url = new URL(Loading.cityImageUrl);

                        conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();

                        // A stream that cannot be decoded yields null here, which later blocks
                        // navigation through the getDrawable check.
                        downloadedBitmap = BitmapFactory.decodeStream(new SkippingInputStream(is));
                        is.close();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) conn.disconnect();
                    }

                    // Back on the main thread once the download is done, so the button and the
                    // drawable check below see the bitmap the thread wrote.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cityButton.setImageBitmap(downloadedBitmap);

                            // Navigation needs both a non-empty cityImageUrl and an image on the
                            // button. A bitmap that fails to decode, or a download that throws,
                            // leaves downloadedBitmap null, and setImageBitmap(null) leaves no
                            // drawable and so no navigation.
                            if (!TextUtils.isEmpty(Loading.cityImageUrl) && cityButton.getDrawable() != null) {
                                // For example, selectedMenu 4 opens Food. Cases 1 to 5 leave
                                // selectedMenu as it is, so the value survives until the next
                                // button tap.
                                switch (selectedMenu) {
                                    case 1: {
                                        Intent planIntent = new Intent(Menu.this, Plan.class);
                                        startActivity(planIntent);
                                        break;
                                    }
                                    case 2: {
                                        Intent talkIntent = new Intent(Menu.this, GuideTalk.class);
                                        startActivity(talkIntent);
                                        break;
                                    }
                                    case 3: {
                                        Intent callIntent = new Intent(Menu.this, GuideCall.class);
                                        startActivity(callIntent);
                                        break;
                                    }
                                    case 4: {
                                        Intent foodIntent = new Intent(Menu.this, Food.class);
                                        startActivity(foodIntent);
                                        break;
                                    }
                                    case 5: {
                                        Intent ticketIntent = new Intent(Menu.this, Ticket.class);
                                        startActivity(ticketIntent);
                                        break;
                                    }
                                    default: {
                                        // Catches 0 from the city button and 6 from tour, neither
                                        // of which leads to a screen after the picker.
                                        selectedMenu = 0;
                                    }
                                }
                            }
                        }
                    });
                }
            };

            downloadThread.start();
        }
    }

    // App back button pressed
    @Override
    public void onBackPressed() {
        // Closes the activity directly through finishMenu instead of calling the superclass
        // handler.
        finishMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Returning true makes the inflated connect_menu visible in the app bar.
        getMenuInflater().inflate(R.menu.connect_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The how-to item opens the usage guide through an ACTION_VIEW intent; every other item
        // goes to the superclass.
        if (item.getItemId() == R.id.action_howto) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-server.example/usage/guide.html")));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the superclass behaviour.
        super.onStart();
    }

    @Override
    public void onFoodRestaurantBasketDelete(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                if (message.equals("OK"))
                    showToast("주문바구니에서 삭제하였습니다.");
            }
        });
    }

    @Override
    public void onFoodRestaurant(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FoodRestaurant.restaurants.clear();
                    jsonItems = new JSONArray(message);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String url = object.getString("url");
                        String name = object.getString("name");
                        String address = object.getString("address");
                        String description = object.getString("description");
                        FoodRestaurant.restaurants.add(new FoodRestaurant.RestaurantItem(null, url, name, address, description));
                        FoodRestaurant.adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onGuideTalk(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                if (message.equals("OK"))
                    showToast("가이드콜 결제정보를 저장하였습니다.");
            }
        });
    }

    @Override
    public void onMyinfo(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Myinfo.infoList.clear();
                    jsonItems = new JSONArray(message);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String id = object.getString("id");
                        Myinfo.infoList.add(new Myinfo.InfoItem("아이디", id));
                        Myinfo.infoAdapter.notifyDataSetChanged();
                        String userName = object.getString("name");
                        Myinfo.infoList.add(new Myinfo.InfoItem("성명", userName));
                        Myinfo.infoAdapter.notifyDataSetChanged();
                        String phone = object.getString("phone");
                        Myinfo.infoList.add(new Myinfo.InfoItem("휴대폰번호", phone));
                        Myinfo.infoAdapter.notifyDataSetChanged();
                        String email = object.getString("email");
                        Myinfo.infoList.add(new Myinfo.InfoItem("이-메일", email));
                        Myinfo.infoAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFoodRestaurantBasketDetailView2(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FoodRestaurant_BasketDetail.tipItems.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        boolean check = object.getBoolean("check");
                        String tip =object.getString("tip");
                        FoodRestaurant_BasketDetail.tipItems.add(new FoodRestaurant_BasketDetail.TipItem(check, tip));
                        FoodRestaurant_BasketDetail.tipAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTicketGroup(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TicketGroup.items.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String name = object.getString("name");
                        String description = object.getString("description");
                        TicketGroup.items.add(new TicketGroup.GroupItem(null, name, description));
                        TicketGroup.adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFoodRestaurantTip(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                if (message.equals("OK"))
                    showToast("TIP을 저장하였습니다.");
            }
        });
    }

    @Override
    public void onFoodRestaurantDetail(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FoodRestaurant_Detail.menuItems.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String url = object.getString("url");
                        String name = object.getString("name");
                        String price = object.getString("price");
                        String count = object.getString("count");
                        String description = object.getString("description");
                        FoodRestaurant_Detail.menuItems.add(new FoodRestaurant_Detail.MenuItem2(false, null, url, name, price, count, description));
                        FoodRestaurant_Detail.menuAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onGuideCall(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Menu.menuContext, "결과 : " + message, Toast.LENGTH_SHORT).show();

                if (message.equals("OK"))
                    showToast("가이드콜 결제정보를 저장하였습니다.");
            }
        });
    }

    @Override
    public void onFoodRestaurantOrder1(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FoodRestaurant_Order.orderItems.clear();
                    jsonItems = new JSONArray(description);
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject object = jsonItems.getJSONObject(i);
                        String url = object.getString("url");
                        String name = object.getString("name");
                        String price = object.getString("price");
                        String count = object.getString("count");
                        String totalPrice = object.getString("tprice");
                        FoodRestaurant_Order.orderItems.add(new FoodRestaurant_Order.OrderItem(null, url, name, price, count, totalPrice));
                        FoodRestaurant_Order.orderAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
