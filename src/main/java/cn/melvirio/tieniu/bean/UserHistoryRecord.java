/*
 * Serializable group of click-history entries sharing one creation date string.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户点击历史记录
 */
public class UserHistoryRecord implements Serializable {

    public String traceCreateDate;// 2018-12-15, 	时间戳
    public List<UserHistoryList> traceChildList;// 点击历史列表


}
