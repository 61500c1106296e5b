/*
 * Secondary screen opened from the main list's menu, showing two fixed rows built as maps: the app
 * version and a contact address. A SimpleAdapter binds each map's values to the row views by key.
 * Tapping the contact row starts an email through MailManager, and the home button closes the
 * screen.
 */
package com.zenrito.pegaportal.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrito.pegaportal.R;
import com.zenrito.pegaportal.manager.AppVersionControlManager;
import com.zenrito.pegaportal.manager.MailManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreListActivity extends AppCompatActivity {

    /**
     * The row builders and getSimpleAdapter must use these same keys for a value to reach its
     * view.
     */
    private static final String ICON = "Icon";
    private static final String TITLE = "Title";
    private static final String SUBTITLE = "SubTitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_list);

        final MailManager mailManager = new MailManager(this);
        ListView listView = findViewById(R.id.listView_more);
        listView.setAdapter(getSimpleAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions follow the order in getItemList: 0 is the version row and does
                // nothing, 1 is the contact row. Reordering that list changes which row sends
                // mail.
                switch (position){
                    case 1:
                        mailManager.sendMail();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button closes this screen and returns to the activity that
            // started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private SimpleAdapter getSimpleAdapter(){
        // The view ids pair with the keys below by index, so ICON fills imageView_icon, TITLE
        // fills textView_title and SUBTITLE fills textView_subTitle.
        int[] layoutIds = {R.id.imageView_icon, R.id.textView_title, R.id.textView_subTitle};
        String[] keys = {ICON, TITLE, SUBTITLE};
        return new SimpleAdapter(this, getItemList(), R.layout.adapter_more, keys, layoutIds);
    }

    private ArrayList<Map<String, Object>> getItemList(){
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        list.add(getAppVersion());
        list.add(getContactInfo());
        return list;
    }

    private Map<String, Object> getAppVersion(){
        AppVersionControlManager manager = new AppVersionControlManager(this);
        // For example, if the manager returns the name 2.6 and the code 19, the subtitle reads
        // Version: 2.6 (19).
        String version = "Version: " + manager.getAppVersionName() + " (" + manager.getVersionCode() + ")";
        Map<String, Object> map = new HashMap<>();
        // The icon is stored as a drawable resource id rather than an image, and SimpleAdapter
        // sets it on the ImageView by that id.
        map.put(ICON, R.mipmap.ic_mobile);
        map.put(TITLE,"About App");
        map.put(SUBTITLE,version);
        return map;
    }

    private Map<String, Object> getContactInfo(){
        Map<String, Object> map = new HashMap<>();
        map.put(ICON, R.mipmap.ic_mail);
        map.put(TITLE,"Contact us");
        map.put(SUBTITLE,"%AppService@company.example");
        return map;
    }
}
