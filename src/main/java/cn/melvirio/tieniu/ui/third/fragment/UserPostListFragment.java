/*
 * Lists posts by one user, or by the signed-in user when the id argument is "-1", on top of the
 * circle post list screen it extends. It only swaps the request URL and parameters, the tap target
 * and the event handling. Edits from the bus change rows in place, matched by post id or post
 * author id, and only a few event types reload the list.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;

import com.squareup.otto.Subscribe;

import java.util.Map;

/**
 * isCircle returns true, which switches the inherited list screen to its circle mode.
 */
public class UserPostListFragment extends CircleDynamicListFragment {

    /**
     * The user id, or "-1" for the signed-in user's own posts, travels in the arguments bundle.
     */
    public static UserPostListFragment getInstance(String user_id) {
        UserPostListFragment fragment = new UserPostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String user_id;// 要查看用户帖子列表的用户Id

    @Override
    public void initArguments(Bundle bundle) {
        // A missing argument gives an empty id, which counts as another user rather than "-1".
        user_id = bundle.getString("user_id", "");
    }

    @Override
    protected boolean isCircle() {
        return true;
    }

    @Override
    public String setUrl() {
        // "-1" selects the own circle post endpoint, and any other id uses the per-user list.
        return TextUtils.equals(user_id, "-1") ? API.getMyQuanziPostList
                : API.getUserPostList;
    }

    @Override
    public Map<String, String> setParams() {
        // For "-1" the only identity sent is the signed-in userId. Otherwise lookId is the viewed
        // user and type 2 asks for posts, as opposed to the type 1 feed used elsewhere.
        Map<String, String> params = TextUtils.equals(user_id, "-1") ? API.getParams("userId", API.getUserId()) : API.getParams("lookId", user_id);
        if (!TextUtils.equals(user_id, "-1")) {
            params.put("userId", API.getUserId());
            params.put("type", "2");// 类型(1动态 2帖子)
        }
        // Paging is the same in both cases, for example pageindex 1 asks for the first 10 posts.
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        return params;
    }

    @Override
    protected void goUserDetailsActivity(String postId, String postUserId) {
        // A tap that the parent class sends here opens the post's details screen by postId.
        // postUserId is not used.
        CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mActivity, postId);
    }

    @Override
    @Subscribe
    public void updateDynamicEvent(DynamicEvent event) {
        // Unlike the dynamic feed, type 11 is not in this reload list, so a new reply raises the
        // matching row's reply count in place further down.
        if (event.type == 0
                || event.type == 1) {
            refresh();
        } else if (event.type >= 3 && event.type <= 6) {
            refresh();
        } else {
            // Rows are not filtered by dataType here; every row whose author matches gets the new
            // focusFlag, and the loop keeps going past the first match.
            if (event.type == 12 || event.type == 13) {
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList data = dataList.get(i);
                    if (TextUtils.equals(data.postUserId, event.id)) {
                        switch (event.type) {
                            case 12:
                                data.focusFlag = "1";
                                break;
                            case 13:
                                data.focusFlag = "0";
                                break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
            if (event.type == 14 || event.type == 15
                    || event.type == 16) {
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList data = dataList.get(i);
                    // Share events 14/15 adjust postShareCount by one. Event 16 lowers
                    // postReplyCount on the post whose id it carries.
                    if (TextUtils.equals(data.id, event.id)) {
                        index = i;
                        switch (event.type) {
                            case 14:
                                data.postShareCount++;
                                break;
                            case 15:
                                data.postShareCount--;
                                break;
                            case 16:
                                data.postReplyCount--;
                                break;
                        }
                        break;
                    }
                }
                if (index != -1) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Since 3 to 6 reload above, only 2 and 7 to 11 are applied here. Type 2 removes the
            // row and the break right after it avoids reading shifted rows.
            if (event.type >= 2 && event.type <= 11) {
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList data = dataList.get(i);
                    if (TextUtils.equals(data.id, event.id)) {
                        index = i;
                        switch (event.type) {
                            case 2:
                                dataList.remove(i);
                                break;
                            case 3:
                                data.postTopFlag = "1";
                                break;
                            case 4:
                                data.postTopFlag = "0";
                                break;
                            case 5:
                                data.postBestFlag = "1";
                                break;
                            case 6:
                                data.postBestFlag = "0";
                                break;
                            case 7:
                                data.thumbFlag = "1";
                                data.postThumbCount++;
                                break;
                            case 8:
                                data.thumbFlag = "0";
                                data.postThumbCount--;
                                break;
                            case 9:
                                data.shoucangFlag = "1";
                                data.postShoucangCount++;
                                break;
                            case 10:
                                data.shoucangFlag = "0";
                                data.postShoucangCount--;
                                break;
                            case 11:
                                data.postReplyCount++;
                                break;
                        }
                        break;
                    }
                }
                if (index != -1) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected String getEmptyMsg() {
        // Text and image shown when the user has no posts.
        return "暂未发表帖子";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_post;
    }
}
