package com.solrelix.boost.util.file;

import java.io.File;

public class FileUtil {

    public static long getSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : files) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * The files and the folders under a folder, as {files, folders}; a file counts itself.
     */
    public static int[] count(File file) {
        int[] counts = new int[2];
        File[] files = file.listFiles();
        if (files == null) {
            counts[0] = file.isFile() ? 1 : 0;
            return counts;
        }
        for (File child : files) {
            int[] sub = count(child);
            counts[0] += sub[0];
            counts[1] += sub[1] + (child.isDirectory() ? 1 : 0);
        }
        return counts;
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    /**
     * Deletes a file, or a folder with all it holds; true when nothing of it is left.
     */
    public static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
