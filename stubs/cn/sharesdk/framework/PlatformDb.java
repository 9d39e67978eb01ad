/*
 * Stand-in for ShareSDK (cn.sharesdk): a small working replacement written from the app's callers.
 * The signed-in account of a platform: a user id stable for that platform on this device, an
 * empty name, icon and gender (there is no real account behind it).
 */
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;
    String userName = "";
    String userIcon = "";
    String userGender = "";

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
