package com.zenrito.pegaportal.task;

import android.os.AsyncTask;

import com.zenrito.pegaportal.async.HeaderConfigAsyncResponse;
import com.zenrito.pegaportal.manager.URLManager;

/**
 * <p>This class is for getting the request header config of the user's items with a GET
 * request.</p>
 */
public class HeaderConfigTask extends AsyncTask<String, Void, String> {

    public HeaderConfigAsyncResponse delegate = null;

    @Override
    protected String doInBackground(String... loginIds) {
        return GetRequest.read(new URLManager().getIntegrationConfigURL(loginIds[0]));
    }

    @Override
    protected void onPostExecute(String header) {
        super.onPostExecute(header);
        delegate.headerConfigProcessFinish(header);
    }
}
