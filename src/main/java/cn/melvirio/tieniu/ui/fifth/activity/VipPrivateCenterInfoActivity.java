/*
 * Shows one private-coaching service as HTML in a WebView, with a button that opens the
 * customer-service dialog. The service comes either whole from the "data" extra or by its "id"
 * extra, and with neither the activity finishes. When only the id is given, initData fetches the
 * service, sets the title and calls itself again; on that second call it renders the stored item.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.VipPrivateCenter;
import cn.melvirio.tieniu.dialog.CustomerServiceDialog;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.List;
import java.util.Map;

/** 一对一私教服务详情 */
public class VipPrivateCenterInfoActivity extends BaseActivity {

    private String id;// 私教服务id
    private VipPrivateCenter item;
    private WebView mWebView;
    private View call_customer;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        item = (VipPrivateCenter) intent.getSerializableExtra("data");
        // Either extra is enough; in initData the object takes priority over the id.
        if (TextUtils.isEmpty(id) && item == null) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Without the object, the title starts as a placeholder and is replaced after the fetch.
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black).setTitle(item == null ? "详情" : item.serviceTitle).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_vip_private_center_info);
    }

    @Override
    public void initView() {
        super.initView();
        mWebView = (WebView) findViewById(R.id.mWebView);
        AtyUtils.cancelLongClick(mWebView);
        findViewById(R.id.call_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    new CustomerServiceDialog(mActivity).showDialog();
                }
            }
        });
    }

    @Override
    public void initData() {
        if (item == null) {
            Map<String, String> params = API.getParams();
            params.put("id", id);
            ZmOkGo.request(API.listPrivateService, params).tag(getRequestTag()).execute(new OkGoDatasListener<VipPrivateCenter>(this, "私教服务详情", VipPrivateCenter.class) {
                @Override
                public void onDatasResponse(List<VipPrivateCenter> datas) {
                    // A null or empty result leaves the page blank and keeps the placeholder
                    // title.
                    if (datas != null && datas.size() > 0) {
                        item = datas.get(0);
                        ((DefaultTitlebar) titlebar).tv_title.setText(item.serviceTitle);
                        // The second call takes the else branch now that item is set, so the fetch
                        // happens only once.
                        initData();
                    }
                }
            });
        } else {
            // Service info goes through API.formatWebContents and loads as UTF-8 HTML with a fixed
            // base URL, so relative links in it resolve against that host.
            mWebView.loadDataWithBaseURL("http://admin.app.example", API.formatWebContents(item.serviceInfo), "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class tears down the activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
