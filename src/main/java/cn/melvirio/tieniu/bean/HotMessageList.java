/*
 * Activity entry with a flag, name, description, image, info and end date, all as strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class HotMessageList implements Serializable {
    public String activityFlag;
    public String acDesc;
    public String id;
    public String acImg;
    public String acEndDate;
    public String acName;
    public String acInfo;
}
