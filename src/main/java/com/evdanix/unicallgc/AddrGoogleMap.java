/*
 * Shows one place, passed in by intent, on a map fragment. onCreate sets a fallback LatLng, reads
 * Rtype, Rname and Raddress, hands this activity to the map fragment's a method, and picks the
 * title from the category. a() then turns the address into coordinates with geocodeAddress and
 * passes them, with the name and address, to the map in a c_2 options object. It then creates and
 * applies two camera updates in order. Each update is made by writing a Parcel, sending it through
 * a proxy, and reading a binder back.
 */
package com.evdanix.unicallgc;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import b.q.w;

import c.c.b.b.d.p.e_2;
import c.c.b.b.i.a_2;
import c.c.b.b.i.c_2;
import c.c.b.b.i.e.g;
import c.c.b.b.i.f.d_2;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddrGoogleMap extends AppCompatActivity 
	implements c_2 {
	
	public String category;
	public String name;
	public String address;
	public LatLng location;
	
	@Override
	public void a(a_2 googleMap) {
		// This overwrites the field, so any later geocodeAddress call starts from this result as
		// its fallback.
		location = geocodeAddress(address);
		Log.d("AddrGoogleMap","check_00889 : "+location);
		// Marker at the address
		c.c.b.b.i.f.c_2 options = new c.c.b.b.i.f.c_2();
		// geocodeAddress starts from the field set in onCreate and only ever replaces it with a
		// new LatLng. This branch is therefore reached only if a runs before onCreate has set
		// location.
		if (location == null) {
			throw new IllegalArgumentException("latlng cannot be null - a position is required.");
		}
		options.b_4 = location;
        options.c_4 = name;
        options.d = address;
		googleMap.a(options);
		// Camera update that centres on the location
		c.c.b.b.e.b_2 cu;
		try {
			c.c.b.b.i.e.a_2 factory = e_2.e;
			w.a(factory, "CameraUpdateFactory is not initialized");
			c.c.b.b.h.e.a_2 factoryProxy = (g) factory;
			Parcel data = factoryProxy.a();
			c.c.b.b.h.e.c_2.a(data, location);
			Parcel reply = factoryProxy.a(8, data);
			// The binder is read before recycle(), because recycling the reply parcel releases its
			// contents.
			cu = c.c.b.b.e.b_2.a_2.a(reply.readStrongBinder());
			reply.recycle();
			w.a(cu);
		} catch (RemoteException e) {
			throw new d_2(e);
		}
		// Move the camera
		try {
			c.c.b.b.h.e.a_2 mapProxy = (c.c.b.b.i.e.l) googleMap.a;
			Parcel data = mapProxy.a();
			c.c.b.b.h.e.c_2.a(data, cu);
			mapProxy.b(4, data);
		} catch (RemoteException e) {
			throw new d_2(e);
		}
		// Camera update that zooms to level 18
		try {
			c.c.b.b.i.e.a_2 factory = e_2.e;
			w.a(factory, "CameraUpdateFactory is not initialized");
			c.c.b.b.h.e.a_2 factoryProxy = (g) factory;
			Parcel data = factoryProxy.a();
			data.writeFloat(18.0F);
			Parcel reply = factoryProxy.a(4, data);
			// The reply is handled exactly as in the first update: read the binder, then recycle
			// the parcel.
			cu = c.c.b.b.e.b_2.a_2.a(reply.readStrongBinder());
			reply.recycle();
			w.a(cu);
		} catch (RemoteException e) {
			throw new d_2(e);
		}
		// Animate the camera
		try {
			c.c.b.b.h.e.a_2 mapProxy = (c.c.b.b.i.e.l) googleMap.a;
			Parcel data = mapProxy.a();
			c.c.b.b.h.e.c_2.a(data, cu);
			mapProxy.b(5, data);
		} catch (RemoteException e) {
			throw new d_2(e);
		}
	}

    public LatLng geocodeAddress(String address) {
        LatLng location = this.location;  // 찾지 못하면 onCreate의 기본 좌표(대전) 그대로
        // Up to 10 matches are requested but only the first is used. For example, an address that
        // matches three places resolves to the coordinates of the first Address in the list.
        Geocoder gc = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Geocoder : 주소 <->좌표 변환
            addresses = gc.getFromLocationName(address, 10);
		} catch (IOException e) {
			// 네트워크에 문제가 생겼을 경우
			Toast.makeText(this, R.string.geo_noservice, Toast.LENGTH_LONG).show();
			// A network or service failure shows geo_noservice and returns the fallback unchanged.
			// An IllegalArgumentException, which Geocoder throws for a null name, shows geo_notgps
			// instead.
			return location;
			} catch (IllegalArgumentException e) {
			Toast.makeText(this, R.string.geo_notgps, Toast.LENGTH_LONG).show();
			return location;
		}
            
        if (addresses != null) {
            // An empty list shows geo_notinfo and keeps the fallback. A null list skips both
            // branches without a message.
            if (addresses.size() == 0) {
                Toast.makeText(this, R.string.geo_notinfo, Toast.LENGTH_LONG).show();
            } else {
                Address a = addresses.get(0);
                double lat = a.getLatitude();
                double lng = a.getLongitude();
                location = new LatLng(lat, lng);
            }
        }
		Log.d("AddrGoogleMap","check_00889 : "+location);
        return location;
    }

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addrgooglemap);
		@SuppressWarnings("unused")
		ArrayList<String> items = new ArrayList<String>();
		location = new LatLng(36.35,127.385); // 임시 초기화: 목적지 좌표 : 대전
		Intent intent = getIntent();
		category = intent.getStringExtra("Rtype"); // 카테고리(음식/티켓)
		name = intent.getStringExtra("Rname"); // 사업자명
		address = intent.getStringExtra("Raddress"); // 주소
		Log.d("AddrGoogleMap","check_00888 : "+address);
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).a(this);
		
		// The match is case-insensitive, so FOOD or Food gives rmap_title and Ticket gives
		// tmap_title. Any other category keeps the default title.
		if (category.equalsIgnoreCase("food"))
			setTitle(R.string.rmap_title);
		else
		if (category.equalsIgnoreCase("ticket"))
			setTitle(R.string.tmap_title);
		else
			return;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
