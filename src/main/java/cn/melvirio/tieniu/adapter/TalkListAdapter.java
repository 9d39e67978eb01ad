/*
 * Binds article comments with like and reply counts and a nested list of replies. At first each
 * row previews at most two replies; "see all" swaps in the full list and the collapse link swaps
 * the preview back. Tapping the reply count puts the shared TalkBottomView into reply mode for
 * that comment, and a successful reply is appended to the row locally. Tapping the like count
 * sends a thumb request through ZmOkGo and, on success, posts a RefreshListEvent.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ReplayList;
import cn.melvirio.tieniu.bean.RequestSuccessCallBack;
import cn.melvirio.tieniu.bean.TalkList;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.widget.TalkBottomView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class TalkListAdapter extends BaseQuickAdapter<TalkList, BaseViewHolder> {

    /**
     * The shared input bar used for replies; only the four-argument constructor sets it, along
     * with articleId.
     */
    private TalkBottomView bottomView;
    private String articleId;

    public TalkListAdapter(int layoutResId, @Nullable List<TalkList> data) {
        // This constructor uses item_talk_list2 whatever layoutResId holds, and leaves bottomView
        // and articleId null.
        super(R.layout.item_talk_list2, data);
    }

    public TalkListAdapter(int layoutResId, @Nullable List<TalkList> data, TalkBottomView bottomView, String articleId) {
        super(layoutResId, data);
        this.bottomView = bottomView;
        this.articleId = articleId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TalkList item) {
        UserAvatarView iv_head_img = (UserAvatarView) helper.getView(R.id.iv_head_img);
        iv_head_img.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        helper.setText(R.id.tv_name, item.name).setText(R.id.tv_date, item.msgDate).setText(R.id.tv_top, item.userMsgTagLabel)
                .setGone(R.id.tv_top, !TextUtils.isEmpty(item.userMsgTagLabel))
                .setText(R.id.tv_like_count, API.getFormatCount(item.userMsgThumbCount))
                .setText(R.id.tv_talk_count, API.getFormatCount(item.userMsgReplyCount)).setText(R.id.tv_content, item.userMsg);

        TextView tv_like_count = (TextView) helper.getView(R.id.tv_like_count);
        // A thumbFlag of 1 puts the liked icon to the right of the count; any other value shows
        // the not-liked icon.
        tv_like_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.thumbFlag == 1 ? R.drawable.ic_like : R.drawable.ic_cancel_like, 0);

        NoScrollRecyclerView rv_replay_list = (NoScrollRecyclerView) helper.getView(R.id.rv_replay_list);
        rv_replay_list.setLayoutManager(new LinearLayoutManager(mContext));

        final LinearLayout ll_replay = (LinearLayout) helper.getView(R.id.ll_replay);
        final TextView tv_see_all = (TextView) helper.getView(R.id.tv_see_all);
        final TextView tv_see_2 = (TextView) helper.getView(R.id.tv_see_2);
        // Reset on every bind, because a recycled row may still show the collapse link.
        tv_see_2.setVisibility(View.GONE);
        final List<ReplayList> replayLists = new ArrayList<>();
        if (item.msgReplyList != null && item.msgReplyList.size() > 0) {
            ll_replay.setVisibility(View.VISIBLE);
            // With more than two replies, the preview keeps the first two and the link counts the
            // rest, so 5 replies shows 2 and "查看3条评论 >".
            if (item.msgReplyList.size() > 2) {
                for (int i = 0; i < 2; i++) {
                    replayLists.add(item.msgReplyList.get(i));
                }
                tv_see_all.setText("查看" + (item.msgReplyList.size() - 2) + "条评论 >");
                tv_see_all.setVisibility(View.VISIBLE);
            } else {
                replayLists.addAll(item.msgReplyList);
                tv_see_all.setVisibility(View.GONE);
            }
        } else {
            ll_replay.setVisibility(View.GONE);
        }

        final ReplayListAdapter replayAdapter = new ReplayListAdapter(R.layout.item_replay_list, replayLists);
        rv_replay_list.setAdapter(replayAdapter);

        // Expanding shows the item's full reply list; collapsing restores the preview list.
        tv_see_all.setOnClickListener(v -> {
            if (replayAdapter != null) {
                tv_see_all.setVisibility(View.GONE);
                tv_see_2.setVisibility(View.VISIBLE);
                replayAdapter.setNewData(item.msgReplyList);
            }
        });
        tv_see_2.setOnClickListener(v -> {
            if (replayAdapter != null) {
                tv_see_all.setVisibility(View.VISIBLE);
                tv_see_2.setVisibility(View.GONE);
                replayAdapter.setNewData(replayLists);
            }
        });
        helper.getView(R.id.tv_talk_count).setOnClickListener(v -> {
            // 获取焦点
            bottomView.getEditText().setFocusable(true);
            bottomView.getEditText().setFocusableInTouchMode(true);
            bottomView.getEditText().requestFocus();
            // Type 2 with the comment id aims the next submission at this comment. After a reply,
            // type 1 with articleId returns the bar to article comments.
            bottomView.setType(2, item.id);
            bottomView.setOnCallbackListener((type, obj) -> {
                if (obj.length > 0) {
                    bottomView.setType(1, articleId);
                    RequestSuccessCallBack data = (RequestSuccessCallBack) obj[0];
                    ReplayList replayList = new ReplayList();
                    // The local reply uses the server's new reply id, the stored nickname and
                    // avatar, and the input text read at callback time. It is added only to the
                    // preview list, not to item.msgReplyList.
                    replayList.id = data.userMsgReplyId;
                    replayList.name = (String) SpUtils.getData(mContext, "user_nick_name", "");
                    replayList.photo = (String) SpUtils.getData(mContext, "user_avatar", "");
                    replayList.userMsg = AtyUtils.getText(bottomView.getEditText());
                    replayLists.add(replayList);
                    replayAdapter.setNewData(replayLists);
                }
            });
            AtyUtils.showSoftInput(mContext);
        });
        // The position is read at click time, so it reflects any shift in the list since the row
        // was bound.
        helper.getView(R.id.tv_like_count).setOnClickListener(v -> isLike(item, helper.getLayoutPosition()));
    }

    private void isLike(TalkList data, int position) {
        // mContext must implement IBaseView. Tagging the request with its request tag lets it be
        // cancelled together with that view's other requests.
        IBaseView mBaseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("id", data.id);
        params.put("userId", API.getUserId());
        ZmOkGo.request(API.thumbUserMsg, params).tag(mBaseView.getRequestTag()).execute(new OkGoSuccessListener(mBaseView, "文章留言点赞", "正在点赞...", 3, "点赞失败，请稍后再试！") {

            @Override
            public void onSuccessResponse(String response) {
                // The count and icon are not changed here; the event carries 1 and the row
                // position for a subscriber to act on.
                BusProvider.getInstance().post(new RefreshListEvent(1, position));
            }
        });
    }

}
