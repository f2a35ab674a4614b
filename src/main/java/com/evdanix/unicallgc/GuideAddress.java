/*
 * Popup that asks for the customer's location. Confirm rejects empty text with a toast and keeps
 * the window open. Otherwise it returns the text to the caller under the "result" extra with
 * RESULT_OK and closes. Back only finishes, so the caller gets RESULT_CANCELED with no data.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class GuideAddress extends Activity {
	
	public Button confirmButton;
	public EditText addressInput;

	public final void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.guideaddress);
        
        //팝업 위치 설정 - 사용자 단말기 화면 공용 위치설정
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics(); 
		int width = dm.widthPixels; 
		int height = dm.heightPixels; 
		
	    // Takes 90% of the display width and 40% of its height, e.g. 972 by 768 on a 1080 by 1920
	    // screen.
	    getWindow().getAttributes().width = (int) (width*0.9); 
		getWindow().getAttributes().height = (int) (height*0.4); 
        
        confirmButton = (Button) findViewById(R.id.ButtonView);
        addressInput = (EditText) findViewById(R.id.d_location);
        
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Only a zero-length entry is refused; text made only of spaces passes.
            	if(TextUtils.isEmpty(addressInput.getText().toString())){
            		showToast("고객위치를 입력해주세요.");
            	}else{
            		Intent intent = new Intent();
					intent.putExtra("result", addressInput.getText().toString());
					// The result must be set before finish so the calling activity receives it.
					setResult(RESULT_OK, intent);
					finish();
            	}
			}
		});
        
        setTitle("고객위치 입력화면");
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}
}
