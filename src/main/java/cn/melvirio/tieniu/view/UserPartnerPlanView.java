/*
 * Receives three plan strings at once in a single call for the partner plan screen.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UserPartnerPlanView extends IBaseView {
	public void setPartnerPlan(String plan1, String plan2, String plan3); 
}
