package com.evdanix.unicallgc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import b.a.k.l;

public class Method extends l {
	public Button closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.method);
		setTitle("이용방법");

		closeButton = (Button) findViewById(R.id.ButtonClose);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Method.this.finish();
			}
		});
	}
}
