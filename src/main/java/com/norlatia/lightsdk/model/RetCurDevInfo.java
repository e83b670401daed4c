/*
 * Plain holder for a device's MAC address, a begin time kept as text and an integer network
 * status, each read and written through its own getter and setter.
 */
package com.norlatia.lightsdk.model;

public class RetCurDevInfo {

    private String deviceMac;
    private String beginTime;
    private int netStatus;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }
}
