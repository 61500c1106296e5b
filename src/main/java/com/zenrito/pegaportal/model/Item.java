/*
 * Holds one portal item and cannot change once built: the single constructor sets every field, and
 * only getters follow. The type stays a raw int, so a caller maps it back to an ItemType ordinal
 * itself, and an unknown number is not rejected here.
 */
package com.zenrito.pegaportal.model;

/**
 * One portal item as ItemListManager reads it from the item list JSON. The type is an ordinal of
 * SystemConstant.ItemType.
 */
public class Item {
    private String id;
    private String name;
    private String desc;
    private String imageUrl;
    private String icon;
    private int type;
    private String packageName;
    private String urlScheme;
    private String wifiUrlScheme;
    private String action;

    /**
     * Stores the arguments as given, with no null or range checks. Nine of the ten parameters are
     * strings, so swapping two of them still compiles; callers must keep this exact order.
     */
    public Item(String id, String name, String desc, String imageUrl, String icon, int type,
                String packageName, String urlScheme, String wifiUrlScheme, String action) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.icon = icon;
        this.type = type;
        this.packageName = packageName;
        this.urlScheme = urlScheme;
        this.wifiUrlScheme = wifiUrlScheme;
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public String getWifiUrlScheme() {
        return wifiUrlScheme;
    }

    public String getAction() {
        return action;
    }
}
