/*
 * Shows a non-cancelable login dialog that asks for an account in domain\loginId form and a
 * password, with a checkbox that toggles password masking. On OK it checks for a network and
 * non-empty input, splits the account into a Credential, and runs a CheckCredentialTask with this
 * object as its delegate. Every failure path shows a toast and calls show() again, which builds a
 * new dialog, so the prompt keeps coming back until the check passes. On success the callback
 * saves the credential, resets the web VPN cookie time, saves FCM device info, and refreshes the
 * list when the host is an ItemListActivity.
 */
package com.zenrito.pegaportal.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrito.pegaportal.R;
import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.async.CheckCredentialAsyncResponse;
import com.zenrito.pegaportal.constant.MessageConstant;
import com.zenrito.pegaportal.manager.FCMManager;
import com.zenrito.pegaportal.manager.NetworkServiceManager;
import com.zenrito.pegaportal.manager.SharedPreferenceManager;
import com.zenrito.pegaportal.model.Credential;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;
import com.zenrito.pegaportal.task.CheckCredentialTask;

/**
 * Show AlertDialog for Login Dialog
 */

public class LoginDialog implements CheckCredentialAsyncResponse {

    /**
     * Context for the dialog, toasts, the task and managers, and the target of the list refresh in
     * the success callback.
     */
    private Activity activity;
    /**
     * Set by handleCredential before the task starts, and read again in the callback so the same
     * credential is the one saved.
     */
    private Credential credential;

    public LoginDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fresh dialog on every call, because an AlertDialog closes itself after its positive
     * button is pressed and retries must show a new one.
     */
    public void show() {
        final NetworkServiceManager networkServiceManager = new NetworkServiceManager(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);

        final EditText user = view.findViewById(R.id.account);
        final EditText pass = view.findViewById(R.id.password);
        // Checked shows the password as plain text; unchecked masks it again.
        CheckBox showPassword = view.findViewById(R.id.showPassword);
        showPassword.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        builder.setTitle(MessageConstant.AUTHENTICATION);
        // There is no negative button, and back-button dismissal is off, so the only way out is
        // OK.
        builder.setCancelable(false).setPositiveButton(MessageConstant.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!networkServiceManager.isNetworkAvailable()) {
                    // show message to user that no internet connection
                    Toast.makeText(activity, MessageConstant.NO_INTERNET, Toast.LENGTH_LONG).show();

                    // show login dialog
                    show();
                } else {
                    try {
                        if (user.getText().toString().length() != 0 && pass.getText().toString().length() != 0) {
                            // The split in handleCredential needs a backslash, so input such as
                            // "jdoe" is rejected here before any split happens.
                            if (user.getText().toString().contains("\\")) {
                                // Must run before checkCredential, since it is what fills the
                                // credential field that is passed on.
                                handleCredential(user.getText().toString(), pass.getText().toString());
                                checkCredential(credential);
                            } else {
                                Toast.makeText(activity, MessageConstant.INCORRECT_ACCOUNT, Toast.LENGTH_LONG).show();

                                show();
                            }
                        } else {
                            Toast.makeText(activity, MessageConstant.INPUT_ACCOUNT_AND_PASSWORD, Toast.LENGTH_LONG).show();

                            // show login dialog
                            show();
                        }

                    } catch (Exception e) {
                        // Any exception here, such as a failed credential split, is shown as a
                        // toast, and the dialog is shown again.
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                        show();
                    }
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The account keeps the full typed text, and the domain and login id come from splitting it on
     * backslashes. For example, "CORP\jdoe" gives domain "CORP" and login id "jdoe". "CORP\"
     * splits to a single element, because trailing empty strings are dropped, so index 1 throws
     * and the catch in onClick shows it. "a\b\c" gives domain "a" and login id "b".
     */
    private void handleCredential(String username, String password) {
        credential = new Credential();
        // The Java literal "\\\\" is the regex \\, which matches one literal backslash.
        String[] splitUsername = username.split("\\\\");
        credential.setAccount(username);
        credential.setDomain(splitUsername[0]);
        credential.setLoginId(splitUsername[1]);
        credential.setPassword(password);
    }

    private void checkCredential(Credential credential) {
        CheckCredentialTask task = new CheckCredentialTask(activity);
        // The delegate is set before execute so the result reaches checkCredentialProcessFinish on
        // this dialog.
        task.delegate = this;
        task.execute(credential);
    }

    @Override
    public void checkCredentialProcessFinish(Boolean checkCredentialResult) {
        // check credential is valid or not
        if (checkCredentialResult) {
            // save credential
            CredentialSharedPreference sharedPreference = new CredentialSharedPreference(activity);
            // Saving here stores the same Credential object that was submitted, so only a
            // credential that passed the check is stored.
            sharedPreference.saveCredential(credential);

            // reset web vpn cookie time
            SharedPreferenceManager spManager = new SharedPreferenceManager(activity);
            // Runs after every successful login, alongside saving the credential.
            spManager.resetWebVpnCookieTime();

            // save fcm device info to server db
            FCMManager fcmManager = new FCMManager(activity);
            // Runs after the credential is saved, and the item list refresh that follows happens
            // only for an ItemListActivity host.
            fcmManager.saveFCMDeviceInfoToDB();

            // show portal item list
            if( activity instanceof ItemListActivity ) {
                ((ItemListActivity) activity).showPortalItemList();
            }
        } else {
            // show message to user that invalid credential
            Toast.makeText(activity, MessageConstant.INVALID_CREDENTIAL, Toast.LENGTH_LONG).show();

            // show login dialog
            show();
        }
    }
}
