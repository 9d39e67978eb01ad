/*
 * Supplies pages for a banner carousel. createImageView inflates one item layout per page, and
 * displayImage loads the BannerList image into its iv_banner view. OnBannerClickListener collects
 * the non-empty banner images once, when it is built. On a click it either opens the full-screen
 * image list at the matching page or hands the banner's target data to API.startBannerActivity.
 */
package cn.melvirio.tieniu.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class BannerImageLoader implements ImageLoaderInterface<View> {

	private static final long serialVersionUID = 1L;

	/**
	 * This layout must contain an ImageView with id iv_banner, because displayImage looks that
	 * view up.
	 */
	private int layoutId;

	public BannerImageLoader() {
		this.layoutId = R.layout.item_banner;
	}

	public BannerImageLoader(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public View createImageView(Context context) {
		// The layout is inflated with no parent, so its root layout parameters are not applied
		// here.
		return View.inflate(context, layoutId, null);
	}

	@Override
	public void displayImage(Context context, Object path, View itemView) {
		// The carousel must be fed BannerList items, because anything else throws
		// ClassCastException here.
		BannerList banner = (BannerList) path;
		ImageView iv_banner = (ImageView) itemView.findViewById(R.id.iv_banner);
		AfApplication.imageLoader.loadImage(!TextUtils.isEmpty(banner.bannerImg) && banner.bannerImg.startsWith("") ? banner.bannerImg : "" + banner.bannerImg, iv_banner);
	}

	public static class OnBannerClickListener implements OnBannerListener {

		private Context context;
		private List<BannerList> datas;
		private ArrayList<String> images;

		public OnBannerClickListener(Context context, List<BannerList> datas) {
			this.context = context;
			this.datas = datas;
			this.images = new ArrayList<String>();
			// Banners with an empty image are skipped, so an index in images can be lower than the
			// banner's own position.
			for (int i = 0; i < this.datas.size(); i++) {
				BannerList banner = this.datas.get(i);
				if (!TextUtils.isEmpty(banner.bannerImg)) {
					if (banner.bannerImg.startsWith("")) {
						images.add(banner.bannerImg);
					} else {
						images.add("" + banner.bannerImg);
					}
				}
			}
		}

		@Override
		public void OnBannerClick(int position) {
			BannerList banner = datas.get(position);
			// The clicked banner's index within images is passed as the viewer's start page.
			if (banner.getBannerType() == -1) {
				// The start page counts the non-empty images before the clicked banner. With
				// images on banners 0 and 2 but not on 1, clicking banner 2 gives page 1.
				int page = 0;
				for (int i = 0; i < position; i++) {
					if (!TextUtils.isEmpty(datas.get(i).bannerImg)) {
						page++;
					}
				}
				context.startActivity(new Intent(context, ShowBigImageListActivity.class)
						.putExtra("page", page)
						.putStringArrayListExtra("images", images)
						);
			} else {
				// Any bannerType other than -1 goes to API.startBannerActivity with the banner's
				// target and info fields.
				API.startBannerActivity(context, banner.getBannerType(), banner.bannerTo, banner.bannerInfo);
			}
		}
	}
}
