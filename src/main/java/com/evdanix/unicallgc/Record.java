/*
 * Shows a list of text lines on a screen with a close button. On creation it asks the menu screen
 * to send a "Record" request for the logged-in user. The list starts empty each time. Its backing
 * list and adapter are public static, so they can be reached without a Record instance while the
 * screen is open.
 */
package com.evdanix.unicallgc;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Record extends AppCompatActivity {
	public ListView messageList; 
	public Button closeButton;
	  
	/**
	 * Both are replaced by new objects in every onCreate, so a reference kept from an earlier
	 * opening points at a list that is no longer shown.
	 */
	public static ArrayList<String> messages;
	public static ArrayAdapter<String> messageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);

		closeButton = (Button) findViewById(R.id.ButtonClose);
	
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Record.this.finish();
			}
		});

		this.setTitle("예약기록");
		
		messageList = (ListView) findViewById(R.id.lv_message);
		messages = new ArrayList<String>();
		messageAdapter = new ArrayAdapter<String>(this,R.layout.record_item,R.id.tv_item, messages);
		messageList.setAdapter(messageAdapter);
		
		try
		{
			// The request is the login id followed by "|". A failure to send is told to the user
			// and the screen still opens.
			String strMsg = Menu.loginId+"|";
			Menu mparent=(Menu)Menu.menuContext;
			mparent.sendCommand("Record",strMsg);
		}catch(Exception ex){
			Toast.makeText(this, "예약기록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
		}
	}
	
}
