/*
 * Fetches one image from a fixed HTTP address and shows it in this fragment's ad_img view.
 * onCreateView inflates fragment_2, then starts a worker thread that downloads and decodes
 * guidetalk_ad2.png into adBitmap. The worker hands the result to the UI thread through
 * adImage.post. adBitmap is the only state the two threads share: it is written before the post
 * and read inside it.
 */
package com.evdanix.unicallgc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.main.SkippingInputStream;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ADFragment_2 extends Fragment {
	public Bitmap adBitmap = null;
	public ImageView adImage;

	public ADFragment_2() {
		new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_2, container, false);
		adImage = (ImageView) v.findViewById(R.id.ad_img);
		// Download the ad image on a worker thread and set it on the main thread when it arrives
		Thread t = new Thread() {
			@Override
			public void run() {
				URL url;
				HttpURLConnection conn = null;
				try {
					url = new URL("http://www.service.example/testserver/img/guidetalk_ad2.png");
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					// If decodeStream cannot decode the data, it returns null. If an exception is
					// thrown first, adBitmap keeps its earlier value. Either way the post below
					// still runs.
					adBitmap = BitmapFactory.decodeStream(new SkippingInputStream(is));
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null) conn.disconnect();
				}
				// Views may only be changed on the UI thread, so the bitmap is passed over with
				// View.post and not set from this worker.
				adImage.post(new Runnable() {
					@Override
					public void run() {
						adImage.setImageBitmap(adBitmap);
					}
				});
			}
		};
		// A new thread is started each time the view is created, so recreating the view downloads
		// the image again.
		t.start();
		return v;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("unused")
		int someInt = getArguments().getInt("someInt", 0);
		@SuppressWarnings("unused")
		String someTitle = getArguments().getString("someTitle");
	}
}
