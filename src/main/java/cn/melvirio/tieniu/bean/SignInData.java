package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class SignInData implements Serializable {

	public String signImg2; // 封面图
	public String signTo; // 1:课程 2:专题 3:图文 4.赠送课程 5:商城
	public String signType;
	public String signTxt; // 通知信息内容
	public String goodsClassTitle; // 赠送课程名字
	public String signImg1; // 通知信息图片
	public int studyDay;

	/**
	 * A null or non-numeric signType gives 0, so 0 also stands for a missing type.
	 */
	public int getSignType() {
		int type = 0;
		try {
			type = Integer.parseInt(signType);
		} catch (Exception e) {
		}
		return type;
	}

}
