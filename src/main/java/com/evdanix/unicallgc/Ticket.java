/*
 * Lets the user pick a ticket group, then a ticket, and open the basket, with two digit-only
 * people-count fields. The ticket and basket buttons need a group first. If none is shown, they
 * record the wanted next step in pendingAction and open the group picker, and onActivityResult
 * runs that step once a group comes back. Results return under request code 1001 for the group
 * picker and 1002 for the ticket list.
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

public class Ticket extends AppCompatActivity
{

	public TextView     groupText;
	public TextView     ticketText;
	public TextView 	lPeopleText;
	public TextView     sPeopleText;
	public Button       groupButton;
	public Button       ticketButton;
	public Button 	    ticketOrderButton;
	public Button       viewButton;
	// 그룹 선택 후 이어서 할 동작 (0: 없음, 1: 상품권 선택, 2: 장바구니)
	public int pendingAction=0;

	public final void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();;
	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Only 1001 and 1002 are handled. A result that is not RESULT_OK leaves the texts and
		// pendingAction as they were.
		switch(requestCode)
		{
			case 1001:
			{
				if(resultCode == RESULT_OK)
				{
					String group = data.getStringExtra("result");
					groupText.setText(group);
					// The group is also kept in Loading.ticketGroup, which TicketInfo sends as the
					// fourth field of its request.
					Loading.ticketGroup=data.getStringExtra("result");
					// Example: pressing the ticket button with no group sets pendingAction to 1
					// and opens TicketGroup. When it returns OK, case 1 opens TicketInfo under
					// 1002. With 0, only the group text is filled in.
					switch(this.pendingAction)
					{
						case 1:
						{
							startActivityForResult(new Intent(this, TicketInfo.class),1002);
							break;
						}
						case 2:
						{
							startActivity(new Intent(this, Ticket_Basket.class));
							break;
						}
					}//switch
					// Reset so that a group result coming back later does not repeat the step.
					this.pendingAction=0;
				}
				break;
			}
			case 1002:
			{
				if(resultCode== RESULT_OK)
				{
					String name = data.getStringExtra("result");
					ticketText.setText(name);

				}
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket);
		
		viewButton = (Button) findViewById(R.id.ButtonView);
		ticketOrderButton = (Button) findViewById(R.id.ButtonTicketOrderView);
		ticketButton = (Button) findViewById(R.id.ButtonTicket);
		groupButton= (Button) findViewById(R.id.ButtonGroup);
		groupText = (TextView) findViewById(R.id.d_group);
		ticketText = (TextView) findViewById(R.id.d_ticket);
		lPeopleText= (TextView) findViewById(R.id.d_Lpeople);
		// setFilters replaces any filters set on the view before, including any from the layout.
		lPeopleText.setFilters(new InputFilter[]{new DigitsFilter()});
		sPeopleText= (TextView) findViewById(R.id.d_Speople);
		sPeopleText.setFilters(new InputFilter[]{new DigitsFilter()});

		groupButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Zero means that picking a group from here only fills in the group text.
				pendingAction=0;
				Intent i = new Intent(Ticket.this, TicketGroup.class);
				startActivityForResult(i,1001);


			}
		});
		ticketButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 Intent i;
				 pendingAction=1;

				 // The check uses the text on this screen, which only a group result sets, not
				 // Loading.ticketGroup.
				 if(TextUtils.isEmpty(groupText.getText().toString()))
				{
					showToast("상품권 종류를 선택해주세요.");
					i= new Intent(Ticket.this, TicketGroup.class);
					startActivityForResult(i,1001);
				}
				else
				{
					 i= new Intent(Ticket.this, TicketInfo.class);
					startActivityForResult(i,1002);
			  }

			
			}
		});


		ticketOrderButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i;
				pendingAction=2;

				if(TextUtils.isEmpty(groupText.getText().toString()))
				{
					showToast("상품권 종류를 선택해주세요.");
					i= new Intent(Ticket.this, TicketGroup.class);
					startActivityForResult(i,1001);
				}
				else
				{
					i= new Intent(Ticket.this, Ticket_Basket.class);
					startActivity(i);
			  }
			
			}
		});
		
		viewButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Ticket.this);
				builder.setTitle("알림");
				builder.setMessage("하시겠습니까?");
				// The dialog can be dismissed with back. Cancel closes it, and OK runs an empty
				// handler.
				builder.setCancelable(true);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
				    @Override
				    public void onClick(DialogInterface dialog, int id)
				    {

				    }
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
			}
		});
		

		this.setTitle(R.string.food_title);
	}// end of onCreate()
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	// 숫자만 입력되도록 제한
	public class DigitsFilter implements InputFilter
	{
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
			// Accepts an insertion only if all of source is one or more digits. For example,
			// typing "7" passes, while pasting "7a" is dropped whole with a toast. Returning ""
			// replaces the edited range with nothing, so a deletion, whose source is empty, still
			// goes through either way.
			Pattern ps=Pattern.compile("^[0-9]+$");
			if(!source.equals("") && !ps.matcher(source).matches())
			{
				Toast.makeText(getApplicationContext(), "Only numbers can be entered!!", Toast.LENGTH_LONG).show();
				return "";
			}

			return source;
		}
    }


}// end of class
