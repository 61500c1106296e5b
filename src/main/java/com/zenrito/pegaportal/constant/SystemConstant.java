/*
 * Shared app-wide constants: the app name and user agent, JSON key names for items and FCM device
 * info, the item type enum, web API endpoints, AES key and IV strings, the app store URL and the
 * service email. ItemAdapter relies on the order of ItemType, because item types are compared with
 * its ordinals.
 */
package com.zenrito.pegaportal.constant;

public class SystemConstant {
    public static final String APP_NAME = "PEGAPortal";
    public static final String CUSTOMIZE_USER_AGENT = "App/PEGAPortal";
    public static final String CHROME_PACKAGE_NAME = "com.android.chrome";
    public static final String ZENRITO_WIFI_SSID = "EXAMPLECORP";

    /**
     * Key names shared between components for passing a URL, a header and a web VPN URL.
     */
    public final static String URL = "url";
    public final static String HEADER = "Header";
    public final static String WEB_VPN_URL = "webVpnUrl";

    // Item Json Constant
    public final static String ITEM_ID = "id";
    /**
     * JSON key names read from each portal item record.
     */
    public final static String ITEM_NAME = "name";
    public final static String ITEM_DESC = "description";
    public final static String ITEM_TYPE = "type";
    public final static String ITEM_WIFI_URL_SCHEME = "wifiUrlScheme";
    public final static String ITEM_URL_SCHEME = "urlScheme";
    public final static String ITEM_PACKAGE_NAME = "packageName";
    public final static String ITEM_ACTION = "action";
    public final static String ITEM_IMAGE_URL = "imageURL";
    public final static String ITEM_ICON = "imageContent";

    // Item Type
    public enum ItemType {
        /**
         * Item types are matched by ordinal (WebVPNURL 0, URL 1, App 2, PWAWeb 3), so reordering
         * or inserting constants changes how stored types map to labels.
         */
        WebVPNURL,
        URL,
        App,
        PWAWeb
    }

    // Web API
    public final static String PORTAL_CONFIG_URL = "https://webapp.example/PEGAApp/api/PortalConfig";
    /**
     * Web API endpoints under one base path; unlike the others, SAVE_DEVICE_INFO_TO_DB_URL sits
     * under a different application path.
     */
    public final static String VPN_GROUP_URL = "https://webapp.example/PEGAApp/api/VPNGroup";
    public final static String PORTAL_ITEM_LIST_URL = "https://webapp.example/PEGAApp/api/PortalItemList";
    public final static String INTEGRATION_CONFIG_URL = "https://webapp.example/PEGAApp/api/IntegrationConfig";
    public final static String APP_VERSION = "https://webapp.example/PEGAApp/api/AndroidAppVersion/PEGAPortal";
    public final static String USER_INFO_URL = "https://webapp.example/PEGAApp/api/UserInfo";
    public final static String CREDENTIAL_VALIDATOR_URL = "https://webapp.example/PEGAApp/api/CredentialValidator";
    /**
     * The only endpoint that ends with a slash.
     */
    public final static String LOG_URL = "https://webapp.example/PEGAApp/api/Log/";
    public final static String SAVE_DEVICE_INFO_TO_DB_URL = "https://webapp.example/PEGAAppPush/api/FCM/saveDeviceInfoToDB";

    // AES Key & IV
    public final static String AES_KEY = "YOUR_AES_KEY_16B";
    public final static String AES_IV = "YOUR_AES_IV_16BY";

    // PEGA APP Store URL
    public final static String PEGA_APP_STORE_URL = "http://app.example/android/";

    // APP Service Email
    public final static String APP_SERVICE_EMAIL = "%AppService@mail.example";

    // FCM Device Info
    public final static String FCM_DEVICE_LOGIN_ID = "loginId";
    /**
     * JSON key names for the device record sent when FCM info is saved.
     */
    public final static String FCM_DEVICE_APP_NAME = "appName";
    public final static String FCM_DEVICE_OS_VERSION = "osVersion";
    public final static String FCM_DEVICE_MOBILE = "mobile";
    public final static String FCM_DEVICE_TOKEN = "token";
}
