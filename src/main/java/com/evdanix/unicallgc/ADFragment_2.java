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

import b.j.a.d_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ADFragment_2 extends d_2 {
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
		// Download the ad image on a worker thread and wait for it
		Thread t = new Thread() {
			@Override
			public void run() {
				URL url;
				try {
					url = new URL("http://www.service.example/testserver/img/guidetalk_ad2.png");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					adBitmap = BitmapFactory.decodeStream(new SkippingInputStream(is));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		try {
			t.join();
			adImage.setImageBitmap(adBitmap);
		} catch (InterruptedException x) {
			x.printStackTrace();
		};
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
