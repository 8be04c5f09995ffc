/*
 * Walks the device's network interfaces in the order the system lists them and returns the first
 * address that qualifies.
 */
package com.dallavan.hcn.pub.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

// The app's IP helper: the first non-loopback IPv4 address, "" when none.
public class IpUtil {

    public static String getIPAddress(Context context) {
        try {
            // Any failure while listing, including a missing interface list, falls through to the
            // empty result.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }
}
