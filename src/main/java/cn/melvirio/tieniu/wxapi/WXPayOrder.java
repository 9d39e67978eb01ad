package cn.melvirio.tieniu.wxapi;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat prepay order the server returns as orderInfo (a JSON object with the keys appid,
 * partnerid, prepayid, package, noncestr, timestamp and sign), parsed by BasePayActivity.
 */
public class WXPayOrder {

    public String appid;
    public String partnerid;
    public String prepayid;
    @JSONField(name = "package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
