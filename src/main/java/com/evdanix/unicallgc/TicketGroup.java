/*
 * Lists the ticket groups for the user's country and city and returns the one tapped. On creation
 * it sends a "ticketgroup" request through the menu screen and adds one fixed group to the list
 * itself. A tap puts the group's name in the "result" extra with RESULT_OK and finishes, which is
 * what Ticket reads under request code 1001.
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

public class TicketGroup extends AppCompatActivity
{
	public ListView list;
	/**
	 * Replaced in every onCreate. The adapter holds this same list by reference, so adding to
	 * items changes what the list shows.
	 */
	public static ArrayList<GroupItem> items;
	public static GroupAdapter adapter;

	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketgroup);
		context = this;

		this.setTitle("즐길거리 상품권 종류 선택");

		list = (ListView) findViewById(R.id.lv_message);

		// Adapter 생성
		items = new ArrayList<GroupItem>();
		adapter = new GroupAdapter(this, items);

		// Adapter 등록
		list.setAdapter(adapter);
		
		items.clear();
		try
		{
			// Fields are the login id, countryName and cityName, each followed by "|". Any
			// exception while sending is ignored.
			String strMsg = Menu.loginId+"|"+Loading.countryName+"|"+Loading.cityName+"|";
			Menu mparent=(Menu)Menu.menuContext;
			mparent.sendCommand("ticketgroup",strMsg);
		}catch(Exception ex){}

		// ListView 이벤트리스너 등록
		AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick (AdapterView< ? > parent, View view, int position, long id)
			{
				// position indexes items directly, since getItemId returns the position itself.
				Toast.makeText(context, "상품권 종류 : " + items.get(position).name + " 를 선택했습니다.", Toast.LENGTH_SHORT).show();
		 		Intent intent = new Intent();
		 		intent.putExtra("result", items.get(position).name);
		 		setResult(RESULT_OK,intent);
		 		finish();
			}
		};

		// ListView에 클릭 이벤트 핸들러 지정
		list.setOnItemClickListener(onListItemClick);
		
		items.add(new GroupItem(null,"해양스포츠","바다의 시원한 바람과 함께 힐링타임"));


	}

	
	

	public class GroupAdapter extends BaseAdapter
	{
		public Context context 			 = null;
		public LayoutInflater inflater  	 = null;
		public ArrayList<GroupItem> 	items = null;

		/**
		 * Keeps the caller's list itself, not a copy, so getCount and getView always see its
		 * current contents.
		 */
		public GroupAdapter(Context context, ArrayList<GroupItem> items)
		{
			this.context 	= context;
			this.items 		= items;
			this.inflater 	= LayoutInflater.from(this.context);

		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is never reused, so every call inflates a new row.
			View itemView = inflater.inflate(R.layout.ticketgroup_item, null);
			TextView number	 		= (TextView) itemView.findViewById(R.id.tv_item_No);
			TextView name	 		= (TextView) itemView.findViewById(R.id.tv_item_Name);
			TextView description = (TextView) itemView.findViewById(R.id.tv_item_Description);
			
			// number may be null, as it is for the fixed group, and TextView.setText(null) shows
			// empty text.
			number.setText(items.get(position).number);
			name.setText(items.get(position).name);
			description.setText(items.get(position).description);

			return itemView;

		}


	}

	/**
	 * Plain holder of the three texts one row shows. It is static, so it needs no TicketGroup
	 * instance.
	 */
	public static class GroupItem
	{
		public String number;
		public String name;
		public String description;

		public GroupItem(String number, String name, String description)
		{
			this.number= number;
			this.name 		 = name;
			this.description	 = description;
		}
	}
}
