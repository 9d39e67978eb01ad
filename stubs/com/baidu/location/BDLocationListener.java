/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a small working replacement written
 * from the app's callers. Receives each fix on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
