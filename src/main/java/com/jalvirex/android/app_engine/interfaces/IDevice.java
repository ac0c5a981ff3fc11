/*
 * Device identity queries: an id plus the IP and MAC address strings.
 */
package com.jalvirex.android.app_engine.interfaces;

/**
 * 设备信息接口
 */
public interface IDevice
{
    String getDeviceId();

    String getIP();

    String getMAC();
}
