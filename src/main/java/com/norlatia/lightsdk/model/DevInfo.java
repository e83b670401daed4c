package com.norlatia.lightsdk.model;

/**
 * 最近一次上网的设备（lastOnNetDev）。No field of it is read anywhere yet.
 */
public class DevInfo {
}
