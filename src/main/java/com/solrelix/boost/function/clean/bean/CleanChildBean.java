package com.solrelix.boost.function.clean.bean;

/**
 * A row under a group: an item, or a sub item shown below its item. A sub item carries its item's
 * key.
 */
public abstract class CleanChildBean {

    public enum ItemType {
        ITEM, SUB_ITEM
    }

    protected final String itemKey;

    protected CleanChildBean(String itemKey) {
        this.itemKey = itemKey;
    }

    public abstract ItemType getItemType();

    public boolean isItem() {
        return getItemType() == ItemType.ITEM;
    }

    public String getItemKey() {
        return itemKey;
    }
}
