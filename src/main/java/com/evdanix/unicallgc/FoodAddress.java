/*
 * Shows a list of travel areas and hands the tapped one back to the activity that opened this
 * screen. onCreate builds an empty list wired to a ListView adapter, then sends a "foodaddress"
 * command through the Menu activity held in Menu.menuContext. onCreate adds no rows itself, so
 * rows get in and are shown through the public static addresses list and addressAdapter. A tap
 * puts "name|description" into the result intent with RESULT_OK and closes the screen.
 */
package com.evdanix.unicallgc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FoodAddress extends AppCompatActivity {
    public Context context;
    /**
     * Every instance shares this field, and each onCreate replaces it with a new list, so it
     * points at the rows of the latest screen.
     */
    public static ArrayList<AddressItem> addresses;
    public ListView listView;
    public static AddressAdapter addressAdapter;

    public static class AddressItem {
        public String number;
        public String name;
        public String description;

        public AddressItem(String number, String name, String description) {
            this.number = number;
            this.name = name;
            this.description = description;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodaddress);
        this.context = this;
        setTitle("여행지역 선택");

        this.listView = (ListView) findViewById(R.id.lv_message);
        // The list and adapter are put in the static fields before the command is sent, so
        // whatever sendCommand leads to already finds them.
        addresses = new ArrayList<>();
        addressAdapter = new AddressAdapter(this, addresses);
        this.listView.setAdapter(addressAdapter);

        addresses.clear();

        try {
            // Request text is the login id plus a trailing "|", e.g. "abc|". Any exception,
            // including a null or non-Menu Menu.menuContext, leaves the list empty and is told in
            // a toast.
            String strMessage = Menu.loginId + "|";
            ((Menu) Menu.menuContext).sendCommand("foodaddress", strMessage);
        } catch (Exception e) {
            Toast.makeText(context, "여행지역을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
        }

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context, "여행지역 : " + addresses.get(i).name + " " + addresses.get(i).description + " 를 선택했습니다.", Toast.LENGTH_SHORT).show();

                // With name "Seoul" and description "Jung-gu" the result is "Seoul|Jung-gu". A
                // reader splits on "|", so a "|" inside either value would shift the parts. Index
                // i reads addresses directly because the adapter wraps that same list.
                Intent data = new Intent();
                data.putExtra("result", addresses.get(i).name + "|" + addresses.get(i).description);
                setResult(RESULT_OK, data);
                finish();
            }
        };
        this.listView.setOnItemClickListener(onItemClickListener);

    }

    /**
     * The adapter keeps the caller's list object, so adding to addresses and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    public class AddressAdapter extends BaseAdapter {
        public ArrayList<AddressItem> items = null;
        public Context context = null;
        public LayoutInflater inflater = null;

        public AddressAdapter(Context context, ArrayList<AddressItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position, so an id only stays valid while the order of the list
            // stays the same.
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row; convertView is not reused.
            View view = this.inflater.inflate(R.layout.foodaddress_item, null);

            TextView number = (TextView) view.findViewById(R.id.tv_item_No);
            TextView name = (TextView) view.findViewById(R.id.tv_item_Name);
            TextView description = (TextView) view.findViewById(R.id.tv_item_Description);

            number.setText(this.items.get(position).number);
            name.setText(this.items.get(position).name);
            description.setText(this.items.get(position).description);
            return view;
        }
    }

}
