/*
 * A registration screen that validates six input fields, asks for confirmation, and sends the
 * details as one pipe-separated message through a Hub. onCreate builds the Hub with this activity,
 * wires the buttons, and connects last, after every view has been found. Server replies arrive
 * through the SignalingListener callbacks, which show toasts on the UI thread using the context
 * field. onDestroy queues its shutdown on the same handler that the sends use, so it runs after
 * any send already posted.
 */
package com.evdanix.unicallgc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.main.Hub;
import app.main.SendMessageTask2;
import app.main.Signaling;

import androidx.appcompat.app.AppCompatActivity;

public class Customer extends AppCompatActivity
	implements Signaling.SignalingListener {
	
	/**
	 * These fields are static, so the last submitted values are shared by every instance and
	 * outlive this activity. Only submitCustomer sets them.
	 */
	public static String userId;
	public static String password;
	public static String userName;
	public static String phone;
	public static String email;

	public Button saveButton;
	public Button refreshButton;
	public EditText idInput;
	public EditText pwInput;
	public EditText pwConfirmInput;
	public EditText nameInput;
	public EditText phoneInput;
	public EditText emailInput;
	public Signaling connection;
	public Signaling.ConnectionParams connectionOptions;

	/**
	 * Set to this activity in onCreate. The toast callbacks use it, so they depend on onCreate
	 * having run.
	 */
	public Context context;
	
    public void setContext(Context _context) {
        context = _context;
    }
    
    public void setConnection(Signaling _connection) {
        connection = _connection;
    }

	/**
	 * Assumes connection is the Hub set in onCreate. The send runs later on the hub handler's
	 * queue, in posting order, and not on the caller's thread.
	 */
	public void sendRequest(String type, String msg) {
		// Post the send task on the hub's handler
        Hub hub = (Hub) connection;
        hub.handler.post(new SendMessageTask2(hub, type, msg));
	}
    
    @Override
    public void onMessage(String message) {
		// runOnUiThread lets this callback be invoked from any thread while the Toast is still
		// shown on the UI thread. The message appears between two fixed strings.
		runOnUiThread(new Runnable() {
    	    @Override
    	    public void run() {
    	    	Toast.makeText(
    	        context, "2131689594"+message+"2131689596", Toast.LENGTH_LONG).show();
    	    }
		});

	}
    
	@Override
	public void onDetails(String message) {
		runOnUiThread(new Runnable() {
    	    @Override
    	    public void run() {
    	    	Toast.makeText(
        	        context, "2131689595"+message+"2131689596", Toast.LENGTH_LONG).show();
    	    }
		});
    }
    
	@Override
	public void onStatus(String message) {
    	runOnUiThread(new Runnable() {
    	    @Override
    	    public void run() {
    	        // Only the exact, case-sensitive status OK shows a toast; every other status is
    	        // ignored.
    	        if (message.equals("OK")) {
					Toast.makeText(
        		        context, R.string.customer_input_ok, Toast.LENGTH_SHORT).show();
    	        }
    	    }
    	});
    }
    
	/**
	 * Receipts and bye notifications need no handling on this screen.
	 */
	@Override
	public void onReceipts(UnicallGC.ReceiveItem[] receipt) {
	}
    
	@Override
	public void onBye() {
	}

	public final void showToast(String message) {
        Toast.makeText(Customer.this, message, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.customer);

        setContext(this);
        setConnection(new Hub(this));
        
		connectionOptions = new Signaling.ConnectionParams("https://www.service.example:9012", "", false, null);
		
		saveButton = (Button) findViewById(R.id.ButtonView);
		refreshButton = (Button) findViewById(R.id.ButtonRefresh);
		Button readReqButton = (Button) findViewById(R.id.ButtonCheckReq);
		Button readResButton = (Button) findViewById(R.id.ButtonCheckRes);
		
		idInput = (EditText) findViewById(R.id.d_id);
		pwInput = (EditText) findViewById(R.id.d_pw);
		pwConfirmInput = (EditText) findViewById(R.id.d_pw2);
		nameInput = (EditText) findViewById(R.id.d_name);
		phoneInput = (EditText) findViewById(R.id.d_phone);
		emailInput = (EditText) findViewById(R.id.d_email);
		
		saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Checks run in order and only the first failure is reported. For example, if
            	// every field is filled but the passwords are abc and abd, the user sees cpwinput.
            	// Phone and email share the phoneinput message.
            	if (TextUtils.isEmpty(idInput.getText().toString())) {
    				showToast(getString(R.string.idinput));
    			} else if (TextUtils.isEmpty(pwInput.getText().toString())) {
    				showToast(getString(R.string.pwinput));
    			} else if (TextUtils.isEmpty(pwConfirmInput.getText().toString())) {
    				showToast(getString(R.string.rpwinput));
    			} else if (!(pwInput.getText().toString().equals(pwConfirmInput.getText().toString()))) {
    				showToast(getString(R.string.cpwinput));
    			} else if (TextUtils.isEmpty(nameInput.getText().toString())) {
    				showToast(getString(R.string.nameinput));
    			} else if (TextUtils.isEmpty(phoneInput.getText().toString())
                		   ||TextUtils.isEmpty(emailInput.getText().toString())) {
    				showToast(getString(R.string.phoneinput));
    			} else {
            	    AlertDialog.Builder adBuilder = 
                		new AlertDialog.Builder(Customer.this);
                	adBuilder
   						.setTitle(R.string.adialogtitle)
   	                	.setMessage(R.string.adialogmsg1)
   						.setCancelable(true)
   						.setPositiveButton(android.R.string.ok, 
   							new DialogInterface.OnClickListener() {
   	                		@Override
   	                		public void onClick(DialogInterface dialog,
   	                			int which) {
									// Nothing is sent until the user confirms. Cancel closes the
									// dialog and keeps the input.
									submitCustomer();	
   	                		}
   						})
   	                	.setNegativeButton(android.R.string.cancel, null)
   						.show();
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Clears all six fields but leaves the static values from any earlier submit.
				idInput.setText("");
				pwInput.setText("");
				pwConfirmInput.setText("");
				nameInput.setText("");
				phoneInput.setText("");
				emailInput.setText("");
            }
        });
        
		setTitle(R.string.customer_title);

		// Connect to the signaling server
        ((Hub) connection).connect(connectionOptions);
	}
	
	public void submitCustomer() {
		userId = idInput.getText().toString();
		password = pwInput.getText().toString();
		userName = nameInput.getText().toString();
		phone = phoneInput.getText().toString();
		email = emailInput.getText().toString();
		sendRequest("customer", userId +"|"+ password +"|"+ userName +"|"+ phone +"|"+ email +"|");
	}
	

	@Override
	public void onDestroy() {
        // Close the socket and end the hub's thread with the screen; the connect task ran first.
        final Hub hub = (Hub) connection;
        hub.handler.post(new Runnable() {
            @Override
            public void run() {
                // Disconnect and quit run in one task, so the socket closes before the looper
                // stops. Tasks posted after this one are dropped once the looper quits.
                hub.wsClient.disconnect(true);
                hub.handler.getLooper().quit();
            }
        });
        super.onDestroy();
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
