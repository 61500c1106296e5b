/*
 * Creates and at once shows a progress dialog that users cannot cancel; the caller receives it and
 * must dismiss it.
 */
package com.zenrito.pegaportal.manager;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogManager {

    public ProgressDialog getFCMPushProgress(Context context){
         return showProgressDialog(context,"Set up push...");
    }

    private ProgressDialog showProgressDialog(Context context, String message){
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }
}
