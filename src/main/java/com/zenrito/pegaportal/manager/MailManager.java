/*
 * Opens a chooser to send a feedback email whose HTML body holds the user's login id, the app
 * version name and the device's brand, model, OS release and API level. getMailBody builds the
 * body from CredentialSharedPreference, AppVersionControlManager and DeviceManager, all called
 * directly. Html.fromHtml then turns it into styled text for the mail client. If no app can handle
 * the send intent, a toast says so instead of the app crashing.
 */
package com.zenrito.pegaportal.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

import com.zenrito.pegaportal.model.Device;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;

public class MailManager {
    private Activity activity;

    public MailManager(Activity activity){
        this.activity = activity;
    }

    public void sendMail(){
        // 發送 Email
        Intent intent = new Intent(Intent.ACTION_SEND);
        String emails[] = {"%feedback@company.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, "PEGAPortal User Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getMailBody()));
        // message/rfc822 narrows the chooser mostly to email apps rather than every app that
        // accepts text.
        intent.setType("message/rfc822");
        try {
            // createChooser shows the picker even when a default mail app is set.
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private String getMailBody(){

        String user = "";
        String appVersionName = "";
        String brand="";
        String model="";
        String version="";
        String api="";

        StringBuilder sb = new StringBuilder();

        CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(activity);
        user = credentialSharedPreference.getCredential().getLoginId();

        //app version
        AppVersionControlManager appVersionControlManager = new AppVersionControlManager(activity);
        appVersionName = appVersionControlManager.getAppVersionName();

        //device info
        DeviceManager deviceManager = new DeviceManager();
        Device device = deviceManager.getDeviceInfo();
        brand = device.getBrand();
        model= device.getModel();
        version = device.getVersion();
        api = device.getApi();


        sb.append("Dear All：");
        // Eight line breaks leave blank space between the greeting and the gray information block.
        sb.append("<br/><br/><br/><br/><br/><br/><br/><br/>");
        sb.append("<p><font color='#808080'>----------------------------</font></p>");
        sb.append("<p><font color='#808080'><strong>Basic Information</strong></font></p>");
        sb.append("<p><font color='#808080'><small>User："+user+"</small></font></p>");
        sb.append("<p><font color='#808080'><small>App Version："+appVersionName+"</small></font></p>");
        sb.append("<br/>");
        sb.append("<p><font color='#808080'><strong>Device Information</strong></font></p>");
        sb.append("<p><font color='#808080'><small>Brand："+brand+"</small></font></p>");
        sb.append("<p><font color='#808080'><small>Model："+model+"</small></font></p>");
        sb.append("<p><font color='#808080'><small>Version："+version+"</small></font></p>");
        sb.append(" <p><font color='#808080'><small>API："+api+"</small></font></p>");

        return sb.toString();
    }
}
