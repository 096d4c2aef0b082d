package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 检测类型适配器: one vision_testing_type_item tile (icon and name) per test type.
 */
public class VisionTestingTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<VisionTestingType> typeList;
	private DisplayImageOptions options;

	public VisionTestingTypeAdapter(Context context, List<VisionTestingType> typeList) {
		this.mContext = context;
		this.typeList = typeList;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.image_loading_icon)
				.showImageForEmptyUri(R.mipmap.image_loading_icon)
				.showImageOnFail(R.mipmap.image_loading_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vision_testing_type_item, parent, false);
		}
		VisionTestingType type = typeList.get(position);
		TextView txt = (TextView) convertView.findViewById(R.id.txt);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		txt.setText(type.getName());
		ImageLoader.getInstance().displayImage(type.getImgurl(), image, options);
		return convertView;
	}
}
