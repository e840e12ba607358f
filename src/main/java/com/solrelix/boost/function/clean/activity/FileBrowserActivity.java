/*
 * A static helper packs a title and paths into the intent. The screen then lists, by full path,
 * every child of each folder path. A path with no listing is shown as itself.
 */
package com.solrelix.boost.function.clean.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;

import java.io.File;

/**
 * Lists the files in the given folders, or the given files themselves.
 */
public class FileBrowserActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PATHS = "paths";

    public static void start(Context context, String title, String... paths) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application context.
        context.startActivity(new Intent(context, FileBrowserActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_PATHS, paths)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_list);
        ((TextView) findView(R.id.clean_list_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (String path : getIntent().getStringArrayExtra(EXTRA_PATHS)) {
            // listFiles returns null for a plain file or an unreadable folder, so such a path is
            // listed as itself. An empty folder returns an empty array and adds no rows.
            File[] files = new File(path).listFiles();
            for (File file : files != null ? files : new File[]{new File(path)}) {
                adapter.add(file.getPath());
            }
        }
        ((ListView) findView(R.id.clean_list_view)).setAdapter(adapter);
    }
}
