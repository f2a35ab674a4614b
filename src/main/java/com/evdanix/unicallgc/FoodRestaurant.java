/*
 * Shows restaurants in a RecyclerView and loads each row's picture in the background. onCreate
 * clears the shared static list and sends a "foodrestaurant" command through the Menu activity. It
 * then sets a vertical layout manager and refreshes the adapter; it adds no rows itself, so rows
 * come in through the public static restaurants list and adapter. When a row is bound, its texts
 * are set, and a picture download starts only if the row's url changed. The map and menu buttons
 * get listeners built from the adapter and the row's item.
 */
package com.evdanix.unicallgc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.RestaurantMapClickListener;
import app.main.RestaurantDetailClickListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists restaurants for Loading.foodArea. Each row offers a map button and a menu button.
 */
public class FoodRestaurant extends AppCompatActivity {
    /**
     * These are static, so the adapter and view of the latest screen replace those of any earlier
     * one.
     */
    public static FoodRestaurant.RestaurantAdapter adapter;
    public static RecyclerView recyclerView;
    /**
     * The list is created once with the class and shared by every instance. onCreate clears it
     * instead of replacing it, so opening a new screen also empties the rows an older screen still
     * points at.
     */
    public static ArrayList<FoodRestaurant.RestaurantItem> restaurants = new ArrayList<FoodRestaurant.RestaurantItem>();

    public static class RestaurantItem {
        public String number;
        public String url;
        public String name;
        public String address;
        public String description;

        public RestaurantItem(String number, String url, String name, String address, String description) {
            this.number = number;
            this.url = url;
            this.name = name;
            this.address = address;
            this.description = description;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodrestaurant);

        setTitle("레스토랑 선택");
        recyclerView = (RecyclerView) findViewById(R.id.lv_message);
        // The adapter holds this same list object, not a copy, so changes to restaurants show
        // after notifyDataSetChanged.
        adapter = new FoodRestaurant.RestaurantAdapter(FoodRestaurant.restaurants);
        recyclerView.setAdapter(adapter);

        restaurants.clear();

        try {
            // Request text is "loginId|area|", e.g. "abc|Seoul|". A failure leaves the list empty
            // and is told in a toast.
            String strMessage = Menu.loginId + "|" + Loading.foodArea + "|";
            ((Menu) Menu.menuContext).sendCommand("foodrestaurant", strMessage);
        } catch (Exception e) {
            Toast.makeText(this, "레스토랑 목록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
        }

        // RecyclerView lays out no rows until it has a layout manager. The last
        // notifyDataSetChanged then redraws from whatever the list holds at that point.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.notifyDataSetChanged();
    }

    public class RestaurantAdapter extends RecyclerView.Adapter<FoodRestaurant.RestaurantAdapter.RestaurantViewHolder> {
        /**
         * This field hides the outer static field of the same name but refers to the list passed
         * to the constructor.
         */
        public ArrayList<RestaurantItem> restaurants = null;

        public class RestaurantViewHolder extends RecyclerView.ViewHolder {
            public TextView number;
            public TextView url;
            public ImageView image;
            public TextView name;
            public TextView description;
            public Button mapButton;
            public Button menuButton;

            public RestaurantViewHolder(View itemview) {
                super(itemview);
                this.number = (TextView) itemview.findViewById(R.id.tv_item_No);
                this.url = (TextView) itemview.findViewById(R.id.tv_item_URL);
                this.image = (ImageView) itemview.findViewById(R.id.item_image);
                this.name = (TextView) itemview.findViewById(R.id.tv_item_Name);
                this.description = (TextView) itemview.findViewById(R.id.tv_item_Description);
                this.mapButton = (Button) itemview.findViewById(R.id.ButtonMap);
                this.menuButton = (Button) itemview.findViewById(R.id.ButtonMenu);

            }
        }

        @Override
        public FoodRestaurant.RestaurantAdapter.RestaurantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because RecyclerView adds the row itself; parent is still
            // passed so the row gets layout params that fit it.
            View view = li.inflate(R.layout.foodrestaurant_item, parent, false);

            RestaurantViewHolder restaurantViewHolder = new RestaurantViewHolder(view);

            return restaurantViewHolder;
        }

        @Override
        public void onBindViewHolder(RestaurantViewHolder holder, int position) {
            RestaurantViewHolder restaurantViewHolder = (RestaurantViewHolder) holder;
            RestaurantItem restaurantItem = restaurants.get(position);

            restaurantViewHolder.number.setText(restaurantItem.number);
            restaurantViewHolder.url.setText(restaurantItem.url);
            restaurantViewHolder.name.setText(restaurantItem.name);
            restaurantViewHolder.description.setText(restaurantItem.description);

            // 보여줄 이미지 주소(ImageView의 tag)가 바뀌었을 때만 비우고 내려받음
            if (!TextUtils.equals(restaurantItem.url, (String) restaurantViewHolder.image.getTag())) {
                // Clearing first stops a recycled row from showing the old picture while the new
                // one loads. A row bound again with the same url keeps its bitmap and starts no
                // task. A row moving from url A to url B is cleared, tagged B, and starts
                // downloading B.
                restaurantViewHolder.image.setImageDrawable(null);
                restaurantViewHolder.image.setTag(restaurantItem.url);
                // A null or empty url skips the download.
                if (!TextUtils.isEmpty(restaurantItem.url)) {
                    new RestaurantImageTask(restaurantItem.url, restaurantViewHolder.image).execute(new Void[0]);
                }
            }
            // Each bind replaces the listeners, so the buttons act on the item bound now, not on
            // one from an earlier use of this row.
            restaurantViewHolder.mapButton.setOnClickListener(new RestaurantMapClickListener(this, restaurantItem));
            restaurantViewHolder.menuButton.setOnClickListener(new RestaurantDetailClickListener(this, restaurantItem));
        }

        @Override
        public int getItemCount() {
            return restaurants.size();
        }

        public RestaurantAdapter(ArrayList<FoodRestaurant.RestaurantItem> items) {
            this.restaurants = items;
        }

        /**
         * Fetches one picture off the main thread and sets it only while the ImageView still
         * carries this url as its tag.
         */
        public class RestaurantImageTask extends AsyncTask<Void, Void, Bitmap> {
            public String url;
            public ImageView imageView;

            public RestaurantImageTask(String url, ImageView imageView) {
                this.url = url;
                this.imageView = imageView;
            }

            @Override
            public Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    URL imageurl = new URL(url);
                    conn = (HttpURLConnection) imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at a quarter of the width and height, so an 800x600 picture becomes
                    // 200x150, a sixteenth of the pixels.
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (Exception e) {
                    // Any failure, such as a malformed url or a network error, is printed and
                    // leaves bitmap null. The finally block still disconnects.
                    e.printStackTrace();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                // The result is null when download or decoding fails; onPostExecute then sets
                // null, which leaves a matching view blank.
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A view recycled for another url meanwhile keeps its own image.
                if (url.equals(this.imageView.getTag())) {
                    this.imageView.setImageBitmap(bitmap);
                }
            }
        }
    }}
