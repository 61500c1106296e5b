/*
 * Follows the Web VPN redirect chain by hand to obtain a session cookie, then sends the credential
 * validation request with that cookie. onPreExecute shows a dialog that cannot be cancelled.
 * doInBackground follows 301, 302 and 303 responses until a 200, carrying the latest Set-Cookie
 * value to each next request. onPostExecute stores the cookie and the current time in shared
 * preferences before passing the cookie to the delegate. The cookie starts as an empty string, so
 * a failure before any redirect yields an empty string.
 */
package com.zenrito.pegaportal.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenrito.pegaportal.async.WebVpnCookiesAsyncResponse;
import com.zenrito.pegaportal.manager.URLManager;
import com.zenrito.pegaportal.model.Credential;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>This class is for following the Web VPN redirects and returning the session cookie when finished.</p>
 */
public class WebVpnCookiesTask extends AsyncTask<Credential, Void, String> {

    public WebVpnCookiesAsyncResponse delegate = null;
    /**
     * Shared by the dialog, the URL builders and the preferences store.
     */
    private Context context;
    private ProgressDialog progressDialog;

    public WebVpnCookiesTask(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Connected to WebVPN ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Credential... credentials) {

        String baseUrl = new URLManager().getWebVpnBaseURL(context);
        String webVPNPortalSecureURL = new URLManager().getWebVPNPortalSecureURL(context);
        String webSessionKeyCookie = "";

        try{
            HttpURLConnection conn = (HttpURLConnection)new URL(webVPNPortalSecureURL).openConnection();
            // Redirects are handled in the loop rather than by the connection, so each hop's
            // Set-Cookie header can be read and the next URL built from the base URL.
            conn.setInstanceFollowRedirects(false);

            boolean redirect = true;

            // The loop ends on 200; 400, 404 and any other status that is not a redirect end it
            // with an error.
            while (redirect) {
                conn.connect();
                int status = conn.getResponseCode();
                switch (status) {
                    case HttpURLConnection.HTTP_OK:
                        String webVPNValidateURL = new URLManager().getWebVPNValidateURL(context, credentials[0]);
                        conn.disconnect();
                        conn = (HttpURLConnection)new URL(webVPNValidateURL).openConnection();
                        conn.setRequestProperty ( "Cookie", webSessionKeyCookie );
                        // Reading the status makes the validation request go out with the cookie;
                        // its status and body are not used.
                        conn.getResponseCode();
                        conn.disconnect();
                        redirect = false;
                        break;
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        redirect = true;
                        // The Location header is appended to the base URL, so it is expected to be
                        // a path; a Location of "/next" becomes baseUrl followed by "/next".
                        String newUrl = baseUrl + conn.getHeaderField("location");
                        // Each redirect replaces the cookie, so the value returned is the one from
                        // the last redirect, and null if that hop sent no Set-Cookie.
                        webSessionKeyCookie  = conn.getHeaderField("Set-Cookie");
                        conn.disconnect();
                        conn = (HttpURLConnection)new URL(newUrl).openConnection();
                        if(webSessionKeyCookie != null){
                            conn.setRequestProperty("Cookie", webSessionKeyCookie);
                        }
                        break;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        throw new Exception("Error 400 or 404");
                    default:
                        throw new Exception("Error " + status);
                }
            }

        } catch (Exception e) {
            // Errors are only printed, so the cookie captured before the failure is still returned
            // and saved.
            System.out.println("Error  procesar  registro URL: " + e.toString());
        }

        return webSessionKeyCookie;
    }

    @Override
    protected void onPostExecute(String webSessionKeyCookie) {
        super.onPostExecute(webSessionKeyCookie);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        WebVpnSharedPreference pref = new WebVpnSharedPreference(context);
        // The cookie is saved and the time updated on every completion, including when it is empty
        // or null.
        pref.saveCookie(webSessionKeyCookie);
        pref.updateCurrentTime();
        delegate.webVpnCookiesProcessFinish(webSessionKeyCookie);
    }
}
