/*
 * Shows one article's details inside a layout: its title, author and column, the HTML body in a
 * WebView, the like, collection and share counters, and a play strip for audio or video. A host
 * first calls setType, then setDetailsDatas with an ArticleInfo, and may later call
 * changeTextSize. Taps on the counters go through onClick. Like, collection and share all end in
 * conn, which sends one request to API.thumbArticle and posts a RefreshListEvent when it succeeds.
 * The view depends on its Context being a BaseActivity and an IBaseView.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.ArticleInfo;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.WebViewFragment;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.first.activity.KnowledgeActivity;
import cn.melvirio.tieniu.ui.first.activity.VideoDetailsActivity;
import cn.sharesdk.framework.Platform;

import java.util.HashMap;
import java.util.Map;

import zm.bus.event.BusProvider;

public class ArticleDetailsView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView tv_title, tv_author, tv_category;
    private ImageView iv_author, iv_show_ting;
    private TextView tv_more_article;
    private FrameLayout fl_web_data;
    private WebView mWebView;
    private WebViewFragment webFragment;
    private TextView tv_head_like_count, tv_head_collection_count, tv_head_talk_count;
    /**
     * Set through setType and read only at the end of setDetailsDatas. The value 1 hides the play
     * strip, so setType must be called before setDetailsDatas to take effect.
     */
    private int type;
    /**
     * Font size written into the HTML font tag by getSizeText. setDetailsDatas resets it to 3, so
     * a size from changeTextSize lasts only until new data is bound.
     */
    private int size = 3;
    private ArticleInfo data;
    private LinearLayout ll_buy_vip;
    private TextView tv_video_time, tv_play;
    /**
     * Set in setDetailsDatas: 0 means no media, 1 means audio only, and 2 means there is a video.
     * It is passed as the type argument when the play button opens VideoDetailsActivity.
     */
    private int detailsType;

    public ArticleDetailsView(Context context) {
        this(context, null);
    }

    public ArticleDetailsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.include_article, this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_author = (ImageView) view.findViewById(R.id.iv_author);
        tv_category = (TextView) view.findViewById(R.id.tv_category);
        tv_author = (TextView) view.findViewById(R.id.tv_author);
        tv_more_article = (TextView) view.findViewById(R.id.tv_more_article);
        fl_web_data = (FrameLayout) view.findViewById(R.id.fl_web_data);
        mWebView = (WebView) view.findViewById(R.id.mWebView);
        tv_head_like_count = (TextView) view.findViewById(R.id.tv_head_like_count);
        tv_head_collection_count = (TextView) view.findViewById(R.id.tv_head_collection_count);
        tv_head_talk_count = (TextView) view.findViewById(R.id.tv_head_talk_count);
        ll_buy_vip = (LinearLayout) view.findViewById(R.id.ll_buy_vip);
        tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
        tv_play = (TextView) view.findViewById(R.id.tv_play);
        iv_show_ting = (ImageView) view.findViewById(R.id.iv_show_ting);
        AtyUtils.cancelLongClick(mWebView);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        tv_play.setOnClickListener(this);
        tv_head_like_count.setOnClickListener(this);
        tv_head_collection_count.setOnClickListener(this);
        tv_head_talk_count.setOnClickListener(this);
        tv_more_article.setOnClickListener(this);
    }

    /**
     * Lets the host toggle the collection as if the counter had been tapped, including the login
     * check in onClick.
     */
    public void onClickHeadCollectionView() {
        onClick(tv_head_collection_count);
    }

    @Override
    public void onClick(View v) {
        // Order matters here: "more articles" and share are handled before the login check, so
        // they work while logged out. Like, collection and play need a login.
        if (v.getId() == R.id.tv_more_article) {
            //更多课文
            if (data != null) {
                mContext.startActivity(new Intent(mContext, KnowledgeActivity.class)
                        .putExtra("categoryId", data.articleClassId));
            }
        } else if (v.getId() == R.id.tv_head_talk_count) {
            isShare();
        } else if (!API.isLogin()) {
            ((BaseActivity) mContext).toLoginActivity();
        } else {
            switch (v.getId()) {
                case R.id.tv_head_like_count:
                    // Toggles against the current flag. If data.isLike is true, isLike(0) sends an
                    // unlike. If data is null, isLike(1) is called, but conn returns at once, so
                    // nothing is sent.
                    if (data != null && data.isLike) {
                        isLike(0);
                    } else {
                        isLike(1);
                    }
                    break;
                case R.id.tv_head_collection_count:
                    if (data != null && data.isCollection) {
                        isCollection(0);
                    } else {
                        isCollection(1);
                    }
                    break;
                case R.id.tv_play:
                    // The VIP flag is stored as a string in shared preferences, and only the exact
                    // value "1" counts as VIP. Anyone else is sent to the VIP centre.
                    String isVip = (String) SpUtils.getData(mContext, "user_is_vip", "0");
                    if (isVip.equals("1")) {//vip
                        if (data != null) {
                            startActivity(data.articleInfo, data.articleAudio, data.articleVideo, detailsType, data.id, data.articleTitle);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, UserVipCenterActivity.class));
                    }
                    break;
            }
        }
    }

    /**
     * Turns which of text, audio and video are non-empty into a code from 1 to 7. For example,
     * text plus video with no audio gives 5. The seven conditions exclude each other, so at most
     * one launch happens. When all three are empty, nothing is started.
     */
    private void startActivity(String info, String audio, String video, int type, String id, String title) {
        //只有文字
        if (!TextUtils.isEmpty(info) && TextUtils.isEmpty(audio) && TextUtils.isEmpty(video)) {
            VideoDetailsActivity.startVideoDetailsActivity(type, id, title, 1);
        }
        //只有音频
        if (TextUtils.isEmpty(info) && !TextUtils.isEmpty(audio) && TextUtils.isEmpty(video)) {
            VideoDetailsActivity.startVideoDetailsActivity(type, id, title, 2);
        }
        //只有视频
        if (TextUtils.isEmpty(info) && TextUtils.isEmpty(audio) && !TextUtils.isEmpty(video)) {
            VideoDetailsActivity.startVideoDetailsActivity(type, id, title, 3);
        }
        //有文字，有音频，没有视频
        if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(audio) && TextUtils.isEmpty(video)) {
            VideoDetailsActivity.startVideoDetailsActivity(type, id, title, 4);
        }
        //有文字，有视频，没有音频
        if (!TextUtils.isEmpty(info) && TextUtils.isEmpty(audio) && !TextUtils.isEmpty(video)) {
            VideoDetailsActivity.startVideoDetailsActivity(type, id, title, 5);
        }
        //没有文字，有音频，有视频
        if (TextUtils.isEmpty(info) && !TextUtils.isEmpty(audio) && !TextUtils.isEmpty(video)) {
            VideoDetailsActivity.startVideoDetailsActivity(type, id, title, 6);
        }
        //有文字，有音频，有视频
        if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(audio) && !TextUtils.isEmpty(video)) {
            VideoDetailsActivity.startVideoDetailsActivity(type, id, title, 7);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null argument still overwrites the field, but it leaves every view showing the previous
     * article.
     */
    public void setDetailsDatas(ArticleInfo data, FragmentManager mFragmentManager) {
        this.data = data;
        if (this.data != null) {
            tv_title.setText(data.articleTitle);
            AfApplication.imageLoader.loadImage(data.articleClassLogo + "", iv_author);
            tv_author.setText("作者：" + data.articleAuthor);
            tv_category.setText("栏目：" + data.articleClassName);
            // Video wins over audio: an article with both gets detailsType 2 and the video
            // duration and label. The case with neither hides the play strip.
            if (TextUtils.isEmpty(data.articleVideo) && TextUtils.isEmpty(data.articleAudio)) {
                detailsType = 0;
                ll_buy_vip.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(data.articleVideo)) {//视频
                detailsType = 2;
                ll_buy_vip.setVisibility(VISIBLE);
                tv_video_time.setText("本视频时长：" + data.articleVideoLen);
                tv_play.setText("立刻观看");
                iv_show_ting.setImageResource(R.drawable.shou_ting2);
            } else if (!TextUtils.isEmpty(data.articleAudio)) {//音频
                detailsType = 1;
                ll_buy_vip.setVisibility(VISIBLE);
                tv_video_time.setText("本音频时长：" + data.articleAudioLen);
                tv_play.setText("立刻收听");
                iv_show_ting.setImageResource(R.drawable.shou_ting1);
            }
            size = 3;
            // getSizeText returns an empty string when articleInfo is empty, so the WebView is
            // loaded blank rather than kept on the old content.
            mWebView.loadDataWithBaseURL("http://admin.app-backend.example", getSizeText(), "text/html", "UTF-8", null);

            // Counts are formatted by API.getFormatCount. The drawable beside each counter follows
            // isLike and isCollection.
            tv_head_like_count.setText(API.getFormatCount(this.data.articleThumbCount));
            tv_head_like_count.setCompoundDrawablesWithIntrinsicBounds(this.data.isLike ? R.drawable.ic_like : R.drawable.ic_cancel_like, 0, 0, 0);
            tv_head_collection_count.setText(API.getFormatCount(this.data.articleShoucangCount));
            tv_head_collection_count.setCompoundDrawablesWithIntrinsicBounds(this.data.isCollection ? R.drawable.ic_collection : R.drawable.ic_cancel_collection, 0, 0, 0);
            tv_head_talk_count.setText(API.getFormatCount(this.data.articleShareCount));

            switch (type) {
                case 1:
                    ll_buy_vip.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Builds the page from the current size and articleInfo. A style rule keeps images within the
     * page width. With size 3 and body "<p>a</p>", the result ends in <font
     * size='3'><p>a</p></font>.
     */
    private String getSizeText() {
        String text = "";
        if (data != null && !TextUtils.isEmpty(data.articleInfo)) {
            text = "<style> img { max-width:100% ; height:auto;} </style>" +
                    "<div style=\"margin:0 8px;\">" +
                    "<font size='" + size + "'>" + data.articleInfo + "</font>";
        }
        return text;
    }

    /**
     * Stores the new size and reloads the WebView with HTML rebuilt by getSizeText. Scrolling and
     * the page state reset with the reload.
     */
    public void changeTextSize(int size) {
        this.size = size;
        if (this.webFragment != null && data != null && !TextUtils.isEmpty(data.articleInfo)) {
            this.webFragment.setWebViewTextSize(size);
        }
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL("http://admin.app-backend.example", getSizeText(), "text/html", "UTF-8", null);
        }
    }

    // 点赞
    private void isLike(int like) {
        // Passes type "1" to the server for likes, and "2" for collections (next method). The same
        // text serves as request name and message.
        conn(like == 1 ? "点赞" : "取消点赞", like == 1 ? "点赞" : "取消点赞", "1");
    }

    // 收藏
    private void isCollection(int collection) {
        conn(collection == 1 ? "收藏" : "取消收藏", collection == 1 ? "收藏" : "取消收藏", "2");
    }

    // 分享
    public void isShare() {
        if (data == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(mContext);
        shareDialog.setPlatformActionListener(new MyPlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                if (API.isLogin())
                    conn("分享", "分享", "3");
            }
        });
        shareDialog.shareArticleDetails(data.articleTitle, data.articleSubTitle, data.articleImg, data.shareUrl, null);
    }

    // 点赞、取消点赞、收藏、取消收藏、分享
    private void conn(String method, final String msg, String type) {
        if (data == null) {
            return;
        }
        // The request is tagged with the host's request tag, which requires the Context to
        // implement IBaseView.
        final IBaseView mBaseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("id", data.id);
        params.put("userId", API.getUserId());
        params.put("type", type);
        ZmOkGo.request(API.thumbArticle, params)
                .tag(mBaseView.getRequestTag())
                .execute(new OkGoSuccessListener(mBaseView, method, "正在" + msg + "...", 3,
                        msg + "失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String result) {
                        BusProvider.getInstance().post(new RefreshListEvent(1));
                    }
                });
    }
}
