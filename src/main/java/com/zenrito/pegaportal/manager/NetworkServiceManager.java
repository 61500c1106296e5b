/*
 * Answers connectivity questions from the system connectivity and Wi-Fi services: whether the
 * default network is connected, whether it is Wi-Fi, which SSID the device is joined to, and
 * whether any network uses a VPN transport. The connectivity service is fetched once in the
 * constructor and reused by each query. The Wi-Fi service is fetched on each getWifiName call, and
 * the SSID match builds on that method.
 */
package com.zenrito.pegaportal.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkServiceManager {
    Context context;
    ConnectivityManager connectivityManager;

    public NetworkServiceManager(Context context){
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Both a missing default network (null) and one that exists but is not yet connected count
        // as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public Boolean isWifiType(){
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }else{
            return false;
        }
    }

    public Boolean isZENRITOWifi(){
        String wifiName = getWifiName();
        // This is a case-insensitive exact match against one fixed SSID. An empty name from
        // getWifiName simply fails the match.
        if (wifiName.equalsIgnoreCase("CORPWIFI")){
            return true;
        }else{
            return false;
        }
    }

    public String getWifiName(){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String name = wifiInfo.getSSID();
        if (name == null){
            return "";
        }else{
            // Android wraps an SSID that decodes as UTF-8 in double quotes, so the quotes are
            // stripped before comparing. For example, "\"Office\"" becomes "Office".
            return name.replace("\"","");
        }

    }

    public Boolean isVPNType(){
        Network[] networks = connectivityManager.getAllNetworks();
        Boolean isVPN = false;
        // Every network is scanned, not only the default one, so a VPN running beside Wi-Fi or
        // mobile data is still found. Later networks cannot reset a true result.
        for (Network network : networks){
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                isVPN = true;
            }
        }
        return isVPN;
    }

}
