/*
 * Shows the paths the clean scan ignores, one row per entry, labelled with its stored title and
 * ordered by path. Tapping a row removes that path from the ignore list. It then posts a
 * CleanRefreshEvent so the clean screen scans again, and rebuilds the rows from storage.
 */
package com.solrelix.boost.function.clean.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.clean.CleanIgnoreManager;
import com.solrelix.boost.function.clean.event.CleanRefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ignore list: a tap takes an entry off it, and the clean screen scans again.
 */
public class CleanIgnoreActivity extends BaseActivity {

    private static final String EXTRA_FROM = "from";

    /**
     * Runs parallel to the adapter: position i here is the key whose title is row i. Both are
     * cleared and filled together in fill.
     */
    private final List<String> paths = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static Intent createIntent(Context context, int from) {
        return new Intent(context, CleanIgnoreActivity.class).putExtra(EXTRA_FROM, from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_list);
        ((TextView) findView(R.id.clean_list_title)).setText(R.string.clean_ignore_list_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findView(R.id.clean_list_view);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is mapped to its path through paths, not through the adapter. The
                // adapter holds only titles, and two entries may share a title.
                CleanIgnoreManager.getInstance(CleanIgnoreActivity.this).removeFromIgnoreList(paths.get(position));
                BCleanApplication.postEvent(new CleanRefreshEvent());
                fill();
            }
        });
        fill();
    }

    /**
     * Reloads from storage on each call. getIgnoreList returns a TreeMap, so the rows come out
     * sorted by path.
     */
    private void fill() {
        paths.clear();
        adapter.clear();
        for (Map.Entry<String, String> entry : CleanIgnoreManager.getInstance(this).getIgnoreList().entrySet()) {
            paths.add(entry.getKey());
            adapter.add(entry.getValue());
        }
    }
}
