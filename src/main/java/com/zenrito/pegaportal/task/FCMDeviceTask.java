/*
 * Sends the device's push registration to the server and reports how the request went.
 * onPreExecute shows a progress dialog when the context is an Activity. doInBackground builds a
 * JSON object from the FCMDevice fields and POSTs it. onPostExecute closes any dialog and passes
 * the resulting code to the delegate.
 */
package com.zenrito.pegaportal.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenrito.pegaportal.async.FCMDeviceAsyncResponse;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.manager.DialogManager;
import com.zenrito.pegaportal.manager.URLManager;
import com.zenrito.pegaportal.model.FCMDevice;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>This class is for saving the push device info (login id, token, app, phone, OS version) to
 * the server DB as a JSON POST. It gives the HTTP status code, or -1 when the request fails.</p>
 */
public class FCMDeviceTask extends AsyncTask<FCMDevice, Void, Integer> {

    /**
     * onPostExecute calls this without a null check, so it must be set before execute().
     */
    public FCMDeviceAsyncResponse delegate = null;
    private Context context;
    private ProgressDialog progressDialog;

    public FCMDeviceTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // A service (a refreshed token) has no window to show the dialog in.
        if (context instanceof Activity) {
            progressDialog = new DialogManager().getFCMPushProgress(context);
        }
    }

    @Override
    protected Integer doInBackground(FCMDevice... fcmDevices) {
        HttpURLConnection httpURLConnection = null;
        try {
            FCMDevice fcmDevice = fcmDevices[0];
            JSONObject json = new JSONObject();
            // A null getter value is harmless here: JSONObject.put with null removes the key, so
            // that field is simply absent from the body.
            json.put(SystemConstant.FCM_DEVICE_LOGIN_ID, fcmDevice.getLoginId());
            json.put(SystemConstant.FCM_DEVICE_APP_NAME, fcmDevice.getAppName());
            json.put(SystemConstant.FCM_DEVICE_OS_VERSION, fcmDevice.getOsVersion());
            json.put(SystemConstant.FCM_DEVICE_MOBILE, fcmDevice.getMobile());
            json.put(SystemConstant.FCM_DEVICE_TOKEN, fcmDevice.getToken());

            httpURLConnection = (HttpURLConnection) new URL(new URLManager().getSaveDeviceInfoToDBURL()).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
                outputStream.write(json.toString().getBytes("UTF-8"));
            }
            // The status is returned whatever it is, so a 500 reaches the delegate as 500. Only an
            // exception, such as no network or a malformed URL, becomes -1.
            return httpURLConnection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer statusCode) {
        super.onPostExecute(statusCode);
        // progressDialog stays null when the context was not an Activity, hence the null check
        // before isShowing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        delegate.fcmDeviceProcessFinish(statusCode);
    }
}
