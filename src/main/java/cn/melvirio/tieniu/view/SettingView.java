/*
 * Receives the settings snapshot, then confirms each download toggle with the flag that was
 * applied.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.SettingData;

public interface SettingView extends IBaseView {
	public void setSettingData(SettingData data);
	public void setDownloadVideoSuccess(boolean isdownloadVideo);
	public void setDownloadVoiceSuccess(boolean isdownloadVoice);
}
