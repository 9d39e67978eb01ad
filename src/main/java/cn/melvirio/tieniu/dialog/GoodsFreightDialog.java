/*
 * Shows a bottom dialog with two freight notes: regions without free shipping and regions that are
 * not shipped to. showGoodsFreightDialog builds the rows from the app config JSON cached under
 * "app_config", sets them on the RecyclerView, then shows the dialog. The only registered click
 * target is the close icon.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.GoodsFreightIntro;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsFreightDialog extends BaseDialog {

	private ImageView iv_goods_finsh;
	private RecyclerView recyclerView;

	public GoodsFreightDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_goods_freight, null);
		iv_goods_finsh = (ImageView) view.findViewById(R.id.iv_goods_finsh);
		iv_goods_finsh.setOnClickListener(this);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		return initBottomInputMethodDialog(view,context);
	}

	@Override
	public void onClick(View v) {
		// Taps for which FastClickUtil.isFastClick() is true are ignored, and only the close icon
		// dismisses the dialog.
		if (!FastClickUtil.isFastClick()) {
			if (v.getId() == R.id.iv_goods_finsh) {
				dismissDialog();
			}
		}
	}

	public void showGoodsFreightDialog(String freightId) {
		getGoodsFreightIntro(freightId);
		showDialog();
	}

	private void getGoodsFreightIntro(String freightId) {
		// The stored default is an empty string. When nothing is cached, no adapter is set and the
		// list keeps whatever was shown before.
		String app_config = (String) SpUtils.getData(context, "app_config", "");
		if(!TextUtils.isEmpty(app_config)){
			// The cached JSON is parsed into AppConfig with fastjson. Its regionbuby and
			// regionbups fields supply the content of the two rows.
			AppConfig data = JSON.parseObject(app_config, AppConfig.class);
			List<GoodsFreightIntro> data1 = new ArrayList<GoodsFreightIntro>();
			// Rows appear in the order they are added here, so the no-free-shipping note always
			// comes first.
			data1.add(new GoodsFreightIntro("不包邮区域",data.regionbuby));
			data1.add(new GoodsFreightIntro("不支持的发货区域",data.regionbups));
			setGoodsFreightIntro(data1);
		}
	}

	private void setGoodsFreightIntro(List<GoodsFreightIntro> data) {
		// Each call installs a new adapter, replacing any earlier one. Each row binds title to
		// tv_title and content to tv_content.
		recyclerView.setAdapter(new BaseQuickAdapter<GoodsFreightIntro, BaseViewHolder>(R.layout.item_goods_freight_intro, data) {
			@Override
			protected void convert(BaseViewHolder helper, GoodsFreightIntro item) {
				helper.setText(R.id.tv_title, item.title);
				helper.setText(R.id.tv_content, item.content);
			}
		});
	}
}
