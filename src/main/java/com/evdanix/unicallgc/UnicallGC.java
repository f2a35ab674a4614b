/*
 * Shows orders for the logged-in user and lets them accept or decline each one. On creation it
 * sends a "Receipt" command through Menu, then builds an empty static receiveList with its
 * adapter; because both are static, they can be reached without an instance of this activity.
 * Tapping a row opens a dialog whose buttons send "Accept" or "NotAccept" with that row's order
 * number. Only when the send returns without an exception is the row removed from receiveList and
 * the adapter notified.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class UnicallGC extends Activity
{
	/**
	 * Rows shown by receiveAdapter; replaced by a new empty list on every onCreate.
	 */
	public static ArrayList<ReceiveItem>receiveList;
	public static ArrayList<String> itemNames;
	public Button stopButton;
	public ListView listView;
	public static ReceiveAdapter receiveAdapter;
	/**
	 * Built once when the class loads, so later changes to paymentItem or paymentPrice do not show
	 * up in this string.
	 */
	public static String orderUrl = "http://203.0.113.1/best/easypay/mobile/mobile/order.php?itme="+Loading.paymentItem+"&price="+Loading.paymentPrice;
	
	/**
	 * One order row; only orderNo goes back into commands, the other fields are display text.
	 */
	public static class ReceiveItem {
		public int orderNo;
		public String job;
		public String address;
		public String price;
		public String phone;
		public String via;
		
		public ReceiveItem(int order, String jobStyle, String addr, String cost, String number, String calltype) {
			orderNo = order;
            job = jobStyle;
            address = addr;
            price = cost;
            phone = number;
            via = calltype;
        }
	}

	public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

	/**
	 * Back finishes the activity, just as the stop button does.
	 */
	public void onBackPressed()
	{
		finish();
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.receive);
		
		stopButton = (Button)findViewById(R.id.ButtonStop); 

		setTitle("오더검색 화면");

		// Query is login id plus a pipe, e.g. "user1|". A failure is told to the user and the screen
		// still opens with an empty list.
		try {
			String startQuery = Menu.loginId + "|";
			((Menu) Menu.menuContext).sendCommand("Receipt", startQuery);
		} catch  (Exception ex) {
			showToast("오더를 불러오지 못했습니다.");
		}

		stopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView)findViewById(R.id.lv_message);
        // Divider color is in AARRGGBB form: blue with alpha 0x66, roughly 40 percent opacity.
        listView.setDivider(new ColorDrawable(Color.parseColor("#660000FF")));
        listView.setDividerHeight(3);

        itemNames = new ArrayList<String>();
		
		receiveList = new ArrayList<ReceiveItem>();
        new ArrayAdapter<String>(this, R.layout.list_item, R.id.tv_item, itemNames);
		
		// The adapter wraps receiveList itself, so removals from that list show after
		// notifyDataSetChanged.
		receiveAdapter = new ReceiveAdapter(this, receiveList);
		listView.setAdapter(receiveAdapter);

		ArrayList<String> urls = new ArrayList<String>();

		// One builder serves every tap; each tap resets its title and both buttons, so the shown
		// dialog always acts on the tapped position.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		AdapterView.OnItemClickListener onClickListItem = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				builder.setTitle("접수하시겠습니까?");
				builder.setPositiveButton("접수", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						    try {
								// For login id "user1" and order 42 this sends "user1|42|".
								String acceptQuery = Menu.loginId + "|" + receiveList.get(position).orderNo + "|";
								((Menu) Menu.menuContext).sendCommand("Accept", acceptQuery);
							} catch (Exception ex) {
								showToast("접수하지 못했습니다.");
								return;
							}
							// The row is removed only once the command was sent.
							receiveList.remove(position);
							receiveAdapter.notifyDataSetChanged();

							showToast("접수되었습니다.");
					}
				});
				builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
								try {
									// Declining sends NotAccept with the same query shape and,
									// when the send succeeds, removes the row without a toast.
									String rejectQuery = Menu.loginId + "|" + receiveList.get(position).orderNo + "|";
									((Menu) Menu.menuContext).sendCommand("NotAccept", rejectQuery);
								} catch (Exception ex) {
									showToast("취소하지 못했습니다.");
									return;
								}
								receiveList.remove(position);
								receiveAdapter.notifyDataSetChanged();
							}
				});
				builder.show();
			}
		};
		listView.setOnItemClickListener(onClickListItem);
	}
	
	public class ReceiveAdapter extends ArrayAdapter<ReceiveItem> {
		public Context context = null;
		public List<ReceiveItem> items = null;
		
		public ReceiveAdapter(Context context, List<ReceiveItem> objects) {
			super(context, R.layout.receive_item , objects);
		
			this.context = context;
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ReceiveViewHolder holder = null;
			if (view == null) {
				view = ((Activity)this.context).getLayoutInflater().inflate(R.layout.receive_item, null);
				holder = new ReceiveViewHolder(view);
				view.setTag(holder);
			}
			else {
				holder = (ReceiveViewHolder)view.getTag();
			}

			// Every field is set on each call because a reused row still shows the previous
			// order's text.
			holder.jobText.setText(items.get(position).job);
			holder.addressText.setText(items.get(position).address);
            holder.priceText.setText(items.get(position).price);
            holder.phoneText.setText(items.get(position).phone);
            holder.viaText.setText(items.get(position).via);

			return view;
		}

		/**
		 * Looks up the row's text views once per inflated row so getView does not search again.
		 */
		public class ReceiveViewHolder {

			public TextView jobText;
			public TextView addressText;
			public TextView priceText;
			public TextView phoneText;
			public TextView viaText;

			public ReceiveViewHolder(View root) {
				LinearLayout background = (LinearLayout) root.findViewById(R.id.item_background);
				LinearLayout backfilm = (LinearLayout) root.findViewById(R.id.backfilm);
				jobText = (TextView) root.findViewById(R.id.job);
				addressText = (TextView) root.findViewById(R.id.address);
				priceText = (TextView) root.findViewById(R.id.price);
				phoneText = (TextView) root.findViewById(R.id.phone);
				viaText = (TextView) root.findViewById(R.id.via);
			}
		}	
	}
	
}
