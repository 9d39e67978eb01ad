/*
 * Shows the VIP purchase or renewal screen and submits the chosen plan for payment. The stored
 * "user_is_vip" flag picks the title, the layout, the list orientation and the price adapter. The
 * presenter first supplies the price list, which goes to setOpenVipPrice(List). The first entry is
 * preselected, and each later tap re-selects through onItemClick. Tapping the open button opens
 * PayBalanceDialog, and the password it returns goes to mPresenter.openVip. Balance values reach
 * setUserInfo from initData, onResume and UserEvent type 3, and are copied into the dialog while
 * it is open.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.OpenVipPriceAdapter;
import cn.melvirio.tieniu.adapter.OpenVipPriceAdapter2;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.OpenVipPrice;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.PayBalanceDialog;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.OpenVipPresenter;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.OpenVipView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

import zm.bus.event.BusProvider;

public class OpenVipActivity extends BaseActivity<OpenVipPresenter> implements OpenVipView,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Non-null only while a payment dialog is live. Cancelling sets it back to null, and
     * setUserInfo updates it with fresh balances only while it is set.
     */
    private PayBalanceDialog dialogPay;
    private double niuCoin;// 钱包余额（牛币数）
    private int userPoint;// 用户奖分

    //当前数据
    private OpenVipPrice dataBean;
    /**
     * The list given to the adapter. Exactly one entry has isSelected set, and it matches
     * dataBean.
     */
    private List<OpenVipPrice> dataList;
    private OpenVipPriceAdapter adapter;

    //控件集合
    private UserAvatarView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_time;
    private RecyclerView rv_price;
    private TextView tv_pay_price;
    private TextView tv_day_price;
    private CheckBox cb_agree;
    private TextView tv_payment;
    private TextView tv_open_vip;

    //续费标志
    private String vipFlag;

    @Override
    public BaseTitlebar initTitlebar() {
        // vipFlag is assigned only here. initContent, initView, the click handler and
        // setOpenVipPrice compare it with "1". If it were still null, TextUtils.equals would
        // return false and every branch would take the non-renewal path.
        vipFlag =(String) SpUtils.getData(this, "user_is_vip", "0");
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(TextUtils.equals(vipFlag, "1") ? "会员中心" : "开通VIP")
                .setLineHeight(0f)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // A "1" flag means renewal and gets activity_open_vip2. Any other value gets the
        // first-purchase layout.
        setContent(TextUtils.equals(vipFlag, "1") ? R.layout.activity_open_vip2 : R.layout.activity_open_vip);
    }

    @Override
    public void initView() {
        super.initView();
        iv_user_avatar = (UserAvatarView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_time = (TextView) findViewById(R.id.tv_user_time);
        rv_price = (RecyclerView) findViewById(R.id.rv_price);
        // Renewal shows the price cards side by side, and first purchase stacks them vertically.
        rv_price.setLayoutManager(new LinearLayoutManager(mActivity, TextUtils.equals(vipFlag, "1") ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_day_price = (TextView) findViewById(R.id.tv_day_price);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_payment.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too quick are ignored, so one burst of taps
                // does not open several pages.
                if (!FastClickUtil.isFastClick()) {
                    startActivity(new Intent(mActivity, WebViewActivity.class)
                            .putExtra("type", 6));
                }
            }
        });
        tv_open_vip = (TextView) findViewById(R.id.tv_open_vip);
        ///////////初始化数据////////////////
        iv_user_avatar.setUserAvatarPhoto((String) SpUtils.getData(mActivity, "user_avatar", ""),
                (String) SpUtils.getData(mActivity, "user_sex", ""),
                (String) SpUtils.getData(mActivity, "user_is_vip", ""));
        tv_user_name.setText((String) SpUtils.getData(mActivity, "user_nick_name", ""));
        if(TextUtils.equals(vipFlag, "1")) {
            // For renewal, the stored end date is formatted and the text says a new purchase
            // extends it. Non-members get a fixed promotional line instead.
            tv_user_time.setText(AtyUtils.getFormatData((String) SpUtils.getData(mActivity, "user_vip_end", ""))+"到期，购买后有效期将延长");
        }else{
            tv_user_time.setText("开通会员，精品好课任你学");
        }
        tv_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // The button does nothing until a price has been stored through
                    // setOpenVipPrice. The agreement box must also be checked, or only a toast
                    // appears.
                    if (dataBean != null) {
                        if (cb_agree.isChecked()) {
                            dialogPay = new PayBalanceDialog(mActivity, new OnCallbackListener() {
                                @Override
                                public void onCallback(int type, Object... result) {
                                    // The dialog reports -1 for cancel. Any other type carries the
                                    // entered pay password in result[0], and it is sent with the
                                    // selected plan id and vipFlag so the presenter can tell
                                    // renewal from opening.
                                    if (type == -1) {// 取消购买
                                        dialogPay = null;
                                    } else {
                                        String payPwd = (String) result[0];
                                        mPresenter.openVip(dataBean.id, payPwd,vipFlag);//vipFlag标志位续费还是开通
                                    }
                                }
                            });
                            // The dialog gets a title matching the mode, the plan price, the
                            // current coin balance and a timestamp from API.getSecondsTime.
                            dialogPay.showPayBalanceDialog(TextUtils.equals(vipFlag, "1")?"续费VIP":"开通VIP", dataBean.getPrice(), niuCoin, API.getSecondsTime(null));
                        } else {
                            AtyUtils.showShort(mActivity, "请阅读并同意服务协议", false);
                        }
                    }
                }
            }
        });
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Only type 3 refreshes the balance. Other UserEvent types, including the 2 this screen
        // posts on success, are ignored here.
        if (event.type == 3) {// 刷新余额
            mPresenter.getUserInfo(mActivity);
        }
    }

    @Override
    public OpenVipPresenter initPresenter() {
        return new OpenVipPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Prices and user info are requested together. Either reply can arrive first because they
        // update separate state.
        mPresenter.getOpenVipPrice();
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setOpenVipPrice(List<OpenVipPrice> datas) {
        dataList = datas;
        // A null or empty list leaves the adapter unset and dataBean null, so the open button
        // stays inactive.
        if (dataList != null && dataList.size() > 0) {
            dataList.get(0).isSelected = true;
            // Preselects the first plan so the totals show before any tap. For example, a
            // three-plan list shows plan 0's price and marks it selected.
            setOpenVipPrice(dataList.get(0));
            if(TextUtils.equals(vipFlag,"1")){
                adapter = new OpenVipPriceAdapter2(0, dataList);//是否续费
            }else{
                adapter = new OpenVipPriceAdapter(0, dataList);
            }
            adapter.setOnItemClickListener(this);
            rv_price.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!FastClickUtil.isFastClick()) {
            // Clears every flag, then sets the tapped one. For example, tapping position 2 of
            // three plans leaves only index 2 selected, and setNewData redraws the list.
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).isSelected = false;
            }
            dataList.get(position).isSelected = true;
            // The adapter parameter hides the field of the same name, but both refer to the list's
            // adapter.
            adapter.setNewData(dataList);
            setOpenVipPrice(dataList.get(position));
        }
    }

    /**
     * Stores the plan used by the open button and shows its total price in red and its per-day
     * price, both through API.get2Point.
     */
    private void setOpenVipPrice(OpenVipPrice data) {
        dataBean = data;
        if (dataBean != null) {
            tv_pay_price.setText(SpannableStringUtils.getBuilder("支付总金额：")
                    .append("¥" + API.get2Point(dataBean.getPrice()))
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                    .create());
            tv_day_price.setText("一天只要" + API.get2Point(dataBean.getPriceDay()) + "块钱，精品好课任你学");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen returns, for example after a recharge
        // elsewhere.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user keeps the previous niuCoin and userPoint, and those values are still pushed
        // into an open dialog.
        if (user != null) {
            niuCoin = user.getUserBalance();
            userPoint = user.userPoint;
        }
        if (dialogPay != null) {
            dialogPay.setBalanceCoin(niuCoin, userPoint);
        }
    }

    @Override
    public void openVipSuccess() {
        // Posts UserEvent(2) so other listeners can refresh, then returns RESULT_OK to the caller
        // and closes.
        BusProvider.getInstance().post(new UserEvent(2));
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
