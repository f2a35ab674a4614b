/*
 * Stores itself in a static field when the process starts and registers a KakaoAdapter with m.a,
 * clearing that field on termination. The adapter's a() supplies an h whose a() returns the stored
 * application, throwing IllegalStateException if the field is null. Its b() supplies a k that
 * answers false to b() and c() and returns c_2.INDIVIDUAL from a().
 */
package com.evdanix.unicallgc;

import android.app.Application;
import android.content.Context;

import c.e.a.c_2;
import c.e.a.h;
import c.e.a.k;
import c.e.a.l;
import c.e.a.m;

public class GlobalApplication extends Application {
    public static GlobalApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        System.out.println("-------------- Global App Create!! ----------------");
        // Set before m.a is called, so the context getter already has an instance.
        instance = this;
        m.a(new KakaoAdapter());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }

    public static class KakaoAdapter extends l {
        @Override
        public h a() {
            return new h() {
                @Override
                public Context a() {
                    // Activity or Service 의 context 가 아닌 Application 의 context 를 넘겨줍니다. 필수!
                    if (instance == null)
                    	throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");
                    return instance;
                }
            };
        }

        @Override
        public k b() {
            return new k() {
                @Override
                public boolean b() {
                    return false;
                }

                @Override
                public boolean c() {
                    return false;
                }

                @Override
                public c_2 a() {
                    return c_2.INDIVIDUAL;
                }
            };
        }
    }
}
