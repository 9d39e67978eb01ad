/*
 * Callbacks that feed a goods detail screen its spec, details, comments, recommended goods and
 * cart count, plus the results of collecting and adding to the cart.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.GoodsDetails;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.bean.GoodsSpec;
import cn.melvirio.tieniu.bean.GoodsTalkList;

import java.util.List;

/**
 * Collect results pass the new boolean state with a message, while adding to the cart reports
 * success with no data.
 */
public interface GoodsDetailsView extends IBaseView {

    /**
     * 获取商品规格
     */
    void setGoodsSpec(GoodsSpec spec);

    /**
     * 设置购物车数量
     */
    void setCartCount(int cartCount);

    /**
     * 获取商品详情
     */
    void setGoodsDetails(GoodsDetails details);

    /**
     * 获取猜你喜欢
     */
    void setGoodsList(List<GoodsList> goodsLists);

    /**
     * 获取商品评论列表
     */
    void setGoodsTalkList(List<GoodsTalkList> talkLists);

    /**
     * 添加收藏成功
     */
    void addCollectSuccess(String msg, boolean isCollection);

    /**
     * 添加购物车成功
     */
    void addShoppingCarSuccess();
}
