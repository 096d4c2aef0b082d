/*
 * Builds the rows of a featured encyclopedia article list, each a title plus a header image
 * stretched to the full screen width. A tap on a row's image becomes an E_Event carrying that
 * article's f_recno. The screen width is measured once in the constructor and reused for every
 * row, and every image goes through the shared ImageLoader with one set of options. Taps go to the
 * single E_Listener set by addEListener, and with none set they are dropped.
 */
package com.zenrotra.xxy.ui.testEye;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.zenrotra.xxy.util.E_Event;
import com.zenrotra.xxy.util.E_Listener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/***
 * 精选百科适配器
 */
public class EncycloArticleSelectedAdapter extends BaseAdapter {

	private Context mContext;
	private E_Listener listener;

	private List<EncycloArticle> encycloArticles;
	private DisplayMetrics dm;
	private double advertWidth = 0.0;
	private DisplayImageOptions options;

	public EncycloArticleSelectedAdapter(Context context,
			List<EncycloArticle> list) {
		super();
		this.mContext = context;
		this.encycloArticles = list;
		// The context must be an Activity, because the cast is what reaches its window manager;
		// the pixel width read here fixes the size of every row image.
		this.dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		advertWidth = dm.widthPixels;

		// The same loading icon shows while loading, for an empty address and on failure, and
		// images are cached in memory and on disk in RGB_565, two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.image_loading_icon)
				.showImageForEmptyUri(R.mipmap.image_loading_icon)
				.showImageOnFail(R.mipmap.image_loading_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return encycloArticles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so each row gets its own views and its own click
		// listener bound to this position.
		View encycloView = LayoutInflater.from(mContext).inflate(
				R.layout.encyclo_article_selected_item, null);
		TextView home_encyclo_selected_title = (TextView) encycloView
				.findViewById(R.id.home_encyclo_selected_title);
		
		ImageView home_encyclo_selected_image = (ImageView) encycloView
				.findViewById(R.id.home_encyclo_selected_image);
		
		// The image keeps a width to height ratio of 10 to 4: on a screen 1080 pixels wide it is
		// 1080 by 432 pixels.
		double imgHeight = advertWidth * 1.2 / 3;

		ViewGroup.LayoutParams para = home_encyclo_selected_image.getLayoutParams();
		para.width = (int) advertWidth;
		para.height = (int) imgHeight;
		home_encyclo_selected_image.requestLayout();

		home_encyclo_selected_title.setText(encycloArticles.get(position).getTitle());
		ImageLoader.getInstance().displayImage(encycloArticles.get(position).getHeadImg(),
				home_encyclo_selected_image, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});
		// Only the image reacts to taps, and the final position picks the article whose f_recno
		// goes into the event.
		home_encyclo_selected_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyClickEvent(new E_Event("f_recno", encycloArticles.get(position).getF_recno())); 
			}
		});
		
		return encycloView;
	}

	/**
	 * Only one listener is held, so a second call replaces the first.
	 */
	public void addEListener(E_Listener listener) {
		this.listener = listener;
	}

	/**
	 * 传递事件**
	 ***/
	public void notifyClickEvent(E_Event e) {
		if (listener != null) {
			listener.clickEvent(e);
		}
	}

	/**
	 * 刷新数据
	 ****/
	public void refresh() {
		// The adapter reads the same list object it was given, so changes made to that list appear
		// after this call.
		this.notifyDataSetChanged();
	}

}
