/*
 * Two flags for whether video and audio downloading is turned on.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class SettingData implements Serializable {

	public boolean isDownloadVideo; // 是否下载视频
	public boolean isDownloadVoice; // 是否下载声音

}
