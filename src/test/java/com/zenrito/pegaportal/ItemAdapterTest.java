/*
 * Tests the item list rows built by the adapter from a cached item list while offline. It checks
 * each row's name, description, type label and icon. It also checks the install marker, which
 * appears only for an app item whose package is missing. Rows come straight from getView, so no
 * layout pass is needed.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    private ListView list;

    /** Starts offline with the replacement server's item list for jdoe in the cache. */
    @Before
    public void startWithCachedItems() throws Exception {
        // The credential keeps the start from opening the sign-in dialog, and going offline keeps
        // the start from replacing the cached list.
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        new PortalItemSharedPreference(TestSupport.context())
                .savePortalItemList(Files.readString(Path.of("stubs/portal/items/jdoe.json")));
        TestSupport.setOffline();
        list = Robolectric.buildActivity(ItemListActivity.class).setup().get().findViewById(R.id.listView_appList);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a fresh row on each call.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowNameDescriptionTypeAndIcon() {
        // Rows follow the order of the cached JSON. The third column is the label the adapter
        // shows for each item's type.
        String[][] expected = {{"FIP", "Approve and view flow forms", "WebVPN"}, {"HR Portal", "Leave and payroll", "Web"},
                {"Expense", "Claim expenses on the phone", "App"}, {"News", "Company news", "Web"}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(i);
            assertEquals(expected[i][0], text(row, R.id.textView_appName));
            assertEquals(expected[i][1], text(row, R.id.textView_appDesc));
            assertEquals(expected[i][2], text(row, R.id.textView_appType));
        }

        ImageView embedded = row(0).findViewById(R.id.imageView_appIcon);
        // Row 0's icon comes with the item data itself, so it is there at once and decodes to an 8
        // px wide bitmap.
        assertEquals(8, ((BitmapDrawable) embedded.getDrawable()).getBitmap().getWidth());
        // The image URL's icon comes from the replacement server: hr.png, a 48 px disc.
        ImageView loaded = row(1).findViewById(R.id.imageView_appIcon);
        // An icon from an image URL loads asynchronously, so the test waits for a drawable before
        // measuring it.
        TestSupport.waitFor("the HR Portal icon", () -> loaded.getDrawable() != null);
        assertEquals(48, loaded.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void installMarkerShowsOnlyForAnAppThatIsNotInstalled() {
        // Row 2 is an app item whose package is not installed, and row 1 is a web item that never
        // shows the marker.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.imageView_downloadIcon).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.imageView_downloadIcon).getVisibility());
        // A recycled row of the missing app no longer shows the marker for a web item.
        View recycled = list.getAdapter().getView(1, row(2), list);
        assertEquals(View.GONE, recycled.findViewById(R.id.imageView_downloadIcon).getVisibility());

        // Once the package is registered with the shadow package manager, a freshly built row 2
        // hides the marker, so the check happens each time a row is built.
        PackageInfo expense = new PackageInfo();
        expense.packageName = "com.example.expense";
        shadowOf(TestSupport.context().getPackageManager()).installPackage(expense);
        assertEquals(View.GONE, row(2).findViewById(R.id.imageView_downloadIcon).getVisibility());
    }
}
