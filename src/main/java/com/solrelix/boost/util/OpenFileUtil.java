package com.solrelix.boost.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.solrelix.boost.function.clean.file.FileType;

import java.io.File;

public class OpenFileUtil {

    /**
     * Opens a file in an app that views its type; false when none can.
     */
    public static boolean openFile(Context context, FileType type, String path) {
        String mime;
        switch (type) {
            case IMAGE:
                mime = "image/*";
                break;
            case VIDEO:
                mime = "video/*";
                break;
            case MUSIC:
                mime = "audio/*";
                break;
            case APK:
                mime = "application/vnd.android.package-archive";
                break;
            default:
                mime = "*/*";
                break;
        }
        Uri uri = FileProvider.getUriForFile(context, "com.sdspeed.cleaner.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
