/*
 * A consent screen with two agreement checkboxes and an agree-to-all checkbox, mirrored by three
 * int flags that are 1 for agreed and 0 otherwise. Each click listener updates both the boxes and
 * the flags, keeping allAgreed at 1 exactly when both individual flags are 1. The next button
 * opens the Customer form only when allAgreed is 1. The other two buttons open the full text
 * screens CustomerTerms_1 and CustomerTerms_2.
 */
package com.evdanix.unicallgc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class CustomerTerms extends AppCompatActivity {
	public Button nextButton;
	public Button terms1Button;
	public Button terms2Button;
    public CheckBox termsCheck;
    public CheckBox privacyCheck;
    public CheckBox allCheck;
	/**
	 * These flags, not the checkboxes themselves, decide what the next button does.
	 */
	public int termsAgreed = 0;
	public int privacyAgreed = 0;
	public int allAgreed = 0;
	
	public final void showToast(String message) {
        Toast.makeText(CustomerTerms.this, message, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.customerterms);
		
		termsCheck = (CheckBox) findViewById(R.id.check_1);
		privacyCheck = (CheckBox) findViewById(R.id.check_2);
		allCheck = (CheckBox) findViewById(R.id.check_3);
		terms1Button = (Button) findViewById(R.id.btn_1);
		terms2Button = (Button) findViewById(R.id.btn_2);
		nextButton = (Button) findViewById(R.id.ButtonNext);

        termsCheck.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (termsCheck.isChecked()) {
            		termsAgreed = 1;
            		// Ticking the second of the pair also ticks the all box. Unticking either
            		// individual box always clears it.
            		if (privacyCheck.isChecked()) {
            			allCheck.setChecked(true);
            			allAgreed = 1;
            		}
            	} else {
            		termsAgreed = 0;
            		allCheck.setChecked(false);
            		allAgreed = 0;
            	}
            }
        });
        privacyCheck.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (privacyCheck.isChecked()) {
            		privacyAgreed = 1;
            		if (termsCheck.isChecked()) {
            			allCheck.setChecked(true);
            			allAgreed = 1;
            		}
            	} else {
            		privacyAgreed = 0;
            		allCheck.setChecked(false);
            		allAgreed = 0;
            	}
            }
        });
        allCheck.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (allCheck.isChecked()) {
            		allAgreed = 1;
            		// setChecked does not fire the boxes' click listeners, so the individual flags
            		// are set here directly.
            		termsCheck.setChecked(true);
           			privacyCheck.setChecked(true);
           			termsAgreed = 1;
            		privacyAgreed = 1;
            	} else {
            		allAgreed = 0;
            		termsCheck.setChecked(false);
           			privacyCheck.setChecked(false);
            		termsAgreed = 0;
            		privacyAgreed = 0;
            	}
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// With terms agreed but privacy not, the privacy message is shown. With neither
        		// agreed, only the terms message appears.
        		if (allAgreed == 1) {
        			// go to customer info input form
        			Intent intent = new Intent(CustomerTerms.this, Customer.class);
					startActivity(intent);
				} else if (termsAgreed != 1) {
        			showToast("이용약관을 동의해주세요");
				} else if (privacyAgreed != 1) {
        			showToast("개인정보취급약관을 동의해주세요");
				}
            }
        });
        terms1Button.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Opening a text screen pushes it above this activity, so the checkbox state is
        		// still here on return.
        		Intent intent = new Intent(CustomerTerms.this, CustomerTerms_1.class);
				startActivity(intent);
        	}
        });
        terms2Button.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent(CustomerTerms.this, CustomerTerms_2.class);
				startActivity(intent);
        	}
        });
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
    }
}
