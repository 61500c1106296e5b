/*
 * Sends the device's Firebase push token to the backend only when it differs from the token saved
 * locally. The constructor builds an FCMDevice with the stored login id, the brand, the OS release
 * and an empty token. saveFCMDeviceInfoToDB fetches the current token asynchronously, copies it
 * into that object and runs FCMDeviceTask with this class as the delegate. fcmDeviceProcessFinish
 * then saves the token on success or clears it on failure, so a later call retries the upload.
 */
package com.zenrito.pegaportal.manager;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zenrito.pegaportal.async.FCMDeviceAsyncResponse;
import com.zenrito.pegaportal.log.Logger;
import com.zenrito.pegaportal.model.FCMDevice;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;
import com.zenrito.pegaportal.task.FCMDeviceTask;
import com.zenrito.pegaportal.util.ToastUtil;

public class FCMManager implements FCMDeviceAsyncResponse {
    private Context context;
    private FCMDevice fcmDevice;

    public FCMManager(Context context){
        this.context = context;
        // The login id is read here, once, so a later change of credential is not seen by this
        // instance.
        fcmDevice = this.getFCMDevice();
    }

    //Transmit fcm info  (FCM Token, name, mobile, osVersion, loginId)
    public void saveFCMDeviceInfoToDB(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Logger.w("Firebase", "getInstanceId failed", task.getException());
                            return;
                        }

                        String fcmDeviceToken = task.getResult().getToken();

                        //compare sp save token
                        String spFCMDeviceToken = new SharedPreferenceManager(context).getFCMDeviceToken();

                        //inquire token
                        if(fcmDeviceToken != "" && !fcmDeviceToken.equalsIgnoreCase(spFCMDeviceToken)){
                            fcmDevice.setToken(fcmDeviceToken);
                            executeFCMDeviceInfo();
                            Logger.d("Firebase", "InstanceID Token:" + fcmDeviceToken);
                        }
                    }
                });
    }

    public FCMDevice getFCMDevice(){
        FCMDevice fcmDevice = new FCMDevice();
        CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(context);
        fcmDevice.setLoginId(credentialSharedPreference.getCredential().getLoginId());
        // The token starts empty and is filled only after Firebase returns one.
        fcmDevice.setToken("");
        fcmDevice.setAppName("PEGAPortal");
        fcmDevice.setMobile(Build.BRAND);
        fcmDevice.setOsVersion(Build.VERSION.RELEASE);

        return fcmDevice;
    }

    private void executeFCMDeviceInfo(){
        FCMDeviceTask fcmDeviceTask = new FCMDeviceTask(this.context);
        //engagement
        fcmDeviceTask.delegate = this;

        fcmDeviceTask.execute(fcmDevice);
    }

    @Override
    public void fcmDeviceProcessFinish(Integer output) {
        //Fail
        if(output == -1){
            new SharedPreferenceManager(context).saveFCMDeviceInfo("");
            ToastUtil.show("Set up Push Info fail.", context);
        }else{
            //Save token
            new SharedPreferenceManager(context).saveFCMDeviceInfo(fcmDevice.getToken());
        }
    }

}
