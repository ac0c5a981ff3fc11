/*
 * Reports device identifiers through the Context's system services: the telephony device id, an IP
 * address and the Wi-Fi MAC address. Each getter returns null when no Context was supplied. getIP
 * first scans the network interfaces. It falls back to the Wi-Fi connection info, converted by
 * intToIp, only when that scan leaves no address.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.interfaces.IDevice;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 手机信息实现类
 */
public class DeviceImpl implements IDevice {
    private Context mContext = null;

    /**
     * 构造函数
     * 
     * @param context Android上下文对象
     */
    public DeviceImpl(Context context) {
        mContext = context;
    }

    /**
     * Change number of IP to text
     * 
     * @param ipAddress integer
     * @return "*.*.*.*"
     */
    private String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
    }

    public String getDeviceId() {
        String deviceId = null;

        if (mContext == null) {
            return deviceId;
        }

        TelephonyManager telephonyManager = (TelephonyManager) (mContext.getSystemService(Context.TELEPHONY_SERVICE));
        deviceId = telephonyManager.getDeviceId();

        return deviceId;
    }

    public String getIP() {
        String ipAddress = null;

        if (mContext == null) {
            return ipAddress;
        }

        String localIp = "";

        // Get local host ip address
        try {
            Enumeration<NetworkInterface> enums = NetworkInterface.getNetworkInterfaces();
            while (enums.hasMoreElements()) {
                NetworkInterface networkInterface = enums.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    // The break leaves only the inner loop, so each interface records its first
                    // non-loopback address and later interfaces overwrite it. The result comes
                    // from the last enumerated interface that has one, and it may be an IPv6
                    // address.
                    if (!inetAddress.isLoopbackAddress()) {
                        localIp = inetAddress.getHostAddress().toString();
                        break;
                    }
                }
            }
        }
        catch (SocketException e) {
            e.printStackTrace();
        }

        // localIp is still empty here when no non-loopback address exists or when the scan threw
        // SocketException.
        if (Utilities.isEmptyAsString(localIp)) {
            WifiManager wifiManager = (WifiManager) (mContext.getSystemService(Context.WIFI_SERVICE));

            // Wi-Fi is switched on if it is off, before the connection info is read.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            int ipAddressNumber = 0;
            if (wifiInfo != null) {
                ipAddressNumber = wifiInfo.getIpAddress();
            }

            ipAddress = intToIp(ipAddressNumber);
        }
        else {
            ipAddress = localIp;
        }

        return ipAddress;
    }

    public String getMAC() {
        String macAddress = null;

        if (mContext == null) {
            return macAddress;
        }

        WifiManager wifiManager = (WifiManager) (mContext.getSystemService(Context.WIFI_SERVICE));

        // As in getIP, Wi-Fi is enabled first; macAddress stays null when getConnectionInfo
        // returns null.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }

        return macAddress;
    }
}
