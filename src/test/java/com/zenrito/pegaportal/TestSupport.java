package com.zenrito.pegaportal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;


import com.zenrito.pegaportal.model.Credential;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the tests: the saved sign-in of the replacement server's data, the network
 * switch, waiting for AsyncTasks and reading what the replacement server records.
 */
public final class TestSupport {
    public static final String ACCOUNT = "CORP\\jdoe";
    public static final String PASSWORD = "Passw0rd!";

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void saveCredential(String account, String password) {
        Credential credential = new Credential();
        credential.setAccount(account);
        credential.setDomain(account.split("\\\\")[0]);
        credential.setLoginId(account.split("\\\\")[1]);
        credential.setPassword(password);
        new CredentialSharedPreference(context()).saveCredential(credential);
    }

    public static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, so AsyncTask results arrive; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The lines that the replacement server has recorded in one of its records files. */
    public static List<String> records(String name) {
        try {
            Path file = Path.of(System.getProperty("portal.records"), name);
            return Files.exists(file) ? Files.readAllLines(file) : new ArrayList<>();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
