/*
 * Checks under Robolectric that WebViewActivity, started with a URL and a header map in its
 * intent, loads that URL with exactly those headers, enables JavaScript and sets the WebVPN cookie
 * saved in shared preferences for that URL.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.zenrito.pegaportal.activity.WebViewActivity;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlWithItsHeadersAndTheSavedWebVpnCookie() {
        // The cookie is saved before the activity is built, so it is already stored when setup()
        // runs the activity's lifecycle.
        new WebVpnSharedPreference(TestSupport.context()).saveCookie("webvpn=abc123; path=/; secure");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Work-Id", "E1024");
        Intent intent = new Intent(TestSupport.context(), WebViewActivity.class)
                .putExtra(SystemConstant.URL, "https://fip.corp.example/FIP")
                .putExtra(SystemConstant.HEADER, headers);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://fip.corp.example/FIP", shadowOf(webView).getLastLoadedUrl());
        assertEquals(headers, shadowOf(webView).getLastAdditionalHttpHeaders());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // getCookie returns only the name=value pair, because path and secure are attributes of
        // the stored cookie.
        assertEquals("webvpn=abc123", CookieManager.getInstance().getCookie("https://fip.corp.example/FIP"));
    }
}
