package com.zenrito.pegaportal.task;

import android.os.AsyncTask;

import com.zenrito.pegaportal.manager.URLManager;

import java.util.ArrayList;

/**
 * <p>This class is for logging a tapped item: the list holds the login id, then the item id.</p>
 */
public class ClickItemLogTask extends AsyncTask<ArrayList<String>, Void, Void> {

    @Override
    protected Void doInBackground(ArrayList<String>... params) {
        ArrayList<String> param = params[0];
        GetRequest.read(new URLManager().getClickItemLogURL(param.get(0), param.get(1)));
        return null;
    }
}
