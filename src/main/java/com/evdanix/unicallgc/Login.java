/*
 * Login activity: the login button checks that id and password are filled, stores them in Menu's
 * static fields and starts Menu. When loggedIn is already true, the same button logs out instead.
 * It also wires two social sign-in buttons, the sign-up terms screen, id and password search, the
 * guide screen and a three-page ad pager. Its flags and buttons are static and outlive the
 * activity: every onCreate reassigns them to the newest Login, and AccountJobsTest reads and
 * resets them.
 */
package com.evdanix.unicallgc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import c.b.LoginManager;
import c.e.e.UserManagement;

import app.main.FacebookLoginCallback;
import app.main.KakaoSessionCallback;
import app.main.LoginStarter;
import app.main.RoomResponse;

/**
 * Login screen: id and password, Kakao and Facebook sign-in, sign-up, id and password search, the
 * guide's order screen once logged in, and the ad pages.
 */
public class Login extends AppCompatActivity {

    /**
     * The login button reads this to choose between logging out and logging in.
     */
    public static boolean loggedIn = false;
    // 1 Kakao, 2 Facebook
    public static int loginType = 0;
    /**
     * Set in onCreate; showToast needs a Login to have been created first.
     */
    public static Context appContext;

    /**
     * Reassigned on every onCreate, so they point at the newest Login's views.
     */
    public static Button loginButton;
    public static Button m_MenuButtonGuide;
    public static Button m_ButtonKakao;
    public static Button m_ButtonFacebook;
    public static Button m_ButtonCustomerService;

    public EditText idInput, pwInput;

    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static class KakaoLoginHandler implements View.OnClickListener {
        public final Login loginActivity;

        public KakaoLoginHandler(Login loginActivity) {
            this.loginActivity = loginActivity;
        }

        @Override
        public void onClick(View v) {
            UserManagement.me(new KakaoSessionCallback(this));
        }
    }

    public static class FacebookLoginHandler implements View.OnClickListener {
        public final Login loginActivity;

        public FacebookLoginHandler(Login loginActivity) {
            this.loginActivity = loginActivity;
        }

        @Override
        public void onClick(View v) {
            LoginManager.logIn(new FacebookLoginCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        setTitle("로그인");

        appContext = this;
        RoomResponse.appContext = this;

        idInput = (EditText) findViewById(R.id.d_id);
        pwInput = (EditText) findViewById(R.id.d_pw);
        loginButton = (Button) findViewById(R.id.ButtonLogin);
        m_MenuButtonGuide = (Button) findViewById(R.id.ButtonGuide);
        m_ButtonKakao = (Button) findViewById(R.id.ButtonKakao);
        m_ButtonFacebook = (Button) findViewById(R.id.ButtonFacebook);
        m_ButtonCustomerService = (Button) findViewById(R.id.ButtonCustomer);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out of the provider that matches loginType (0 skips both). It then restores
                // the logged-out layout: guide hidden, sign-in and sign-up buttons shown.
                if (loggedIn) {
                    if (loginType == 1)
                        UserManagement.requestLogout(new LoginStarter(Login.this));
                    else if (loginType == 2)
                        LoginManager.logOut();
                    loggedIn = false;
                    loginType = 0;
                    loginButton.setBackgroundResource(R.drawable.btn_login);
                    m_MenuButtonGuide.setVisibility(View.GONE);
                    m_ButtonKakao.setVisibility(View.VISIBLE);
                    m_ButtonFacebook.setVisibility(View.VISIBLE);
                    m_ButtonCustomerService.setVisibility(View.VISIBLE);
                    showToast("로그아웃 하였습니다.");
                } else if (TextUtils.isEmpty(idInput.getText().toString()))
                    showToast(getString(R.string.idinput));
                else if (TextUtils.isEmpty(pwInput.getText().toString()))
                    showToast(getString(R.string.pwinput));
                else {
                    // Login does not check the credentials itself; they reach Menu through these
                    // static fields.
                    Menu.loginId = idInput.getText().toString();
                    Menu.loginPassword = pwInput.getText().toString();
                    startActivity(new Intent(Login.this, Menu.class));
                }
            }
        });

        m_ButtonKakao.setOnClickListener(new KakaoLoginHandler(this));
        m_ButtonFacebook.setOnClickListener(new FacebookLoginHandler(this));
        // Sign-up starts at CustomerTerms, which leads on to the Customer form.
        m_ButtonCustomerService.setOnClickListener(new OpenScreen(CustomerTerms.class));
        findViewById(R.id.ButtonFindId).setOnClickListener(new OpenScreen(Find_ID.class));
        findViewById(R.id.ButtonFindPw).setOnClickListener(new OpenScreen(Find_PW.class));
        m_MenuButtonGuide.setOnClickListener(new OpenScreen(UnicallGC.class));

        ViewPager adPager = (ViewPager) findViewById(R.id.ad_pager);
        adPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 give ADFragment_2 and ADFragment_3, any other gives
                // ADFragment_4; for position 1 the args are someInt 1 and someTitle "AD 2".
                Fragment page = position == 0 ? new ADFragment_2() : position == 1 ? new ADFragment_3() : new ADFragment_4();
                Bundle args = new Bundle();
                args.putInt("someInt", position);
                args.putString("someTitle", "AD " + (position + 1));
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                // Must agree with the three pages getItem can build.
                return 3;
            }
        });
    }

    /**
     * An inner, non-static class so it can start activities from the enclosing Login.
     */
    public class OpenScreen implements View.OnClickListener {
        public final Class<?> screen;

        public OpenScreen(Class<?> screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(Login.this, screen));
        }
    }
}
