/*
 * Receives one WebContents object to show as page content.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.WebContents;

public interface WebContentsView extends IBaseView {
	public void setWebContents(WebContents webContents);
}
