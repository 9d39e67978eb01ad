package cn.melvirio.tieniu.view;

/**
 *
 *
 * 类描述：第五个模块
 */



public interface FifthView  extends  UserInfoView{


    /*签到状态*/
    void setSigninState(boolean signin);
    /*邀请赠送积分*/
    void  setInvitePoint(String point);
}
