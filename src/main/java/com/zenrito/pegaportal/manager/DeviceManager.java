/*
 * Collects the device's brand, model, OS release and API level from Build. As an AsyncTask taking
 * the login id, it also reports the OS release and model to a device-log URL built by URLManager.
 * The reply's first line is read and discarded, and every exception is swallowed, so callers get
 * no success signal. getDeviceInfo is also called directly, without running the task.
 */
package com.zenrito.pegaportal.manager;

import android.os.AsyncTask;
import android.os.Build;

import com.zenrito.pegaportal.model.Device;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DeviceManager extends AsyncTask<String,Void,Void> {

    public Device getDeviceInfo(){
        Device device = new Device();
        device.setBrand(Build.BRAND);
        device.setModel(Build.MODEL);
        device.setVersion(Build.VERSION.RELEASE);
        device.setApi(String.valueOf(Build.VERSION.SDK_INT));
        return device;
    }

    @Override
    protected Void doInBackground(String... params){
        try
        {
            Device device = getDeviceInfo();
            // params[0] must be the login id; executing with no arguments throws, and the catch
            // below silences it.
            String loginId = params[0];


            URL url = new URL(new URLManager().getDeviceLogURL(loginId, device.getVersion(), device.getModel()));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // The body is read only on HTTP 200; other status codes just disconnect.
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedInputStream buff = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(buff));
                reader.readLine();
                reader.close();
            }
            urlConnection.disconnect();
        }
        catch (Exception e){}
        return null;
    }

}
