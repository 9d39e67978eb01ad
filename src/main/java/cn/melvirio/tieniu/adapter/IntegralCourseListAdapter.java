/*
 * Binds course rows priced either in points (type 1) or in 牛币 (type 2); the two-argument
 * constructor defaults to points. Each row shows cover, name, the goodsType label and a price
 * whose amount is built with a 1.2 proportion before its currency suffix is appended. On tap, a
 * points course with courseScope "2" is blocked for users whose stored user_is_vip flag is not
 * "1". Those users get a dialog that opens the VIP center, or the login screen when they are not
 * logged in. Any other tap opens the column detail for courseType 0 or course info otherwise,
 * passing whether the list is in points mode.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.IntegralCourseList;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralCourseListAdapter extends BaseQuickAdapter<IntegralCourseList, BaseViewHolder> {

    /**
     * Only 1 selects points pricing and VIP gating; every other value is priced in 牛币.
     */
    private int type;// 1积分，2牛币

    public IntegralCourseListAdapter(int layoutResId, @Nullable List<IntegralCourseList> data) {
        this(layoutResId, data, 1);
    }

    public IntegralCourseListAdapter(int layoutResId, @Nullable List<IntegralCourseList> data, int type) {
        // The layout id is passed through unchanged, with no fallback when it is 0.
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralCourseList item) {
        // The VIP badge is set only in type 2, so in type 1 it keeps whatever visibility the
        // layout or recycled row left.
        if (type == 2) {
            helper.setGone(R.id.iv_vip_course, TextUtils.equals(item.courseVipFree, "1"));
        }
        AfApplication.imageLoader.loadImage(item.goodsMainImg + "",
                helper.getView(R.id.iv_goods_img), R.drawable.default_img);
        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_number, item.goodsType);
        if (type == 1) {
            // For a coursePoint of "200" this renders "200积分", with the proportion set on the
            // amount before the suffix is added.
            helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder(item.coursePoint) // 积分或者价格
                    .setProportion(1.2f).append("积分").create());
        } else {
            helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder(item.goodsPrice) // 积分或者价格
                    .setProportion(1.2f).append("牛币").create());
        }
        helper.itemView.setOnClickListener(v -> {
            // The cast requires the adapter's context to be a BaseActivity; any other context
            // fails here on tap.
            BaseActivity mActivity = (BaseActivity) mContext;
            // The flag is read at tap time with a default of "0", so a missing value counts as
            // non-VIP.
            String vipFlag = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
            if (type == 1 && TextUtils.equals(item.courseScope, "2") && !TextUtils.equals(vipFlag, "1")) {
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "立即开通", "提示", "此课程仅支持VIP会员兑换",
                        new ConfirmHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                // Login is checked only when the confirm button is pressed, not
                                // when the dialog opens.
                                if (mActivity.isLogin()) {
                                    mActivity.startActivity(new Intent(mActivity, UserVipCenterActivity.class));
                                } else {
                                    mActivity.toLoginActivity();
                                }
                            }
                        });
                // Returning here keeps a gated course from opening behind the dialog.
                return;
            }
            if (item.courseType == 0) {
                CourseSpecialColumnActivity.startCourseDetailActivity(item.id, 0, type == 1);
            } else {
                // As in the sibling adapter, courseType is shifted by one, so type 2 is passed as
                // 3.
                CourseInfoActivity.startCourseInfo(mContext, item.id, item.courseType + 1, item
                        .getCourseFlag(), type == 1, false);
            }
        });
    }
}
