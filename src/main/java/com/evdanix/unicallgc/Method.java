/*
 * Shows the static usage-guide layout titled "이용방법", whose close button finishes the activity.
 */
package com.evdanix.unicallgc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Method extends AppCompatActivity {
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
