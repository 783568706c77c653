/*
 * Immutable record of one app from the other-apps list, set once in the constructor.
 * OtherAppsAdapter shows its name and icon and opens the store page for its package name.
 */
package com.galnera.hollywoodmovieshindibest.model;

/**
 * One app of the other-apps list.
 */
public class OtherAppItem {
    private final String packageName, name, icon;
    private final int id;

    public OtherAppItem(String packageName, String name, String icon, int id) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    /** The icon's address. */
    public String getIcon() {
        return icon;
    }
}
