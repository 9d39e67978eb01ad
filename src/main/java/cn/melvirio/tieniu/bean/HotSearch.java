/*
 * Holds five search term strings, appSearch1 to appSearch5, with no logic.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class HotSearch implements Serializable {
    public String appSearch1;
    public String appSearch2;
    public String appSearch5;
    public String appSearch4;
    public String appSearch3;
}
