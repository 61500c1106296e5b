/*
 * Checks a credential off the main thread in three steps. onPreExecute shows a blocking progress
 * dialog. doInBackground sends the request and turns its outcome into a Boolean. onPostExecute
 * closes the dialog and hands that Boolean to the delegate, which is never given null because
 * every failure path returns false.
 */
package com.zenrito.pegaportal.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenrito.pegaportal.async.CheckCredentialAsyncResponse;
import com.zenrito.pegaportal.constant.MessageConstant;
import com.zenrito.pegaportal.manager.AESManager;
import com.zenrito.pegaportal.manager.URLManager;
import com.zenrito.pegaportal.model.Credential;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * <p>This class is for asking the portal whether an account and password are valid. Both are
 * sent AES encrypted in a form POST, and the server answers true or false.</p>
 */
public class CheckCredentialTask extends AsyncTask<Credential, Void, Boolean> {

    /**
     * Must be set before execute(); onPostExecute calls it without a null check.
     */
    public CheckCredentialAsyncResponse delegate = null;
    private Context context;
    private ProgressDialog progressDialog;

    public CheckCredentialTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built from the constructor's context, so that context must be able to show
        // a window. Making it not cancelable keeps the user on this screen until the answer
        // arrives.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(MessageConstant.CHECK_CREDENTIAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Credential... credentials) {
        HttpURLConnection httpURLConnection = null;
        try {
            AESManager aesManager = new AESManager();
            // Only the first credential is read. Each value is encrypted first and then
            // URL-encoded, because cipher text can hold characters that are special in a form
            // body.
            String body = "account=" + URLEncoder.encode(aesManager.getEncryptString(credentials[0].getAccount()), "UTF-8")
                    + "&password=" + URLEncoder.encode(aesManager.getEncryptString(credentials[0].getPassword()), "UTF-8");

            httpURLConnection = (HttpURLConnection) new URL(new URLManager().getCredentialURL()).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
                outputStream.write(body.getBytes("UTF-8"));
            }

            // Any status other than 200 counts as invalid before the body is read.
            // HttpURLConnection throws when getInputStream is called on an error status.
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()))) {
                // Only the first line counts. parseBoolean returns true just for the text "true"
                // in any letter case, so an empty body (readLine gives null) or any other text
                // means false.
                return Boolean.parseBoolean(reader.readLine());
            }
        } catch (Exception e) {
            // Any failure counts as invalid, never null, since the callers unbox the result.
            return false;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean isValid) {
        super.onPostExecute(isValid);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        delegate.checkCredentialProcessFinish(isValid);
    }
}
