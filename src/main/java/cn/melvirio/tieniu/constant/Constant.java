/*
 * Gathers the app's request codes and SharedPreferences key names in one class; because it extends
 * AfConstant, that class's static constants can also be reached through Constant.
 */
package cn.melvirio.tieniu.constant;

import cn.melvirio.aframework.constant.AfConstant;

public class Constant extends AfConstant {

    /**
     * The three request codes are the distinct values 10001 to 10003, so a result handler can tell
     * them apart by code alone; a new code must not reuse one of them.
     */
    public static final int REQUEST_CODE_LOGIN_OTHER = 10001; // 请求码(其他登录)
    public static final int REQUEST_CODE_BIND_PHONE = 10002; // 请求码(绑定手机号)
    public static final int REQUEST_CODE_ADD_TOPIC_TALK = 10003; // 请求码(发布话题下的讨论)

    public static final String appSearchWord = "appSearchWord"; // sharedPreferences(搜索关键词)

    public static final String DOWNLOAD_VOICE = "download_voice_"; // sharedPreferences(下载的语音课程)
    public static final String DOWNLOAD_VIDEO = "download_video_"; // sharedPreferences(下载的视频课程)

    /**
     * SharedPreferences looks entries up by this exact text, so changing any key's text leaves
     * values already stored under the old text unreachable.
     */
    public static final String USER_TOKEN = "user_token"; // sharedPreferences(用户的token)
    public static final String USER_IS_PARTNER = "user_is_partner"; // sharedPreferences(用户的合伙人)
    public static final String USER_IS_PARTNER_MONEY = "user_is_partner_money"; // sharedPreferences(用户的合伙人转让费用)
    public static final String USER_TRUE_NAME = "user_true_name"; // sharedPreferences(用户的真实姓名)
    public static final String USER_SEX = "user_sex"; // sharedPreferences(用户的性别)
    public static final String USER_ID_CARD = "user_id_card"; // sharedPreferences(用户的身份证号)
    public static final String USER_IS_VIP = "user_is_vip"; // sharedPreferences(用户是否是VIP)
    public static final String USER_VIP_END = "user_vip_end"; // sharedPreferences(VIP到期时间)

    public static final String USER_PAY_PWD = "user_pay_pwd"; // sharedPreferences(用户支付密码)
    public static final String USER_HAND_PWD = "user_hand_pwd"; // sharedPreferences(用户手势密码)
    public static final String USER_HAND_PWD_OPEN = "user_hand_pwd_open"; // sharedPreferences(是否开启手势密码)

    public static final String APP_CONFIG = "app_config"; // sharedPreferences(APP配置)

    public static final String IMG_CATEGORY_ALL = "img_category_all"; // 修改了图片分类列表的sp
}
