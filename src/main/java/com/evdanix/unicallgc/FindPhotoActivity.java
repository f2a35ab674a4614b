/*
 * Shows a vertical list of photos for a weekday that the user picks, and requests the list for
 * that day. onCreate connects a RecyclerView to PhotoAdapter over the static photoItems list. It
 * fills a weekday Spinner with Korean day names, preselects today's day from Calendar, and turns
 * each selection into an English day name stored in selectedDay. The choose button empties the
 * list, refreshes the view, and sends the login id and the day through Menu's sendCommand as
 * photo-find. The adapter downloads each item's URL on an AsyncTask and uses the ImageView tag to
 * drop results for rows that have since been rebound.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FindPhotoActivity extends Activity {

	public Button backButton;			// 백버튼
	public Button chooseButton;		// 선택버튼

	/**
	 * Static, so every instance of the activity shares one list that outlives it. The adapter
	 * keeps this same reference, so anything added here appears once notifyDataSetChanged is
	 * called.
	 */
	public static ArrayList<PhotoItem> photoItems = new ArrayList<>();		// PhotoItem (사진Url Class)
	/**
	 * Set by the spinner listener from the Korean label. It stays null until a selection has been
	 * made.
	 */
	public static String selectedDay;										// 사용자 선택 요일

	public Spinner weekSpinner;			// 요일 스피너
	// 클래스 내에서 사용할 RecyclerView 객체
	public RecyclerView photoList = null;
	public static PhotoAdapter photoAdapter;		// RecyclerView 에서 사진을 보여주기 위한 Adapter

	/**
	 * Static, so it carries over between instances. onCreate overwrites it from today's date
	 * before the spinner uses it.
	 */
	public static Integer selectedDayIndex = 0;					// 사용자가 선택한 요일 index (0 ~ 6 : 일 ~ 토)

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_photo);

		backButton = (Button)findViewById(R.id.ButtonBack);
		chooseButton = (Button)findViewById(R.id.ButtonChoose);

		// 리사이클러 뷰 이용
		photoList = (RecyclerView)findViewById(R.id.lv_message);
		// 사진 목록의 리사이클러뷰 어댑터 설정
		photoAdapter = new PhotoAdapter(photoItems);
		// 사진 목록 뷰에 어댑터 설정
		photoList.setAdapter(photoAdapter);
		// 리사이클러뷰의 레이아웃 설정
		photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		// 요일 Spinner
		weekSpinner = (Spinner)findViewById(R.id.week_spinner);
		// The order must run from Sunday first to Saturday last. selectedDayIndex indexes these
		// positions, and the listener matches these exact strings.
		List<String> list = new ArrayList<String>();		// Spinner의 아이템 뼈대(?)
		list.add("일요일");
		list.add("월요일");
		list.add("화요일");
		list.add("수요일");
		list.add("목요일");
		list.add("금요일");
		list.add("토요일");
		ArrayAdapter<String> week_adapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
		week_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		weekSpinner.setAdapter(week_adapter);

		// 사용자가 요일 설정하도록 함. (Spinner -> custom)
		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView parent, View view, int position, long id) {
				// Reads the label at the chosen position, then rewrites the field in place. For
				// example, position 2 gives 화요일, which becomes Tuesday. A label that matches no
				// branch is kept unchanged.
				selectedDay = (String)weekSpinner.getItemAtPosition(position);		// 사용자가 선택한 요일 선택
				// 사용자가 선택한 요일 정보 변환(+내부 변수에 저장)
				if(selectedDay.equals("일요일")) {
					selectedDay = "Sunday";
				} else if(selectedDay.equals("월요일")) {
					selectedDay = "Monday";
				} else if(selectedDay.equals("화요일")) {
					selectedDay = "Tuesday";
				} else if(selectedDay.equals("수요일")) {
					selectedDay = "Wednesday";
				} else if(selectedDay.equals("목요일")) {
					selectedDay = "Thursday";
				} else if(selectedDay.equals("금요일")) {
					selectedDay = "Friday";
				} else if(selectedDay.equals("토요일")) {
					selectedDay = "Saturday";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 현재 날짜 기준으로 spinner 자동 선택 (0 ~6 : 일~토)
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each case stores week minus
		// one. A Wednesday gives 4 and selects index 3.
		int week = cal.get(Calendar.DAY_OF_WEEK);
		switch(week) {
			case 1 :
				selectedDayIndex = 0;
				break;
			case 2 :
				selectedDayIndex = 1;
				break;
			case 3 :
				selectedDayIndex = 2;
				break;
			case 4 :
				selectedDayIndex = 3;
				break;
			case 5 :
				selectedDayIndex = 4;
				break;
			case 6 :
				selectedDayIndex = 5;
				break;
			case 7 :
				selectedDayIndex = 6;
				break;
		}

		// 뒤로가기
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPhotoActivity.this.finish();
			}
		});

		chooseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the shared list before the request goes out, so the previous day's
				// photos are not shown while the new ones are awaited.
				photoItems.clear();					// list 초기화
				photoAdapter.notifyDataSetChanged();		// 어댑터 관찰자에게 데이터 변경 알림 (view 초기화)
				// Fields are joined with | and end with a trailing |, as in loginId|Monday|. If no
				// day has been selected yet, string concatenation writes null for the day.
				String sendData = Menu.loginId+ "|" + selectedDay + "|";
				((Menu) Menu.menuContext).sendCommand("photo-find", sendData);
			}
		});

		// Runs after the listener is attached, so the preselected day passes through the listener
		// into selectedDay.
		weekSpinner.setSelection(selectedDayIndex);

		setTitle("일별로 사진과 그림 보기");


	}

	// RecyclerView 에서 사진을 보여주기 위한 Adapter 클래스
	public class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * Holds the reference it is given, so it reads the static photoItems list directly.
		 */
		public ArrayList<PhotoItem> items = null;
		public PhotoAdapter(ArrayList<PhotoItem> items) {
			this.items = items;
		}

		// 아이템 개수
		@Override
		public int getItemCount() {
			return items.size();
		}

		// 뷰홀더 생성
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// load inflater with activity_find_photo_list
			View holder = inflater.inflate(R.layout.activity_find_photo_list, parent, false);
			// PhotoViewHolder의 뷰 생성(photoviewHolder로 부터)
			PhotoViewHolder viewHolder = new PhotoViewHolder(holder);
			return viewHolder;
		}

		// 생성된 view에 해당 포지션의 사진 연결
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder creates a PhotoViewHolder for every view
			// type.
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			// 해당 포지션의 PhotoItem을 가져옴
			PhotoItem item = items.get(position);

			// 이미지뷰의 tag 는 보여주는 url: url 이 바뀐 경우에만 비우고 새로 받음
			if (!item.url.equals(photoHolder.imageView.getTag())) {
				// Clearing first stops the previous row's picture from showing while the new one
				// downloads. The tag is set before the task starts so that onPostExecute can
				// compare against it. For example, if a holder bound to A is rebound to B, A's
				// late result fails the check and is dropped.
				photoHolder.imageView.setImageDrawable(null);
				photoHolder.imageView.setTag(item.url);
				new ImageLoadTask(item.url, photoHolder.imageView).execute();
			}
		}

		// 아이템 ID (포지션 그대로 사용)
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Downloads one URL off the UI thread and hands the decoded bitmap to its ImageView on the
		 * UI thread.
		 */
		public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
			public String url;
			public ImageView imageView;
			public ImageLoadTask(String url, ImageView imageView) {
				this.url = url;
				this.imageView = imageView;
			}

			@Override
			public Bitmap doInBackground(Void... params) {
				// Stays null on any failure, and that null is what onPostExecute receives.
				Bitmap bitmap = null;
				HttpURLConnection connection = null;

				try {
					URL url = new URL(this.url);
					connection = (HttpURLConnection)url.openConnection();
					connection.setDoInput(true);
					connection.connect();

					InputStream inputStream = connection.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 1 decodes at full resolution with no downscaling.
					options.inSampleSize = 1;
					// decodeStream returns null when the bytes cannot be decoded as an image.
					bitmap = BitmapFactory.decodeStream(inputStream, null, options);
					inputStream.close();
				} catch(Exception e) {
					// Network and decode errors alike are only logged, and the method still
					// returns the bitmap, which is null in that case.
					e.printStackTrace();
				} finally {
					// Runs on success and failure alike, releasing the connection.
					if (connection != null) connection.disconnect();
				}

				return bitmap;
			}

			@Override
			public void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				// Compares against the tag set in onBindViewHolder. A matching null bitmap leaves
				// the view empty.
				if (url.equals(imageView.getTag()))
					imageView.setImageBitmap(bitmap);
			}
		}

		public class PhotoViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageView;
			public PhotoViewHolder(View holder) {
				super(holder);
				// Looks up the ImageView once, so binding does not search the row layout each
				// time.
				imageView = (ImageView)holder.findViewById(R.id.image_url);
			}

		}
	}		// PhotoAdapter 클래스

	/**
	 * Carries only the photo URL that onBindViewHolder compares and downloads.
	 */
	public static class PhotoItem {
		// 사진 URL
		public String url;
	}
}
