/*
 * Shows the logged-in user's info. onCreate builds an empty list and adapter in static fields,
 * then asks the Menu activity to send a "myinfo" command carrying loginId followed by "|". Being
 * static, the list and adapter can be reached from outside this activity to add InfoItem rows.
 */
package com.evdanix.unicallgc;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Myinfo extends AppCompatActivity {
	public ListView infoListView;
	public Button closeButton;

	public static ArrayList<InfoItem> infoList;
	public static ArrayAdapter<InfoItem> infoAdapter;

	public static class InfoItem {
		public String label;
		public String value;

		public InfoItem(String label, String value) {
			this.label = label;
			this.value = value;
		}

		@Override
		public String toString() {
			// For example, label "ID" and value "abc" show as "ID : abc".
			return label + " : " + value;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo);

		closeButton = (Button) findViewById(R.id.ButtonClose);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Myinfo.this.finish();
			}
		});

		this.setTitle("내정보");

		infoListView = (ListView) findViewById(R.id.lv_message);
		infoList = new ArrayList<InfoItem>();
		infoAdapter = new ArrayAdapter<InfoItem>(this, R.layout.record_item, R.id.tv_item, infoList);
		infoListView.setAdapter(infoAdapter);

		// If Menu.menuContext is missing or not a Menu, the exception is swallowed and the list
		// stays empty.
		try {
			String strMsg = Menu.loginId + "|";
			((Menu) Menu.menuContext).sendCommand("myinfo", strMsg);
		} catch (Exception ex) {}
	}
}
