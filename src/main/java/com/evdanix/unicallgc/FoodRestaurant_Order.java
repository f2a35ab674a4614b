/*
 * Order sheet for the chosen restaurant. onCreate shows the restaurant's area, picture, name,
 * description and head count from the intent and Loading.foodArea, fills a fixed list of three
 * message tips, creates an empty order list, then sends two commands through the Menu activity to
 * request the order. The order list, tips and both adapters are public static, so they stay
 * reachable from outside this activity and are replaced each time onCreate runs. OrderItemAdapter
 * draws each order line and recomputes the grand total while drawing; the image tasks fetch
 * pictures off the main thread.
 */
package com.evdanix.unicallgc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class FoodRestaurant_Order extends AppCompatActivity{
	
	public TextView areaView,totalPriceView;
	public TextView peopleView;
	public ImageView imageView;
	public String adults,children,name,address,description,URL;
	public Button mapButton;

	public TextView nameView, descriptionView;

	public static ArrayList<OrderItem> orderItems;
	public static OrderItemAdapter orderAdapter;
	public static ArrayList<MessageTip> messageTips;
	public static MessageTipAdapter messageAdapter;
	/**
	 * Sum of every line's total, shown in totalPriceView; recounted whenever a row is drawn.
	 */
	public int totalPrice=0;
	/**
	 * The pattern "###,###" groups thousands with commas and drops decimals: 12000 prints as
	 * 12,000.
	 */
	public DecimalFormat numberFormat = new DecimalFormat("###,###");

	public ListView orderListView,messageListView;

	@Override
	public void onBackPressed() {
		finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.foodrestaurantorder);
        
        areaView = (TextView)findViewById(R.id.tv_area);
        peopleView = (TextView)findViewById(R.id.tv_people);
        totalPriceView=(TextView)findViewById(R.id.tv_totalprice);
        
        imageView=(ImageView)findViewById(R.id.tv_image);
        nameView=(TextView)findViewById(R.id.tv_item_Name);
        descriptionView=(TextView)findViewById(R.id.tv_item_Description);

        Intent intent=getIntent();
        
        adults=intent.getStringExtra("RLpeople");
    	children=intent.getStringExtra("RSpeople");
    	
    	adults=intent.getStringExtra("RLpeople");
    	children=intent.getStringExtra("RSpeople");
        URL=intent.getStringExtra("RURL");
    	name=intent.getStringExtra("Rname");
    	address=intent.getStringExtra("Raddress");
    	description=intent.getStringExtra("Rdescription");
       
    	//출력
        areaView.setText(Loading.foodArea);
        // URL must be non-null here, since toString is called on it before the task starts.
        new OrderImageTask(URL.toString(), imageView).execute();
        nameView.setText(name);
        descriptionView.setText(description);
        // With no children the text is the adults count followed by "people."; otherwise both
        // counts are parsed as integers and summed, e.g. adults "2" and children "1" give "3
        // people. There is 1 children.". %S upper-cases its argument.
        peopleView.setText(TextUtils.isEmpty(children)?String.format("%S people.",adults):String.format("%d people. There is %S children.",(Integer.parseInt(adults)+Integer.parseInt(children)),children));//인원수출력 
        setTitle("주문표");
        
        //구글맵
        mapButton = (Button)findViewById(R.id.ButtonMap);
        // Opens AddrGoogleMap with type "food" and this restaurant's name and address.
        mapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent netintent = new Intent(FoodRestaurant_Order.this, AddrGoogleMap.class);
            	netintent.putExtra("Rtype", "food");
            	netintent.putExtra("Rname", name);
            	netintent.putExtra("Raddress", address);
    			startActivity(netintent);
			}
		});
        
        //주문팁 리스트
        messageListView=(ListView)findViewById(R.id.lv_messageTip);
		// Three fixed tips are added after the adapter is attached; the clear before them only
		// empties the newly created list.
		messageTips=new ArrayList<MessageTip>();
		messageAdapter=new MessageTipAdapter(FoodRestaurant_Order.this, messageTips);
		messageListView.setAdapter(messageAdapter);
		messageTips.clear();
		messageTips.add(new MessageTip("고기를 많이 주세요(Please give me a lot of meat)"));
		messageTips.add(new MessageTip("고수는 넣지 마세요(Do not add coriander.)"));
		messageTips.add(new MessageTip("후추를 사용하지 마세요(Don't use pepper.)"));
        
        //주문 메뉴 리스트
		orderListView=(ListView)findViewById(R.id.lv_message);
		// The list is created empty and this class adds nothing to it, so rows appear only when
		// other code fills orderItems and notifies orderAdapter.
		orderItems=new ArrayList<OrderItem>();
		orderAdapter=new OrderItemAdapter(FoodRestaurant_Order.this, orderItems);
		orderListView.setAdapter(orderAdapter);
		orderItems.clear();
		orderAdapter.notifyDataSetChanged();
		// Any exception from either send is told in a toast; if the first throws, the second is
		// never sent.
		try {
			// Pipe-separated with a trailing pipe: login id "u1" and foodRestaurant "7" give "u1|7|".
			String output=Menu.loginId+"|"+Loading.foodRestaurant+"|";
			((Menu)Menu.menuContext).sendCommand("foodrestaurantorder1", output);
			((Menu)Menu.menuContext).sendCommand("foodrestaurantorder2", output);
		} catch (Exception e) {
			// Shown when either command throws.
			Toast.makeText(this, "주문표를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
		}
		
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	
  /**
   * One order line; every field is a string, and price, count and totalPrice are parsed as
   * integers when the row is drawn.
   */
  public static class OrderItem{
    	
    	public String number,url,name,price,count,totalPrice;
    	
    	public OrderItem(String number, String url, String name, String price, String count,String totalPrice) {
			this.number=number;
			this.url=url;
			this.name=name;
			this.price=price;
			this.count=count;
			this.totalPrice=totalPrice;
		}
    }
	
	/**
	 * Renders each order line and, as a side effect of drawing, sets the activity's total to the
	 * sum of all lines.
	 */
	public class OrderItemAdapter extends BaseAdapter{
    	
    	public Context context=null;
    	public LayoutInflater inflater=null;
    	public ArrayList<OrderItem> items=null;

    	public OrderItemAdapter(Context context, ArrayList<OrderItem> items){
    		this.context=context;
    		this.items=items;
    		this.inflater=LayoutInflater.from(this.context);
    	}

    	@Override
        public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call rather than reusing convertView.
			View itemView=inflater.inflate(R.layout.foodrestaurantorder_item_1, null);
		    TextView number=(TextView) itemView.findViewById(R.id.tv_item_No);
		    TextView url=(TextView) itemView.findViewById(R.id.tv_item_URL);
		    ImageView image=(ImageView) itemView.findViewById(R.id.item_image);
			TextView name=(TextView) itemView.findViewById(R.id.tv_item_Name);
			TextView price=(TextView) itemView.findViewById(R.id.tv_item_Price);
			TextView count=(TextView) itemView.findViewById(R.id.tv_item_count);
			TextView totalPrice=(TextView) itemView.findViewById(R.id.tv_item_TPrice);
		
			number.setText(items.get(position).number);
			url.setText(items.get(position).url);
			name.setText(items.get(position).name);
			// Each numeric field is formatted only when non-empty; otherwise the layout's default
			// text stays.
			if(!TextUtils.isEmpty(items.get(position).price)){
				price.setText(numberFormat.format(Integer.parseInt(items.get(position).price)));
			}
		    if(!TextUtils.isEmpty(items.get(position).count)){
		    	count.setText(numberFormat.format(Integer.parseInt(items.get(position).count)));
			}
		    if(!TextUtils.isEmpty(items.get(position).totalPrice)){
				totalPrice.setText(numberFormat.format(Integer.parseInt(items.get(position).totalPrice)));
			}
			// Sums every line's totalPrice each time getView runs, so a redrawn row is not added twice;
			// each is parsed with no empty check, so it must always hold an integer string.
			FoodRestaurant_Order.this.totalPrice=0;
			for(OrderItem item : items) FoodRestaurant_Order.this.totalPrice+=Integer.parseInt(item.totalPrice);
			totalPriceView.setText(numberFormat.format(
					FoodRestaurant_Order.this.totalPrice));
			// Reads the URL back from the row's text view and starts a download every time the row
			// is drawn, so a row scrolled back into view fetches its picture again.
			if (!TextUtils.isEmpty(url.getText()))
				new ItemImageTask(url.getText().toString(), image).execute();	
		    return itemView;
		}
		
		/**
		 * Same download-and-decode steps as OrderImageTask, aimed at one order row's image.
		 */
		public class ItemImageTask extends AsyncTask<Void, Void, Bitmap>
	 	{
	 	public String url;
	 	public ImageView imageView;
	  
	 	public ItemImageTask(String url, ImageView imageView)
	 	{
	 	this.url = url;
	 	this.imageView = imageView;
	 	}
	  
	 	@Override
	 	public Bitmap doInBackground(Void... params)
	 	{
	 	HttpURLConnection conn = null;
	 	try
	 	{
	 	URL aURL = new URL(url);
	 	conn = (HttpURLConnection) aURL.openConnection();
	 	conn.setDoInput(true);
	 	conn.connect();
	 	InputStream is = conn.getInputStream();
	 	
	 	BitmapFactory.Options options = new BitmapFactory.Options();
	 	options.inSampleSize = 4;
	 	Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
	 	is.close();
	 	return bitmap;
	 	}
	 	catch (Exception e)
	 	{
	 	e.printStackTrace();
	 	}
	 	finally
	 	{
	 	if (conn != null) conn.disconnect();
	 	}
	 	// Null after any failure, which leaves the row's image empty in onPostExecute.
	 	return null;
	 	}
	  
	 	@Override
	 	public void onPostExecute(Bitmap result)
	 	{
	 	super.onPostExecute(result);
	 		imageView.setImageBitmap(result);
	 	}
	 	} 
	}
	
	
	/**
	 * Holds the text of one suggested note shown in the tips list.
	 */
	public static class MessageTip{
	    	
	    	public String text;
	    	
	    	public MessageTip(String text) {
				this.text=text;
			}
	    }
	    
	    /**
	     * Draws each tip as one text row, inflating a fresh view on every call.
	     */
	    public class MessageTipAdapter extends BaseAdapter{

		    	public Context context=null;
		    	public LayoutInflater inflater=null;
		    	public ArrayList<MessageTip> tips=null;

		    	public MessageTipAdapter(Context context,ArrayList<MessageTip> tips){
		    		this.context=context;
		    		this.tips=tips;
		    		this.inflater=LayoutInflater.from(this.context);
		    	}

		    	@Override
		        public int getCount() {
					return tips.size();
				}

				@Override
				public Object getItem(int position) {
					return tips.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View itemView=inflater.inflate(R.layout.foodrestaurantorder_item_2, null);
				    TextView tip=(TextView) itemView.findViewById(R.id.tv_item_Tip);
					tip.setText(tips.get(position).text);
				    return itemView;
				}


	}
	    
	    /**
	     * Fetches the restaurant picture shown at the top of the order sheet.
	     */
	    public class OrderImageTask extends AsyncTask<Void, Void, Bitmap>
	 	{
	 	public String url;
	 	public ImageView imageView;
	  
	 	public OrderImageTask(String url, ImageView imageView)
	 	{
	 	this.url = url;
	 	this.imageView = imageView;
	 	}
	  
	 	@Override
	 	public Bitmap doInBackground(Void... params) {
	 		
	 		HttpURLConnection conn = null;
	 		try {
	 		URL aURL = new URL(url);
	 		conn = (HttpURLConnection) aURL.openConnection();
	 		conn.setDoInput(true);
	 		conn.connect();
	 		InputStream is = conn.getInputStream();
	 	
	 		BitmapFactory.Options options = new BitmapFactory.Options();
	 		// inSampleSize 4 keeps one pixel in four along each side, so a 1600 by 1200 image
	 		// loads as 400 by 300.
	 		options.inSampleSize = 4;
	 		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
	 		is.close();
	 		return bitmap;
	 	
	 	
	 	}
	 	catch (Exception e) {
	 	e.printStackTrace();
	 	}
	 	finally {
	 	// Runs on success and on failure, so the connection is released either way.
	 	if (conn != null) conn.disconnect();
	 	}
	 	
	 	return null;
	 	}
	 	
	 	 
	  
	 	@Override
	 	public void onPostExecute(Bitmap result) {
	 	super.onPostExecute(result);
	 		// Runs on the main thread; a null result leaves the view without an image.
	 		imageView.setImageBitmap(result);
	 	}
	 }
}
