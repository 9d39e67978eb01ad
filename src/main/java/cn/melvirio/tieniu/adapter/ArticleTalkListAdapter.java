/*
 * Renders article comment rows with avatar, name, optional tag label, time, text, formatted reply
 * and like counts, and a nested RecyclerView of replies. The shared TalkBottomView is the screen's
 * input bar. Tapping a reply count switches it to reply mode for that comment, and its callback
 * appends the new reply locally, then returns the bar to article mode with articleId. Tapping the
 * like count sends a request and, on success, posts a RefreshListEvent with the row position.
 * Tapping the avatar opens the user's details.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ArticleReplyList;
import cn.melvirio.tieniu.bean.ArticleTalkList;
import cn.melvirio.tieniu.bean.RequestSuccessCallBack;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.TalkBottomView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class ArticleTalkListAdapter extends BaseQuickAdapter<ArticleTalkList, BaseViewHolder> {
    /**
     * Shared by all rows, and each reply tap replaces its mode and callback, so only the last
     * tapped comment receives the next submitted reply.
     */
    private TalkBottomView bottomView;
    /**
     * Restored as the bar's target after a reply is submitted, through setType(1, articleId).
     */
    private String articleId;

    public ArticleTalkListAdapter(int layoutResId, @Nullable List<ArticleTalkList> data, TalkBottomView bottomView, String articleId) {
        super(layoutResId == 0 ? R.layout.item_article_talk_list : layoutResId, data);
        this.bottomView = bottomView;
        this.articleId = articleId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleTalkList item) {
        UserAvatarView iv_user_avatar = (UserAvatarView) helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = (TextView) helper.getView(R.id.tv_user_name);
        TextView tv_top = (TextView) helper.getView(R.id.tv_top);
        TextView tv_add_time = (TextView) helper.getView(R.id.tv_add_time);
        TextView tv_praise_count = (TextView) helper.getView(R.id.tv_praise_count);
        TextView tv_reply_count = (TextView) helper.getView(R.id.tv_reply_count);
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        RecyclerView rv_reply = (RecyclerView) helper.getView(R.id.rv_reply);

        //设置头像 名称 标签 时间
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        tv_user_name.setText(item.name);
        tv_top.setVisibility(TextUtils.isEmpty(item.userMsgTagLabel) ? View.GONE : View.VISIBLE);
        tv_top.setText(item.userMsgTagLabel);
        tv_add_time.setText(item.msgDate);

        tv_content.setText(item.userMsg);
        tv_reply_count.setText(API.getFormatCount(item.userMsgReplyCount));
        tv_praise_count.setText(API.getFormatCount(item.userMsgThumbCount));
        // thumbFlag "1" selects the selected praise icon; any other value, null included, shows
        // the normal one.
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(item.thumbFlag, "1") ? R.drawable.topic_talk_praise_selected : R.drawable.topic_talk_praise_normal, 0, 0, 0);

        //设置评论列表
        rv_reply.setLayoutManager(new LinearLayoutManager(mContext));
        // A null reply list is replaced on the item itself, so the reply callback below adds to
        // the same list the nested adapter shows.
        if (item.msgReplyList == null) {
            item.msgReplyList = new ArrayList<>();
        }
        // Layout 0 makes the nested adapter use its default reply row. A new adapter and layout
        // manager are built on every bind.
        ArticleReplyListAdapter mAdapter = new ArticleReplyListAdapter(0, item.msgReplyList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        rv_reply.setAdapter(mAdapter);
        // Hiding an empty list keeps a comment with no replies from showing a blank list area.
        if (item.msgReplyList.size() > 0) {
            rv_reply.setVisibility(View.VISIBLE);
        } else {
            rv_reply.setVisibility(View.GONE);
        }

        //回复
        tv_reply_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    bottomView.getEditText().setFocusable(true);
                    bottomView.getEditText().setFocusableInTouchMode(true);
                    bottomView.getEditText().requestFocus();
                    // Type 2 with this comment's id puts the bar in reply mode; the callback sets
                    // it back to type 1 with the article id.
                    bottomView.setType(2, item.id);
                    bottomView.setOnCallbackListener((type, obj) -> {
                        // Only when the callback passes at least one object is the first one cast
                        // to RequestSuccessCallBack, and its userMsgReplyId becomes the new
                        // reply's id.
                        if (obj.length > 0) {
                            bottomView.setType(1, articleId);
                            RequestSuccessCallBack data = (RequestSuccessCallBack) obj[0];
                            ArticleReplyList replayList = new ArticleReplyList();
                            replayList.id = data.userMsgReplyId;
                            // Name and photo come from locally stored user data, defaulting to
                            // empty strings, so the reply shows without reloading the list.
                            String name = (String) SpUtils.getData(mContext, "user_nick_name", "");
                            replayList.name = name;
                            String avatar = (String) SpUtils.getData(mContext, "user_avatar", "");
                            replayList.photo = avatar;
                            // The text is read from the bar's edit box when the callback runs, so
                            // it depends on the box still holding what was submitted.
                            replayList.userMsg = AtyUtils.getText(bottomView.getEditText());
                            item.msgReplyList.add(replayList);
                            // The same list object is handed back after the add to refresh the
                            // nested adapter.
                            mAdapter.setNewData(item.msgReplyList);
                            rv_reply.setVisibility(View.VISIBLE);
                        }
                    });
                    AtyUtils.showSoftInput(mContext);
                }
            }
        });
        //点赞、取消赞
        tv_praise_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // The position is read at tap time, so it matches the row's current place in
                    // the list.
                    isLike(item, helper.getLayoutPosition());
                }
            }
        });
        //查看用户信息
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("id", item.userId));
                }
            }
        });
    }

    //点赞、取消赞
    private void isLike(ArticleTalkList data, int position) {
        // mContext must implement IBaseView; any other context makes this cast throw
        // ClassCastException.
        IBaseView mBaseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("id", data.id);
        params.put("userId", API.getUserId());
        // Sends the comment id and the current user id to API.thumbUserMsg. The row is not changed
        // here; on success only RefreshListEvent(1, position) is posted on the bus.
        ZmOkGo.request(API.thumbUserMsg, params).tag(mBaseView.getRequestTag()).execute(new OkGoSuccessListener(mBaseView, "文章留言点赞", "正在点赞...", 3, "点赞失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String response) {
                BusProvider.getInstance().post(new RefreshListEvent(1, position));
            }
        });
    }

}
