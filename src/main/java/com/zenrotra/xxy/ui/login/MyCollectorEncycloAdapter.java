package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏夹列表适配器. The list is the activity's own, so reFresh shows removals made there.
 */
public class MyCollectorEncycloAdapter extends BaseAdapter {

	private Context mContext;
	private List<EncycloArticle> encycloArticles;
	private DisplayImageOptions options;

	public MyCollectorEncycloAdapter(Context context, List<EncycloArticle> list) {
		this.mContext = context;
		this.encycloArticles = list;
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

	/**
	 * The activity's long-press handler reads the article through this.
	 */
	@Override
	public Object getItem(int position) {
		return encycloArticles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_collector_encyclo_item, parent, false);
		}
		EncycloArticle article = encycloArticles.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.my_collector_item_image);
		TextView title = (TextView) convertView.findViewById(R.id.my_collector_item_title);
		TextView time = (TextView) convertView.findViewById(R.id.my_collector_item_time);
		title.setText(article.getTitle());
		time.setText(article.getTranDate());
		ImageLoader.getInstance().displayImage(article.getHeadImg(), image, options);
		return convertView;
	}

	/**
	 * 刷新数据
	 */
	public void reFresh() {
		notifyDataSetChanged();
	}
}
