/*
 * Reacts to the outcome of a Kakao session. On success it logs the user's numeric id. When a
 * profile is present, it uses the nickname field as the login id, switches the login button to
 * logout, marks the login as type 1 and opens the menu screen. The failure and session-closed
 * callbacks only log the error text.
 */
package app.main;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import c.e.c.c_2;
import c.e.e.k.b_2;
import c.e.e.m.a_2;
import c.e.e.m.c.d_2;

import com.evdanix.unicallgc.Login;
import com.evdanix.unicallgc.Login.KakaoLoginHandler;
import com.evdanix.unicallgc.Menu;
import com.evdanix.unicallgc.R;

public class KakaoSessionCallback extends b_2
{
	public final KakaoLoginHandler login;

	public KakaoSessionCallback(KakaoLoginHandler login)
	{
		this.login = login;
	}

	// 로그인에 성공한 상태
	@Override
	public void a(Object result)
	{
		// The result is cast without a check, so any other type throws a ClassCastException here.
		a_2 user = (a_2) result;
		String message = "사용자 아이디: " + user.b.longValue();

		Log.i("KAKAO_API", message);

		d_2 userProfile = user.c_4;
		// With no profile only the id is logged, and the login state and screen stay as they were.
		if (userProfile != null)
		{
			String nickname = userProfile.a;
			Toast.makeText(Login.appContext, R.string.login_ok, Toast.LENGTH_SHORT).show();
			Login.showToast("check_(Kakao) : " + nickname);

			Menu.loginId = nickname;
			Menu.loginPassword = "KAKAO";

			Login.loginButton.setBackgroundResource(R.drawable.btn_logout);
			Login.loggedIn = true;
			Login.loginType = 1;

			login.loginActivity.startActivity(new Intent(login.loginActivity, Menu.class));
		}

	}

	// 로그인에 실패한 상태
	@Override
	public void b(c_2 exception)
	{
		Log.e("SessionCallback :: ", "onFailure : " + exception.b);
	}

	@Override
	public void d(c_2 errorResult)
	{
		Log.e("SessionCallback :: ", "onSessionClosed : " + errorResult.b);
	}

}
