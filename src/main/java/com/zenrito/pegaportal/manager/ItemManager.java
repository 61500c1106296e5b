package com.zenrito.pegaportal.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenrito.pegaportal.constant.SystemConstant;

/**
 * Opens what a portal item points at: an installed app, a URL in the browser, or the PEGA app
 * store page.
 */
public class ItemManager {
    private Context context;

    public ItemManager(Context context) {
        this.context = context;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openApp(String packageName) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    public void openURL(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openPEGAAppStoreURL() {
        openURL(SystemConstant.PEGA_APP_STORE_URL);
    }
}
