/*
 * Shows the static travel-plan layout titled "여행계획", whose close button finishes the activity.
 */
package com.evdanix.unicallgc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Plan extends AppCompatActivity {
	public Button closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan);
		setTitle("여행계획");

		closeButton = (Button) findViewById(R.id.ButtonClose);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Plan.this.finish();
			}
		});
	}
}
