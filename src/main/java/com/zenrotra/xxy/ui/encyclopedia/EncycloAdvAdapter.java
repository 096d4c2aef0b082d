package com.zenrotra.xxy.ui.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.encycloModel.CarouselList;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.webview.WebViewActivity;
import com.zenrotra.xxy.util.NetWorkUtil;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图适配器: one page per banner picture. A tap opens the banner's article like a tap on an
 * article in the category lists.
 */
public class EncycloAdvAdapter extends PagerAdapter {

	private Context mContext;
	private List<CarouselList> carouselLists;
	private DisplayImageOptions options;

	public EncycloAdvAdapter(Context context, List<CarouselList> carouselLists) {
		this.mContext = context;
		this.carouselLists = carouselLists;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.image_loading_icon)
				.showImageForEmptyUri(R.mipmap.image_loading_icon)
				.showImageOnFail(R.mipmap.image_loading_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return carouselLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final CarouselList carousel = carouselLists.get(position);
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(carousel.getImgUrl(), image, options);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uid = "";
				UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
				if (userInfo != null) {
					uid = userInfo.getUid();
				}
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("isFromEncyclo", true);
				intent.putExtra("f_recno", carousel.getF_recno());
				intent.putExtra("url", NetWorkUtil.geneEncycloDetailUrl(carousel.getF_recno(), uid));
				mContext.startActivity(intent);
			}
		});
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
