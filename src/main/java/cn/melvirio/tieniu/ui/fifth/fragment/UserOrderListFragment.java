/*
 * Shows one tab of the user's shop orders as a paged list, with the tab chosen by the "type"
 * argument: 0 all, 1 to 4 by order status, 5 refunds. setParams turns the type into a status
 * filter for the request, and filterResponse parses the reply into UserOrderList items. Item and
 * button taps pass the row's order to UserOrderPresenter, and the presenter's success callbacks
 * post a UserOrderEvent on the Otto bus. updateUserOrderEvent reloads the list on any such event,
 * so when subscribed, each open tab reloads after an order changes. The host activity must be a
 * BasePayActivity, because payment steps cast getActivity() to it.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserOrderListAdapter;
import cn.melvirio.tieniu.base.BasePayActivity;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.OrderData;
import cn.melvirio.tieniu.bean.UserOrderList;
import cn.melvirio.tieniu.event.UserOrderEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserOrderPresenter;
import cn.melvirio.tieniu.ui.fourth.activity.ShoppingCartActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserOrderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 全部／待付款／待发货／待收货／待评价／待退货
 */
public class UserOrderListFragment extends BaseRecyclerFragment<UserOrderList> implements UserOrderView,
		BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

	/**
	 * The type is stored in the arguments and read back in initArguments.
	 */
	public static UserOrderListFragment getInstance(int type) {
		UserOrderListFragment fragment = new UserOrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	private int type;

	@Override
	public void initArguments(Bundle bundle) {
		// A missing argument falls back to 0, the all-orders tab.
		type = bundle.getInt("type", 0);
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<UserOrderList, BaseViewHolder> initAdapter() {
		// Listeners are set here so taps reach onItemClick and onItemChildClick below.
		UserOrderListAdapter mAdapter = new UserOrderListAdapter(0, dataList);
		mAdapter.setOnItemClickListener(this);
		mAdapter.setOnItemChildClickListener(this);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return API.listYoupinGoodsOrder;
	}

	/**
	 * Each request carries the user id, the inherited page index and a page size of 10.
	 */
	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userId", API.getUserId());
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		// Tabs 1 to 4 send type minus one as the status, so type 3 sends "2". Tab 5 sends three
		// statuses in one comma-separated value, and tab 0 sends an empty filter.
		if (type == 0) {
			map.put("goodsOrderStatus", "");// 全部
		} else if (type == 5) {
			map.put("goodsOrderStatus", "5,6,7");// 待退货
		} else {
			map.put("goodsOrderStatus", (type - 1) + "");// 1待付款
			// 2待发货
			// 3待收货
			// 4待评论
		}
		return map;
	}

	@Override
	public List<UserOrderList> filterResponse(String result) {
		// An answer that fails API.filterJson yields null instead of a list.
		return API.filterJson(result) ? API.parseJson(result, UserOrderList.class) : null;
	}

	/**
	 * Rows in the refund tab open refund details; rows in every other tab open the normal order
	 * details.
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (!FastClickUtil.isFastClick()) {
			UserOrderList bean = dataList.get(position);
			if (type == 5) {
				// 跳到退货订单详情
				((UserOrderPresenter) mPresenter).goRefundOrderDetails(bean.id);
			} else {
				// 跳到订单详情
				((UserOrderPresenter) mPresenter).goOrderDetails(bean.id);
			}
		}
	}

	/**
	 * Two row buttons act by the order's goodsOrderStatus string, while the courier button always
	 * shows logistics. Statuses with no branch, or with an empty one, do nothing.
	 */
	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		if (!FastClickUtil.isFastClick()) {
			UserOrderList bean = dataList.get(position);
			if (view.getId() == R.id.tv_order_courier) {
				// 查看物流
				((UserOrderPresenter) mPresenter).seeOrderCourier(bean.getGoodsImage(), bean.logisticsName,
						bean.logisticsCode, bean.logisticsNo);
			} else if (view.getId() == R.id.tv_order_left) {
				// Left button: 0 cancels, 2 applies for after-sales, and 3 shows logistics.
				// Statuses 6 and 7 delete with flag 1, and 8 and 9 delete with flag 0.
				if (TextUtils.equals(bean.goodsOrderStatus, "0")) {
					// 取消订单
					((UserOrderPresenter) mPresenter).cancelOrder(bean.id);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "1")) {
					// 无操作
				} else if (TextUtils.equals(bean.goodsOrderStatus, "2")) {
					// 申请售后
					((UserOrderPresenter) mPresenter).refundOrder(2, bean.id, bean.orderType,
							bean.youpinGoodsOrderItemsList);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "3")) {
					// 查看物流
					((UserOrderPresenter) mPresenter).seeOrderCourier(bean.getGoodsImage(), bean.logisticsName,
							bean.logisticsCode, bean.logisticsNo);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "4")) {
					// 无操作
				} else if (TextUtils.equals(bean.goodsOrderStatus, "5")) {
					// 无操作
				} else if (TextUtils.equals(bean.goodsOrderStatus, "6")) {
					// 删除订单
					((UserOrderPresenter) mPresenter).deleteOrder(bean.id, 1);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "7")) {
					// 删除订单
					((UserOrderPresenter) mPresenter).deleteOrder(bean.id, 1);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "8")) {
					// 删除订单
					((UserOrderPresenter) mPresenter).deleteOrder(bean.id, 0);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "9")) {
					// 删除订单
					((UserOrderPresenter) mPresenter).deleteOrder(bean.id, 0);
				}
			} else if (view.getId() == R.id.tv_order_right) {
				// Right button: 0 pays, 1 requests a refund, 2 confirms receipt, 3 adds a review,
				// 5 opens refund details, and 8 buys again. For status 0, orderType "1" opens the
				// host activity's pay-type dialog, and other order types pay directly through the
				// presenter.
				if (TextUtils.equals(bean.goodsOrderStatus, "0")) {
					// 付款
					if (TextUtils.equals(bean.orderType, "1")) {
						((BasePayActivity) getActivity()).showPayTypeDialog(bean);
					} else {
						((UserOrderPresenter) mPresenter).payOrder(bean.id, bean.orderType, bean.getOrderPrice(),
								bean.createDate);
					}
				} else if (TextUtils.equals(bean.goodsOrderStatus, "1")) {
					// 申请退款
					((UserOrderPresenter) mPresenter).refundOrder(1, bean.id, bean.orderType,
							bean.youpinGoodsOrderItemsList);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "2")) {
					// 确认收货
					((UserOrderPresenter) mPresenter).confirmOrder(bean.id);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "3")) {
					// 评价
					((UserOrderPresenter) mPresenter).addOrderTalk(bean.id);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "4")) {
					// 无操作
				} else if (TextUtils.equals(bean.goodsOrderStatus, "5")) {
					// 跳到退货订单详情
					((UserOrderPresenter) mPresenter).goRefundOrderDetails(bean.id);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "6")) {
					// 无操作
				} else if (TextUtils.equals(bean.goodsOrderStatus, "7")) {
					// 无操作
				} else if (TextUtils.equals(bean.goodsOrderStatus, "8")) {
					// 再次购买
					((UserOrderPresenter) mPresenter).buyOrder(bean);
				} else if (TextUtils.equals(bean.goodsOrderStatus, "9")) {
					// 无操作
				}
			}
		}
	}

	@Override
	public PullToRefreshPresenter initPresenter() {
		return new UserOrderPresenter(mActivity);
	}

	/**
	 * Pays the given order with the pay type passed in, through the presenter.
	 */
	public void getPayType(int payType, UserOrderList order) {
		((UserOrderPresenter) mPresenter).payOrder(payType, order.id);
	}

	/**
	 * Asks the presenter for the user's balance on every resume; the result returns through
	 * setUserBalance.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((UserOrderPresenter) mPresenter).getUserBalance();
	}

	/**
	 * View callback that hands the loaded money and integral back to the presenter.
	 */
	@Override
	public void setUserBalance(double money, int integral) {
		((UserOrderPresenter) mPresenter).setUserBalance(money, integral);
	}

	/**
	 * Wraps the returned id and info in an OrderData and passes it, with the pay type, to the host
	 * activity.
	 */
	@Override
	public void payOrderSuccess(int payType, String order_id, String order_info) {
		OrderData orderData = new OrderData();
		orderData.orderId = order_id;
		orderData.orderInfo = order_info;
		((BasePayActivity) getActivity()).addOrderSuccess(payType, orderData);
	}

	/**
	 * Each success callback posts an event code: 2 cancel, 3 delete, 6 confirm, 8 buy again. A
	 * subscribed updateUserOrderEvent reloads the list whatever the code.
	 */
	@Override
	public void cancelOrderSuccess(String order_id) {
		// 订单状态改变事件
		BusProvider.getInstance().post(new UserOrderEvent(2, order_id));
	}

	@Override
	public void deleteOrderSuccess(String order_id) {
		// 订单状态改变事件
		BusProvider.getInstance().post(new UserOrderEvent(3, order_id));
	}

	@Override
	public void confirmOrderSuccess(String order_id) {
		// 订单状态改变事件
		BusProvider.getInstance().post(new UserOrderEvent(6, order_id));
	}

	/**
	 * After posting the event it also opens the shopping cart.
	 */
	@Override
	public void buyOrderSuccess(String order_id) {
		// 订单状态改变事件
		BusProvider.getInstance().post(new UserOrderEvent(8, order_id));
		// 跳转到购物车
		startActivity(new Intent(mActivity, ShoppingCartActivity.class));
	}

	@Subscribe
	public void updateUserOrderEvent(UserOrderEvent event) {
		// 当订单状态改变时，刷新列表数据
		refresh();
	}

	/**
	 * Types 0 to 4 have their own empty message; any other type, 5 included, gets the refund-tab
	 * message.
	 */
	@Override
	protected String getEmptyMsg() {
		return type == 0 ? "暂无购物记录" : (type == 1 ? "暂无待支付订单" : (type == 2 ? "暂无待发货订单" : (type == 3 ? "暂无待收货订单" : (type == 4 ? "暂无待评价订单"
				: "暂无待退款订单"))));
	}

	/**
	 * Types 2 and 3 share an image; any type above 4 uses the last image.
	 */
	@Override
	protected int getEmptyImage() {
		return type == 0 ? R.drawable.empty_buy_record : (type == 1 ? R.drawable.empty_order1 : (type == 2
				|| type == 3 ? R.drawable.empty_order2 : (type == 4 ? R.drawable.empty_order4 : R.drawable.empty_order5)));
	}
}
