/*
 * Binds each course catalog entry to a row showing its title, an optional red free-preview label
 * and the course length. An entry with courseFlag 2 becomes a plain text row with a gray lock; any
 * other entry shows a cover image with a white lock and a shadow overlay. Whether a lock shows
 * depends on viewFlag, buyFlag, the original price and the adapter's points mode. Once the locks
 * are set, convert stores the result in item.canGoDetails. The row's own click handler reads that
 * flag to open CourseInfoActivity or show a purchase prompt.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CourseCatalog;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CourseCatalogAdapter extends BaseQuickAdapter<CourseCatalog, BaseViewHolder> {

    /**
     * Set once at construction. When true, the points-course rule applies and only buyFlag "2"
     * unlocks an entry; when false, the price and buyFlag "0" rule applies. The flag is also
     * passed on to CourseInfoActivity.
     */
    private boolean isIntegral;

    public CourseCatalogAdapter(int layoutResId, @Nullable List<CourseCatalog> data, boolean isIntegral) {
        // A layout id of 0 falls back to item_course_catalog.
        super(layoutResId == 0 ? R.layout.item_course_catalog : layoutResId, data);
        this.isIntegral = isIntegral;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCatalog item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_add_time = helper.getView(R.id.tv_add_time);
        ImageView iv_lock_gray = helper.getView(R.id.iv_lock_gray);
        RelativeLayout rl_image = helper.getView(R.id.rl_image);
        ImageView iv_image = helper.getView(R.id.iv_image);
        ImageView iv_image_shadow = helper.getView(R.id.iv_image_shadow);
        ImageView iv_lock_white = helper.getView(R.id.iv_lock_white);
        // 设置显示或隐藏底部线条
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() < mData.size() - 1);
        tv_title.setText(item.courseTitle);
        // 课程时长
        String free = TextUtils.equals(item.viewFlag, "1") ? "免费试看" : "";
        // With viewFlag "1" the text reads as the red label, " | " and the length; otherwise both
        // prefixes are empty and only the uncolored length shows.
        String split = TextUtils.equals(item.viewFlag, "1") ? " | " : "";
        tv_add_time.setText(SpannableStringUtils.getBuilder(free).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorRedPrice))
                .append(split).append(item.getCourseLength()).create());
        // 该类型的目录项不显示课程图片
        if (item.courseFlag == 2) {
            // A free-preview entry is never locked. Otherwise a points course unlocks only on
            // buyFlag "2", and a paid course shows the lock only when its original price is
            // non-zero and buyFlag is "0". For example, price 10 with buyFlag "1" leaves the lock
            // hidden.
            if (TextUtils.equals(item.viewFlag, "1")) {
                iv_lock_gray.setVisibility(View.GONE);
            } else {
                if (isIntegral) {// 是否是积分课程
                    iv_lock_gray.setVisibility(TextUtils.equals(item.buyFlag, "2") ? View.GONE : View.VISIBLE);
                } else {// 价格为0，表示免费课程
                    iv_lock_gray.setVisibility(item.getCourseOriginalPrice() == 0 ? View.GONE : (TextUtils.equals(item.buyFlag, "0") ? View.VISIBLE : View.GONE));
                }
            }
            // 隐藏课程图片
            rl_image.setVisibility(View.GONE);
            // Resets the hidden image so a recycled holder does not keep the previous row's cover.
            iv_image.setImageResource(R.drawable.default_img);
            iv_lock_white.setVisibility(View.GONE);
            iv_image_shadow.setVisibility(View.GONE);
        } else {
            // 隐藏锁头图标
            iv_lock_gray.setVisibility(View.GONE);
            // 显示课程图片
            rl_image.setVisibility(View.VISIBLE);
            AfApplication.imageLoader.loadImage("" + item.courseStreamImg, iv_image);
            if (TextUtils.equals(item.viewFlag, "1")) {
                iv_lock_white.setVisibility(View.GONE);
                iv_image_shadow.setVisibility(View.GONE);
            } else {
                if (isIntegral) {// 是否是积分课程
                    iv_lock_white.setVisibility(TextUtils.equals(item.buyFlag, "2") ? View.GONE : View.VISIBLE);
                    iv_image_shadow.setVisibility(TextUtils.equals(item.buyFlag, "2") ? View.GONE : View.VISIBLE);
                } else {// 价格为0，表示免费课程
                    iv_lock_white.setVisibility(item.getCourseOriginalPrice() == 0 ? View.GONE : (TextUtils.equals(item.buyFlag, "0") ? View.VISIBLE : View.GONE));
                    iv_image_shadow.setVisibility(item.getCourseOriginalPrice() == 0 ? View.GONE : (TextUtils.equals(item.buyFlag, "0") ? View.VISIBLE : View.GONE));
                }
            }
        }
        // 判断课程是否可以访问
        item.canGoDetails = iv_lock_gray.getVisibility() == View.GONE && iv_lock_white.getVisibility() == View.GONE;
        // The handler is installed only when no item click listener is registered, so a registered
        // listener takes over row taps entirely. Taps that FastClickUtil flags as too quick are
        // dropped. courseFlag is mapped 0 to 3, 1 to 2 and any other value to 1. A row with either
        // lock visible shows the purchase toast instead.
        if (getOnItemClickListener() == null) {
            helper.itemView.setOnClickListener(view -> {
                if (!FastClickUtil.isFastClick()) {
                    if (item.canGoDetails) {
                        CourseInfoActivity.startCourseInfo(mContext, item.id, 1,
                                item.courseFlag == 0 ? 3 : (item.courseFlag == 1 ? 2 : 1), isIntegral, false);
                    } else {
                        AtyUtils.showShort(mContext, "请购买课程", false);
                    }
                }
            });
        }
    }
}
