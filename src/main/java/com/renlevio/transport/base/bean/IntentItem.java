/*
 * Pairs an icon resource id and a title with a Class and an optional extra string. The icon
 * accessors are named getIcon and setIcon but work on the iconRes field.
 */
package com.renlevio.transport.base.bean;

public class IntentItem {

    private int iconRes;
    private String title;
    private Class itemClass;

    private String extra;

    /**
     * Leaves extra null. Use the four-argument constructor or setExtra to supply one.
     */
    public IntentItem(int iconRes, String title, Class itemClass) {
        this.iconRes = iconRes;
        this.title = title;
        this.itemClass = itemClass;
    }

    public IntentItem(int iconRes, String title, Class itemClass, String extra) {
        this.iconRes = iconRes;
        this.title = title;
        this.itemClass = itemClass;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns the iconRes resource id, the same value setIcon writes.
     */
    public int getIcon() {
        return iconRes;
    }

    public Class getItemClass() {
        return itemClass;
    }

    public String getTitle() {
        return title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setItemClass(Class itemClass) {
        this.itemClass = itemClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
