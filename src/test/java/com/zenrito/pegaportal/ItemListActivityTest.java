package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.constant.MessageConstant;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

    private static final String CACHED_LIST = "[{\"id\":7,\"name\":\"Mail\",\"description\":\"Web mail\",\"type\":1,"
            + "\"packageName\":\"\",\"urlScheme\":\"https%3A%2F%2Fmail.example\",\"wifiUrlScheme\":\"\",\"action\":\"\"}]";

    @Test
    public void startWithoutCredentialOpensLoginDialogAndMakesTheChannel() {
        Robolectric.buildActivity(ItemListActivity.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(MessageConstant.AUTHENTICATION, shadowOf(dialog).getTitle().toString());
        NotificationManager notifications = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(TestSupport.context().getString(R.string.default_notification_channel_id)));
    }

    @Test
    public void startOfflineDrawsTheCachedList() {
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        new PortalItemSharedPreference(TestSupport.context()).savePortalItemList(CACHED_LIST);
        TestSupport.setOffline();

        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.listView_appList);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.textView_appName);
        assertEquals("Mail", name.getText().toString());
    }
}
