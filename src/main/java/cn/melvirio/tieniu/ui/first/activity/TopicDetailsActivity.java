/*
 * Shows one topic's details and lets the user comment on it, collect it and share it, with
 * TopicDetailsPresenter making the requests. The topic id comes from a link's "id" query parameter
 * or from an "id" extra. initData asks the presenter for details, and setTopicDetails fills the
 * share and collect counts and hands the data to a TopicInfoFragment header. Collect, share and
 * vote results come back as presenter callbacks that post a TopicEvent or reload. updateTopicEvent
 * applies matching events to the cached dataBean and its counters, and a LoginEvent reloads the
 * details.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.TopicDetails;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.presenter.TopicDetailsPresenter;
import cn.melvirio.tieniu.ui.first.fragment.TopicInfoFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.TopicDetailsView;
import cn.sharesdk.framework.Platform;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

import zm.bus.event.BusProvider;

public class TopicDetailsActivity extends BaseActivity<TopicDetailsPresenter>
        implements TopicDetailsView, OnClickListener {

    private TextView tv_add_talk, tv_collect, tv_share;

    private String id;
    /**
     * Last details received from the presenter. onClick and the success callbacks do nothing while
     * it is null, and updateTopicEvent edits its counts in place.
     */
    private TopicDetails dataBean;
    private TopicInfoFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        Uri uri = intent.getData();// 跳转链接
        if (null == uri) {
            id = intent.getStringExtra("id");//其它页面跳来
        } else {
            id = uri.getQueryParameter("id");
        }
        // Without an id there is nothing to load, so the activity closes.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_topic_details);
    }

    @Override
    public void initView() {
        super.initView();

        ImageView iv_topic_back = (ImageView) findViewById(R.id.iv_topic_back);
        // From API 19 (KITKAT) on, the back icon gets a top margin equal to the status bar height
        // from AtyUtils.getStatusHeight. Older versions keep the layout's margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_topic_back.getLayoutParams();
            params.setMargins(0, AtyUtils.getStatusHeight(mActivity), 0, 0);// StatusBar高度
            iv_topic_back.setLayoutParams(params);
        }

        tv_add_talk = (TextView) findViewById(R.id.tv_add_talk);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_share = (TextView) findViewById(R.id.tv_share);

        tv_add_talk.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public TopicDetailsPresenter initPresenter() {
        return new TopicDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getTopicDetails(id);
    }

    @Override
    public void setTopicDetails(TopicDetails data) {
        dataBean = data;
        if (dataBean != null) {
            tv_share.setText(dataBean.topicShareCount + "");
            tv_collect.setText(dataBean.topicShoucangCount + "");
            // A shoucangFlag of exactly "1" selects the filled collect icon. Any other value,
            // including null, shows the normal one.
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(dataBean.shoucangFlag, "1") ? R.drawable.topic_collect_selected : R.drawable.topic_collect_normal, 0, 0, 0);
            //向头部fragment传入数据
            if (fragment == null) {
                // The first load creates and attaches the header fragment. Later loads, such as
                // after login or a vote, only pass new data into it.
                fragment = TopicInfoFragment.getInstance(dataBean);
                mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
            } else {
                fragment.setTopicDetails(dataBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {// 快速点击
            return;
        }
        if (dataBean == null) {
            return;
        }
        if (v.getId() == R.id.tv_share) {// 分享
            // Sharing works without login, but the share is reported to the presenter only after
            // the listener gets onComplete, and only for a logged-in user. runOnUiThread moves
            // that report onto the main thread.
            new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> result) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (isLogin()) {
                                mPresenter.shareTopic(id);
                            }
                        }
                    });
                }
            }).shareTopicDetails(dataBean);
        } else {
            // Commenting and collecting need a login. Otherwise the login screen opens.
            if (isLogin()) {
                switch (v.getId()) {
                    case R.id.tv_add_talk://留言
                        startActivityForResult(
                                new Intent(mActivity,
                                        AddTopicTalkActivity.class).putExtra(
                                        "id", id), 10003);
                        break;
                    case R.id.tv_collect:
                        // Passes true (collect) when the flag is not "1", and false (remove) when
                        // it is.
                        mPresenter.collectTopic(
                                !TextUtils.equals(dataBean.shoucangFlag, "1"),
                                id);
                        break;
                    default:
                        break;
                }
            } else {
                toLoginActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header is refreshed only when request code 10003 returns RESULT_OK with a non-null
        // intent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 10003:
                    if (fragment != null) {
                        fragment.refresh();
                    }
                    break;
            }
        }
    }

    @Override
    public void collectTopicSuccess(boolean isCollect, String id) {
        if (dataBean == null) {
            return;
        }
        // Type 2 means collected and 3 means uncollected. The count and icon are changed in
        // updateTopicEvent, not here.
        BusProvider.getInstance().post(
                new TopicEvent(isCollect ? 2
                        : 3, id));
    }

    @Override
    public void shareTopicSuccess(boolean isShare, String id) {
        if (dataBean == null) {
            return;
        }
        //更新视图
        BusProvider.getInstance().post(
                new TopicEvent(isShare ? 4
                        : 6, id));
    }

    @Subscribe// 登录成功事件
    public void updateLoginEvent(LoginEvent event) {
        initData();
    }

    @Subscribe
    public void updateTopicEvent(TopicEvent event) {
        // Only types 1 to 10 for this topic's dataBean.id are handled. Types 1, 5 and 7 to 10 pass
        // these checks but change nothing below.
        if (event.type < 1 || event.type > 10) {
            return;
        }
        if (dataBean == null) {
            return;
        }
        if (!TextUtils.equals(dataBean.id, event.id)) {
            return;
        }//是否是本条目发出的

        switch (event.type) {
            case 2://收藏
                dataBean.shoucangFlag = "1";
                // For example, a count of 7 becomes 8 and the icon switches to the selected
                // drawable. Case 3 reverses this, from 8 back to 7.
                dataBean.topicShoucangCount += 1;

                tv_collect.setText(dataBean.topicShoucangCount + "");
                tv_collect.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(dataBean.shoucangFlag, "1") ? R.drawable.topic_collect_selected : R.drawable.topic_collect_normal, 0, 0, 0);
                break;
            case 3://取消了收藏
                dataBean.shoucangFlag = "0";
                dataBean.topicShoucangCount -= 1;

                tv_collect.setText(dataBean.topicShoucangCount + "");
                tv_collect.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(dataBean.shoucangFlag, "1") ? R.drawable.topic_collect_selected : R.drawable.topic_collect_normal, 0, 0, 0);
                break;
            case 4://分享了
                dataBean.topicShareCount += 1;

                tv_share.setText(dataBean.topicShareCount + "");
                break;
            case 6://取消了分享
                dataBean.topicShareCount -= 1;
                tv_share.setText(dataBean.topicShareCount + "");
                break;
        }
    }

    /**
     * Casts a vote with this activity's topic id and the caller's vote id and index. Nothing
     * happens when no presenter exists.
     */
    public void addVote(String voteId, String voteIndex) {
        if (mPresenter != null)
            mPresenter.addVote(id, voteId, voteIndex);
    }

    @Override
    public void addVoteSuccess(String s) {
        // Posts a type 5 TopicEvent carrying s, then reloads the details, which setTopicDetails
        // passes to the existing header fragment.
        BusProvider.getInstance().post(new TopicEvent(5, s));
        initData();
    }
}
