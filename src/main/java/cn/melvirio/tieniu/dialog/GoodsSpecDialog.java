/*
 * Shows a bottom dialog for choosing a goods specification and quantity, then reports the choice
 * through the OnCallbackListener passed to the constructor. The full showGoodsSpecDialog stores
 * the goods data and picks the starting selection: the first spec if it is flagged isSelected,
 * otherwise none. It then fills a tag list where each tap moves the isSelected flag and redraws
 * the image and prices through setSpecPrice. Type 0 is a points mode with the quantity row hidden;
 * other types show cash prices that depend on the stored "user_is_vip" flag.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.GoodsSpecList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsSpecDialog extends BaseDialog {

	private ImageView iv_goods_img, iv_goods_finsh, iv_jia, iv_jian;
	private TextView tv_goods_price, tv_goods_inventory, tv_goods_spec, tv_dialog_confirm, tv_goods_count;
	private TagFlowLayout mTagFlowLayout;
	private LinearLayout ll_goods_count;
	/**
	 * The tag taps set isSelected flags on these same objects, so the caller's list items are
	 * changed too.
	 */
	private List<GoodsSpecList> specList;
	private String goodsId, goodsImage, goodsPrice, goodsOldPrice, goodsVipPrice;
	/**
	 * Never reset by showGoodsSpecDialog, so reopening the dialog keeps the last quantity.
	 */
	private int count = 1;
	/**
	 * Holds the image shown in the large-image viewer. It follows the selected spec, or falls back
	 * to the goods image when no spec is selected.
	 */
	private String imageUrl = "";
	/**
	 * A value of -1 means no spec is chosen. Otherwise it is the chosen position in specList and
	 * is sent on confirm.
	 */
	private int index = 0;
	/**
	 * 0 selects points pricing and hides the quantity row. It is also passed back through the
	 * callback.
	 */
	private int type;

	public GoodsSpecDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_goods_spec, null);
		iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
		tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
		tv_goods_inventory = (TextView) view.findViewById(R.id.tv_goods_inventory);
		tv_goods_spec = (TextView) view.findViewById(R.id.tv_goods_spec);
		iv_goods_finsh = (ImageView) view.findViewById(R.id.iv_goods_finsh);
		mTagFlowLayout = (TagFlowLayout) view.findViewById(R.id.mTagFlowLayout);
		ll_goods_count = (LinearLayout) view.findViewById(R.id.ll_goods_count);
		iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
		tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
		iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		iv_jian.setOnClickListener(this);
		iv_jia.setOnClickListener(this);
		tv_dialog_confirm.setOnClickListener(this);
		iv_goods_finsh.setOnClickListener(this);
		iv_goods_img.setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		if (!FastClickUtil.isFastClick()) {
			switch (v.getId()) {
				case R.id.iv_goods_img:
					ArrayList<String> images = new ArrayList<String>();
					// Appending "" makes the element a String even when imageUrl is null. The
					// viewer opens at page 0, and the return keeps this dialog open.
					images.add(imageUrl + "");
					context.startActivity(new Intent(context, ShowBigImageListActivity.class)
							.putExtra("page", 0).putStringArrayListExtra("images", images));
					return;
				case R.id.iv_jian:
					// Quantity never drops below 1; for example, minus at 1 leaves 1. The plus
					// button has no upper bound in this code.
					if (count > 1) {
						count = count - 1;
						tv_goods_count.setText(String.valueOf(count));
					}
					return;
				case R.id.iv_jia:
					count = count + 1;
					tv_goods_count.setText(String.valueOf(count));
					return;
				// Close matches this case and breaks out to the dismiss call below.
				case R.id.iv_goods_finsh:
					break;
				case R.id.tv_dialog_confirm:
					// With no spec chosen, confirm only shows the "please choose a spec" toast,
					// and the dialog stays open.
					if (index == -1) {
						AtyUtils.showShort(context, "请选择规格", false);
						return;
					}
					// If there is no listener, no list, or the index is out of range, no callback
					// is made, but the dialog still closes.
					if (onCallbackListener != null && specList != null && index < specList.size()) {
						onCallbackListener.onCallback(type, goodsId, specList.get(index), count);
					}
					break;
				// Unlisted ids return without closing the dialog.
				default:
					return;
			}
			dismissDialog();
		}
	}

	/**
	 * This overload only updates type and shows the dialog. The goods data, selection and
	 * quantity-row visibility stay as the last full call set them.
	 */
	public void showGoodsSpecDialog(int type) {
		this.type = type;
		showDialog();
	}

	public void showGoodsSpecDialog(int type, String goods_id, String goods_image, String goods_price,
									String goods_old_price, String goods_vip_price, List<GoodsSpecList> spec_list) {
		this.type = type;
		this.goodsId = goods_id;
		this.goodsImage = goods_image;
		this.goodsPrice = goods_price;
		this.goodsOldPrice = goods_old_price;
		this.goodsVipPrice = goods_vip_price;
		this.specList = spec_list;

		ll_goods_count.setVisibility(type == 0 ? View.GONE : View.VISIBLE);

		// Only element 0 is checked for a preselected spec, so index 0 is chosen just when the
		// first spec is flagged.
		if (specList != null && !specList.isEmpty() && specList.get(0).isSelected) {
			setSpecPrice(specList.get(0));
			index = 0;
		} else {
			index = -1;
			// Until a spec is tapped, the header shows the goods-level image and prices.
			imageUrl = goodsImage;
			AfApplication.imageLoader.loadImage(goodsImage + "", iv_goods_img);
			if(type == 0){
				// In points mode, the price line is the goods price followed by "积分". The second
				// line shows the market reference price.
				tv_goods_price.setText(SpannableStringUtils.getBuilder(goodsPrice).append("积分").create());
				tv_goods_inventory.setText("市场参考价：¥" + API.get2Point(goodsOldPrice));
			}else{
				// The stored flag "1" marks a member, and it defaults to "0". Members see the VIP
				// price first; everyone else sees the current price first. The other two prices go
				// on the second line.
				if (TextUtils.equals((String) SpUtils.getData(context, "user_is_vip", "0"), "1")) {
					tv_goods_price.setText(SpannableStringUtils.getBuilder("会员价：").append("¥" + API.get2Point(goodsVipPrice)).create());
					tv_goods_inventory.setText(SpannableStringUtils.getBuilder("现价：¥" + API.get2Point(goodsPrice)).append("  ")
							.append("原价：¥" + API.get2Point(goodsOldPrice)).setStrikethrough().create());
				} else {
					tv_goods_price.setText(SpannableStringUtils.getBuilder("现价：¥").append(API.get2Point(goodsPrice)).create());
					tv_goods_inventory.setText(SpannableStringUtils.getBuilder("会员价：¥" + API.get2Point(goodsVipPrice)).append("  ")
							.append("原价：¥" + API.get2Point(goodsOldPrice)).setStrikethrough().create());
				}
			}
		}

		// The adapter wraps specList directly, so the click handler's changes to mTagDatas change
		// these same items.
		mTagFlowLayout.setAdapter(new TagAdapter<GoodsSpecList>(context, specList) {
			public View getView(FlowLayout parent, final int position, final GoodsSpecList item) {
				TextView tv = (TextView) View.inflate(context, R.layout.item_search_history, null);
				tv.setText(item.specsName);
				// Text color and background both follow isSelected, so a redraw is enough to show
				// the new selection.
				tv.setTextColor(ContextCompat.getColor(context, item.isSelected ? R.color.colorThemeTag : R.color.colorTextDarkerGray));
				tv.setBackgroundResource(item.isSelected ? R.drawable.shape_solid_fff7ea_5dp : R.drawable.shape_solid_f0f0f0_5dp);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the tag that is already selected does nothing.
						if (!FastClickUtil.isFastClick() && index != position) {
							if (index != -1) {
								// Clears the old tag's flag before setting the new one, so after
								// notifyDataChanged only the tapped tag is drawn highlighted among
								// those this handler changed.
								mTagDatas.get(index).isSelected = false;
							}
							mTagDatas.get(position).isSelected = true;
							notifyDataChanged();
							// Updating index here makes confirm send this spec. setSpecPrice then
							// switches the image and prices to it.
							index = position;
							setSpecPrice(item);
						}
					}
				});
				return tv;
			}
		});
		showDialog();
	}

	/**
	 * Repeats the goods-level pricing branches with the spec's own values, and points imageUrl at
	 * the spec image so the viewer shows it.
	 */
	private void setSpecPrice(GoodsSpecList item) {
		imageUrl = item.specsImg;
		AfApplication.imageLoader.loadImage(item.specsImg + "", iv_goods_img);
		tv_goods_spec.setText("已选择：" + item.specsName);
		if(type == 0){
			// In points mode the spec's goodsPoint replaces the goods price. For example, a
			// goodsPoint of 200 is followed by "积分".
			tv_goods_price.setText(SpannableStringUtils.getBuilder(item.goodsPoint).append("积分").create());
			tv_goods_inventory.setText("市场参考价：¥" + API.get2Point(item.getOldPrice()));
		}else{
			if (TextUtils.equals((String) SpUtils.getData(context, "user_is_vip", "0"), "1")) {
				tv_goods_price.setText(SpannableStringUtils.getBuilder("会员价：").append("¥" + API.get2Point(item.getVipPrice())).create());
				tv_goods_inventory.setText(SpannableStringUtils.getBuilder("现价：¥" + API.get2Point(item.getGoodsPrice())).append("  ")
						.append("原价：¥" + API.get2Point(item.getOldPrice())).setStrikethrough().create());
			} else {
				tv_goods_price.setText(SpannableStringUtils.getBuilder("现价：¥").append(API.get2Point(item.getGoodsPrice())).create());
				tv_goods_inventory.setText(SpannableStringUtils.getBuilder("会员价：¥" + API.get2Point(item.getVipPrice())).append("  ")
						.append("原价：¥" + API.get2Point(item.getOldPrice())).setStrikethrough().create());
			}
		}
	}

}
