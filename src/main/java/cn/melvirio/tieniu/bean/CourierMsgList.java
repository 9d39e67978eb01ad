package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 物流脚帖
 */
public class CourierMsgList implements Serializable {

    /**
     * 时间
     */
    public String time;
    /**
     * 物流信息
     */
    public String context;

}
