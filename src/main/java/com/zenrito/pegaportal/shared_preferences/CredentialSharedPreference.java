/*
 * Stores and restores a login Credential as four string entries in a private preferences file;
 * saveCredential writes all four in one commit and getCredential rebuilds the object from them.
 */
package com.zenrito.pegaportal.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrito.pegaportal.model.Credential;

public class CredentialSharedPreference {
    /*
     * Credential means: ACCOUNT|DOMAIN|LOGINID|PASSWORD
     * */
    private static final String PREFERENCE_FILE_NAME = "PEGAPortalCredential.pref";
    private final String ACCOUNT = "Account";
    private final String DOMAIN = "Domain";
    private final String LOGINID = "LoginId";
    private final String PASSWORD = "Password";

    Context context;
    private SharedPreferences sharedPreferences;

    public CredentialSharedPreference(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveCredential(Credential credential) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The account entry is derived rather than copied: domain "D" and login ID "bob" give
        // "D\bob".
        editor.putString(ACCOUNT, credential.getDomain() + "\\" + credential.getLoginId());
        editor.putString(DOMAIN, credential.getDomain());
        editor.putString(LOGINID, credential.getLoginId());
        editor.putString(PASSWORD, credential.getPassword());
        editor.commit();
    }


    public Credential getCredential() {
        String account = sharedPreferences.getString(ACCOUNT, null);
        String domain = sharedPreferences.getString(DOMAIN, null);
        String loginId = sharedPreferences.getString(LOGINID, null);
        String password = sharedPreferences.getString(PASSWORD, null);
        // Returns null if any of domain, login ID or password is missing; the account entry is not
        // checked, so it may be null in a returned Credential.
        if(domain == null || loginId == null || password == null) {
            return null;
        } else {
            Credential credential = new Credential();
            credential.setAccount(account);
            credential.setDomain(domain);
            credential.setLoginId(loginId);
            credential.setPassword(password);
            return credential;
        }
    }
}
