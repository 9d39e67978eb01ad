/*
 * Shows one of four account-record lists chosen by the "type" argument, where types 1 to 3 are
 * month-filtered lists under a bar showing the month and its income and outcome totals, and type 4
 * is a paged points list under a header with the points total and two shortcut icons. Nearly every
 * override branches on "type", so the URL, request parameters, response parsing, paging and which
 * of the top bar or header gets built all follow from that one value. Picking a month in the date
 * dialog stores it in dateTime and reloads through onCallback, and an Otto UserEvent also reloads.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.BalanceRecordData;
import cn.melvirio.tieniu.bean.BalanceRecordList;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.ConsumeInfoActivity;
import cn.melvirio.tieniu.ui.fifth.activity.GetIntegralActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralShopActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 余额记录列表
 */
public class BalanceRecordListFragment extends BaseRecyclerFragment<BalanceRecordList> implements
        View.OnClickListener, OnCallbackListener {

    /**
     * Record type fixed at creation from the arguments (1 to 4, with 1 as the default), and it
     * decides URL, paging and layout throughout.
     */
    private int type;
    /**
     * Selected month as "yyyy-MM", which starts as the current month and is sent as searchDate for
     * types 1 to 3.
     */
    private String dateTime;
    private View topView, headerView;
    private TextView tv_time;
    private TextView tv_income;
    private TextView tv_outcome;
    private TextView tv_integral;
    private ImageView iv_integral_shop, iv_integral_get;

    /**
     * Factory that puts the type into the arguments bundle, so initArguments can read it back
     * later.
     */
    public static BalanceRecordListFragment getInstance(int type) {
        BalanceRecordListFragment fragment = new BalanceRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing "type" key falls back to 1, the first of the four URLs in setUrl.
        type = bundle.getInt("type", 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        dateTime = sdf.format(new Date());
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<BalanceRecordList, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<BalanceRecordList, BaseViewHolder>(R.layout.item_balance_record_list, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, final BalanceRecordList item) {
                helper.setText(R.id.tv_remark, item.getRemark());
                helper.setText(R.id.tv_time, AtyUtils.getFormatData(item.getAddTime(), "MM-dd HH:mm"));
                helper.setText(R.id.tv_money, item.getMoney());
                // Each bound row gets its own click listener that captures its item, so the tap
                // opens details for that exact record.
                helper.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastClick())
                            return;

                        // Points records (type 4) have no detail screen, so taps on them are
                        // ignored.
                        if (type != 4) {
                            mContext.startActivity(new Intent(mContext, ConsumeInfoActivity.class)
                                    .putExtra("consume", item));
                        }
                    }
                });
            }
        };
    }

    @Override
    public boolean setRefreshMode() {
        // Only the points list pages, which matches setParams sending pageNo and pageSize for type
        // 4 alone.
        return type == 4;// 积分列表可以加载更多
    }

    @Override
    public String setUrl() {
        // Any type outside 1 to 4 leaves the URL empty.
        String url = "";
        switch (type) {
            case 1:
                url = API.listUserIncomeLog;
                break;
            case 2:
                url = API.listUserTixLog;
                break;
            case 3:
                url = API.listUserCoinLog;
                break;
            case 4:
                url = API.listUserPointLog;
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        // Types 1 to 3 load one whole month by searchDate with no page number, while type 4 asks
        // for pages of 10.
        if (type != 4) {
            map.put("searchDate", dateTime);// 只有积分列表分页
        } else {
            map.put("pageNo", pageindex + "");
            map.put("pageSize", "10");
        }
        return map;
    }

    @Override
    public List<BalanceRecordList> filterResponse(String t) {
        // Type 4 responses parse straight into records, while the others parse into a wrapper
        // whose first element carries the month totals and the lists. Returns null when the JSON
        // check fails or no wrapper came back.
        if (API.filterJson(t)) {
            if (type == 4) {
                return API.parseJson(t, BalanceRecordList.class);
            }
            List<BalanceRecordData> dataList = API.parseJson(t, BalanceRecordData.class);
            if (dataList != null && dataList.size() > 0) {
                BalanceRecordData dataBean = dataList.get(0);
                // Totals are shown here, during parsing, so the top bar updates with each loaded
                // month.
                setTopMoney(dataBean.shouru, dataBean.zhichu);
                return dataBean.getBalanceRecordList(type);
            }
        }
        return null;
    }

    @Override
    public void initTopView() {
        // The top bar exists only for types 1 to 3. Any earlier bar is removed first so a repeat
        // call replaces it instead of stacking a second one.
        if (type != 4) {
            if (topView != null) {
                topLayout.removeView(topView);
                topView = null;
            }
            topView = View.inflate(mActivity, R.layout.fragment_balance_record_list_top, null);
            tv_time = (TextView) topView.findViewById(R.id.tv_time);
            tv_income = (TextView) topView.findViewById(R.id.tv_income);
            tv_outcome = (TextView) topView.findViewById(R.id.tv_outcome);
            topLayout.addView(topView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 48)));
            tv_time.setText(dateTime);
            tv_time.setOnClickListener(this);
            // Type 2 hides the income label but keeps its space with INVISIBLE, and setTopMoney
            // gives it the withdrawal wording for outcome.
            tv_income.setVisibility(type == 2 ? View.INVISIBLE : View.VISIBLE);
            // Resets both totals to zero until the first response arrives.
            setTopMoney(0, 0);
        }
    }

    /**
     * Writes both totals with two decimals. Null checks make it a no-op for type 4, where these
     * views are never inflated.
     */
    private void setTopMoney(double income, double outcome) {
        if (tv_income != null) {
            tv_income.setText("收入 ¥" + API.get2Point(income));
        }
        if (tv_outcome != null) {
            tv_outcome.setText(type == 2 ? ("提现 ¥" + API.get2Point(outcome)) : ("支出 ¥" + API.get2Point(outcome)));
        }
    }

    /**
     * Created lazily on the first tap of the month label and then reused.
     */
    private DatePickerDialog dialogDate;

    @Override
    public void onClick(View v) {
        // One handler serves the month label and both header icons, and it drops taps that come
        // too quickly after the last one.
        if (FastClickUtil.isFastClick())
            return;

        if (v.getId() == R.id.tv_time) {
            if (dialogDate == null) {
                dialogDate = new DatePickerDialog(mActivity, this, 1);
                // Hides the third wheel and precise time so the picker chooses only year and
                // month.
                dialogDate.dialog.findViewById(R.id.mWheelView3).setVisibility(View.GONE);
                dialogDate.setCanShowPreciseTime(false);
                Calendar calendar = Calendar.getInstance();
                // Selectable range runs from 50 × 365 = 18250 days before now up to now.
                dialogDate.initData(AtyUtils.getDateBefore(calendar.getTime(), 50 * 365).getTime(),
                        new Date().getTime());
            }
            if (TextUtils.isEmpty(dateTime)) {
                dialogDate.showDatePickerDialog("选择时间", System.currentTimeMillis());
            } else {
                // Opens on the first day of the stored month, built by appending "-01" to the
                // "yyyy-MM" value.
                dialogDate.showDatePickerDialog("选择时间", dateTime + "-01");
            }
        }
        if (v.getId() == R.id.iv_integral_shop) {
            // 积分商城
            startActivity(new Intent(mActivity, IntegralShopActivity.class));
        }
        if (v.getId() == R.id.iv_integral_get) {
            // 如何获取积分
            startActivity(new Intent(mActivity, GetIntegralActivity.class));
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // The parameter "type" shadows the field and leaves it unchanged. The first seven
        // characters of the returned date string are its "yyyy-MM" part, which becomes the new
        // filter before reloading.
        dateTime = ((String) obj[0]).substring(0, 7);
        tv_time.setText(dateTime);
        refresh();
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<BalanceRecordList, BaseViewHolder> adapter) {
        // The header with the points total and the shop and how-to icons is built for type 4 only.
        // Any earlier header is removed first so the adapter never holds two.
        if (type == 4) {
            if (headerView != null) {
                adapter.removeHeaderView(headerView);
                headerView = null;
            }
            headerView = View.inflate(mActivity, R.layout.fragment_balance_record_list_header, null);
            tv_integral = (TextView) headerView.findViewById(R.id.tv_integral);
            iv_integral_shop = (ImageView) headerView.findViewById(R.id.iv_integral_shop);
            iv_integral_get = (ImageView) headerView.findViewById(R.id.iv_integral_get);
            // 积分商城和如何获取积分点击事件
            iv_integral_shop.setOnClickListener(this);
            iv_integral_get.setOnClickListener(this);
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * Shows the points total in the header, and does nothing before the header exists or for types
     * 1 to 3.
     */
    public void setIntegral(int integral) {
        if (tv_integral != null) {
            tv_integral.setText(String.valueOf(integral));
        }
    }

    /**
     * Otto subscriber that reloads the list on any user event with the current filters.
     */
    @Subscribe
    public void updateUserEvent(UserEvent event) {
        refresh();
    }
}
