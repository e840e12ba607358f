/*
 * Maps file extensions to FileType through a static table that is filled once, when the class
 * loads. A lookup takes the text after the last dot, lower-cases it, and falls back to OTHER.
 */
package com.solrelix.boost.function.clean.file;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileTypeUtil {

    /**
     * Keys are lower-case extensions without the dot.
     */
    private static final Map<String, FileType> TYPES = new HashMap<>();

    static {
        put(FileType.IMAGE, "jpg", "jpeg", "png", "gif", "bmp", "webp");
        put(FileType.VIDEO, "mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv");
        put(FileType.MUSIC, "mp3", "wav", "aac", "ogg", "flac", "m4a", "amr");
        put(FileType.DOCUMENT, "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx");
        put(FileType.APK, "apk");
        put(FileType.COMPRESSION, "zip", "rar", "7z", "tar", "gz");
    }

    /**
     * A later put would overwrite an earlier one for the same extension; no extension appears in
     * two lists.
     */
    private static void put(FileType type, String... extensions) {
        for (String extension : extensions) {
            TYPES.put(extension, type);
        }
    }

    public static FileType getFileType(String path) {
        int dot = path.lastIndexOf('.');
        // For example, "Clip.MP4" gives "mp4" and VIDEO, "a.tar.gz" gives "gz" and COMPRESSION,
        // and "notes" has no dot, so it gets OTHER.
        FileType type = dot < 0 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.US));
        return type != null ? type : FileType.OTHER;
    }
}
