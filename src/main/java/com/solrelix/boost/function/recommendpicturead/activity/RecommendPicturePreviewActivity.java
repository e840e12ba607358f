/*
 * Shows one picture full screen. start stores the bitmap in a static field and passes only the
 * file's path in the intent. onCreate decodes that file, and falls back to the stored bitmap when
 * decoding gives null.
 */
package com.solrelix.boost.function.recommendpicturead.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;

import java.io.File;

/**
 * Shows a recommended picture full screen: its cached file, or the bitmap it was opened with.
 */
public class RecommendPicturePreviewActivity extends BaseActivity {

    private static final String EXTRA_PATH = "path";
    private static Bitmap sBitmap;

    public static void start(Context context, Bitmap bitmap, File file) {
        sBitmap = bitmap;
        Intent intent = new Intent(context, RecommendPicturePreviewActivity.class);
        intent.putExtra(EXTRA_PATH, file.getPath());
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_picture_preview);
        // Null when the file is missing or is not an image; the bitmap from the last start is
        // shown then.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PATH));
        ((ImageView) findViewById(R.id.preview_image)).setImageBitmap(bitmap != null ? bitmap : sBitmap);
    }
}
