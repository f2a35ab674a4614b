/*
 * Lets the user pick a travel area and a restaurant, and opens the basket screen with two head
 * counts. The address, restaurant and order buttons start FoodAddress (request 1001),
 * FoodRestaurant (request 1002) or FoodRestaurant_Basket. The last two need an area first and open
 * FoodAddress instead when there is none. pendingAction records which button caused that detour,
 * and onActivityResult reads it once an area comes back to continue to the screen first asked for.
 * Returned results fill the area and restaurant text, the area is also copied into
 * Loading.foodArea, and both count fields accept digits only.
 */
package com.evdanix.unicallgc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

public class Food extends AppCompatActivity {

    public Button viewButton;
    public Button orderViewButton;
    public Button restaurantButton;
    public Button addressButton;

    public TextView addressView;
    public TextView restaurantView;
    public TextView lPeopleView;
    public TextView sPeopleView;

    /**
     * 0 means nothing to resume, 1 means the restaurant picker and 2 means the basket. Each button
     * sets it before opening a screen, so a value left from a cancelled pick is replaced on the
     * next press.
     */
    public int pendingAction = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food);
        this.viewButton = (Button) findViewById(R.id.ButtonView);
        this.orderViewButton = (Button)findViewById(R.id.ButtonRestOrderView);
        this.restaurantButton = (Button)findViewById(R.id.ButtonRestaurant);

        this.addressButton = (Button)findViewById(R.id.ButtonAddress);

        this.addressView = (TextView)findViewById(R.id.d_address);
        this.restaurantView = (TextView)findViewById(R.id.d_restaurant);
        this.lPeopleView = (TextView)findViewById(R.id.d_Lpeople);
        // setFilters replaces any filters the view had, so this digit filter is the only one.
        this.lPeopleView.setFilters(new InputFilter[] {new NumberInputFilter()});
        this.sPeopleView = (TextView)findViewById(R.id.d_Speople);
        this.sPeopleView.setFilters(new InputFilter[] {new NumberInputFilter()});


        this.addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the area directly leaves nothing to continue to afterwards.
                Food.this.pendingAction = 0;
                Intent i = new Intent(Food.this, FoodAddress.class);
                startActivityForResult(i, 1001);
            }
        });

        this.restaurantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Food.this.pendingAction = 1;
                Intent i;
                // An empty area means no area has come back yet. The area picker opens first, and
                // on success onActivityResult opens the restaurant picker.
                if(TextUtils.isEmpty(Food.this.addressView.getText().toString())) {
                    showToast("여행지역을 선택해주세요.");
                    i = new Intent(Food.this, FoodAddress.class);
                    startActivityForResult(i, 1001);
                } else {
                    i = new Intent(Food.this, FoodRestaurant.class);
                    startActivityForResult(i, 1002);
                }
            }
        });

        this.orderViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Food.this.pendingAction = 2;
                if(TextUtils.isEmpty(Food.this.addressView.getText().toString())) {
                    showToast("여행지역을 선택해주세요.");
                    Intent i = new Intent(Food.this, FoodAddress.class);
                    startActivityForResult(i, 1001);
                } else {
                    Intent i = new Intent(Food.this, FoodRestaurant_Basket.class);
                    // Counts are passed as raw text, which may be empty because the filter does
                    // not require a value.
                    i.putExtra("RLpeople", lPeopleView.getText().toString());
                    i.putExtra("RSpeople", sPeopleView.getText().toString());
                    startActivity(i);
                }
            }
        });

        this.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder (Food.this);

                builder.setTitle("알림");
                builder.setMessage("하시겠습니까?");
                builder.setCancelable(true);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {

                    // 확인을 눌렀을 때의 콜백
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
            }

        });

        setTitle(R.string.food_title);
    }

    public final void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001 :
                if(resultCode == RESULT_OK) {
                    addressView.setText(data.getStringExtra("result"));
                    // The returned area is shown and also stored in the static Loading.foodArea.
                    Loading.foodArea = data.getStringExtra("result");
                    // For example, pressing the order button with no area sets 2; when FoodAddress
                    // returns OK, the area is filled and the basket opens with the current counts.
                    switch (this.pendingAction) {
                        case 1 : {
                            Intent j = new Intent(Food.this, FoodRestaurant.class);
                            startActivityForResult(j, 1002);
                            break;
                        }
                        case 2 : {
                            Intent j = new Intent(Food.this, FoodRestaurant_Basket.class);
                            j.putExtra("RLpeople", lPeopleView.getText().toString());
                            j.putExtra("RSpeople", sPeopleView.getText().toString());
                            startActivity(j);
                            break;
                        }
                        default : {
                            break;
                        }
                    }
                    // Reset only on RESULT_OK. A cancelled pick leaves the value, which the next
                    // button press overwrites.
                    this.pendingAction = 0;
                }
                break;
            case 1002 :
                if(resultCode == RESULT_OK) {
                    // A restaurant result is only displayed; it does not change pendingAction or
                    // start another screen.
                    restaurantView.setText(data.getStringExtra("result"));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        this.finish();

    }

    public class NumberInputFilter implements InputFilter {

        /**
         * Keeps the inserted text only if it is the empty string or made entirely of digits 0 to
         * 9. For example, 12 passes, while 1a is rejected as a whole and a long toast is shown.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[0-9]+$");

            if (source.equals("") || ps.matcher(source).matches()) {
                return source;
            }
            Toast.makeText(Food.this.getApplicationContext(), "Only numbers can be entered!!", Toast.LENGTH_LONG).show();

            // Returning an empty string inserts nothing in place of the rejected text.
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
