/*
 * Shows a restaurant's menu in a RecyclerView and gathers ordered counts into a basket request.
 * onCreate makes a fresh static menuItems list and adapter, sends a "foodrestaurantdetail" request
 * with the login id and Loading.foodRestaurant, and attaches a touch listener. A single tap on a
 * row opens FoodRestaurant_DetailCount with that item's fields and its position. The basket button
 * counts items whose count is above zero and asks for confirmation. On OK it sends
 * "foodrestaurantbasket" with one record per such item and closes the screen. No line here adds
 * items; menuItems and menuAdapter are static and so reachable from other classes.
 */
package com.evdanix.unicallgc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FoodRestaurant_Detail extends AppCompatActivity {

    public Button basketButton;
    public RecyclerView recyclerView = null;
    /**
     * The initial empty list is replaced in each onCreate. The adapter keeps a reference to the
     * list it was built with, so items must go into that same list to be shown.
     */
    public static ArrayList<MenuItem2> menuItems = new ArrayList<>();

    /**
     * A menu row. Only count decides whether an item goes into the basket; selected is only
     * written to the log.
     */
    public static class MenuItem2 {
        public boolean selected;
        public String no;
        public String url;
        public String name;
        public String price;
        /**
         * Must be empty or hold int digits, and above zero marks the item as ordered.
         */
        public String count;
        public String description;

        public MenuItem2(boolean selected, String no, String url, String name, String price, String count, String description) {
            this.selected = selected;
            this.no = no;
            this.url = url;
            this.name = name;
            this.price = price;
            this.count = count;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getNo() {
            return no;
        }
    }

    /**
     * Inner class, so binding can use the activity's priceFormat.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
        public ArrayList<MenuItem2> items = null;

        public MenuAdapter(ArrayList<MenuItem2> items) {
            this.items = items;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's layout params but does not attach, since RecyclerView
            // adds the view itself.
            View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.foodrestaurantdetail_item, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            // Each bind rewrites every field of the holder, because a holder may still show
            // another item's data.
            MenuItem2 item = items.get(position);
            holder.no.setText(item.getNo());
            holder.url.setText(item.url);
            holder.name.setText(item.getName());
            if (!TextUtils.isEmpty(item.price)) {
                // Price and count are parsed as int and grouped by thousands. An empty price leaves
                // the layout text unchanged, an empty count clears it, and non-numeric ones throw.
                holder.price.setText(priceFormat.format(Integer.parseInt(item.price)));
            }
            holder.description.setText(item.getDescription());
            if (!TextUtils.isEmpty(item.count)) {
                holder.countText.setText(priceFormat.format(Integer.parseInt(item.count)));
            } else {
                holder.countText.setText("");
            }
            // An empty count or one of zero or less paints the count box white and a positive count
            // paints it yellow. A null count throws here.
            if (TextUtils.isEmpty(item.count.toString()) || item.count.toString().equalsIgnoreCase("")) {
                holder.countLayout.setBackgroundColor(Color.WHITE);
            } else {
                // A count of "3" gives yellow rgb(243, 234, 137), and "0" or "-1" gives white.
                if (Integer.parseInt(item.count.toString()) > 0) {
                    holder.countLayout.setBackgroundColor(Color.rgb(243, 234, 137));
                } else {
                    holder.countLayout.setBackgroundColor(Color.WHITE);
                }
            }

            // Clears the picture and starts a download only when the item's url differs from the one
            // the image view shows (its tag), so a holder keeping its url is not reloaded.
            if (!TextUtils.equals(item.url, (String) holder.image.getTag())) {
                // Clearing first keeps the old item's picture from showing while the new one
                // loads.
                holder.image.setImageDrawable(null);
                // The tag is set before the task starts so that onPostExecute can compare. If a
                // holder showing url A is rebound to B, the tag becomes B, and A's late result
                // sees B, which differs from A, and is dropped.
                holder.image.setTag(item.url);
                // An empty url leaves the image cleared, with no download.
                if (!TextUtils.isEmpty(item.url)) {
                    new ImageLoadTask(item.url, holder.image).execute();
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Loads one image off the UI thread for the holder's ImageView.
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
                // Any failure is printed and returns a null bitmap, and the connection is always
                // disconnected in finally.
                try {
                    URL urlConnection = new URL(url);
                    connection = (HttpURLConnection) urlConnection.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    // 1/4 크기로 줄여서 디코딩
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Each side is divided by 4, so a 1200x800 picture decodes to 300x200.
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
                // A view recycled for another url meanwhile keeps its own image.
                if (url.equals(imageView.getTag())) {
                    // A null bitmap from a failed download clears the image when the tag still
                    // matches.
                    imageView.setImageBitmap(thumbnail);
                }
            }
        }

        /**
         * Looks up each child view once per inflated row, so binding only sets values.
         */
        public class MenuViewHolder extends RecyclerView.ViewHolder {
            public TextView no;
            public TextView url;
            public ImageView image;
            public TextView name;
            public TextView price;
            public TextView description;
            public TextView countText;
            public LinearLayout countLayout;

            public MenuViewHolder(View view) {
                super(view);

                no = (TextView) view.findViewById(R.id.tv_item_No);
                url = (TextView) view.findViewById(R.id.tv_item_URL);
                image = (ImageView) view.findViewById(R.id.item_image);
                name = (TextView) view.findViewById(R.id.tv_item_Name);
                price = (TextView) view.findViewById(R.id.tv_item_Price);
                description = (TextView) view.findViewById(R.id.tv_item_Description);
                // The count shown here sits inside lay_count, whose background colour marks
                // ordered items.
                countText = (TextView) view.findViewById(R.id.et_count);
                countLayout = (LinearLayout) view.findViewById(R.id.lay_count);
            }
        }
    }

    /**
     * Though declared after the adapter class, this field is set when the activity is constructed,
     * so it is ready before any bind.
     */
    public DecimalFormat priceFormat = new DecimalFormat("###,###");

    /**
     * Replaced in each onCreate by an adapter bound to the new menuItems.
     */
    public static MenuAdapter menuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodrestaurantdetail);

        Intent intent = getIntent();
        String restName = intent.getStringExtra("Rname");
        String address = intent.getStringExtra("Raddress");

        setTitle("레스토랑 메뉴선택");

        recyclerView = (RecyclerView) findViewById(R.id.lv_message);
        // The list is replaced before the adapter is made, so the adapter and the static field
        // share one list.
        menuItems = new ArrayList<>();
        menuAdapter = new MenuAdapter(menuItems);
        recyclerView.setAdapter(menuAdapter);
        menuItems.clear();

        // Rows are tapped through this gesture-based listener; RecyclerView itself has no per-row
        // click callback.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // 1. 클릭한 대상 정보 가져오기
                MenuItem2 menuItem2 = menuItems.get(position);

                // 2. 그 정보를 담은 채 다음 액티비티 띄우기
                Intent intent = new Intent(FoodRestaurant_Detail.this, FoodRestaurant_DetailCount.class);
                // The position and every field go along, and a count may be null or empty.
                intent.putExtra("Position", position);
                intent.putExtra("No", menuItem2.no);
                intent.putExtra("URL", menuItem2.url);
                intent.putExtra("Name", menuItem2.name);
                intent.putExtra("Price", menuItem2.price);
                intent.putExtra("Description", menuItem2.description);
                intent.putExtra("Count", menuItem2.count);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        basketButton = (Button) findViewById(R.id.ButtonBasket);
        basketButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts items with a count above zero; empty counts are skipped and non-numeric
                // ones throw. Counts "", "2", "0", "1" give 2.
                int checkCount = 0;
                for (int i = 0; i < menuItems.size(); i++) {
                    Log.d("FoodRestaurant_Detail", "check_D_999 : " + menuItems.get(i).selected + " / " + menuItems.get(i).name + " / " + menuItems.get(i).count);
                    if (TextUtils.isEmpty(menuItems.get(i).count)) {
                    } else if (Integer.parseInt(menuItems.get(i).count) > 0) {
                        checkCount++;
                    }
                }
                if (checkCount > 0) {
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(FoodRestaurant_Detail.this);
                    alertDlg.setTitle("알림");
                    // Shows how many menus will go into the basket, e.g. "( 2) 개의 메뉴를...".
                    alertDlg.setMessage("( " + checkCount + ") 개의 메뉴를 식사 주문바구니에 담겠습니까?");
                    alertDlg.setCancelable(true);
                    // 예 버튼이 클릭되었을 경우
                    alertDlg.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //예를 눌렀을 때의 이벤트 처리
                                    String message;
                                    // The request starts with the login id,
                                    // Loading.foodRestaurant and Loading.foodArea, then adds name|count|price|total| for each
                                    // item whose count is above zero. A count of "2" at price
                                    // "8000" adds "name|2|8000|16000|". Here the price must parse
                                    // as int, and the total is computed in int arithmetic.
                                    message = Menu.loginId + "|" + Loading.foodRestaurant + "|" + Loading.foodArea + "|";
                                    for (int i = 0; i < menuItems.size(); i++) {
                                        if (TextUtils.isEmpty(menuItems.get(i).count)) {
                                        } else if (Integer.parseInt(menuItems.get(i).count) > 0) {
                                            message = message + menuItems.get(i).name + "|" + menuItems.get(i).count + "|" + menuItems.get(i).price + "|"
                                                    + (Integer.parseInt(menuItems.get(i).price) * Integer.parseInt(menuItems.get(i).count)) + "|";
                                        }
                                    }
                                    ((Menu)Menu.menuContext).sendCommand("foodrestaurantbasket", message);
                                    Log.d("FoodRestaurant_Detail", "check_1099__ : " + message);
                                    // Closes this screen once the basket request is sent.
                                    finish();
                                }
                            });
                    // 아니오 버튼이 클릭되었을 경우
                    alertDlg.setNegativeButton(android.R.string.cancel, null).show();
                } else {
                    // "주문수량을 확인 바랍니다." 메세지 표시.
                    showToast("주문수량을 확인 바랍니다.");
                }
            }
        });

        // The menu request is sent after the adapter is attached. Any exception leaves the list
        // empty and is told in a toast.
        try {
            String message = Menu.loginId + "|" + Loading.foodRestaurant + "|";
            ((Menu)Menu.menuContext).sendCommand("foodrestaurantdetail", message);
        } catch (Exception e) {
            showToast("메뉴를 불러오지 못했습니다.");
        }

        // Rows are laid out only once a layout manager is set. It comes after the adapter and the
        // request here, and the following call redraws the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Watches touches on the list without consuming them. A tap calls onClick and a long press
     * calls onLongClick, each for the row under the finger.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        public ItemClickListener listener;
        public GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context,
                                     final RecyclerView recyclerView,
                                     final ItemClickListener listener) {

            this.listener = listener;

            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // Returning true makes gestureDetector.onTouchEvent report true for
                            // the up event that ends a tap, which is what onInterceptTouchEvent
                            // waits for.
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            // 롱 클릭 처리
                            View child = recyclerView.findChildViewUnder(e.getX(),
                                    e.getY());
                            // Long presses over empty space find no child and are ignored.
                            if (child != null && listener != null) {
                                listener.onLongClick(child,
                                        recyclerView.getChildAdapterPosition(child));
                            }
                        }
                    });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event is fed to the detector, so it can track the whole gesture, but a click
            // fires only over a row.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves the events to the RecyclerView, so scrolling still works and
            // this listener's onTouchEvent is not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Row callbacks with the tapped child view and its adapter position.
     */
    public interface ItemClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    /**
     * Short toast on this activity, used for quantity and loading messages.
     */
    public final void showToast(String msg) {
        Toast.makeText(FoodRestaurant_Detail.this, msg, Toast.LENGTH_SHORT).show();
    }
}
