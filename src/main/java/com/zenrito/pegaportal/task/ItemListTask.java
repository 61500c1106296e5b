package com.zenrito.pegaportal.task;

import android.os.AsyncTask;

import com.zenrito.pegaportal.async.ItemListAsyncResponse;
import com.zenrito.pegaportal.manager.URLManager;

/**
 * <p>This class is for getting the user's portal item list JSON with a GET request.</p>
 */
public class ItemListTask extends AsyncTask<String, Void, String> {

    public ItemListAsyncResponse delegate = null;

    @Override
    protected String doInBackground(String... loginIds) {
        return GetRequest.read(new URLManager().getPortalItemList(loginIds[0]));
    }

    @Override
    protected void onPostExecute(String itemList) {
        super.onPostExecute(itemList);
        delegate.itemListProcessFinish(itemList);
    }
}
