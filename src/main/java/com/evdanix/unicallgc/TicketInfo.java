/*
 * Shows a vertical list of tickets in the chosen group, each with an image, name, formatted price,
 * description, count and total, and opens the basket from a button. On creation it sends a
 * "ticketinfo" request through the menu screen, then fills the list with six fixed items and
 * notifies the adapter. Binding formats numbers with thousands separators, highlights rows with a
 * positive count, and loads each image in the background keyed by the ImageView's tag. It also
 * gives each row map and count buttons whose listeners receive the adapter and the item.
 */
package com.evdanix.unicallgc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.AddressMapClickListener;
import app.main.TicketCountClickListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TicketInfo extends AppCompatActivity
{

	public Button basketButton;
	public RecyclerView list = null;
	/**
	 * Groups digits by thousands: "50000" becomes "50,000" and "270000" becomes "270,000". It is
	 * used for price, count and total alike.
	 */
	public DecimalFormat priceFormat = new DecimalFormat("###,###");

	/**
	 * Both are replaced in every onCreate, so the list created at class load is dropped on the
	 * first one.
	 */
	public static ArrayList<InfoItem> items    = new ArrayList<InfoItem>();
	public static InfoAdapter adapter=null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketinfo);

		basketButton = (Button) findViewById(R.id.ButtonBasket);
		
		basketButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i;
				 i= new Intent(TicketInfo.this, Ticket_Basket.class);
				 startActivity(i);
			
			}
		});
		this.setTitle("상품권 선택");

		list = (RecyclerView) findViewById(R.id.lv_message);

		// Adapter 생성
		items = new ArrayList<InfoItem>();
		adapter = new InfoAdapter(items);

		// Adapter 등록
		list.setAdapter(adapter);

		items.clear();

		try
		{
			// Fields are the login id, countryName, cityName and ticketGroup (the group chosen on
			// Ticket), each followed by "|". Any exception while sending is ignored.
			String strMsg = Menu.loginId+"|"+Loading.countryName+"|"+Loading.cityName+"|"+Loading.ticketGroup +"|";
			Menu mparent=(Menu)Menu.menuContext;
			mparent.sendCommand("ticketinfo",strMsg);
		}catch(Exception ex){}
		
		// 레이아웃 매니저 지정
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A RecyclerView lays out no rows until it has a layout manager; this one stacks rows from
        // top to bottom.
        list.setLayoutManager(layoutManager);

		// Fields are id, image url, title, address, price, info, count and total price. Totals are
		// fixed strings, not computed here: 2 × 75000 gives "150000". An empty count and total
		// mean no count is shown.
		items.add(new InfoItem(null, "http://www.sample-host.example/testserver/img/timg01.jpg","바나나보트","서울시 중구 세종대로 110","50000","친구들과 즐기는 파도","",""));
		items.add(new InfoItem(null, "http://www.sample-host.example/testserver/img/timg02.jpg","바다속여행","경기도 성남시 중원구 성남대로 997","75000","바다속 풍경을 걸으며 즐기는 모험","2","150000"));
		items.add(new InfoItem(null, "http://www.sample-host.example/testserver/img/timg03.jpg","제트보트","대전시 서구 둔산로 100","90000","짜릿한 스피드를 즐기고 싶다면","3","270000"));
		items.add(new InfoItem(null, "http://www.sample-host.example/testserver/img/timg04.jpg","다이빙","대전시 서구 둔산로 200","80000","허공에 던져지는 짜릿함","",""));
		items.add(new InfoItem(null, "http://www.sample-host.example/testserver/img/timg05.jpg","패러글라이딩","서울시 중구 세종대로 110","120000","바람에 몸을 맡기고 자연과하나되는 패러글라이딩","",""));
		items.add(new InfoItem(null, "http://www.sample-host.example/testserver/img/timg06.jpg","레프팅","경기도 성남시 중원구 성남대로 997","100000","거친물보라를 헤쳐나가는 상쾌한 시간","8","800000"));

		// Adapter에 데이터 변경 알림
		adapter.notifyDataSetChanged();


	}

	public class InfoAdapter extends RecyclerView.Adapter
	{
		public ArrayList<InfoItem> items = null;
		public TicketInfo ticketActivity = TicketInfo.this;

		public InfoAdapter(ArrayList<InfoItem> items)
		{
			this.items 		= items;
		}


		@Override
		public int getItemCount()
		{
			return items.size();
		}


		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
			InfoHolder infoHolder = (InfoHolder) holder ;

			InfoItem item = items.get(pos);

			// id is null for every fixed item, which shows as empty text.
			infoHolder.number.setText(item.getId());
			infoHolder.urlText.setText(item.imageUrl);
			infoHolder.nameText.setText(item.title);
			infoHolder.descriptionText.setText(item.getDescription());
			if(!TextUtils.isEmpty(item.price))
			{
				// price must be empty or a plain integer string, or parseInt throws.
				String strPrice= priceFormat.format(Integer.parseInt(item.price));
				infoHolder.priceText.setText(strPrice);
			}

			// Cleared first because holders are reused. Without it, an item with no count would
			// show the count of the row bound before.
			infoHolder.countText.setText("");
			if(!TextUtils.isEmpty(item.count))
			{
				String strCount=priceFormat.format(Integer.parseInt(item.count));
				infoHolder.countText.setText(strCount);
			}

			infoHolder.totalPriceText.setText("");
			if(!TextUtils.isEmpty(item.totalPrice))
			{
				String strPrice= priceFormat.format(Integer.parseInt(item.totalPrice));
				infoHolder.totalPriceText.setText(strPrice);
			}


			// Empty is tested before parseInt, so "" never reaches it. For example, count "2"
			// gives the yellow background, while "" or "0" gives white. count must not be null,
			// since toString is called on it.
			if(TextUtils.isEmpty(item.count.toString()) || item.count.toString().equalsIgnoreCase("") || (Integer.parseInt(item.count.toString()) <= 0))
			{
				infoHolder.countLayout.setBackgroundColor(Color.WHITE);
			}
			else
			{
				infoHolder.countLayout.setBackgroundColor(Color.rgb(243,234 , 137));
			}

			// The ImageView's tag is the url it shows. The image is requested only when this item's
			// url differs from it; the previous item's picture is cleared first.
			if(!TextUtils.equals(item.imageUrl, (String) infoHolder.image.getTag()))
			{
				infoHolder.image.setImageDrawable(null);
				infoHolder.image.setTag(item.imageUrl);
				if(!TextUtils.isEmpty(item.imageUrl))
				{
					// execute() runs tasks on AsyncTask's serial executor, so images download one
					// after another.
					ImageLoadTask task = new ImageLoadTask(item.imageUrl, infoHolder.image);
					task.execute();
				}
			}

			// New listeners are made on every bind and replace the previous ones, so a reused
			// holder's buttons act on its current item and position.
			infoHolder.mapButton.setOnClickListener(new AddressMapClickListener(this,item));

			infoHolder.infoButton.setOnClickListener(new TicketCountClickListener(this,item,pos));

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// attachToRoot is false because the RecyclerView adds the row itself. parent is still
			// passed so the row's layout params apply.
			View view = inflater.inflate(R.layout.ticketinfo_item, parent, false);
			InfoHolder mh = new InfoHolder(view);

			return mh;
		}


		/**
		 * Looks up the row's views once, when the holder is created, so binding only sets values.
		 */
		public class InfoHolder extends RecyclerView.ViewHolder
		{
			public TextView number;
			public TextView urlText;
			public ImageView image;
			public TextView nameText;
			public TextView priceText;
			public TextView descriptionText;
			public TextView countText;
			public TextView totalPriceText;
			public LinearLayout countLayout;
			public Button mapButton;
			public Button infoButton;

			public InfoHolder(View itemView)
			{
				super(itemView);

				number 			= (TextView) itemView.findViewById(R.id.tv_item_No);
				urlText	 		= (TextView) itemView.findViewById(R.id.tv_item_URL);
				image	 			= (ImageView) itemView.findViewById(R.id.item_image);
				nameText	 		= (TextView) itemView.findViewById(R.id.tv_item_Name);
				priceText	 	= (TextView) itemView.findViewById(R.id.tv_item_Price);
				descriptionText = (TextView) itemView.findViewById(R.id.tv_item_Description);
				countText = (TextView) itemView.findViewById(R.id.et_count);
				totalPriceText		 = (TextView) itemView.findViewById(R.id.tv_item_TPrice);
				countLayout = (LinearLayout) itemView.findViewById(R.id.lay_count);

				mapButton = (Button) itemView.findViewById(R.id.ButtonMap);
				infoButton = (Button) itemView.findViewById(R.id.ButtonInfo);
			}

		}

		// 이미지를 내려받아 ImageView에 표시
		public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
			public String url;
			public ImageView target;

			public ImageLoadTask(String url, ImageView target) {
				this.url = url;
				this.target = target;
			}

			@Override
			public Bitmap doInBackground(Void... params)
			{
				Bitmap bitmap 			= null;
				HttpURLConnection urlConnection = null;

				try {
					URL 			urlx 		= new URL(url);
					urlConnection 	= (HttpURLConnection) urlx.openConnection();
					// A connection or HTTP error throws here or at getInputStream and is caught
					// below, leaving bitmap null.
					urlConnection.setDoInput(true);
					urlConnection.connect();

					InputStream 	in 		= urlConnection.getInputStream();
					BitmapFactory.Options opt=new BitmapFactory.Options();
					// Decodes at a quarter of each side: an 800×600 image becomes 200×150, a
					// sixteenth of the pixels.
					opt.inSampleSize		= 4;
					bitmap 					= BitmapFactory.decodeStream(in, null , opt);
					in.close();

				}catch(Exception ex){
					ex.printStackTrace();
				}finally{
					// Done in finally so the connection is released even when reading or decoding
					// fails.
					if(urlConnection != null) urlConnection.disconnect();
				}

				return bitmap;
			}

			@Override
			public void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				// If the ImageView was rebound to another url during the download, the tag differs
				// and this bitmap is dropped. A null bitmap with a matching tag leaves the view
				// empty.
				if(url.equals(target.getTag()))
					target.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * price, count and totalPrice are numeric strings or empty, and count must not be null for
	 * binding.
	 */
	public static class InfoItem
	{
		public String id;
		public String imageUrl;
		public String title;
		public String address;
		public String price;
		public String info;
		public String count;
		public String totalPrice;


		public InfoItem(String id, String url, String title, String address, String price, String info, String count, String totalPrice)
		{
			this.id  = id;
			this.imageUrl  = url;
			this.title  = title;
			this.address  = address;
			this.price  = price;
			this.info = info;
			this.count = count;
			this.totalPrice= totalPrice;
		}

		public String getDescription()
		{
			return this.info;
		}

		public String getId()
		{
			return this.id;
		}

	}

}
