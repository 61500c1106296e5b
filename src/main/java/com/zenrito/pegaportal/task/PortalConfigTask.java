package com.zenrito.pegaportal.task;

import android.os.AsyncTask;

import com.zenrito.pegaportal.async.PortalConfigAsyncResponse;
import com.zenrito.pegaportal.constant.SystemConstant;

/**
 * <p>This class is for getting the portal config (WebVPN URLs and cookie expiry) with a GET
 * request.</p>
 */
public class PortalConfigTask extends AsyncTask<Void, Void, String> {

    public PortalConfigAsyncResponse delegate = null;

    @Override
    protected String doInBackground(Void... voids) {
        return GetRequest.read(SystemConstant.PORTAL_CONFIG_URL);
    }

    @Override
    protected void onPostExecute(String portalConfig) {
        super.onPostExecute(portalConfig);
        delegate.portalConfigProcessFinish(portalConfig);
    }
}
