/*
 * Plain holder for one time package: a type code, a message, and down and up bandwidth numbers,
 * with snake_case accessors for the bandwidth fields.
 */
package com.norlatia.lightsdk.model;

public class UserTimePkg{
    /**
     * Package type codes start at 1, so an unset typePackage of 0 matches neither constant.
     */
    public static final int TYPE_PKG_FREE =1;
    public static final int TYPE_PKG_PAYED =2;
    private int typePackage;
    private String packageMsg;
    private int down_bandwidth;
    private int up_bandwidth;

    public int getTypePackage() {
        return typePackage;
    }

    public void setTypePackage(int typePackage) {
        this.typePackage = typePackage;
    }

    public String getPackageMsg() {
        return packageMsg;
    }

    public void setPackageMsg(String packageMsg) {
        this.packageMsg = packageMsg;
    }

    public int getUp_bandwidth() {
        return up_bandwidth;
    }

    public void setUp_bandwidth(int up_bandwidth) {
        this.up_bandwidth = up_bandwidth;
    }

    public int getDown_bandwidth() {
        return down_bandwidth;
    }

    public void setDown_bandwidth(int down_bandwidth) {
        this.down_bandwidth = down_bandwidth;
    }
}
