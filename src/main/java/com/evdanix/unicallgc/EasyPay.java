/*
 * Opens a payment order page in a WebView, passing the item and price from Loading's static fields
 * as query parameters. JavaScript and geolocation are enabled, and location requests are granted
 * automatically. PayWebViewClient sends exactly one URL, UnicallGC.orderUrl, to an ACTION_VIEW
 * intent instead of loading it in the view.
 */
package com.evdanix.unicallgc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class EasyPay extends Activity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easypay);
        setTitle("이지페이");
        webView = (WebView) findViewById(R.id.webView);
        // The values are read once, when the activity is created, so changing them afterwards does
        // not reload the page.
        webView.loadUrl("https://service.example/best/easypay/mobile/mobile/order.php?mutal="+Loading.paymentItem+"&price="+Loading.paymentPrice);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getApplicationContext().getFilesDir().getPath() 
                + getApplicationContext().getPackageName());
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {    
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {                  
                // retain is false, so the grant is not remembered and this callback answers each
                // later request again.
                callback.invoke(origin, true, false);    
            }   
        });
    }
    
    public class PayWebViewClient extends WebViewClient {    
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an exact string match is diverted. Returning true stops the WebView from
            // loading that URL itself, while every other URL falls through to the default
            // handling.
            if(url.equals(UnicallGC.orderUrl)) {
                openInBrowser();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }    
    }
    
    public void openInBrowser(){
        Uri uri=Uri.parse(UnicallGC.orderUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setData(uri);
        startActivity(intent);
    }
}
