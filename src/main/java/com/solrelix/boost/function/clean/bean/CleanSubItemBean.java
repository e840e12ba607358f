/*
 * Leaf row of the clean list: a fixed title, path and size, plus a checked flag. CleanHelper
 * copies that flag from the parent item and reads it when it decides which paths to delete.
 */
package com.solrelix.boost.function.clean.bean;

public class CleanSubItemBean extends CleanChildBean {

    private final String title;
    private final String path;
    private final long size;
    private boolean checked;

    public CleanSubItemBean(String itemKey, String title, String path, long size) {
        super(itemKey);
        this.title = title;
        this.path = path;
        this.size = size;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.SUB_ITEM;
    }

    /**
     * Plain sub items report false here. Subclasses can override this.
     */
    public boolean isAppCache() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * This is the only mutable state; startClean deletes the path of each checked sub item of a
     * partly checked item.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
