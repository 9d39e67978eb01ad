/*
 * Shows the shopping cart above a paged list of recommended goods. The cart rows sit in a nested
 * RecyclerView inside the list header, and a bottom bar holds select-all, the total, checkout and
 * delete. ShoppingCartPresenter does the network work and calls back setShoppingCartGoods,
 * updateGoodsCountSuccess and deleteCartSuccess. cartGoodsList is the state they share: the cart
 * adapter is handed this same list, and each item's isSelected flag drives the total, the checkout
 * count and which ids get deleted. Otto events and a successful checkout reload the cart.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ShoppingCartAdapter;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.bean.ShoppingCartGoods;
import cn.melvirio.tieniu.event.GoodsEvent;
import cn.melvirio.tieniu.event.UserOrderEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.ShoppingCartPresenter;
import cn.melvirio.tieniu.ui.fourth.activity.AddGoodsOrderActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.ShoppingCartView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShoppingCartFragment extends GoodsListFragment implements ShoppingCartView, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private View headerView;
    private TextView tv_recommend;
    private RecyclerView rv_cart;

    private View bottomView;
    private TextView tv_selected_all;
    private TextView tv_order_price;
    private TextView tv_confirm;
    private TextView tv_delete;

    private boolean isEdited, isSelectedAll;
    private List<ShoppingCartGoods> cartGoodsList;
    private ShoppingCartAdapter mAdapter;

    @Override
    protected boolean isFromCart() {
        return true;
    }

    @Override
    public String setUrl() {
        return API.getRecommendList;
    }

    /**
     * Requests the recommended list one page at a time, ten items per page, for the current user.
     */
    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new ShoppingCartPresenter();
    }

    /**
     * The cart has no paging, so it is fetched again only when page 1 is loaded; later pages only
     * append recommendations through super.initData().
     */
    @Override
    public void initData() {
        if (pageindex == 1) {
            refreshShoppingCart();
        }
        super.initData();
    }

    /**
     * Removes any earlier header before inflating a new one, so calling this again does not stack
     * duplicate headers on the outer adapter.
     */
    @Override
    public void initHeaderView(BaseQuickAdapter<GoodsList, BaseViewHolder> adapter) {
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_shopping_cart_header, null);
        tv_recommend = (TextView) headerView.findViewById(R.id.tv_recommend);
        rv_cart = (RecyclerView) headerView.findViewById(R.id.rv_cart);
        rv_cart.setLayoutManager(new LinearLayoutManager(mActivity));
        ((SimpleItemAnimator) rv_cart.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.addHeaderView(headerView);
    }

    /**
     * Like the header, the old bar is removed before a new one is added. The total starts at 0.00
     * and the checkout count at 0 until notifyGoodsPrice runs.
     */
    @Override
    public void initBottomView() {
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_shopping_cart_bottom, null);
        tv_selected_all = (TextView) bottomView.findViewById(R.id.tv_selected_all);
        tv_order_price = (TextView) bottomView.findViewById(R.id.tv_order_price);
        tv_confirm = (TextView) bottomView.findViewById(R.id.tv_confirm);
        tv_delete = (TextView) bottomView.findViewById(R.id.tv_delete);
        tv_order_price.setText(SpannableStringUtils.getBuilder("总计：")
                .append("¥").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                .append("0.00").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice)).setProportion(1.2f)
                .create());
        tv_confirm.setText("去结算(0)");
        tv_selected_all.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        bottomLayout.addView(bottomView);
    }

    /**
     * Edit mode swaps the checkout button for the delete button. The total turns INVISIBLE rather
     * than GONE, so it keeps its space in the bar.
     */
    public void setEdited(boolean edited) {
        isEdited = edited;
        tv_order_price.setVisibility(isEdited ? View.INVISIBLE : View.VISIBLE);
        tv_confirm.setVisibility(isEdited ? View.GONE : View.VISIBLE);
        tv_delete.setVisibility(isEdited ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // All three buttons do nothing on a rapid repeat tap or when the cart is empty or not
        // loaded yet.
        if (FastClickUtil.isFastClick() || cartGoodsList == null || cartGoodsList.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_selected_all:
                setSelectedAll(!isSelectedAll, true);
                break;
            case R.id.tv_confirm:
                List<ShoppingCartGoods> datas = getSelectedGoods();
                if (datas.size() == 0) {
                    AtyUtils.showShort(mActivity, "请选择要结算的商品", false);
                    return;
                }
                // Sends the selected items to the order screen as a JSON string and uses request
                // code 1, which onActivityResult matches.
                startActivityForResult(new Intent(mActivity, AddGoodsOrderActivity.class)
                        .putExtra("type", 1).putExtra("goods", JSON.toJSONString(datas)), 1);
                break;
            case R.id.tv_delete:
                final String ids = getDeleteIds();
                if (TextUtils.isEmpty(ids)) {
                    AtyUtils.showShort(mActivity, "请选择要删除的商品", false);
                    return;
                }
                // The delete request goes out only after the user confirms. Success comes back
                // through deleteCartSuccess.
                new DefaultHintDialog(mActivity).showHintDialog2("确定删除所选商品？", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        ((ShoppingCartPresenter) mPresenter).deleteCart(ids);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the checkout launch that carries data reloads, on the same path
        // as after a delete.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            deleteCartSuccess();
        }
    }

    @Override
    public void deleteCartSuccess() {
        refresh();
    }

    @Override
    public void setShoppingCartGoods(List<ShoppingCartGoods> datas) {
        // A null result becomes an empty list, so the size checks and loops elsewhere never see
        // null. The recommendation label is hidden when the cart is empty.
        cartGoodsList = datas;
        if (cartGoodsList == null) {
            cartGoodsList = new ArrayList<>();
        }
        tv_recommend.setVisibility(cartGoodsList.size() == 0 ? View.GONE : View.VISIBLE);
        // The adapter and its empty view are built once. Later results swap data with setNewData,
        // and the adapter keeps holding the same list as cartGoodsList.
        if (mAdapter == null) {
            mAdapter = new ShoppingCartAdapter(0, cartGoodsList);
            mAdapter.setOnItemChildClickListener(this);
            View emptyView = View.inflate(mActivity, R.layout.fragment_empty, null);
            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText("您空荡荡滴购物车");
            ((ImageView) emptyView.findViewById(R.id.iv_empty_image)).setImageResource(R.drawable.empty_shopping_car);
            mAdapter.setEmptyView(emptyView);
            rv_cart.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(cartGoodsList);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // position indexes cartGoodsList directly, which holds because the adapter's data is that
        // same list.
        ShoppingCartGoods item = cartGoodsList.get(position);
        switch (view.getId()) {
            case R.id.iv_select:
                item.isSelected = !item.isSelected;
                adapter.notifyItemChanged(position);
                onSelectedChanged();
                break;
            case R.id.iv_jian:
                // Minus is ignored at a count of 1, so this screen never asks for fewer than one.
                // The local count changes only when updateGoodsCountSuccess arrives.
                if (item.getGoodsCount() > 1) {
                    ((ShoppingCartPresenter) mPresenter).updateGoodsCount(item.id, item.getGoodsCount() - 1, position, view);
                }
                break;
            case R.id.iv_jia:
                ((ShoppingCartPresenter) mPresenter).updateGoodsCount(item.id, item.getGoodsCount() + 1, position, view);
                break;
        }
    }

    /**
     * Select-all is on only when every item is selected. For a null or empty list the loop is
     * skipped and isAll stays true.
     */
    private void onSelectedChanged() {
        boolean isAll = true;
        if (cartGoodsList != null && cartGoodsList.size() > 0) {
            for (int i = 0; i < cartGoodsList.size(); i++) {
                ShoppingCartGoods data = cartGoodsList.get(i);
                if (!data.isSelected) {
                    isAll = false;
                    break;
                }
            }
        }
        setSelectedAll(isAll, false);
    }

    /**
     * With isRefresh true, which the select-all button uses, the state is pushed into every item
     * and the list redraws. With false, which item toggles and reloads use, only the icon and the
     * total change.
     */
    public void setSelectedAll(boolean isSelectedAll, boolean isRefresh) {
        this.isSelectedAll = isSelectedAll;
        if (tv_selected_all != null) {
            tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(isSelectedAll ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
        }
        if (isRefresh) {
            if (cartGoodsList != null && cartGoodsList.size() > 0) {
                for (int i = 0; i < cartGoodsList.size(); i++) {
                    ShoppingCartGoods data = cartGoodsList.get(i);
                    data.isSelected = isSelectedAll;
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        notifyGoodsPrice();
    }

    @Override
    public void updateGoodsCountSuccess(int count, int position) {
        // The confirmed count is stored as a string in youpinGoodsCount. The total is recomputed
        // only for selected items, because unselected ones add nothing to it.
        ShoppingCartGoods item = cartGoodsList.get(position);
        item.youpinGoodsCount = count + "";
        mAdapter.notifyItemChanged(position);
        if (item.isSelected) {
            notifyGoodsPrice();
        }
    }

    /**
     * Sums quantity × unit price over the selected items. For example, 2 × 10.5 and 1 × 3 give
     * 24.0, shown through API.get2Point. The checkout label shows the number of selected entries
     * (2 here), not the summed quantity (3). The null checks cover calls made before
     * initBottomView has inflated the bar.
     */
    private void notifyGoodsPrice() {
        int count = 0;
        double price = 0;
        List<ShoppingCartGoods> datas = getSelectedGoods();
        for (int i = 0; i < datas.size(); i++) {
            ShoppingCartGoods data = datas.get(i);
            count += data.getGoodsCount();
            price += data.getGoodsCount() * data.getGoodsPrice();
        }
        if (tv_order_price != null) {
            tv_order_price.setText(SpannableStringUtils.getBuilder("总计：")
                    .append("¥").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                    .append(API.get2Point(price)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice)).setProportion(1.2f)
                    .create());
        }
        if (tv_confirm != null) {
            tv_confirm.setText("去结算(" + datas.size() + ")");
        }
    }

    /**
     * Returns a new list in cart order, empty when nothing is selected or the cart is null.
     * Changes to the result do not change the cart list.
     */
    private List<ShoppingCartGoods> getSelectedGoods() {
        List<ShoppingCartGoods> datas = new ArrayList<>();
        if (cartGoodsList != null && cartGoodsList.size() > 0) {
            for (int i = 0; i < cartGoodsList.size(); i++) {
                ShoppingCartGoods data = cartGoodsList.get(i);
                if (data.isSelected) {
                    datas.add(data);
                }
            }
        }
        return datas;
    }

    /**
     * Joins the selected ids with commas and drops the trailing one, so ids 5 and 8 give "5,8".
     * With no selection the result is "", which onClick treats as nothing to delete.
     */
    private String getDeleteIds() {
        String ids = "";
        List<ShoppingCartGoods> datas = getSelectedGoods();
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                ids += datas.get(i).id + ",";
            }
            if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }
        return ids;
    }

    /**
     * Reloads the cart only for events of type 0. The other type values are ignored here.
     */
    @Subscribe
    public void updateGoodsEvent(GoodsEvent event) {
        if (event.type == 0) {
            refreshShoppingCart();
        }
    }

    @Subscribe
    public void updateUserOrderEvent(UserOrderEvent event) {
        if (event.type == 0) {
            refreshShoppingCart();
        }
    }

    /**
     * Clears select-all without touching the items, then empties the shared list and hands it to
     * the adapter, so old rows disappear while the presenter fetches. The new items arrive in
     * setShoppingCartGoods.
     */
    private void refreshShoppingCart() {
        setSelectedAll(false, false);
        if (mAdapter != null) {
            if (cartGoodsList != null) {
                cartGoodsList.clear();
            }
            mAdapter.setNewData(cartGoodsList);
        }
        ((ShoppingCartPresenter) mPresenter).getShoppingCartGoods();
    }
}
