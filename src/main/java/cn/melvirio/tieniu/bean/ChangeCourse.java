package cn.melvirio.tieniu.bean;

import java.io.Serializable;

// 快要过期的课程
public class ChangeCourse implements Serializable {

    /**
     * 余额
     */
    public double userCoin;
    /**
     * 积分
     */
    public String userPoint;

}
