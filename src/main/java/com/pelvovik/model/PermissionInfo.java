/*
 * Plain holder for one permission entry: an int icon value, a permission string, a name and a
 * memo, all set in the constructor and each readable and replaceable on its own; nothing is
 * validated, so null strings are kept as given.
 */
package com.pelvovik.model;

public class PermissionInfo {

    private int mIcon;
    private String mPermission;
    private String mName;
    private String mMemo;

    public PermissionInfo(int icon, String permission, String name, String memo) {
        mIcon = icon;
        mPermission = permission;
        mName = name;
        mMemo = memo;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public String getPermission() {
        return mPermission;
    }

    public void setPermission(String permission) {
        mPermission = permission;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMemo() {
        return mMemo;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }
}
