/*
 * Shows a list of point-earning tasks. initData asks the server for the user's point flags, and
 * setUserPointFlagInfo turns the first returned record into eight fixed rows. GetIntegralAdapter
 * binds each row and opens the row's target screen when its button is tapped. A UserEvent received
 * by the Otto subscriber repeats the whole fetch, so the list is rebuilt with fresh flags.
 * initContent creates the RecyclerView that initView and the response handler then configure.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.GetIntegralData;
import cn.melvirio.tieniu.bean.UserPointFlagInfo;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.KnowledgeActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicListActivity;
import cn.melvirio.tieniu.ui.third.activity.MyCircleListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetIntegralActivity extends BaseActivity {

    /**
     * Built in code rather than inflated, and given a brand new adapter each time a response
     * arrives.
     */
    private RecyclerView recyclerView;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("获取积分")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        recyclerView = new RecyclerView(this);
        setContent(recyclerView);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * Any UserEvent reruns initData, so tasks finished elsewhere switch to their done label.
     */
    @Subscribe
    public void updateUserEvent(UserEvent event) {
        initData();
    }

    @Override
    public void initData() {
        // The only request parameter is the current user's id.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        ZmOkGo.request(API.userPointFlagInfo, params)
                .tag(getRequestTag())
                .execute(new OkGoDatasListener<UserPointFlagInfo>(this, "获取积分",
                        UserPointFlagInfo.class) {
                    @Override
                    public void onDatasResponse(List<UserPointFlagInfo> datas) {
                        // A null or empty list leaves the current adapter untouched, and only the
                        // first record is used.
                        if (datas != null && datas.size() > 0) {
                            setUserPointFlagInfo(datas.get(0));
                        }
                    }
                });
    }

    private void setUserPointFlagInfo(UserPointFlagInfo dataBean) {
        if (dataBean == null) return;
        // Rows are added in a fixed order, so the screen always shows the same eight tasks and
        // only their flags and reward texts change between responses.
        List<GetIntegralData> datas = new ArrayList<>();
        // The sign-in row passes an empty string where the other rows pass a "+"-prefixed reward,
        // so its score view stays blank.
        datas.add(new GetIntegralData(0, R.drawable.icon_get_integral1,
                "签到领积分", "每天签到都能获得积分", "", "去签到", "已签到", dataBean.signFlag,
                UserSignInActivity.class));
        datas.add(new GetIntegralData(0, R.drawable.icon_get_integral2,
                "完善信息", "完善资料绑定手机号", "+" + dataBean.userBindPhone, "去完善",
                "已完善", dataBean.userFlag1, UpdateUserInfoActivity.class));
        datas.add(new GetIntegralData(0, R.drawable.icon_get_integral3,
                "邀请好友", "非会员邀请好友注册", "+" + dataBean.userInviteReg1, "去邀请",
                "已邀请", "0", UserInviteActivity.class));
        // The join-circle row and the share row are the only ones built with a non-zero first
        // argument (3 and 2), and both point at MainActivity.
        datas.add(new GetIntegralData(3, R.drawable.icon_get_integral4,
                "加入圈子", "加入一个你感兴趣的圈子", "+" + dataBean.userAddQuanzi, "去加圈",
                "已加圈", dataBean.userFlag2, MainActivity.class));
        datas.add(new GetIntegralData(0, R.drawable.icon_get_integral5,
                "首次发帖", "完成首次在圈子内发帖", "+" + dataBean.userQuanziPost, "去发帖",
                "已发帖", dataBean.userFlag3, MyCircleListActivity.class));
        datas.add(new GetIntegralData(2, R.drawable.icon_get_integral6,
                "首次分享", "完成首次分享课程、或知识文章", "+" + dataBean.userShare, "去分享",
                "已分享", dataBean.userFlag4, MainActivity.class));
        datas.add(new GetIntegralData(0, R.drawable.icon_get_integral7,
                "首次讨论", "参与首次话题讨论", "+" + dataBean.userComment, "去参与",
                "已参与", dataBean.userFlag5, TopicListActivity.class));
        datas.add(new GetIntegralData(0, R.drawable.icon_get_integral8,
                "首次收藏", "完成首次收藏文章、帖子、课程", "+" + dataBean.userShoucang, "去收藏",
                "已收藏", dataBean.userFlag6, KnowledgeActivity.class));
        // Called on every response, so the rows always reflect the latest flags.
        setGetIntegralData(datas);
    }

    private void setGetIntegralData(List<GetIntegralData> datas) {
        // The old adapter is replaced instead of having its data updated in place.
        GetIntegralAdapter mAdapter = new GetIntegralAdapter(datas);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Binds one task row: icon, title, description, reward text and a single action button whose
     * label, background and click behaviour depend on the finished flag.
     */
    private class GetIntegralAdapter extends
            BaseQuickAdapter<GetIntegralData, BaseViewHolder> {

        public GetIntegralAdapter(List<GetIntegralData> data) {
            super(R.layout.item_get_integral_data, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GetIntegralData item) {
            helper.setImageResource(R.id.iv_logo, item.logoId);
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_content, item.content);
            helper.setText(R.id.tv_score, item.score);
            // A flag of exactly "1" means done. For example, signFlag "1" shows the done label,
            // while "0", null or any other value shows the action label.
            helper.setText(R.id.tv_confirm, TextUtils.equals(item.isFinish, "1") ? item.finish : item.button);
            // The same test picks a gray pill for done rows and the theme-colored pill for open
            // ones.
            helper.setBackgroundRes(R.id.tv_confirm, TextUtils.equals(item.isFinish, "1") ? R.drawable.shape_solid_bg_lighter_gray_50dp : R.drawable.shape_solid_theme_50dp);
            // A new listener is set on every bind, so a recycled view always acts for the row it
            // currently shows.
            helper.getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped so the target screen is not opened twice.
                    if (FastClickUtil.isFastClick()) return;
                    // Done rows and rows without a target class do nothing when tapped.
                    if (!TextUtils.equals(item.isFinish, "1") && item.clazz != null) {
                        Intent intent = new Intent(mActivity, item.clazz);
                        // Only a positive index is sent. Rows built with 0 start their screen with
                        // no extra, while the circle row sends 3 and the share row sends 2 to
                        // MainActivity.
                        if (item.index > 0) {
                            intent.putExtra("index", item.index);
                        }
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
