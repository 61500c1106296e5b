/*
 * Asks the portal, in the background, whether the first credential's login ID belongs to the VPN
 * authorized group, and hands the answer to the delegate on the UI thread. Only a 200 response
 * whose first body line parses as true gives true; any other status, any other body or any
 * exception gives false.
 */
package com.zenrito.pegaportal.task;

import android.os.AsyncTask;

import com.zenrito.pegaportal.async.VPNAuthAsyncResponse;
import com.zenrito.pegaportal.manager.URLManager;
import com.zenrito.pegaportal.model.Credential;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>This class is for checking whether the user is in the VPN authorized group.</p>
 */
public class VPNAuthTask extends AsyncTask<Credential, Void, Boolean> {

    public VPNAuthAsyncResponse delegate = null;

    @Override
    protected Boolean doInBackground(Credential... credentials) {
        boolean isAuthGroup = false;
        try {
            HttpURLConnection httpURLConnection;
            // Only the first credential is read; called with none, the index throws and the result
            // is false.
            URL url = new URL(new URLManager().getVPNGroupURL(credentials[0].getLoginId()));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();

            // is it in the group?
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
                String result = bufferedReader.readLine();
                // parseBoolean accepts "true" in any letter case and yields false for null, which
                // an empty body gives, or for any other text.
                isAuthGroup = Boolean.parseBoolean(result);
                bufferedReader.close();
            }
            httpURLConnection.disconnect();
        } catch (Exception e) {
            return false;
        }
        return isAuthGroup;
    }

    @Override
    protected void onPostExecute(Boolean isAuthGroup) {
        super.onPostExecute(isAuthGroup);
        // The delegate must be assigned before the task finishes, as it is called here without a
        // null check.
        delegate.vpnAuthProcessFinish(isAuthGroup);
    }
}
