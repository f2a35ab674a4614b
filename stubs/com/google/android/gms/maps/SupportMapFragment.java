// Stands in for Google Maps' SupportMapFragment: an androidx Fragment showing a plain View; a(callback)
// (getMapAsync) makes the map, readies the camera-update factory, and hands the map to the callback at once.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import c.c.b.b.d.p.e_2;
import c.c.b.b.i.a_2;
import c.c.b.b.i.c_2;
import c.c.b.b.i.e.g;

public class SupportMapFragment extends Fragment {
	/** The map handed out; null until a(callback). */
	public a_2 map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	/** getMapAsync(callback) */
	public void a(c_2 callback) {
		if (e_2.e == null) {
			e_2.e = new g(new e_2.Factory());
		}
		if (map == null) {
			map = new a_2();
		}
		callback.a(map);
	}
}
