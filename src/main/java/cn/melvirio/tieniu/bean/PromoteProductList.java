/*
 * Describes a promoted course or goods item for a multi-type list adapter, which reads type
 * through getItemType to choose a layout. Helpers derive the counter and the chapter label shown
 * for the item.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PromoteProductList implements Serializable, MultiItemEntity {

	public String id; // 主键id
	public String courseTitle; // 课程标题
	public String courseSubTitle; // 课程子标题
	public double coursePrice; // 课程金额
	public String courseType; // 课程类型 0.课程 1.专题
	public String courseImg1; // 封面图
	public String courseImg2; // 课程类型配图
	public String inviteRatio; // 分销比例
	public String inviteMoney; // 分销金额
	public String shareUrl; // 分享链接
	public List<GoodsTagList> courseTagList;
	public int studyCount;// 学习人数
	public int courseChapterCount;// 课程章节总数，视频章节数
	public String courseImgTxt; // 微课图文描述
	public String courseVipFree; // 是否年度会员免费观看 0.否 1.是
	public String goodsName; // 商品名称
	public String goodsPrice; // 商品价格
	public String goodsDesc; // 商品描述
	public String goodsImg1; // 商品图片
	public int courseScanCount;// 浏览人数

	public String goodsSaleCount;// 商品销量
	public List<GoodsTagList> goodsTagList;

	/**
	 * Item view type handed to the adapter; nothing in this class sets it.
	 */
	public int type;

	@Override
	public int getItemType() {
		return type;
	}

	public double getCoursePrice() {
		return coursePrice;
	}

	/**
	 * A price of exactly 0 shows the browse count and any other price shows the learner count, so
	 * price 9.9 returns studyCount.
	 */
	public int getCount() {
		return getCoursePrice() == 0 ? courseScanCount : studyCount;
	}

	/**
	 * Course type "0" yields "12节课" for 12 chapters; any other value, including null, yields "微课".
	 */
	public String getChapterCount() {
		return TextUtils.equals(courseType, "0") ? (courseChapterCount + "节课") : "微课";
	}

}
