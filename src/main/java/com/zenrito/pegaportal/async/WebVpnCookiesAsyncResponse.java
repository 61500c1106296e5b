/*
 * Callback that receives a web VPN header URL as a String.
 */
package com.zenrito.pegaportal.async;

public interface WebVpnCookiesAsyncResponse {
    void webVpnCookiesProcessFinish(String webVpnHeaderUrl);
}
