/*
 * Reads and writes two per-user download flags, voice and video, in the private "tieniu"
 * preferences file and reports them to the attached settings view. Each key ends with the user ID,
 * so user "42" uses "download_voice_42" and "download_video_42". An unset key reads as false.
 */
package cn.melvirio.tieniu.presenter;

import android.content.Context;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.SettingData;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.SettingView;
import cn.jzvd.JZVideoPlayer;

public class SettingPresenter extends BasePresenter {

    protected SettingView mSettingView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof SettingView) {
            mSettingView = (SettingView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mSettingView != null) {
            mSettingView = null;
        }
    }

    /**
     * Both flags are read even when no view is attached; only the delivery to the view is skipped.
     */
    public void getSettingData(Context context) {
        SettingData data = new SettingData();
        data.isDownloadVoice = context.getSharedPreferences("tieniu", Context.MODE_PRIVATE)
                .getBoolean("download_voice_" + API.getUserId(), false);
        data.isDownloadVideo = context.getSharedPreferences("tieniu", Context.MODE_PRIVATE)
                .getBoolean("download_video_" + API.getUserId(), false);
        if (mSettingView != null) {
            mSettingView.setSettingData(data);
        }
    }

    public void setDownloadVoice(Context context, boolean isDownload) {
        if (mSettingView != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following getSettingData call already sees the new value.
            context.getSharedPreferences("tieniu", Context.MODE_PRIVATE).edit()
                    .putBoolean("download_voice_" + API.getUserId(), isDownload)
                    .apply();
            mSettingView.setDownloadVoiceSuccess(isDownload);
        }
    }

    public void setDownloadVideo(Context context, boolean isDownload) {
        // This is set before the view check, so the player's static flag changes even when no view
        // is attached and the preference is not saved.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = isDownload;

        if (mSettingView != null) {
            context.getSharedPreferences("tieniu", Context.MODE_PRIVATE).edit()
                    .putBoolean("download_video_" + API.getUserId(), isDownload)
                    .apply();
            mSettingView.setDownloadVideoSuccess(isDownload);
        }
    }
}
