/*
 * Loads the function menu entries and shows them in a five-column grid inside a
 * NoScrollRecyclerView. Only type 1 sends a request. The reply always replaces the adapter with a
 * new MenuAdapter, which also receives the type code.
 */
package cn.melvirio.tieniu.ui.first.orther;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.MenuAdapter;
import cn.melvirio.tieniu.bean.MenuList;
import cn.melvirio.tieniu.net.API;

import java.util.List;
import java.util.Map;

/**
 * 功能菜单列表
 */

public class MenuView {
    private Context mActivity;
    private NoScrollRecyclerView rv_menu;

    public MenuView(Context mActivity, NoScrollRecyclerView rv_menu) {
        this.mActivity = mActivity;
        this.rv_menu = rv_menu;
        rv_menu.setLayoutManager(new GridLayoutManager(mActivity, 5));
    }

    public void getMenuList(int type) {
        // The context must implement IBaseView or this cast fails; its request tag is attached to
        // the request.
        IBaseView mView = (IBaseView) mActivity;
        String bannerUrl = null;
        Map<String, String> params = null;
        switch (type) {
            case 1:
                bannerUrl = API.listAppIndexClass;
                params = API.getParams();
                break;
            default:
                break;
        }
        // Unknown types leave params null, so nothing is requested and the grid keeps its current
        // adapter.
        if (params != null) {
            ZmOkGo.request(bannerUrl, params).tag(mView.getRequestTag())
                    .execute(new OkGoDatasListener<MenuList>(mView, "菜单列表", MenuList.class) {
                        @Override
                        public void onDatasResponse(List<MenuList> datas) {
                            // There is no emptiness check here, so a null or empty reply is still
                            // handed to a new MenuAdapter.
                            rv_menu.setAdapter(new MenuAdapter(R.layout.item_menu_list, datas, type));
                        }
                    });
        }
    }
}
