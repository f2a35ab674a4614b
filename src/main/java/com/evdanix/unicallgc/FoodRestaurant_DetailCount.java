/*
 * Shows one menu item in a popup-sized window and lets the user edit how many are ordered.
 * onCreate reads the item fields from the launching intent, fills the text views, starts
 * BitmapLoadTask for the picture and forces the soft keyboard up on the count field. Pressing
 * confirm writes the entered text into FoodRestaurant_Detail.menuItems at the passed position,
 * refreshes that screen's adapter and closes. The shared static list is how the edit reaches the
 * caller; no activity result is set.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FoodRestaurant_DetailCount extends Activity {
	
	public Button confirmButton;
	public TextView itemNoView,urlView;
	public ImageView imageView;
	public TextView nameView,priceView,descriptionView;
	
	public String number,url,name,price,description,count;
	public EditText countInput;
	public int position;

	@Override
	public void onBackPressed() {
		finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.foodrestaurantdetailcount);
        
        //팝업 위치 설정 - 사용자 단말기 화면 공용 위치설정
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics(); 
		int width = dm.widthPixels; 
		int height = dm.heightPixels;
		
		// Sizes the window to 90% of the display width and 60% of its height; a 1080 by 1920
		// screen gives 972 by 1152 pixels.
		getWindow().getAttributes().width = (int) (width*0.9); 
		getWindow().getAttributes().height = (int) (height*0.6);
		
		Intent intent=getIntent();
		// Position defaults to 0 when the extra is absent, so confirm would then write into the
		// first menu item.
		position = intent.getIntExtra("Position",0);
		number=intent.getStringExtra("No");
		url=intent.getStringExtra("URL");
		name=intent.getStringExtra("Name");
		price=intent.getStringExtra("Price");
		description=intent.getStringExtra("Description");
		count=intent.getStringExtra("Count");

		confirmButton = (Button) findViewById(R.id.ButtonView);
		
		itemNoView = (TextView) findViewById(R.id.tv_item_No);
		urlView = (TextView) findViewById(R.id.tv_item_URL);
		imageView = (ImageView) findViewById(R.id.item_image);
		nameView = (TextView)findViewById(R.id.tv_item_Name);
		priceView = (TextView)findViewById(R.id.tv_item_Price);
		descriptionView = (TextView)findViewById(R.id.tv_item_Description);
		
		itemNoView.setText(number);
		urlView.setText(url);
		nameView.setText(name);
		priceView.setText(price);
		descriptionView.setText(description);

		
		if (!TextUtils.isEmpty(url)) {
			// The download starts only when a URL was passed and the image view has no drawable
			// yet.
			if(imageView.getDrawable()==null)
			new BitmapLoadTask(url, imageView).execute();
		}	
		
		//메뉴 수량 입력란
		countInput=(EditText) findViewById(R.id.et_count);
		// Pre-fills the count passed in, so confirming without typing keeps the earlier value.
		countInput.setText(count);
		countInput.requestFocus();
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);//softkeyboard auto launch
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				String input=countInput.getText().toString();//입력란 수량
				// The count is stored as the raw text with no check, so an empty or non-numeric
				// entry reaches the list unchanged.
				FoodRestaurant_Detail.menuItems.get(position).count=FoodRestaurant_DetailCount.this.countInput.getText().toString();
				FoodRestaurant_Detail.menuAdapter.notifyDataSetChanged();
				finish();
			}
		});
        
        setTitle("식사 주문수량 입력화면");
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();

	}

    @Override
	public void onLowMemory() {
		super.onLowMemory();
	}
    
    /**
     * Downloads an image off the main thread and shows it in the view given to the constructor.
     */
    public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap>
 	{
 	public String url;
 	public ImageView imageView;
  
 	public BitmapLoadTask(String url, ImageView imageView)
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
 	// Decodes at a quarter of the width and height, e.g. an 800 by 600 image becomes 200 by 150,
 	// using a sixteenth of the pixels.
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
 	// Reached after any exception; onPostExecute then receives null.
 	return null;
 	}
  
 	@Override
 	public void onPostExecute(Bitmap result)
 	{
 	super.onPostExecute(result);
 		// Runs on the main thread; a null result leaves the view without an image.
 		imageView.setImageBitmap(result);
 	}
 	} 
}
