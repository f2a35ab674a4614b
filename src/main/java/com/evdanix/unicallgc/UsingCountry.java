/*
 * Builds an empty static country list bound to an adapter, then asks for its entries with a
 * "country" command sent through Menu with the login id. The list and adapter are static, so they
 * can be reached without an instance of this activity. Each row shows the entry's number, name and
 * description. Choosing a row shows a toast and finishes with RESULT_OK.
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

/**
 * Lists countries or cities. A tap stores the choice in Loading and returns its image URL to the
 * caller.
 */
public class UsingCountry extends AppCompatActivity
{
	public ListView listView;

	public static CountryAdapter countryAdapter;
	/**
	 * Replaced with an empty list on each onCreate; a tap reads from it by row position.
	 */
	public static ArrayList<CountryItem> countries;

	/**
	 * Kept for the toast in the click listener, where this would refer to the listener.
	 */
	public Context context;
	
	/**
	 * One entry; number, name and description are shown, while imageUrl and plusId are only passed
	 * on when the entry is chosen.
	 */
	public static class CountryItem {
		public String number;
		public String name;
		public String description;
		public String imageUrl;
		public String plusId;

		public CountryItem(String No, String Name, String Description, String ImageUrl, String PlusId) {
			number = No;
			name =Name;
			description = Description;
			imageUrl = ImageUrl;
			plusId = PlusId;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.usingcountry);

		context = this;

		setTitle("이용국가(도시)");

		listView = (ListView)findViewById(R.id.lv_message);

		countries = new ArrayList<CountryItem>();
		countryAdapter = new CountryAdapter(UsingCountry.this, countries);
		listView.setAdapter(countryAdapter);

		countries.clear();
		try {
			// The query is the login id and a pipe, such as "user1|"; any exception from the send
			// is swallowed.
			String listQuery = Menu.loginId + "|";
			((Menu) Menu.menuContext).sendCommand("country", listQuery);
		} catch  (Exception ex) {
		}

		AdapterView.OnItemClickListener onClickListItem = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// All five fields are copied into Loading before finishing; plusId goes to
				// kakaoChannelId.
				Loading.selectedCountry = countries.get(position).number;
				Loading.countryName = countries.get(position).name;
				Loading.cityName = countries.get(position).description;
				Loading.cityImageUrl = countries.get(position).imageUrl;
				Loading.kakaoChannelId = countries.get(position).plusId;

				// Country and city names are joined with no space between them.
				Toast.makeText(UsingCountry.this.context, "이용국가(도시) : "+Loading.countryName+""+Loading.cityName+" 를 선택했습니다.", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// The caller reads the image URL under "result" together with RESULT_OK.
				intent.putExtra("result", countries.get(position).imageUrl);
				setResult(RESULT_OK, intent);
				finish();
			}
		};
		listView.setOnItemClickListener(onClickListItem);
	}

	public class CountryAdapter extends BaseAdapter {

		public Context context = null;
		public LayoutInflater inflater = null;
		public ArrayList<CountryItem> items = null;

		public CountryAdapter(Context context, ArrayList<CountryItem> CountryItems) {
			this.context = context;
			this.items = CountryItems;
			// The inflater is created once from the context and used by every getView call.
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
			// Ids are plain positions in the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView. The image URL and
			// plusId are not displayed.
			View view = inflater.inflate(R.layout.usingcountry_item, null);

			TextView tvNumber = (TextView) view.findViewById(R.id.tv_item_No);
			TextView tvName = (TextView) view.findViewById(R.id.tv_item_Name);
			TextView tvDescription = (TextView) view.findViewById(R.id.tv_item_Description);

			// number is a String, so setText shows it as text rather than reading it as a resource
			// id.
			tvNumber.setText(this.items.get(position).number);

			tvName.setText(this.items.get(position).name);
			tvDescription.setText(this.items.get(position).description);

			return view;
		}
	}
}
