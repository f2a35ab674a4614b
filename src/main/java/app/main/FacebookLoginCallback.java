/*
 * Handles a JSON result from the Facebook login step. When the result has an email, it stores that
 * email as the login id in Menu's static fields, switches the login button to logout and marks the
 * login as type 2. It then opens the menu screen. Without an email nothing changes, and any
 * exception is only printed.
 */
package app.main;

import android.content.Intent;
import android.util.Log;

import c.b.u.g;
import c.b.x;

import com.evdanix.unicallgc.Login;
import com.evdanix.unicallgc.Login.FacebookLoginHandler;
import com.evdanix.unicallgc.Menu;
import com.evdanix.unicallgc.R;

import org.json.JSONObject;

public class FacebookLoginCallback implements g
{
	public final FacebookLoginHandler login;

	public FacebookLoginCallback(FacebookLoginHandler login)
	{
		this.login = login;
	}

	@Override
	public void a(JSONObject jsonObject, x response)
	{
		try
		{
			if (jsonObject.has("email"))
			{
				String email = jsonObject.getString("email");

				Log.d("Login", "check_(Facebook) : " + email);
				Login.showToast("check_(Facebook) : " + email);
				
				Menu.loginId = email;			// 로그인 아이디 받아오기
				Menu.loginPassword = "FACEBOOK";
				
				Login.loginButton.setBackgroundResource(R.drawable.btn_logout);
				Login.loggedIn = true;
				// Type 2 marks Facebook here; KakaoSessionCallback sets 1 for its own login.
				Login.loginType = 2;

				login.loginActivity.startActivity(new Intent(login.loginActivity, Menu.class)); 			// 해당 화면이 넘어가도록 설정
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
