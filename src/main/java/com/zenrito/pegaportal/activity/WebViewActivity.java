/*
 * Shows one web page inside the app: the page of the extra "url", requested with the extra
 * "Header" (a map of request headers) when it is given, and with the saved WebVPN session cookie
 * put into the WebView's cookie store for that page first. Links open in the same view.
 */
package com.zenrito.pegaportal.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrito.pegaportal.R;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String url = getIntent().getStringExtra(SystemConstant.URL);
        Map<String, String> headers = (HashMap<String, String>) getIntent().getSerializableExtra(SystemConstant.HEADER);

        String cookie = new WebVpnSharedPreference(this).getCookie();
        if (cookie != null && cookie.length() != 0) {
            CookieManager.getInstance().setCookie(url, cookie);
        }

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }
}
