/*
 * Receives value label lists tagged by a numeric type, and confirms a profile update.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.ValueLable;

import java.util.List;

public interface UpdateUserInfoView extends UserInfoView {
	public void setValueLable(int type, List<ValueLable> valueLable);
	public void updateUserInfoSuccess();
}
