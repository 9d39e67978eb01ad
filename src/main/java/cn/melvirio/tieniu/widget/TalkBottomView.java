/*
 * A comment bar for a detail page. It shows the current user's avatar, the comment and collection
 * counts and a text field. Taps on the collection and comment icons, and the keyboard's send
 * action, first check login and send users who are not logged in to the login screen of the
 * hosting BaseActivity. For logged-in users, an icon tap reports -2 (collection) or -1 (comment)
 * to the listener. The send action posts the field's text to a URL chosen by type, with parameters
 * built from id, then reports 1 with the first returned item and clears the field. setType must be
 * called before sending, and the Context must be both a BaseActivity and an IBaseView.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.RequestSuccessCallBack;
import cn.melvirio.tieniu.net.API;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * 底部菜单
 */
public class TalkBottomView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The constructor's Context, later cast to BaseActivity and IBaseView, so this view must be
     * created with an activity that implements both.
     */
    private Context mContext;
    private View bottomView;
    private UserAvatarView iv_user_avatar;
    private RelativeLayout rl_count;
    private View mView;
    private EditText et_words;
    private ImageView iv_collection;//收藏
    private ImageView iv_talk;//发表评论
    private TextView tv_bottom_collection_count;
    private TextView tv_bottom_talk_count;

    /**
     * Delegates with null attrs, so initView runs exactly once whichever constructor is used.
     */
    public TalkBottomView(Context context) {
        this(context,null);
    }

    public TalkBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 文章详情底部布局
     */
    private void initView() {
        // With this view as root, inflate attaches the layout's children here and returns this
        // view, so bottomView and this are the same object.
        bottomView = View.inflate(mContext, R.layout.article_details_bottom_view,this);
        iv_user_avatar = bottomView.findViewById(R.id.iv_user_avatar);
        rl_count = bottomView.findViewById(R.id.rl_count);
        mView = bottomView.findViewById(R.id.mView);
        et_words = bottomView.findViewById(R.id.et_words);
        et_words.setOnEditorActionListener(this);
        iv_collection = bottomView.findViewById(R.id.iv_collection);
        iv_talk = bottomView.findViewById(R.id.iv_talk);
        tv_bottom_collection_count = bottomView.findViewById(R.id.tv_bottom_collection_count);
        tv_bottom_talk_count = bottomView.findViewById(R.id.tv_bottom_talk_count);

        // The avatar reflects the login state at construction; call setUserAvatar again after the
        // user logs in or out.
        setUserAvatar();

        iv_collection.setOnClickListener(this);
        iv_talk.setOnClickListener(this);
    }

    /**
     * 获取收藏图标View
     */
    public ImageView getCollectionView() {
        return iv_collection;
    }
    /**
     * 获取评论输入框View
     */
    public EditText getEditText() {
        return et_words;
    }

    /**
     * Selects the send endpoint: 1 posts to addUserMsg, 2 to replyUserMsg, and the default 0 only
     * shows a toast and leaves the URL null.
     */
    private int type;
    private String id;//动态id,发表评论用得到

    /**
     * 设置type，id
     */
    public void setType(int type,String id) {
        this.type = type;
        this.id = id;
    }

    /**
     * @param talkCount 评论数
     * @param collectionCount 收藏数
     */
    public void setMsgCount(int talkCount, int collectionCount) {
        // -1 in either argument hides both counts and shows mView instead; for example
        // setMsgCount(3, -1) shows neither number.
        if (talkCount != -1 && collectionCount != -1) {
            tv_bottom_talk_count.setText(API.getFormatCount(talkCount));
            tv_bottom_collection_count.setText(API.getFormatCount(collectionCount));
        }else{
            rl_count.setVisibility(View.GONE);
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Login is checked before the listener, so taps from a user who is not logged in never
        // reach onCallbackListener.
        if (!API.isLogin()) {//判断是否登录了
            ((BaseActivity) mContext).toLoginActivity();
        }else{
            // With no listener set, a logged-in tap does nothing.
            if (onCallbackListener != null) {
                switch (v.getId()) {
                    case R.id.iv_collection://收藏
                        onCallbackListener.onCallback(-2);
                        break;
                    case R.id.iv_talk://评论
                        onCallbackListener.onCallback(-1);
                        break;
                }
            }
        }
    }


    /**
     * ime_action_send
     * 输入框输入完成回调
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND is handled, and because false is returned the editor still runs its
        // default handling for the action.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (!API.isLogin()) {
                ((BaseActivity) mContext).toLoginActivity();
            }else{
                //发送评论
                send();
                //隐藏键盘
                AtyUtils.closeSoftInput(mContext);
            }
        }
        return false;
    }

    /**
     * Typed as the framework interface rather than the nested abstract class, so any
     * implementation can be set; it receives -2, -1 or 1.
     */
    protected cn.melvirio.aframework.listener.OnCallbackListener onCallbackListener;

    public void setOnCallbackListener(cn.melvirio.aframework.listener.OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    /**
     * The bar's callback with a single value: type 1 (comment sent) with the new comment, -1 and
     * -2 with none.
     */
    public static abstract class OnCallbackListener implements cn.melvirio.aframework.listener.OnCallbackListener {
        public abstract void onCallback(int type, Object obj);

        @Override
        public void onCallback(int type, Object... obj) {
            // Adapts the varargs form to the two-argument form: onCallback(-1) arrives as (-1,
            // null), and arguments after the first are dropped.
            onCallback(type, obj.length > 0 ? obj[0] : null);
        }
    }

    /**
     * 发送评论
     */
    private void send() {
        // Throws ClassCastException if the hosting context does not implement IBaseView.
        IBaseView mBaseView = (IBaseView) mContext;
        ((PostRequest) ZmOkGo.request(setSendUrl(), setSendParams())
                .tag(mBaseView.getRequestTag()))
                .execute(new OkGoDatasListener<RequestSuccessCallBack>(mBaseView, "发送留言", "正在发送留言...",
                        3, "发送留言失败，请稍后再试！", RequestSuccessCallBack.class) {
                    @Override
                    public void onDatasResponse(List<RequestSuccessCallBack> datas) {
                        //隐藏键盘
                        AtyUtils.closeSoftInput(mContext);
                        // Only the first returned item is forwarded; an empty or null list gives
                        // no callback, but the field is still cleared below.
                        if (onCallbackListener != null && datas != null && datas.size() > 0) {
                            onCallbackListener.onCallback(1,datas.get(0));
                        }
                        // The field is cleared only on a successful response, so text typed before
                        // a failed send remains.
                        et_words.setText(null);
                    }
                });
    }

    /**
     * 设置发送评论Url
     */
    public String setSendUrl() {
        // Public entry point that simply returns getSendUrl's result.
        return getSendUrl();
    }

    /**
     * 获取发送的Url的值
     */
    private String getSendUrl() {
        // Stays null for type 0 and for any type other than 1 or 2.
        String url = null;
        if (type == 0) {
            AtyUtils.showShort(mContext,"请先设置type",true);
        }else{
            switch (type) {
                case 1://发送 提交评论
                    url = API.addUserMsg;
                    break;
                case 2://回复 提交评论
                    url = API.replyUserMsg;
                    break;
            }
        }
        return url;
    }

    /**
     * 设置发送评论参数
     */
    private Map<String, String> setSendParams() {
        return getSendParams();
    }

    /**
     * 获取发送的Params的值
     */
    private Map<String, String> getSendParams() {
        Map<String, String> params = null;
        // A null or empty id shows a toast and returns null whatever the type; types other than 1
        // or 2 also return null.
        if (TextUtils.isEmpty(id)) {
            AtyUtils.showShort(mContext,"请先设置id",true);
        }else{
            switch (type) {
                case 1://发送 提交评论
                case 2://回复 提交评论
                    // Both types send the same three values, and userMsg is read from the field at
                    // the moment of sending.
                    params = API.getParams("id", id);
                    params.put("userId", API.getUserId());
                    params.put("userMsg", AtyUtils.getText(et_words));
                    break;
            }
        }
        return params;
    }

    /**
     * 设置用户头像
     */
    public void setUserAvatar() {
        // Avatar, sex and VIP flag are read from SpUtils under their keys with "" as the default
        // and cast to String.
        if (API.isLogin()) {
            iv_user_avatar.setUserAvatarPhoto((String) SpUtils.getData(getContext(), "user_avatar", ""),
                    (String) SpUtils.getData(getContext(), "user_sex", ""),
                    (String) SpUtils.getData(getContext(), "user_is_vip", ""));
        } else {
            iv_user_avatar.setUserAvatarEmpty();
        }
    }
}
