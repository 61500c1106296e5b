/*
 * User-facing message strings kept as public constants, so toasts, dialog titles and button labels
 * share one wording. LoginDialog uses several of them for its title, buttons and error toasts.
 */
package com.zenrito.pegaportal.constant;

/**
 * PEGA Portal Message Constant
 */

public class MessageConstant {
    public static final String UNAUTHORIZED = "Unauthorized";
    public static final String LOADING = "Loading ...";
    /**
     * Shown by LoginDialog when no network is available, after which the dialog is shown again.
     */
    public static final String NO_INTERNET = "No Internet Connection.";
    public static final String APPLY_VPN_PERMISSION = "You need to apply VPN permissions.";
    public static final String WEBVPNURL_NOT_FOUND = "WebVpnUrl is not found.";
    public static final String CANCEL = "Cancel";
    public static final String OK = "Ok";
    /**
     * The embedded newline splits the LoginDialog title over two lines.
     */
    public static final String AUTHENTICATION = "Authentication \nPlease enter your credentials.";
    /**
     * Shown when the account text has no backslash between the domain and the login id.
     */
    public static final String INCORRECT_ACCOUNT = "Please input current account info.";
    /**
     * Shown when the account or password field is empty.
     */
    public static final String INPUT_ACCOUNT_AND_PASSWORD = "Please input account and password.";
    public static final String CHECK_CREDENTIAL = "Check Credential ...";
    public static final String CONNECTED_TO_WEBVPN_PAGE = "Connected to WebVPN ...";
    /**
     * Shown when the credential check returns false.
     */
    public static final String INVALID_CREDENTIAL = "Invalid username or password.";
    public static final String NO_EMAIL_CLIENTS_INSTALLED = "There are no email clients installed.";
    public static final String NEW_VERSION_AVAILABLE = "New Version Available";
    public static final String UPGRADE = "Upgrade";
    /**
     * Ends with a full-width exclamation mark, not the ASCII one.
     */
    public static final String GO = "Go！";
    public static final String UPGRADE_PEGAPORTAL_APP = "Please upgrade your PEGAPortal App.";
    public static final String SETTING_PUSH = "Set up push...";
    public static final String SETTING_PUSH_FAIL = "Set up Push Info fail.";
    public static final String SETTING_PUSH_SUCCESS = "Set up Push successful.";
    public static final String PORTAL_ITEM_LIST_EMPTY = "Get portal item list is empty.";
}
