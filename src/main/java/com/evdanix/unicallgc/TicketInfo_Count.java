/*
 * Shows one ticket's details taken from the launching Intent, lets the user type a quantity, and
 * keeps a comma-grouped total price in step with it through countWatcher. The order button asks
 * for confirmation, then writes the count and total into the shared TicketInfo.items entry at the
 * passed position, refreshes TicketInfo.adapter, sends a "ticketbasket_in" command through the
 * Menu activity, and closes. The cancel button asks for confirmation, then clears the fields,
 * sends "ticketbasket_out" followed by "ticketinfo", and closes. The item picture is fetched off
 * the UI thread by ImageDownloadTask and set on the ImageView when it arrives.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class TicketInfo_Count extends Activity
{
	/**
	 * Index into TicketInfo.items that the order button writes back to; it becomes 0 when the
	 * "Position" extra is absent.
	 */
	public int			position;
	public String 	    no;
	public String 	    url;
	public String 	    name;
	public String 	    price;
	public String 	    description;
	/**
	 * Initial quantity from the Intent; it is put into countInput only after countWatcher is
	 * attached, so the total is filled in as the screen opens.
	 */
	public String 	    count;
	
	public		Button       orderButton;
	public		Button       cancelButton;
	public		ImageView 	 imageView;
	public		TextView     itemNoView;
	public		TextView     urlView;
	public		TextView     nameView;
	public		TextView     priceView;
	public		TextView     descriptionView;
	public		TextView     totalPriceView;  
	public      EditText    countInput;
    
    public DecimalFormat priceFormat = new DecimalFormat("###,###");
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketinfo_count);
		
		Intent intent = getIntent();
        position      = intent.getIntExtra("Position", 0);
		no    		= intent.getStringExtra("No");	
        url    		= intent.getStringExtra("URL");
		name 		= intent.getStringExtra("Name");
        price 		= intent.getStringExtra("Price");
        description = intent.getStringExtra("Description");
        count       = intent.getStringExtra("Count");
    
        orderButton       = (Button)findViewById(R.id.ButtonView);
		cancelButton      = (Button)findViewById(R.id.ButtonCancel);
        itemNoView        = (TextView)findViewById(R.id.tv_item_No);
        urlView           = (TextView)findViewById(R.id.tv_item_URL);
        imageView         = (ImageView)findViewById(R.id.item_image);
        nameView          = (TextView)findViewById(R.id.tv_item_Name);
        priceView         = (TextView)findViewById(R.id.tv_item_Price);
        descriptionView   = (TextView)findViewById(R.id.tv_item_Description);
        totalPriceView    = (TextView)findViewById(R.id.tv_item_TPrice);
              
        itemNoView.setText(no);
        urlView.setText(url);
        nameView.setText(name);
        priceView.setText(price);
		// parseInt throws NumberFormatException on a null or non-numeric price, which ends
		// onCreate; a price of "0" or below hides the cancel button.
		if(Integer.parseInt(price) > 0) {
			cancelButton.setVisibility(Button.VISIBLE);
		} else {
			cancelButton.setVisibility(Button.INVISIBLE);
		}
        descriptionView.setText(description);
		// The download starts only when there is a url and the ImageView has no drawable yet.
		if (!TextUtils.isEmpty(url) && imageView.getDrawable() == null) {
		   ImageDownloadTask task = new ImageDownloadTask(url, imageView);
		   task.execute();
		}
        
        countInput  = (EditText)findViewById(R.id.et_count);
        // The watcher must be registered before setText(count); for example, a count of "3" with a
        // price of "5000" then shows "15,000" at once.
        countInput.addTextChangedListener(countWatcher);        
        countInput.setText(count);
        
        countInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the quantity can be typed straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
 
		orderButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
            	String countInputString = countInput.getText().toString();
            	// Strips the grouping commas added by priceFormat, so "15,000" is sent and stored
            	// as "15000".
            	String totalPriceInputString = totalPriceView.getText().toString().replace(",", "");
                try{ 
                    // An empty quantity does nothing: no dialog appears and nothing is stored or
                    // sent.
                    if(!TextUtils.isEmpty(countInputString)) {
                        AlertDialog.Builder   ordBuilder = new AlertDialog.Builder(TicketInfo_Count.this);
                        ordBuilder.setTitle("알림");
                        ordBuilder.setMessage("주문바구니에서 담겠습니까?");
                        ordBuilder.setCancelable(true);
                        ordBuilder.setPositiveButton(android.R.string.ok,
                          new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int whichButton){
                                  
                            	  // Model first, then notifyDataSetChanged, so the list behind
                            	  // this screen shows the new count and total before the server
                            	  // command goes out.
                            	  TicketInfo.items.get(position).count = countInputString;
                            	  TicketInfo.items.get(position).totalPrice = totalPriceInputString;
                            	  TicketInfo.adapter.notifyDataSetChanged();
                            	  
                            	  String sendMsg = "";
                            	  // Every field, including the last one, ends with "|":
                            	  // loginId|country|city|ticket|count|total|url|.
                            	  sendMsg += Menu.loginId + "|";
                            	  sendMsg += Loading.countryName + "|";
                            	  sendMsg += Loading.cityName + "|"; 
                            	  sendMsg += Loading.ticketName + "|"; 
                            	  sendMsg += countInputString + "|";
                            	  sendMsg += totalPriceInputString + "|";
                            	  sendMsg += url + "|";                         	  
                                  ((Menu)Menu.menuContext).sendCommand("ticketbasket_in", sendMsg);
                                  // Runs only on OK; choosing cancel closes just the dialog and
                                  // leaves this screen open.
                                  finish();
                              }
                        }).setNegativeButton(android.R.string.cancel,null).show();
                    }                 
                } catch (Exception e) {
                	// Catches exceptions only while the dialog is being built; the OK callback
                	// runs later, outside this try.
                	Log.d("TicketInfo_Count", "check_100_00 : " + e.getMessage());
                } 
            }
        });
           	
		cancelButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
				
				AlertDialog.Builder   ordBuilder = new AlertDialog.Builder(TicketInfo_Count.this);
                ordBuilder.setTitle("알림");
                ordBuilder.setMessage("주문바구니에서 삭제합니까?");
                ordBuilder.setCancelable(true);
                ordBuilder.setPositiveButton(android.R.string.ok,
                  new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int whichButton){
                    	  // Clearing countInput fires countWatcher, which blanks the total as
                    	  // well.
                    	  countInput.setText("");
                    	  totalPriceView.setText("");
                    	  String countlongClick = countInput.getText().toString();
                    	  
                    	  // The removal message carries only the four key fields, with no count or
                    	  // price.
                    	  String sendMsg = "";
                    	  sendMsg += Menu.loginId + "|";
                    	  sendMsg += Loading.countryName + "|";
                    	  sendMsg += Loading.cityName + "|"; 
                    	  sendMsg += Loading.ticketName + "|"; 

                          ((Menu)Menu.menuContext).sendCommand("ticketbasket_out", sendMsg);
                          
                          // Errors from the "ticketinfo" request are swallowed, so finish() still
                          // runs.
                          try{
                          
                        	  String sendMsg2 = "";
                        	  sendMsg2 +=Menu.loginId + "|";
                        	  sendMsg2 +=Loading.countryName + "|";
                        	  sendMsg2 +=Loading.cityName + "|";                        	  
                        	  sendMsg2 +=Loading.ticketGroup + "|";   

                        	  ((Menu)Menu.menuContext).sendCommand("ticketinfo", sendMsg2);
                          
                          } catch (Exception e) {                          
                      	  }
                          finish();
                      }
                }).setNegativeButton(android.R.string.cancel,null).show();
            	
            }
        });  
        
		setTitle("상품권 주문수량 입력화면");
		
	}
      
	public void onDestroy() 
	{  	
		super.onDestroy();
	}

	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onBackPressed() {

		// Closes the screen without sending anything, so the basket and the shared item are left
		// unchanged.
		finish();
		
		return;

	}
	
	/**
	 * Recomputes the total on every edit of countInput; for example, "12" × "5000" gives 60000,
	 * shown as "60,000". parseInt throws on non-digit or out-of-range text, and the product is
	 * plain int arithmetic.
	 */
	public TextWatcher countWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	if(!TextUtils.isEmpty(countInput.getText().toString())) {
        		int assetVal = Integer.parseInt(countInput.getText().toString());
        		// Reads the unit price back from priceView, which holds the same text set from the
        		// price extra.
        		int priceVal = Integer.parseInt(priceView.getText().toString());
        		int totalPriceVal = assetVal * priceVal;
        		totalPriceView.setText(priceFormat.format(totalPriceVal));
        	} else
        	{
        		// An empty quantity leaves the total blank rather than showing 0.
        		totalPriceView.setText("");
        	}
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

	
    /**
     * One-shot background fetch of the item picture into the given ImageView.
     */
    public class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap>
	{
		public String url;
		public ImageView imageView;
		
		public ImageDownloadTask(String url, ImageView imageView)
		{
			this.url = url;
			this.imageView = imageView;
		}
		
		public Bitmap doInBackground(Void... params)
		{
			Bitmap bitmap = null;
			HttpURLConnection conn = null;
			try {
				URL imgUrl = new URL(url);
				conn = (HttpURLConnection)imgUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 decodes at a quarter of the width and height, which is 1/16
				// of the pixels.
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();
				
			} catch (Exception e) {
				// On any failure the bitmap stays null, so onPostExecute sets no picture.
				e.printStackTrace();
			} finally {
				// Disconnects in finally, so the connection is released on both success and
				// failure.
				if (conn != null) conn.disconnect();
			}
			return bitmap;
		}
		
		public void onPostExecute(Bitmap bitmap)
		{
			super.onPostExecute(bitmap);
			// Runs on the UI thread after doInBackground, so it can touch the view directly.
			imageView.setImageBitmap(bitmap);
		}
	}
}
