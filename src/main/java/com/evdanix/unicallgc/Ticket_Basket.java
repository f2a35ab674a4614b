/*
 * Shows the order basket as a checkable list whose data lives in the static basketItems and
 * adapter fields. onCreate wires the views, sends a "ticketbasketview" request through the Menu
 * activity, and then fills the list with six fixed entries. Tapping a row toggles its checked flag
 * and recomputes the quantity and price totals shown at the bottom. The pay button counts the
 * checked rows, asks for confirmation, sends "ticketpayment" with their names, stores the shown
 * total in Loading, and opens EasyPay. BasketAdapter draws each row through a ViewHolder, and
 * ImageLoadTask uses the ImageView tag to avoid painting a picture into a row that has since been
 * reused.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Ticket_Basket  extends AppCompatActivity 
{
	public Context context 	= null;
    public ListView listView   = null;
    
    /**
     * Static, so the list and adapter are reachable from outside this activity; each onCreate
     * replaces both.
     */
    public static Ticket_Basket.BasketAdapter       adapter;
    public static ArrayList<BasketItem>             basketItems;
    
    public Button       payButton;
    public TextView     countView;
    public TextView     priceView;
	
    public DecimalFormat priceFormat = new DecimalFormat("###,###");
    
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ticketbasket);
		this.context = this; 
		
        countView   = (TextView)findViewById(R.id.d_count);
        priceView   = (TextView)findViewById(R.id.d_price);
        
        setTitle("상품권 주문바구니 보기");
        
        Intent i = getIntent();
        String LptCount = i.getStringExtra("RLpeople");
        String RptCount = i.getStringExtra("RSpeople");  
      
        payButton = (Button) findViewById(R.id.ButtonView);
        payButton.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View view)
			{
				int count = 0;
				// Counts checked rows only, whatever their quantity; the log line is for tracing.
				for(int i = 0;i<basketItems.size();i++) {
					Log.d("Ticket_Basket", "check_999 : " + basketItems.get(i).checked + " / " + basketItems.get(i).name + " / " + basketItems.get(i).count);
					if(basketItems.get(i).checked) {
						count++;
					}
				}      
				
				// With nothing checked, a toast appears instead of the dialog and nothing is sent.
				if(count > 0) {
					AlertDialog.Builder   payBuilder = new AlertDialog.Builder(Ticket_Basket.this);
					payBuilder.setTitle("알림");
					payBuilder.setMessage("( " + count + ") 개의 상품권을 결제합니까?");
					payBuilder.setCancelable(true);
					payBuilder.setPositiveButton(android.R.string.ok,
					  new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int whichButton){
							  
							String sendMsg = "";
							sendMsg += Menu.loginId + "|";
							for(int i=0;i<basketItems.size();i++) {
								// Sends only rows that are checked and have a quantity above 0;
								// parseInt throws on non-numeric count text.
								if(basketItems.get(i).checked && Integer.parseInt(basketItems.get(i).count) > 0) {
									// Item names follow the login id, each ending in "|"; for
									// example, two checked rows give "login|A|B|".
									sendMsg += basketItems.get(i).name + "|";
								}
							}							
							((Menu)Menu.menuContext).sendCommand("ticketpayment", sendMsg);
							
							Loading.paymentItem = "Guide_Ticket";
							// The price is the displayed text, commas included (e.g. "125,000"),
							// from the last row-tap total.
							Loading.paymentPrice = priceView.getText().toString();
						    					  
							Intent intent = new Intent(Ticket_Basket.this, EasyPay.class);
							// Starts EasyPay in a new task, as requested by the flag.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);					  
							  
						  }
					}).setNegativeButton(android.R.string.cancel,null).show();
				}
				else
				{
					Toast.makeText(context, " 상품권을 선택해 주세요.", Toast.LENGTH_SHORT).show();					
				}
			}
		});
        
        listView   = (ListView)findViewById(R.id.lv_message);
          
        // A new list on every onCreate; the clear() below runs on this still-empty list.
        basketItems = new ArrayList<Ticket_Basket.BasketItem>();

        // The adapter keeps the same list reference, so rows added later appear after
        // notifyDataSetChanged.
        adapter = new Ticket_Basket.BasketAdapter(this, basketItems);         
        listView.setAdapter(adapter);
        basketItems.clear();
        
        // Errors while sending the view request are swallowed, and the screen still builds.
        try { 
        	
          	String SendMsg ="";
        
          	SendMsg += Menu.loginId + "|";
        	SendMsg += Loading.countryName + "|";
        	SendMsg += Loading.cityName + "|"; 

        	((Menu)Menu.menuContext).sendCommand("ticketbasketview", SendMsg);
                
        } catch (Exception e) {                          
    	}
         
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() 
        {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {  
            	// Flips the row's flag and redraws, so the checkbox follows the tap.
            	basketItems.get(position).checked = !basketItems.get(position).checked;
                adapter.notifyDataSetChanged();
                
        		int count = 0;
        		int price = 0;
                for(int i = 0;i<basketItems.size();i++)
                {
                	if(basketItems.get(i).checked)
 				{
                		// Adds each checked row's quantity and unit price without multiplying
                		// them; checking the first two rows gives count 12+3=15 and price
                		// 50000+75000=125000, shown as "125,000".
                		count += Integer.parseInt(basketItems.get(i).count);  //상품권 수량
                		price += Integer.parseInt(basketItems.get(i).price);  //상품권 가격      		
 				} 
                	// Set inside the loop, so the shown values are those after the last row; an
                	// empty list leaves the texts unchanged.
                	countView.setText(priceFormat.format(count));
                	priceView.setText(priceFormat.format(price));
                }                                               

            }  
        };  

        listView.setOnItemClickListener(clickListener);

        // Six fixed rows with no item number, all unchecked at the start.
        basketItems.add(new BasketItem(false,        null,       "http://img.example/testserver/img/timg01.jpg",   "바나나보트",     "50000", "12"));
        basketItems.add(new BasketItem(false,        null,       "http://img.example/testserver/img/timg02.jpg",   "바다속여행",     "75000", "3"));
        basketItems.add(new BasketItem(false,        null,       "http://img.example/testserver/img/timg03.jpg",   "제트보트",       "90000", "6"));
        basketItems.add(new BasketItem(false,        null,       "http://img.example/testserver/img/timg04.jpg",   "다이빙",         "80000", "11"));
        basketItems.add(new BasketItem(false,        null,       "http://img.example/testserver/img/timg05.jpg",   "패러글라이딩",   "120000", "21"));
        basketItems.add(new BasketItem(false,        null,       "http://img.example/testserver/img/timg06.jpg",   "레프팅",         "100000", "10"));
        
        // Tells the ListView that the six rows were added after setAdapter.
        adapter.notifyDataSetChanged(); 
            
	}
    
    /**
     * One basket row; price and count are kept as text and parsed with parseInt when they are
     * shown or totalled.
     */
    public static class BasketItem
    {
    	public boolean  checked;
    	public String   no;
        public String   url;
        public String   name;
        public String   price;
        public String   count;

        
        public BasketItem(boolean checked, String no, String url, String name , String price, String count)
        {
            this.checked = checked;
            this.no = no;
            this.url = url;
            this.name = name;
            this.price = price;
            this.count = count;
        }
    }
    
    /**
     * Adapts the list to rows of R.layout.ticketbasket_item.
     */
    public class BasketAdapter extends BaseAdapter
	{
    	public Context context = null;
    	public ArrayList<BasketItem> items = null;
        
    	public BasketAdapter( Context context, ArrayList<Ticket_Basket.BasketItem> items)
        {
            this.context = context;
            this.items = items;
            LayoutInflater.from(this.context);

        }

		@Override public int getCount() 
		{
			return items.size();
		}

		@Override public Object getItem(int position) 
		{
			return items.get(position);
		}

		@Override public long getItemId(int position) 
		{
			// The row id is just the position.
			return position;
		}
		
		@Override public View getView(int position, View convertView, ViewGroup parent) 
		{
            ViewHolder viewHolder = null;
            
            // Inflates and tags a new row only when there is no recycled view to reuse.
            if(convertView == null) 
            {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.ticketbasket_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
                      
            // Every field is rebound on each call because a recycled row still holds the previous
            // item's values.
            viewHolder.checkBox.setChecked(items.get(position).checked);
            viewHolder.numberView.setText(items.get(position).no);
            viewHolder.urlView.setText(items.get(position).url); 
            viewHolder.nameView.setText(items.get(position).name);
            
            // Prices are shown comma-grouped, e.g. "120000" as "120,000"; with empty text the
            // TextView is not set.
            if(!TextUtils.isEmpty(items.get(position).price)) {
            	viewHolder.priceView.setText(priceFormat.format(Integer.parseInt(items.get(position).price)));
            } 
            if(!TextUtils.isEmpty(items.get(position).count)) {
            	viewHolder.countView.setText(priceFormat.format(Integer.parseInt(items.get(position).count)));
            }
                           
            // The ImageView's tag is the url it shows; a reused row drops the previous item's picture.
            if(!viewHolder.urlView.getText().toString().equals(viewHolder.imageView.getTag()))
            {
                viewHolder.imageView.setImageDrawable(null);
                viewHolder.imageView.setTag(viewHolder.urlView.getText().toString());
                // Rows without a url keep an empty picture and start no download.
                if(!TextUtils.isEmpty(viewHolder.urlView.getText()))
                {
                	ImageLoadTask task = new ImageLoadTask(viewHolder.urlView.getText().toString(), viewHolder.imageView);
                    task.execute();
                }
            }
                
            return convertView;
		}
		
		/**
		 * Caches the row's child views so findViewById runs once per inflated row.
		 */
		public class ViewHolder 
		{
	        public CheckBox checkBox;
	        public TextView numberView;
	        public TextView urlView;
	        public ImageView imageView;
	        public TextView nameView;
	        public TextView priceView;
	        public TextView countView;
	        
	        public ViewHolder(View view)
	        {
	            checkBox    = (CheckBox)view.findViewById(R.id.checkbox);
	            numberView  = (TextView)view.findViewById(R.id.tv_item_No);
 	            urlView     = (TextView)view.findViewById(R.id.tv_item_URL);
	            imageView   = (ImageView)view.findViewById(R.id.item_image);
	            nameView    = (TextView)view.findViewById(R.id.tv_item_Name);
	            priceView   = (TextView)view.findViewById(R.id.tv_item_Price);
	            countView   = (TextView)view.findViewById(R.id.tv_item_Count);
	            
	        } 
	    }
		
        /**
         * Background picture fetch for one list row.
         */
        public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap>
    	{
    		public String url;
    		public ImageView imageView;
    		
    		public ImageLoadTask(String url, ImageView imageView)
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
    				// Decodes at a quarter of the width and height to keep the row bitmaps small.
    				options.inSampleSize = 4;
    				bitmap = BitmapFactory.decodeStream(is, null, options);
    				is.close();
    				
    			} catch (Exception e) {
    				// On failure the bitmap stays null and the row keeps an empty picture.
    				e.printStackTrace();
    			} finally {
    				if (conn != null) conn.disconnect();
    			}
    			return bitmap;
    		}
    		
    		public void onPostExecute(Bitmap bitmap)
    		{
    			super.onPostExecute(bitmap);
    			// Sets the picture only if the ImageView's tag still holds this url; for example,
    			// if a row scrolled and now shows a different item, the late result is dropped.
    			if(url.equals(imageView.getTag()))
    				imageView.setImageBitmap(bitmap);
    		}
    	}
	}
}
