/*
 * Screen showing a list backed by UuidListAdapter. The window title feature is removed, and the
 * action bar, when present, is titled with the uuid_title string.
 */
package de.allavan.uptrade.android.fahrinfo.activity.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.UuidListAdapter;

public class UUIDActivity extends ActionBarActivity {

    /**
     * Log tag.
     */
    @SuppressWarnings("unused")
	private static final String TAG = UUIDActivity.class.getSimpleName();
    private ListView listView;
    private UuidListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_uuid);
        listView = (ListView) findViewById(R.id.uuid_list);
        // get the ActionBar
        ActionBar actionBar = getSupportActionBar();
        // set title
        if (actionBar != null) {
            actionBar.setTitle(R.string.uuid_title);
        }
        adapter = new UuidListAdapter(this);
        listView.setAdapter(adapter);
    }
}
