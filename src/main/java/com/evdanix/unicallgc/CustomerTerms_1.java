/*
 * Shows the customerterms_1 layout as a terms page titled customer_term1. The page closes back to
 * the screen that opened it from either its OK button or the back key.
 */
package com.evdanix.unicallgc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class CustomerTerms_1 extends AppCompatActivity {
	public Button okButton;

    /**
     * Back does the same as the OK button, so both exits simply end this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerterms_1);

		okButton = (Button) findViewById(R.id.ButtonOK);
		
		// 현재 액티비티를 종료하고 이전 액티비티로 돌아간다.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		setTitle(R.string.customer_term1);
	}

	@Override
	public void onDestroy() {
            super.onDestroy();
    }
}
