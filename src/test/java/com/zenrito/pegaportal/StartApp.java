package com.zenrito.pegaportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrito.pegaportal.activity.ItemListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test (the default test run leaves it out): starts
 * ItemListActivity as the launcher does, lets its tasks finish and prints what the screen shows.
 * When the login dialog shows and -Daccount and -Dpassword are given, it fills them in and presses
 * OK as a user would, then prints the screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(TestSupport.context(), ItemListActivity.class);
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class, launch).setup().get();
        settle();
        AlertDialog login = print(activity);

        String account = System.getProperty("account");
        String password = System.getProperty("password");
        if (login != null && account != null && password != null) {
            System.out.println("-- signing in as " + account);
            ((EditText) login.findViewById(R.id.account)).setText(account);
            ((EditText) login.findViewById(R.id.password)).setText(password);
            login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            print(activity);
        }
    }

    /** Runs the main looper until no progress dialog shows any more, for 20 s at most. */
    private static void settle() {
        waitAtMost(20_000, () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof android.app.ProgressDialog && dialog.isShowing()));
    }

    /** Runs the main looper until the condition holds or the time is up; never fails. */
    private static void waitAtMost(long millis, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + millis;
        TestSupport.waitFor("the app", () -> System.currentTimeMillis() > deadline || condition.getAsBoolean());
    }

    /** Prints the open dialogs and the list rows; gives the login dialog when it is open. */
    private static AlertDialog print(ItemListActivity activity) {
        AlertDialog login = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle());
                EditText account = dialog.findViewById(R.id.account);
                if (account != null) {
                    login = (AlertDialog) dialog;
                    System.out.println("  [" + account.getHint() + "]");
                    System.out.println("  [" + ((EditText) dialog.findViewById(R.id.password)).getHint() + "]");
                    System.out.println("  [ ] " + ((TextView) dialog.findViewById(R.id.showPassword)).getText());
                } else if (shadowOf((AlertDialog) dialog).getMessage() != null) {
                    System.out.println("  " + shadowOf((AlertDialog) dialog).getMessage());
                }
                System.out.println("  (" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText() + ")");
            }
        }
        ListView list = activity.findViewById(R.id.listView_appList);
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        System.out.println("List: " + rows + " rows");
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            shown.add(list.getAdapter().getView(i, null, list));
        }
        // Icons by URL arrive from the network: wait for them, for 10 s at most.
        waitAtMost(10_000, () -> shown.stream().allMatch(row -> icon(row) != null));
        for (View row : shown) {
            Drawable icon = icon(row);
            System.out.println("  " + text(row, R.id.textView_appName) + " | " + text(row, R.id.textView_appDesc)
                    + " | " + text(row, R.id.textView_appType)
                    + " | " + (icon == null ? "no icon" : "icon " + icon.getIntrinsicWidth() + " px"));
        }
        return login;
    }

    private static Drawable icon(View row) {
        return ((ImageView) row.findViewById(R.id.imageView_appIcon)).getDrawable();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
