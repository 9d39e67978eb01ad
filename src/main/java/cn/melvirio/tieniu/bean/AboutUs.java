package cn.melvirio.tieniu.bean;

import java.io.Serializable;

// 关于我们
public class AboutUs implements Serializable {

    /**
     * 客服电话
     */
    public String kefuMobile;
    /**
     * 客服邮箱
     */
    public String kefuEmail;
    /**
     * 工作时间
     */
    public String workDay;
    /**
     * 版权信息
     */
    public String copyRight;
    /**
     * 使用规则
     */
    public String userRule;
    /**
     * 隐私政策
     */
    public String userPrivate;
    /**
     * 用户协议
     */
    public String userInfo;
    /**
     * 公司简介
     */
    public String companyInfo;

}
