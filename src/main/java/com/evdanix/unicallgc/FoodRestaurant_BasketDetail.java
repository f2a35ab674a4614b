/*
 * Shows a basket screen with two lists: basket rows (image, restaurant, menu, price, count, total)
 * and tip texts the user can tick. onCreate reads six restaurant extras from the launching Intent,
 * builds both lists and their adapters in static fields, then sends two requests through
 * Menu.menuContext's sendCommand with the login id and Loading.foodRestaurant. Tapping a tip row
 * flips that tip's flag. The button sends the checked tips, then opens FoodRestaurant_Order with
 * the same six extras. No line of this class adds items to the lists; because they are static, the
 * lists and adapters are reachable from other classes.
 */
package com.evdanix.unicallgc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FoodRestaurant_BasketDetail extends AppCompatActivity {

    /**
     * Sends the checked tips, then opens the order screen.
     */
    public Button basketButton;
    public ListView messageList;
    public ListView tipList;

    /**
     * Each onCreate replaces this with a new adapter bound to the new basketItems list.
     */
    public static BasketAdapter basketAdapter;
    /**
     * The adapter keeps a reference to this very list, so changes to it show after
     * basketAdapter.notifyDataSetChanged().
     */
    public static ArrayList<BasketItem> basketItems;

    public static TipAdapter tipAdapter;
    public static ArrayList<TipItem> tipItems;

    /**
     * Groups digits by thousands with no decimals, so 1234567 formats as "1,234,567" where the
     * locale groups with commas.
     */
    public DecimalFormat priceFormat = new DecimalFormat("###,###");

    // Intent 에서 가져오기
    public String rlPeople;
    /**
     * Each of these is null when its extra is missing, and the button passes it on unchanged to
     * the order screen.
     */
    public String rsPeople;
    public String url;
    public String restName;
    public String address;
    public String description;

    /**
     * A tip row: checked is flipped by a tap on the row, and tip is the text added to the request
     * when checked.
     */
    public static class TipItem {
        public boolean checked;
        public String tip;

        public TipItem(boolean checked, String tip) {
            this.checked = checked;
            this.tip = tip;
        }
    }

    /**
     * A basket row kept as display strings. getView parses price, count and totalPrice as int, so
     * each must be empty or hold int digits.
     */
    public static class BasketItem {
        public String selected;
        public String url;
        public String restName;
        public String name;
        public String price;
        public String count;
        public String totalPrice;

        public BasketItem(String selected, String restName, String url, String name, String price, String count, String totalPrice) {
            this.selected = selected;
            this.url = url;
            this.restName = restName;
            this.name = name;
            this.price = price;
            this.count = count;
            this.totalPrice = totalPrice;
        }
    }

    /**
     * Inner class, so getView can use the activity's priceFormat.
     */
    public class BasketAdapter extends BaseAdapter {
        public Context context = null;
        public LayoutInflater inflater = null;
        public ArrayList<BasketItem> items = null;

        public BasketAdapter(Context context, ArrayList<BasketItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v;

            // The view passed in for reuse is ignored, so each call builds a new row and, when the
            // row has a url, starts a new download.
            v = this.inflater.inflate(R.layout.foodrestaurantbasketdetail_item_1, null);

            TextView no = (TextView) v.findViewById(R.id.tv_item_No);
            TextView urlText = (TextView) v.findViewById(R.id.tv_item_URL);
            ImageView image = (ImageView) v.findViewById(R.id.item_image);
            TextView rest = (TextView) v.findViewById(R.id.tv_item_Restname);
            TextView menu = (TextView) v.findViewById(R.id.tv_item_Name);
            TextView price = (TextView) v.findViewById(R.id.tv_item_Price);
            TextView count = (TextView) v.findViewById(R.id.tv_item_count);
            TextView tPrice = (TextView) v.findViewById(R.id.tv_item_TPrice);

            no.setText(items.get(i).selected);
            urlText.setText(items.get(i).url);
            rest.setText(items.get(i).restName);
            menu.setText(items.get(i).name);

            // An empty value leaves the layout's text. "15000" shows as "15,000", while
            // non-numeric or out-of-range text throws NumberFormatException.
            if (!TextUtils.isEmpty(items.get(i).price)) {
                price.setText(priceFormat.format(Integer.parseInt(items.get(i).price)));
            }

            if (!TextUtils.isEmpty(items.get(i).count)) {
                count.setText(priceFormat.format(Integer.parseInt(items.get(i).count)));
            }
            if (!TextUtils.isEmpty(items.get(i).totalPrice)) {
                tPrice.setText(priceFormat.format(Integer.parseInt(items.get(i).totalPrice)));
            }

            // The url is read back from the text view just filled; a null or empty url skips the
            // download and leaves the layout's image.
            if (!TextUtils.isEmpty(urlText.getText())) {
                new ImageLoadTask(urlText.getText().toString(), image).execute();
            }

            return v;
        }

        /**
         * Fetches and decodes the image on a background thread, then sets it on the UI thread.
         */
        public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

            public String url;
            public ImageView imageView;

            public ImageLoadTask(String url, ImageView imageView) {
                this.url = url;
                this.imageView = imageView;
            }

            @Override
            public Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                // Any failure while connecting or decoding is printed and yields a null bitmap.
                // The finally block disconnects whether or not decoding worked.
                try {
                    URL urlConnection = new URL(url);
                    connection = (HttpURLConnection) urlConnection.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    // 1/4 크기로 줄여서 디코딩
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The factor applies to each side, so an 800x600 picture decodes to 200x150, a
                    // sixteenth of the pixels.
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) connection.disconnect();
                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap thumbnail) {
                super.onPostExecute(thumbnail);
                // A null bitmap from a failed download clears the image.
                imageView.setImageBitmap(thumbnail);
            }
        }
    }

    /**
     * Adapter for the tip list, bound to the same list as the static tipItems.
     */
    public class TipAdapter extends BaseAdapter {
        public Context context = null;
        public LayoutInflater inflater = null;
        public ArrayList<TipItem> tipItems = null;

        public TipAdapter(Context context, ArrayList<TipItem> tipItems) {
            this.context = context;
            this.tipItems = tipItems;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return tipItems.size();
        }

        @Override
        public Object getItem(int i) {
            return tipItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v;

            // A fresh row is inflated on each call, so each redraw shows the current flags.
            v = this.inflater.inflate(R.layout.foodrestaurantbasketdetail_item_2, null);

            CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
            TextView tip = (TextView) v.findViewById(R.id.tv_item_Tip);

            // The box only mirrors the item's flag. The flag itself changes in the tip list's item
            // click handler.
            checkBox.setChecked(tipItems.get(i).checked);
            tip.setText(tipItems.get(i).tip);

            return v;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodrestaurantbasketdetail);

        // Intent 에서 가져오기
        Intent intent = getIntent();
        // Extras under these keys are read here and put back under the same keys by the button.
        rlPeople = intent.getStringExtra("RLpeople");
        rsPeople = intent.getStringExtra("RSpeople");
        url = intent.getStringExtra("RURL");
        restName = intent.getStringExtra("Rname");
        address = intent.getStringExtra("Raddress");
        description = intent.getStringExtra("Rdescription");

        setTitle("주문표 보기");

        basketButton = (Button) findViewById(R.id.ButtonView);
        basketButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                // The request is the login id and Loading.foodRestaurant, then each checked tip,
                // with every field ending in "|". With tips "A" and "B" checked this gives "id|z|A|B|".
                // With none checked, only "id|z|" is sent.
                message = Menu.loginId + "|" + Loading.foodRestaurant + "|";
                for (int i = 0; i < tipItems.size(); i++) {
                    if (tipItems.get(i).checked) {
                        message = message + tipItems.get(i).tip + "|";
                    }
                }
                ((Menu)Menu.menuContext).sendCommand("foodrestauranttip", message);
                // Opens the order screen right after the request goes out, carrying the six values
                // read in onCreate.
                Intent intent = new Intent(FoodRestaurant_BasketDetail.this, FoodRestaurant_Order.class);
                intent.putExtra("RLpeople", rlPeople);
                intent.putExtra("RSpeople", rsPeople);
                intent.putExtra("RURL", url);
                intent.putExtra("Rname", restName);
                intent.putExtra("Raddress", address);
                intent.putExtra("Rdescription", description);
                startActivity(intent);
            }
        });

        tipList = (ListView) findViewById(R.id.lv_messageTip);
        // A new list replaces the static one on every onCreate, so rows from an earlier screen are
        // dropped before the adapter is bound.
        tipItems = new ArrayList<>();
        tipAdapter = new TipAdapter(FoodRestaurant_BasketDetail.this, tipItems);
        tipList.setAdapter(tipAdapter);
        tipItems.clear();
        tipAdapter.notifyDataSetChanged();

        messageList = (ListView) findViewById(R.id.lv_message);
        basketItems = new ArrayList<>();
        basketAdapter = new BasketAdapter(FoodRestaurant_BasketDetail.this, basketItems);
        messageList.setAdapter(basketAdapter);
        basketItems.clear();

        // Both requests go out only after the lists and adapters exist. Any exception is told in
        // a toast, and the screen still opens with empty lists.
        try {
            String message = Menu.loginId + "|" + Loading.foodRestaurant + "|";
            ((Menu)Menu.menuContext).sendCommand("foodrestaurantbasketdetailview1", message);
            ((Menu)Menu.menuContext).sendCommand("foodrestaurantbasketdetailview2", message);
        } catch (Exception e) {
            Toast.makeText(this, "주문표를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
        }

        // Redraws the basket list from basketItems as it stands once both requests are sent.
        basketAdapter.notifyDataSetChanged();

        // Taps on basket rows do nothing.
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        };
        messageList.setOnItemClickListener(clickListener);

        AdapterView.OnItemClickListener clickListener2 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tip List에서 선택되면 메모리 상에서 체크 및 체크 해제
                tipItems.get(i).checked = !tipItems.get(i).checked;
                // Redraws so the checkbox shows the new flag; the button later reads these flags
                // to pick which tips to send.
                tipAdapter.notifyDataSetChanged();
            }
        };
        tipList.setOnItemClickListener(clickListener2);
    }
}
