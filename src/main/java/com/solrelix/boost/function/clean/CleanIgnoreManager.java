package com.solrelix.boost.function.clean;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrelix.boost.function.clean.bean.CleanAppCacheBean;
import com.solrelix.boost.function.clean.bean.CleanGroupType;
import com.solrelix.boost.function.clean.bean.CleanItemBean;
import com.solrelix.boost.function.clean.bean.CleanPathSubItemBean;
import com.solrelix.boost.function.clean.event.CleanCheckedFileSizeEvent;

import java.util.Map;
import java.util.TreeMap;

/**
 * The junk the user keeps: residue and ad folders, app caches (by package) and cache entries (by
 * path), each stored under its path with the title it was listed with. The scan skips them.
 */
public class CleanIgnoreManager {

    private final SharedPreferences preferences;

    private CleanIgnoreManager(Context context) {
        preferences = context.getSharedPreferences("clean_ignore_list", Context.MODE_PRIVATE);
    }

    /**
     * The list of the given context's application; each holds its own.
     */
    public static CleanIgnoreManager getInstance(Context context) {
        return new CleanIgnoreManager(context.getApplicationContext());
    }

    /**
     * What is ignored leaves the checked size too.
     */
    public void addToIgnoreList(CleanItemBean item) {
        preferences.edit().putString(item.getPath(), item.getTitle()).apply();
        uncheck(item.getGroupType(), item.getCheckedSize());
    }

    /**
     * Keeps one entry of an app's cache; the entry leaves the item.
     */
    public void addToIgnoreList(CleanAppCacheBean cacheItem, CleanPathSubItemBean subItem) {
        cacheItem.removeSubItem(subItem);
        uncheck(cacheItem.getGroupType(), subItem.isChecked() ? subItem.getSize() : 0);
        preferences.edit().putString(subItem.getPath(), cacheItem.getTitle() + " / " + subItem.getTitle()).apply();
    }

    private void uncheck(CleanGroupType type, long size) {
        CleanManager.getInstance().addCheckedSize(CleanCheckedFileSizeEvent.get(type), -size);
    }

    public boolean isIgnored(String path) {
        return preferences.contains(path);
    }

    public void removeFromIgnoreList(String path) {
        preferences.edit().remove(path).apply();
    }

    /**
     * Path to title, sorted by path.
     */
    public TreeMap<String, String> getIgnoreList() {
        TreeMap<String, String> list = new TreeMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            list.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return list;
    }
}
