package com.zenrito.pegaportal.model;

/**
 * The push device info that FCMDeviceTask sends to the server: login id, FCM token, app name,
 * phone brand and OS version.
 */
public class FCMDevice {
    private String loginId;
    private String token;
    private String appName;
    private String mobile;
    private String osVersion;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
