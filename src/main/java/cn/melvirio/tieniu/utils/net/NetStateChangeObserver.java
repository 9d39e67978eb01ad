/*
 * Notified when the network drops, or when it connects, with its NetworkType.
 */
package cn.melvirio.tieniu.utils.net;

/**
 * 网络状态改变观察者
 */

public interface NetStateChangeObserver {
    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
