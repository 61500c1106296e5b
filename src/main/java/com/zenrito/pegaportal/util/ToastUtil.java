/*
 * Shows the given message as a long toast in the given context, in one call.
 */
package com.zenrito.pegaportal.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
