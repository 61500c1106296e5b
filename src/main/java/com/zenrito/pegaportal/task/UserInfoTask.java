package com.zenrito.pegaportal.task;

import android.os.AsyncTask;

import com.zenrito.pegaportal.async.UserInfoAsyncResponse;
import com.zenrito.pegaportal.log.Logger;
import com.zenrito.pegaportal.manager.URLManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>This class is for getting the user info from the portal with a GET request.</p>
 */
public class UserInfoTask extends AsyncTask<String, Void, String> {

    /**
     * Must be set before execute(); onPostExecute calls it without a null check.
     */
    public UserInfoAsyncResponse delegate = null;

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;
        try {
            // Only the first argument is used, as input to the user info URL; calling with no
            // arguments throws and gives a null result.
            String userInfoURL = new URLManager().getUserInfoURL(strings[0]);
            URL url = new URL(userInfoURL);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            // A null stream ends the task with a null result, the same as an empty body.
            if (inputStream == null) {
                // Nothing to do.
                return null;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // readLine drops line terminators, so a body of "a\nb" arrives as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without newlines.
                buffer.append(line);
            }

            if (buffer.length() == 0) {
                // Stream was empty.  No point in parsing.
                return null;
            }
            return buffer.toString();
        } catch (IOException e) {
            // Any failure, such as a non-2xx status, ends the task with a null result, as an
            // empty body does.
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnect runs before the reader is closed; both run on success, on early null
            // returns and on exceptions.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    Logger.e("ConnectionManager", "Error closing stream " + e);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        delegate.userInfoProcessFinish(s);
    }
}
