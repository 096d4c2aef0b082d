/*
 * Binds a list of encyclopedia articles to RecyclerView rows, each with an image scaled to half
 * the screen width, a bracketed title followed by the content, and a tag. A row click is not
 * handled here: it becomes an E_Event keyed "f_recno" with that article's record number and goes
 * to the single listener registered through addEListener. The adapter keeps the caller's list
 * object rather than a copy of its items, so the caller changes that list and then calls refresh.
 */
package com.zenrotra.xxy.ui.encyclopedia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class EncycloRecyclerAdapter extends
		RecyclerView.Adapter<EncycloRecyclerAdapter.MyViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<EncycloArticle> mDatas;

	private E_Listener listener;

	// 文章图片参数设置
	private DisplayImageOptions options;
	// 文章图片的显示宽度
	private double advertWidth = 0;
	private DisplayMetrics dm;

	/**
	 * The context is cast to Activity to read the display size, so passing any other Context type
	 * throws ClassCastException.
	 */
	public EncycloRecyclerAdapter(Context context, List<EncycloArticle> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;

		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Integer division happens before widening: a 1081-pixel screen gives 540, not 540.5.
		advertWidth = dm.widthPixels / 2;

		// 文章图片参数设置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.image_loading_icon)//
				.showImageForEmptyUri(R.mipmap.image_loading_icon)//
				.showImageOnFail(R.mipmap.image_loading_icon)//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.considerExifParams(true)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.build();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Inflated against the parent for layout params but not attached, because RecyclerView
		// adds the row itself.
		return new MyViewHolder(mInflater.inflate(
				R.layout.encyclo_shield_eye_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// 加载文章图片
		double width = Double.valueOf(mDatas.get(position).getImgWidth());
		double height = Double.valueOf(mDatas.get(position).getImgHeight());
		// 计算图片高度， 高度= 屏幕显示区域宽度 * 图片高度 / 图片宽度
		double advertHeight = advertWidth * height / width;
		// 设置图片在屏幕中显示的宽高
		android.view.ViewGroup.LayoutParams params = holder.image
				.getLayoutParams();
		params.width = (int) advertWidth;
		params.height = (int) advertHeight;
		holder.image.requestLayout();
		ImageLoader.getInstance().displayImage(mDatas.get(position).getHeadImg(), holder.image,
				options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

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

		// The row text reads 【title】 followed directly by the article content.
		holder.txt.setText("【"+mDatas.get(position).getTitle()+"】"+mDatas.get(position).getContent());
		holder.type.setText(mDatas.get(position).getTag());
		// A new listener is set on every bind and captures the position passed to that bind.
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClickEvent(new E_Event("f_recno", mDatas.get(position).getF_recno()));
			}
		});



	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	/**
	 * 数据刷新
	 */
	public void refresh() {
		// Rebinds every row; needed after the caller edits the shared list, since the adapter
		// holds no copy.
		notifyDataSetChanged();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		private FrameLayout imageFramelayout;

		private ImageView image;
		private TextView txt, type;
		private LinearLayout item;

		public MyViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.image);
			txt = (TextView) view.findViewById(R.id.txt);
			type = (TextView) view.findViewById(R.id.type);
			item = (LinearLayout) view.findViewById(R.id.encyclo_recycler_item);
		}

	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void addEListener(E_Listener listener) {
		this.listener = listener;
	}

	/**
	 * With no listener registered the event is dropped silently.
	 */
	public void notifyClickEvent(E_Event event) {
		if (listener != null) {
			listener.clickEvent(event);
		}
	}
}
