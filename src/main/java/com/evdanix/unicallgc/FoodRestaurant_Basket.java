/*
 * Shows the user's meal order basket, lets rows be ticked for deletion, and opens a detail screen
 * for a row's restaurant. onCreate reads the RLpeople and RSpeople extras, wires the delete
 * button, and builds an empty static basketItems list behind a ListView. It then sends a
 * "foodrestaurantbasketview" command through the Menu activity; it adds no rows itself, so rows
 * arrive through the public static list and adapter. Tapping a row flips its checked flag. The
 * delete button asks for confirmation before sending "foodrestaurantbasketdelete" built from the
 * ticked rows. Each row's order button stores its restaurant name in Loading.foodRestaurant and
 * starts FoodRestaurant_BasketDetail with the row's data and both people extras.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class FoodRestaurant_Basket extends AppCompatActivity {
    public Context context;
    public ListView listView;
    public static BasketAdapter adapter;

    /**
     * These are read from the RLpeople and RSpeople extras and only passed on to the detail
     * screen. getStringExtra gives null for a missing extra, and that null is forwarded as it is.
     */
    public String rlPeople;
    public String rsPeople;

    public Button deleteButton;

    /**
     * Each onCreate replaces this with a new list. The click handlers read the field when they
     * run, so they see whichever list the latest onCreate created.
     */
    public static ArrayList<BasketItem> basketItems;

    /**
     * One basket row. price and count hold digit strings or are empty; they go through
     * Integer.parseInt when shown, and count also when deleting. tipVisible decides whether the
     * row's tip text is visible.
     */
    public static class BasketItem {
        public boolean checked;
        public String number;
        public String url;      //이미지 주소
        public String restaurantName;//식당이름
        public String address;      //식당주소
        public String description;  //식당설명
        public String price;        //주문금액
        public String count;        //메뉴중복개수
        public Boolean tipVisible;     //TIP설명추가

        public BasketItem(boolean checked, String number, String url, String restaurantName, String address, String description, String price,String count, Boolean tipVisible) {
            this.checked = checked;
            this.number = number;
            this.url = url;
            this.restaurantName = restaurantName;
            this.address = address;
            this.description = description;
            this.price = price;
            this.count = count;
            this.tipVisible = tipVisible;
        }
    }

    /**
     * Groups thousands with commas, so 1234567 becomes "1,234,567" and 500 stays "500". It formats
     * both price and count.
     */
    public DecimalFormat priceFormat = new DecimalFormat("###,###");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodrestaurantbasket);
        this.context = this;
        setTitle("식사 주문바구니 보기");

        //값을 넘겨 받음---------------------------------------------
        Intent getintent = getIntent();
        rlPeople = getintent.getStringExtra("RLpeople");
        rsPeople = getintent.getStringExtra("RSpeople");

        this.deleteButton = (Button) findViewById(R.id.ButtonDelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticked count only decides between the confirmation dialog and the "select an
                // order" toast. Two ticked rows give a dialog asking about "( 2)" orders.
                int basketCount = 0;

                for ( int a = 0; a < basketItems.size(); a++ ) {
                    Log.d("FoodRestaurant_Basket", "check_999 : " + basketItems.get(a).checked + " / " + basketItems.get(a).restaurantName + " / " + basketItems.get(a).count);
                    if (basketItems.get(a).checked) {
                        basketCount++;
                    }
                }

                if (basketCount > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FoodRestaurant_Basket.this);
                    alertDialogBuilder.setTitle("알림");
                    alertDialogBuilder.setMessage("( " + basketCount + ") 개의 주문을 삭제합니까?");
                    alertDialogBuilder.setCancelable(true);

                    alertDialogBuilder.setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Sends "loginId|" followed by each ticked restaurant name whose count
                            // is above 0, each ending in "|". With id "abc", ticked A (count 2)
                            // and ticked B (count 0) give "abc|A|", though B still counts in the
                            // dialog's number, as does an empty count. basketItems itself is not
                            // changed by this handler.
                            String strMessage = Menu.loginId + "|";
                            for (int i = 0; i < basketItems.size(); i++) {
                                // The emptiness test runs first, so an empty or null count is
                                // skipped instead of reaching parseInt. A count that is not digits
                                // still makes parseInt throw here.
                                if (basketItems.get(i).checked && !TextUtils.isEmpty(basketItems.get(i).count) && Integer.parseInt(basketItems.get(i).count) > 0) {
                                    strMessage += basketItems.get(i).restaurantName + "|";
                                }
                            }
                            ((Menu) Menu.menuContext).sendCommand("foodrestaurantbasketdelete", strMessage);
                        }
                    });
                    // The negative button has no listener and only dismisses the dialog. Because
                    // the dialog is cancelable, back also closes it without sending anything.
                    alertDialogBuilder.setNegativeButton(17039360, null);
                    alertDialogBuilder.show();
                } else {
                    Toast.makeText(context, " 주문을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.listView = (ListView) findViewById(R.id.lv_message);
        // The list is created after the delete listener is set. That order works because the
        // listener reads basketItems only on a click, which comes after onCreate has returned.
        basketItems = new ArrayList();
        adapter = new BasketAdapter(this, basketItems);
        this.listView.setAdapter(adapter);

        basketItems.clear();

        try {
            // Request text is "loginId|area|", e.g. "abc|Seoul|". A failure leaves the basket
            // empty and is told in a toast.
            String strMessage = Menu.loginId + "|" + Loading.foodArea + "|";
            ((Menu) Menu.menuContext).sendCommand("foodrestaurantbasketview", strMessage);
        } catch (Exception e) {
            Toast.makeText(context, "주문바구니를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
        }

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 리스트뷰 클릭시 처리 할 내용
                basketItems.get(i).checked = !basketItems.get(i).checked;
                // The checkbox only shows the stored flag, so the list must be redrawn for the
                // toggle to appear. Index i reads basketItems directly because the adapter wraps
                // that same list.
                adapter.notifyDataSetChanged();

                // Logs every row after each tap and changes no state.
                for ( int a = 0; a < basketItems.size(); a++ ) {
                    Log.d("FoodRestaurant_Basket", "check_9991 : " + basketItems.get(a).checked + " / " + basketItems.get(a).restaurantName + " / " + basketItems.get(a).count);
                }
            }
        };
        this.listView.setOnItemClickListener(onItemClickListener);

        adapter.notifyDataSetChanged();
    }

    public class BasketAdapter extends BaseAdapter {

        public ArrayList<BasketItem> items = null;
        public Context context = null;

        public BasketAdapter(Context context, ArrayList<BasketItem> items) {
            this.context = context;
            this.items = items;
            LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }
        // 화면의 리스트 목록개수만큼 호출되는것===============================================================================
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            BasketViewHolder holder;

            // convertView is reused when the ListView offers one. Its BasketViewHolder is kept in
            // the view's tag, so findViewById runs once per inflated row.
            if (convertView == null) {
                convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.foodrestaurantbasket_item, null);
                holder = new BasketViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BasketViewHolder) convertView.getTag();
            }
            // Every field is set on each call because a reused row still shows the values of its
            // previous item.
            holder.checkBox.setChecked(items.get(position).checked);
            holder.number.setText(items.get(position).number);
            holder.url.setText(items.get(position).url);
            holder.restaurantName.setText(items.get(position).restaurantName);

            if (!TextUtils.isEmpty(items.get(position).price)) {
                // A price of "15000" shows as "15,000". An empty or null price shows nothing, and
                // a price that is not digits makes parseInt throw.
                holder.price.setText(priceFormat.format(Integer.parseInt(items.get(position).price)));
            } else {
                holder.price.setText("");
            }
            if (!TextUtils.isEmpty(items.get(position).count)) {
                holder.count.setText(priceFormat.format(Integer.parseInt(items.get(position).count)));
            } else {
                holder.count.setText("");
            }

            // tipVisible is a Boolean unboxed here, so it must not be null. INVISIBLE keeps the
            // tip's space in the layout, unlike GONE.
            if (items.get(position).tipVisible) {
                holder.tip.setVisibility(View.VISIBLE);
            } else {
                holder.tip.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on each call, so the captured position matches the item this
            // reused row shows now.
            Button orderButton = (Button) convertView.findViewById(R.id.ButtonOrder);
            orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading.foodRestaurant is set before startActivity, so it already holds this
                    // restaurant when FoodRestaurant_BasketDetail is created. The extras carry
                    // this row's own url, name, address and description.
                    Loading.foodRestaurant = items.get(position).restaurantName;
                    Intent intent = new Intent(FoodRestaurant_Basket.this, FoodRestaurant_BasketDetail.class);
                    intent.putExtra("RLpeople", rlPeople);
                    intent.putExtra("RSpeople", rsPeople);
                    intent.putExtra("RURL", items.get(position).url);
                    intent.putExtra("Rname", items.get(position).restaurantName);
                    intent.putExtra("Raddress", items.get(position).address);
                    intent.putExtra("Rdescription", items.get(position).description);
                    startActivity(intent);
                }
            });

            // 보여줄 이미지 주소(ImageView의 tag)가 바뀌었을 때만 비우고 내려받음
            if (!TextUtils.equals(items.get(position).url, (String) holder.image.getTag())) {
                holder.image.setImageDrawable(null);
                holder.image.setTag(items.get(position).url);
                // The url text was just set from the same item, so it equals the item's url here.
                // A null or empty url starts no download.
                if (!TextUtils.isEmpty(holder.url.getText())) {
                    new BasketImageTask(holder.url.getText().toString(), holder.image).execute(new Void[0]);
                }
            }
            return convertView;
        }

        public class BasketViewHolder {
            public CheckBox checkBox;
            public TextView number;
            public TextView url;
            public ImageView image;
            public TextView restaurantName;    //식당이름
            public TextView price;             //주문금액
            public TextView count;             //메뉴중복개수
            public TextView tip;

            public BasketViewHolder(View view) {
                this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                this.number = (TextView) view.findViewById(R.id.tv_item_No);
                this.url = (TextView) view.findViewById(R.id.tv_item_URL);
                this.image = (ImageView) view.findViewById(R.id.item_image);
                this.restaurantName = (TextView) view.findViewById(R.id.tv_item_Restname);
                this.price = (TextView) view.findViewById(R.id.tv_item_Price);
                this.count = (TextView) view.findViewById(R.id.tv_item_Count);
                this.tip = (TextView) view.findViewById(R.id.tv_item_Tip);
            }
        }

        /**
         * Fetches one picture off the main thread and decodes it at a quarter of its width and
         * height. Any failure gives a null bitmap.
         */
        public class BasketImageTask extends AsyncTask<Void, Void, Bitmap> {
            public String url;
            public ImageView imageView;

            public BasketImageTask(String url, ImageView imageView) {
                this.url = url;
                this.imageView = imageView;
            }

            @Override
            public Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    URL imageurl = new URL(this.url);
                    conn = (HttpURLConnection) imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is closed whether or not the download and decode worked.
                    if (conn != null) conn.disconnect();
                }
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
    }
}
