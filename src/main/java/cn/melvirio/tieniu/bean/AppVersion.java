/*
 * Describes the latest Android release reported by the server, including whether the update is
 * forced and where to download it.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

// 版本更新
public class AppVersion implements Serializable {

    /**
     * 最新版本号
     */
    public String androidversion;
    /**
     * 是否强制更新：1：强制更新；0：不强制更新
     */
    public String androidisupdate;
    /**
     * 版本更新时间
     */
    public String androidupdtime;
    /**
     * 标题
     */
    public String androidtitle;
    /**
     * 版本更新内容
     */
    public String androidcontents;
    /**
     * 下载路径
     */
    public String androidfilepath;

    /**
     * Parses androidversion as an integer and falls back to 1 when it is null or not a whole
     * number; for example "12" gives 12, while "1.2" gives 1.
     */
    public int getAndroidVersion() {
        int version = 1;
        try {
            version = Integer.parseInt(androidversion);
        } catch (Exception e) {
        }
        return version;
    }
}
