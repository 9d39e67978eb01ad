/*
 * Binds menu entries, icon and className, and when built with type 1 routes taps by classType. "0"
 * opens the points shop, "1" knowledge, "2" the topic list at page 0, and "3" MainActivity at tab
 * index 2 with the class name. "4" opens the VIP center at page 1 for logged-in users, or login
 * otherwise. With any other type, or any other classType, taps do nothing.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.MenuList;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralShopActivity;
import cn.melvirio.tieniu.ui.first.activity.KnowledgeActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuList, BaseViewHolder> {

    /**
     * Only 1 enables navigation; the listener is still attached but ignores taps otherwise.
     */
    private int type;// 1时菜单可点击跳转

    public MenuAdapter(int layoutResId, @Nullable List<MenuList> data, int type) {
        // The layout id is used as given, with no fallback when it is 0.
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MenuList item) {
        AfApplication.imageLoader.loadImage(item.classIcon + "", helper.getView(R.id.iv_menu_icon));
        helper.setText(R.id.tv_menu_title, item.className);
        helper.itemView.setOnClickListener(v -> {
            // type is checked inside the listener, so every row gets a click handler even when
            // navigation is off.
            if (type == 1) {
                if (TextUtils.equals(item.classType, "0")) {
                    // 0积分商城
                    mContext.startActivity(new Intent(mContext, IntegralShopActivity.class));
                } else if (TextUtils.equals(item.classType, "1")) {
                    // 1知识
                    mContext.startActivity(new Intent(mContext, KnowledgeActivity.class));
                } else if (TextUtils.equals(item.classType, "2")) {
                    // 2专题
                    mContext.startActivity(new Intent(mContext, TopicListActivity.class).putExtra("page", 0));
                } else if (TextUtils.equals(item.classType, "3")) {
                    // 3首页第三个标签
                    mContext.startActivity(new Intent(mContext, MainActivity.class)
                            .putExtra("index", 2).putExtra("className", item.className));
                } else if (TextUtils.equals(item.classType, "4")) {
                    // 4会员中心
                    BaseActivity mActivity = (BaseActivity) mContext;
                    // The BaseActivity cast happens only for classType "4", so only this branch
                    // needs a BaseActivity context; login is checked at tap time.
                    if(mActivity.isLogin()) {
                        mContext.startActivity(new Intent(mContext, UserVipCenterActivity.class).putExtra("page", 1));
                    } else {
                        mActivity.toLoginActivity();
                    }
                }
            }
        });
    }

}
