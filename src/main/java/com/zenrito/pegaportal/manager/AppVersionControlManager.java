/*
 * Reads the installed app's version and, as a one-shot AsyncTask, fetches the latest published
 * version as plain text from a web service, showing a blocking upgrade dialog when that version is
 * higher. detectAppUpgrade starts the task; doInBackground reads the whole response on a worker
 * thread, and onPostExecute compares it on the UI thread. The version getters are also used
 * directly by other classes without running the task. An AsyncTask runs only once, so each check
 * needs a new instance.
 */
package com.zenrito.pegaportal.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class AppVersionControlManager extends AsyncTask<Void, Void, String> {
    private Activity activity;

    public AppVersionControlManager(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns the integer versionCode as a string, or "" when the package lookup fails.
     */
    public String getVersionCode(){
        int versionCode = 0;
        try{
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            return String.valueOf(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getAppVersionName(){
        String versionName = "";
        try{
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both strings must parse as doubles. Example: server "3.1" against installed "3.0" gives
     * true, while "3.0" against "3.0" gives false.
     */
    public Boolean isUpgrade(String desVersionName){
        Double currentVersionName = Double.parseDouble(getAppVersionName());
        return Double.parseDouble(desVersionName) > currentVersionName;
    }

    public void detectAppUpgrade(){
        // Calling this a second time on the same instance throws IllegalStateException, because an
        // AsyncTask may execute only once.
        execute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        StringBuilder buffer = new StringBuilder();
        try{
            String url = "https://appservice.example/PEGAApp/api/AndroidAppVersion/PEGAPortal";
            URLConnection connection = new URL(url).openConnection();
            // Lines are joined without separators, so a body of "3.1" followed by a newline yields
            // exactly "3.1".
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return buffer.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // An empty result means the version request failed
        if(s.length() > 0 && isUpgrade(s)){
            showUpgradeDialog();
        }
    }

    private void showUpgradeDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
        alertDialog.setTitle("New Version Available");
        alertDialog.setMessage("Please upgrade your PEGAPortal App.");
        // Back presses and outside taps cannot close the dialog; its only button opens the store
        // page through ItemManager.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Go！", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ItemManager itemManager = new ItemManager(activity);
                itemManager.openPEGAAppStoreURL();
            }
        });
        alertDialog.show();
    }
}
