package cn.melvirio.tieniu.utils.net;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_OTHER,
    NETWORK_NO
}
