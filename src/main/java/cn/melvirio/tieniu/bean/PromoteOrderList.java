package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromoteOrderList implements Serializable {

	public String id; // 主键id
	public String totalPrice; // 订单金额
	public String createDate; // 创建时间(下单时间)
	public String courseType; // 课程类型 0.课程 1.专题
	public String courseTitle; // 课程标题
	public String courseSubTitle; // 课程子标题
	public String courseImg1; // 封面图
	public String coursePrice; // 课程金额（课程单价）
	public String courseImg2; // 课程类型配图
	public String courseFlag;
	public String realPrice; // 实付金额

	public String sex; // 用户性别
	public String vipFlag; // 是否是VIP 0:非VIP 1:是VIP
	public String photo; // 用户头像
	public String name; // 用户昵称

	public String goodsOrderStatus; // 订单状态 0.全部 1.待付款 2.待发货 3.配送中 4.完成 -1:取消 -2:申请退款
	public String goodsOrderStatusLabel; // 订单状态标签
	public String logisticsName; // 物流公司名称
	public String logisticsCode; // 物流公司代码
	public String logisticsNo; // 物流单号

	public String shiftFee; // 运费 0：地区免邮
	public String orderNo; // 订单编号
	public int itemsCount; // 购买商品总数
	public String orderType; // 订单类型：shangpin：商品订单 课程0；专题1

	public int type; // 订单显示类型 1:课程订单 其他:商品订单

	public List<PromoteOrderGoodsList> youpinGoodsOrderItemsList;

	/**
	 * Returns a new list, so callers can change it without touching youpinGoodsOrderItemsList. A
	 * course order (type 1) becomes one row with count 1.
	 */
	public List<PromoteOrderGoodsList> getGoodsList() {
		List<PromoteOrderGoodsList> list = new ArrayList<>();
		if (type == 1) {
			list.add(new PromoteOrderGoodsList(courseImg1, courseTitle, courseSubTitle, coursePrice, 1));
		} else {
			list.addAll(youpinGoodsOrderItemsList);
		}
		return list;
	}

}
