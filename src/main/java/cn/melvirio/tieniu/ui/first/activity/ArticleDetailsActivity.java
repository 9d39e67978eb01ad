/*
 * Shows an article's details, fetching them by id and handing them to ArticleDetailsFragment. The
 * id comes from a link's query parameter or from an extra. initData calls getArticleInfo, whose
 * response either creates the fragment or updates the existing one. The menu opens a text-size
 * dialog whose choice is forwarded to the fragment, and login and refresh events on the bus
 * trigger the same fetch again.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.ArticleInfo;
import cn.melvirio.tieniu.dialog.ChangeTextSizeDialog;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.fragment.ArticleDetailsFragment;
import cn.melvirio.tieniu.utils.AppUtils;

import com.lzy.okgo.request.PostRequest;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class ArticleDetailsActivity extends BaseActivity {

    private String id;
    private ArticleDetailsFragment detailsFragment;
    private ChangeTextSizeDialog sizeDialog;

    @Override
    public void initIntent(Intent intent) {
        // A launch by URI takes the id from its "id" query parameter, otherwise from the "id"
        // extra; an empty id from either source closes the screen.
        Uri uri = intent.getData();
        if (uri == null) {
            id = intent.getStringExtra("id");
        } else {
            id = uri.getQueryParameter("id");
        }
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setMenuImage(R.drawable.more_black)
                .setMenuListener(v -> {
                    // The dialog is built in initView, so taps before that do nothing.
                    if (sizeDialog != null) {
                        sizeDialog.dialog.show();
                    }
                })
                .setTitle("文章详情")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        AppUtils.setStatusBarColor(mActivity, R.color.colorWhite);
        ViewGroup contentView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView.getChildCount() > 0) {
            contentView.getChildAt(0).setFitsSystemWindows(true);
        }
        // 选择字号
        sizeDialog = new ChangeTextSizeDialog(mActivity, (type, obj) -> {
            // The dialog passes the chosen size as an Integer in obj[0]; before the first article
            // response there is no fragment, and the choice is dropped.
            int size = (Integer) obj[0];
            if (detailsFragment != null) {
                detailsFragment.changeTextSize(size);
            }
        });
    }

    @Override
    public void initData() {
        getArticleInfo();
    }

    // 获得文章详情
    private void getArticleInfo() {
        // The current user id goes along with the article id; a login event re-sends this request
        // with the new user.
        Map<String, String> params = API.getParams("id", id);
        params.put("userId", API.getUserId());
        ((PostRequest) ZmOkGo.request(API.getArticleInfo, params)
                .tag(getRequestTag()))
                .execute(new OkGoDatasListener<ArticleInfo>(this, "获取文章详情", ArticleInfo.class) {

                    @Override
                    public void onDatasResponse(List<ArticleInfo> datas) {
                        // Only the first item of the response is used; an empty or null list
                        // leaves the screen as it was.
                        if (datas != null && datas.size() > 0) {
                            ArticleInfo data = datas.get(0);
                            // isLike and isCollection are set from their getters before the object
                            // reaches the fragment.
                            data.isLike = data.getIsLike();
                            data.isCollection = data.getIsCollection();
                            setArticleInfo(data);
                        }
                    }
                });
    }

    // 设置文章信息
    private void setArticleInfo(ArticleInfo data) {
        if (data != null) {
            // The first response creates the fragment with the id and data; later responses, from
            // login or refresh events, update it in place.
            if (detailsFragment == null) {
                detailsFragment = ArticleDetailsFragment.getInstance(id, data);
                // commitAllowingStateLoss lets the commit go through even when the response
                // arrives after the activity saved its state, where a plain commit would throw an
                // IllegalStateException.
                mFragmentManager.beginTransaction().replace(R.id.fl_fragment, detailsFragment).commitAllowingStateLoss();
            } else {
                detailsFragment.setArticleInfo(data);
            }
        }
    }

    // 登录后重新加载
    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // These handlers run only while this object is registered with the Otto bus; a login
        // reloads the article for the new user.
        initData();
    }

    // 刷新文章详情
    @Subscribe
    public void refreshInfo(RefreshListEvent event) {
        // Only refresh type 1 refetches the article; other types are ignored here.
        if (event.type == 1) {
            getArticleInfo();
        }
    }
}
