/*
 * Binds play-history rows for either articles or courses, chosen once by the type passed to the
 * constructor. convert loads the cover, title and length. The progress text comes from
 * getProgress, which turns two colon-separated durations into a percentage string, or, for courses
 * whose courseType is not 1, from the item's own chapter percentage. The adapter holds no state
 * besides that type.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.PlayHistoryList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 播放历史的适配器
 */

public class PlayHistoryAdapter extends BaseQuickAdapter<PlayHistoryList, BaseViewHolder> {
    /**
     * This is fixed for the adapter's life. Only 0 and 1 bind anything in convert; any other value
     * leaves the row's views as they are.
     */
    private int type; // type取值0、代表文章；1、代表课程

    public PlayHistoryAdapter(int layoutResId, @Nullable List<PlayHistoryList> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PlayHistoryList item) {
        ImageView imageView = helper.getView(R.id.iv_cover);
        if (type == 0) {
            AfApplication.imageLoader.loadImage(item.articleImg + "", imageView);
            helper.setText(R.id.tv_title, item.articleTitle)
                    .setText(R.id.tv_progress, getProgress(item.articleAudioLen, item.playLength))
                    .setText(R.id.tv_state, item.articleAudioLen);
        } else if (type == 1) {
            AfApplication.imageLoader.loadImage(item.courseImg2 + "", imageView);
            // Courses with courseType 1 are handled like articles, comparing stream length with
            // played length. Every other courseType shows the chapter percentage and the chapter
            // length instead.
            helper.setText(R.id.tv_title, item.courseTitle)
                    .setText(R.id.tv_progress, item.courseType == 1 ? getProgress(item.courseStreamLen, item.playLength) : item.getCourseChapterPrecent())
                    .setText(R.id.tv_state, item.courseType == 1 ? item.courseStreamLen : item.courseChapterLen);
        }
    }

    // time0：总时长；time1：已经播放时长
    private String getProgress(String time0, String time1) {
        // Both durations are parsed the same way, with parts read left to right as hours, minutes
        // and seconds. The sum is computed only after every part parses, so any unparsable part
        // leaves that total at 0.
        int hour = 0;
        int min = 0;
        int sec = 0;
        int secend0 = 0;
        try {
            if (!TextUtils.isEmpty(time0)) {
                String[] time = time0.split(":");
                if (time.length > 0) {
                    hour = Integer.parseInt(time[0]);
                }
                if (time.length > 1) {
                    min = Integer.parseInt(time[1]);
                }
                if (time.length > 2) {
                    sec = Integer.parseInt(time[2]);
                }

                // For example, "01:02:03" gives 1*3600 + 2*60 + 3 = 3723 seconds.
                secend0 = hour * 60 * 60 + min * 60 + sec;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int hour1 = 0;
        int min1 = 0;
        int sec1 = 0;
        int secend1 = 0;
        try {
            if (!TextUtils.isEmpty(time1)) {
                String[] time = time1.split(":");
                if (time.length > 0) {
                    hour1 = Integer.parseInt(time[0]);
                }
                if (time.length > 1) {
                    min1 = Integer.parseInt(time[1]);
                }
                if (time.length > 2) {
                    sec1 = Integer.parseInt(time[2]);
                }

                secend1 = hour1 * 60 * 60 + min1 * 60 + sec1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s;
        // A zero or unreadable total skips the division and returns "0.00" with no percent sign.
        // Otherwise "00:30:00" against 3723 seconds gives 1800*100/3723 ≈ 48.35 before
        // API.get2Point formats it, and 99 or more shows the finished label.
        if (secend0 == 0) {
            s = "0.00";
        } else {
            double progress = secend1 * 100.0 / (secend0 * 1.0);
            if (progress >= 99.00) {
                s = "已播完";
            } else {
                s = API.get2Point(progress) + "%";
            }
        }
        return s;
    }

}
