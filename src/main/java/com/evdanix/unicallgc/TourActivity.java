/*
 * Shows a travel screen with a banner ad, three buttons that open external video playlists through
 * ACTION_VIEW intents, a button that closes the screen, and a weekday spinner above a list of
 * photos. The spinner starts on today's weekday and turns the chosen Korean day name into an
 * English one in selectedDay. The choose button empties photos and sends a "photo-find" command
 * through Menu carrying the login id and that day. The photo list and its adapter are static
 * fields, so they can be reached without an instance of this activity. Each photo row downloads
 * its image off the main thread and keeps it only if the row still shows the same URL.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.b.b.a.e_2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TourActivity extends Activity
{
	public Button cafeButton, koreaButton, worldButton, spaceButton, chooseButton;
	public Spinner weekSpinner;

	public RecyclerView photoList = null;
	/**
	 * English weekday name such as "Sunday", set by the spinner listener and read when the choose
	 * button builds its query; as a static String it starts null.
	 */
	public static String selectedDay;
	/**
	 * Backing list for photoAdapter; being static it outlives any one activity instance, and the
	 * choose button clears it before each query.
	 */
	public static ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
	public static PhotoAdapter photoAdapter;
	/**
	 * Spinner position of today's weekday, 0 for Sunday through 6 for Saturday.
	 */
	public static Integer dayIndex = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tour);

		// Requests a banner for the ad view declared in the layout.
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		AdView adView = new AdView(this);
		adView.setAdSize(e_2.m);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		cafeButton = (Button) findViewById(R.id.ButtonCafe);
		koreaButton = (Button) findViewById(R.id.ButtonKorea);
		worldButton = (Button) findViewById(R.id.ButtonWorld);
		spaceButton = (Button) findViewById(R.id.ButtonSpace);
		chooseButton = (Button) findViewById(R.id.ButtonChoose);

		// Finishing returns to whichever screen started this one.
		cafeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {finish();};
		});

		// Each playlist button hands its URL to whatever app handles ACTION_VIEW.
		koreaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=KCv7dSSvj58&list=PL_A-t87_oL-Hjl78RmYH3dbTJfYERDbDX"));
				startActivity(intent);
			}
		});

		worldButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=MjQQNdAfw-0&list=PL_A-t87_oL-HiK8Lgk6cfDIdvmvw4MLrN"));
				startActivity(intent);
			}
		});

		spaceButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=OPverz99_uw&list=PL_A-t87_oL-HEqBwCNa0Ts0HgcvdpuT50"));
				startActivity(intent);
			}
		});

		chooseButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Clearing and notifying first empties the visible list before the query goes out;
				// with login id "user1" and Sunday selected the query is "user1|Sunday|".
				photos.clear();
				photoAdapter.notifyDataSetChanged();
				String QueryString = Menu.loginId + "|" + selectedDay + "|";
				((Menu) Menu.menuContext).sendCommand("photo-find", QueryString);
			}
		});

		photoList = (RecyclerView) findViewById(R.id.lv_message);
		// The adapter holds the same list object as photos, so changes to photos show after a
		// notify call.
		photoAdapter = new PhotoAdapter(photos);
		photoList.setAdapter(photoAdapter);
		// Vertical, not reversed, so the first photo is at the top.
		photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		weekSpinner = (Spinner) findViewById(R.id.week_spinner);
		// Order matters: index 0 is Sunday, matching the dayIndex values computed below.
		List<String> list = new ArrayList<String>();
		list.add("일요일");
		list.add("월요일");
		list.add("화요일");
		list.add("수요일");
		list.add("목요일");
		list.add("금요일");
		list.add("토요일");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		weekSpinner.setAdapter(dataAdapter);

		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The query uses the English weekday name
				selectedDay = (String) weekSpinner.getItemAtPosition(position);
				// Maps the displayed Korean day name to the English one used in the query; any
				// other text would stay unchanged.
				if (selectedDay.equals("일요일")) {
					selectedDay = "Sunday";
				} else if (selectedDay.equals("월요일")) {
					selectedDay = "Monday";
				} else if (selectedDay.equals("화요일")) {
					selectedDay = "Tuesday";
				} else if (selectedDay.equals("수요일")) {
					selectedDay = "Wednesday";
				} else if (selectedDay.equals("목요일")) {
					selectedDay = "Thursday";
				} else if (selectedDay.equals("금요일")) {
					selectedDay = "Friday";
				} else if (selectedDay.equals("토요일")) {
					selectedDay = "Saturday";
				}
				return;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}
		});

		// Preselect today's weekday
		Calendar calendar = Calendar.getInstance();
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each case subtracts
		// one; on a Wednesday it returns 4, dayIndex becomes 3, and position 3 holds "수요일".
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case 1:
				dayIndex = 0;
				break;
			case 2:
				dayIndex = 1;
				break;
			case 3:
				dayIndex = 2;
				break;
			case 4:
				dayIndex = 3;
				break;
			case 5:
				dayIndex = 4;
				break;
			case 6:
				dayIndex = 5;
				break;
			case 7:
				dayIndex = 6;
				break;
		}

		// Selecting this position makes the spinner call onItemSelected, which fills selectedDay
		// with the English name.
		weekSpinner.setSelection(dayIndex);

		setTitle("여행 동영상과 이미지, 명승");
	}

	/**
	 * One photo, known only by the address its image is downloaded from.
	 */
	public static class PhotoItem {
		public String url;

		public PhotoItem(String address) {
			url = address;
		}
	}

	/**
	 * Adapts the shared photo list to rows of one image each; the row count follows the list size.
	 */
	public class PhotoAdapter extends RecyclerView.Adapter {
		public ArrayList<PhotoItem> photos = null;
		public PhotoAdapter(ArrayList<PhotoItem> list) {
			photos = list;
		}

		@Override
		public long getItemId(int position) { return position; }

		@Override
		public int getItemCount() { return  photos.size(); }

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates without attaching; the parent is passed only so the row gets the right
			// layout params.
			View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_find_photo_list, parent, false);
			PhotoHolder holder = new PhotoHolder(view);
			return holder;
		}

		/**
		 * The image view's tag is the url it shows. A bind whose url differs clears the image and
		 * starts a new download into it; no bitmap is kept between binds.
		 */
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoHolder ViewHolder = (PhotoHolder) holder;
			PhotoItem item = photos.get(position);
			// A new holder's tag is null, so its first bind always starts a download.
			if (!item.url.equals(ViewHolder.image.getTag())) {
				ViewHolder.image.setImageDrawable(null);
				ViewHolder.image.setTag(item.url);
				// Earlier tasks aimed at this view are not cancelled; their results are dropped by
				// the tag check in onPostExecute.
				new BitmapLoader(item.url, ViewHolder.image).execute();
			}
		}

		/**
		 * Caches the row's ImageView so binding does not search the view tree.
		 */
		public class PhotoHolder extends RecyclerView.ViewHolder {
			public ImageView image;

			public PhotoHolder(View itemView) {
				super(itemView);

				image = (ImageView) itemView.findViewById(R.id.image_url);
			}
		}

		/**
		 * Downloads and decodes one image on a background thread, then hands it to the target view
		 * on the main thread.
		 */
		public class BitmapLoader extends AsyncTask<Void, Void, Bitmap> {
			public String url;
			public ImageView target;

			public BitmapLoader(String url, ImageView target) {
				this.url = url;
				this.target = target;
			}

			@Override
			public Bitmap doInBackground(Void... params) {
				// Stays null on any failure, and a null bitmap passed to setImageBitmap clears the
				// view.
				Bitmap bitmap = null;
				HttpURLConnection connection = null;

				try {
					URL url_value = new URL(url);
					connection = (HttpURLConnection)url_value.openConnection();
					connection.setDoInput(true);
					connection.connect();

					InputStream is = connection.getInputStream();

					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 1 decodes the image at full resolution.
					options.inSampleSize = 1;

					// decodeStream returns null when the bytes are not a decodable image.
					bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether or not the download succeeded, releasing the connection.
					if (connection != null) connection.disconnect();
				}

				return bitmap;
			}

			@Override
			public void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);

				// A recycled row that now shows another url keeps its own image.
				if (url.equals(target.getTag()))
					target.setImageBitmap(bitmap);
			}
		}
	}
}
