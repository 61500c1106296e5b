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
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        String emails[] = {"%feedback@company.example"};
        i.putExtra(Intent.EXTRA_EMAIL, emails);
        i.putExtra(Intent.EXTRA_SUBJECT, "PEGAPortal User Feedback");
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getMailBody()));
        i.setType("message/rfc822");
        try {
            activity.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private String getMailBody(){

        String USR = "";
        String AppVersionName = "";
        String Brand="";
        String Model="";
        String Version="";
        String API="";

        StringBuilder sb = new StringBuilder();

        CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(activity);
        USR = credentialSharedPreference.getCredential().getLoginId();

        //app version
        AppVersionControlManager appVersionControlManager = new AppVersionControlManager(activity);
        AppVersionName = appVersionControlManager.getAppVersionName();

        //device info
        DeviceManager deviceManager = new DeviceManager();
        Device device = deviceManager.getDeviceInfo();
        Brand = device.getBrand();
        Model= device.getModel();
        Version = device.getVersion();
        API = device.getApi();


        sb.append("");

        sb.append("Dear All：");
        sb.append("<br/><br/><br/><br/><br/><br/><br/><br/>");
        sb.append("<p><font color='#808080'>----------------------------</font></p>");
        sb.append("<p><font color='#808080'><strong>Basic Information</strong></font></p>");
        sb.append("<p><font color='#808080'><small>User："+USR+"</small></font></p>");
        sb.append("<p><font color='#808080'><small>App Version："+AppVersionName+"</small></font></p>");
        sb.append("<br/>");
        sb.append("<p><font color='#808080'><strong>Device Information</strong></font></p>");
        sb.append("<p><font color='#808080'><small>Brand："+Brand+"</small></font></p>");
        sb.append("<p><font color='#808080'><small>Model："+Model+"</small></font></p>");
        sb.append("<p><font color='#808080'><small>Version："+Version+"</small></font></p>");
        sb.append(" <p><font color='#808080'><small>API："+API+"</small></font></p>");

        return sb.toString();
    }
}
