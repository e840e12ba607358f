/*
 * Lists the files in the app's private applock folder, shows them as a grid of cropped thumbnails,
 * and opens the tapped one in ImageShareFragment with the full path list. It listens on the app's
 * event bus from onCreate to onDestroy. A selected path moves the grid to that picture, and a
 * deleted path is dropped from the list before the grid is redrawn.
 */
package com.solrelix.boost.function.applock.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.applock.activity.fragment.ImageShareFragment;
import com.solrelix.boost.function.applock.event.ImageDeletedEvent;
import com.solrelix.boost.function.applock.event.ImageSelectedEvent;
import com.solrelix.boost.util.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pictures that app lock keeps, in a grid; a tap opens them in {@link ImageShareFragment}.
 */
public class AppLockImageActivity extends BaseActivity {

    public static final String IMAGE_DIR_NAME = "applock";

    private final List<String> mImagePaths = new ArrayList<>();
    private GridView mGridView;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_image_activity);
        // listFiles gives null when the folder does not exist, which leaves the grid empty.
        File[] files = new File(getFilesDir(), IMAGE_DIR_NAME).listFiles();
        if (files != null) {
            // File order compares paths as text, so img_10 comes before img_2.
            Arrays.sort(files);
            for (File file : files) {
                mImagePaths.add(file.getPath());
            }
        }
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImagePaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mImagePaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions serve as IDs, so they shift whenever a path is removed.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // Views are reused when offered; only a new one gets its crop mode and fixed row
                // height.
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.app_lock_image_grid_height)));
                }
                String path = mImagePaths.get(position);
                // Requested on every bind, reused cells included, so each cell is given the path
                // of its current position.
                ImageLoader.getInstance(parent.getContext()).load(new ImageLoader.Request(path, imageView));
                return imageView;
            }
        };
        mGridView = (GridView) findView(R.id.app_lock_image_grid);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole path list and the tapped position, showing the fragment in the
                // container view of this layout.
                ImageShareFragment.show(R.id.app_lock_image_container,
                        ImageShareFragment.buildArguments(mImagePaths, position, true),
                        getSupportFragmentManager());
            }
        });
        // Registered last, once the grid and the list exist, since both event handlers use them.
        BCleanApplication.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event reaches a destroyed screen.
        BCleanApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ImageSelectedEvent event) {
        mGridView.setSelection(mImagePaths.indexOf(event.getPath()));
    }

    public void onEventMainThread(ImageDeletedEvent event) {
        // Drops only the first equal path; the file on disk is untouched here.
        mImagePaths.remove(event.getPath());
        mAdapter.notifyDataSetChanged();
    }
}
