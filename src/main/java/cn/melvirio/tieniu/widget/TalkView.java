/*
 * A card showing one featured discussion topic under a titled header. initView pulls the card up
 * by 12dp, hides the bottom line and links the header's "查看全部" text to TopicListActivity.
 * getHotTalkDatas(1) posts to getIndexTopic and binds the first returned HotTalk through
 * setHotTalkDatas. That method fills the image, label, title, participant avatars and count,
 * styles the join button through setTopicJoin, and makes the card open TopicDetailsActivity for
 * that topic. The Context must implement IBaseView for the request.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.HotTalk;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicListActivity;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * 讨论部分 控件
 */
public class TalkView extends LinearLayout {

    private Context mContext;
    private View ll_topic;
    private TitleView title2;
    private SuperImageView iv_topic_image;
    private ImageView iv_topic_cover;
    private TextView tv_topic_type;
    private TextView tv_topic_title;
    private TopicUserAvatarView iv_topic_avatar;
    private TextView tv_topic_join_count;
    private TextView tv_topic_join;

    /**
     * mContext is set before initView in both constructors because initView uses it to inflate and
     * convert dp.
     */
    public TalkView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TalkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.talk_layout, this);

        ll_topic = view.findViewById(R.id.ll_topic);
        // Assumes ll_topic sits in a LinearLayout; the negative 12dp top margin pulls the card up
        // over the view above it.
        LinearLayout.LayoutParams params = (LayoutParams) ll_topic.getLayoutParams();
        int dip2px = AtyUtils.dip2px(mContext, 12);
        params.setMargins(0,-dip2px,0,0);

        title2 = view.findViewById(R.id.title2);
        // A null title leaves the heading empty until setTitleText(String) is called.
        title2.setTitleText(null,"查看全部");
        title2.getAllView().setOnClickListener(v->
                mContext.startActivity(new Intent(mContext,TopicListActivity.class)));

        iv_topic_image = view.findViewById(R.id.iv_topic_image);
        iv_topic_cover = view.findViewById(R.id.iv_topic_cover);
        tv_topic_type = view.findViewById(R.id.tv_topic_type);
        tv_topic_title = view.findViewById(R.id.tv_topic_title);
        iv_topic_avatar = view.findViewById(R.id.iv_topic_avatar);
        tv_topic_join_count = view.findViewById(R.id.tv_topic_join_count);
        tv_topic_join = view.findViewById(R.id.tv_topic_join);

        View view_again = view.findViewById(R.id.line_bottom);
        view_again.setVisibility(GONE);
    }

    /**
     * Three outcomes: label "投票" with voteEndFlag "1" gives "已截止" in gray with the cover shown;
     * "投票" not ended with voteFlag 1 gives "已投票" in gray; anything else gives "参与一下" in the theme
     * style.
     */
    public void setTopicJoin(String topicTypeLabel, String voteEndFlag, int voteFlag) {
        // Hidden first so the cover shows only in the ended-vote case, even when the view is
        // rebound.
        iv_topic_cover.setVisibility(GONE);
        if(TextUtils.equals(topicTypeLabel,"投票")){
            if (TextUtils.equals(voteEndFlag, "1")) {//投票已结束
                tv_topic_join.setText("已截止");
                tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_gray);
                iv_topic_cover.setVisibility(VISIBLE);
            } else {
                if (voteFlag == 1) {//已参与投票
                    tv_topic_join.setText("已投票");
                    tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                    tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_gray);
                } else {//未参与投票
                    tv_topic_join.setText("参与一下");
                    tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
                    tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_theme);
                }
            }
        }else{
            tv_topic_join.setText("参与一下");
            tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
            tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_theme);
        }
    }

    public void setTitleText(String hot_talk){
        title2.setTitleText(hot_talk);
    }

    /**
     * 获取热门话题数据
     */
    public void getHotTalkDatas(int type) {
        // Throws ClassCastException if the hosting context does not implement IBaseView.
        IBaseView mView = (IBaseView) mContext;
        String url = null;
        Map<String,String> params = null;
        // Only type 1 is mapped; it posts to getIndexTopic with API.getParams() and no extra
        // parameters.
        switch (type){
            case 1:
                url = API.getIndexTopic;
                params = API.getParams();
                break;
        }
        ((PostRequest) ZmOkGo.request(url,params)
                .tag(mView.getRequestTag()))
                .execute(new OkGoDatasListener<HotTalk>(mView, "热门话题", HotTalk.class) {
                    @Override
                    public void onDatasResponse(List<HotTalk> datas) {
                        // Only the first topic is shown; an empty or null result leaves whatever
                        // the card showed before.
                        if (datas != null && datas.size() > 0) {
                            setHotTalkDatas(datas.get(0));
                        }
                    }
                });
    }

    /**
     * 绑定数据
     */
    private void setHotTalkDatas(HotTalk data) {
        // The "" prefix makes the argument a String; a null topicImg becomes the text "null".
        AfApplication.imageLoader.loadImage("" + data.topicImg, iv_topic_image);
        // Adds a leading hash to the label, e.g. "投票" is shown as "#投票".
        tv_topic_type.setText("#" + data.topicTypeLabel);

        setTopicJoin(data.topicTypeLabel,data.voteEndFlag, data.voteFlag);

        tv_topic_title.setText(data.topicTitle);
        iv_topic_avatar.setHeadImgList(data.userImgList);
        tv_topic_join_count.setText(API.getFormatCount(data.topicUserCount));

        // The lambda captures this data, and each bind replaces the previous listener, so a tap
        // opens the most recently bound topic.
        ll_topic.setOnClickListener(v ->{
            mContext.startActivity(new Intent(mContext, TopicDetailsActivity.class).putExtra("id",data.id));
        });
    }
}
