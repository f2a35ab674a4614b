// Stands in for Google Mobile Ads' AdView: an empty view that loads nothing; it keeps its size, unit id and
// the last request given to loadAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.c.b.b.a.e_2;

public class AdView extends FrameLayout {
	/** The last request given to loadAd; null until then. */
	public AdRequest request;
	public e_2 adSize;
	public String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdSize(e_2 adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Keeps the request; loads and shows nothing. */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
