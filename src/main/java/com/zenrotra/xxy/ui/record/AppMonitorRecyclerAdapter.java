package com.zenrotra.xxy.ui.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.appMonitorModel.MonitorInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The chosen day's app usage: one row per use with the app's icon and name, its start and end
 * time and how many minutes it ran. The list is the screen's own.
 */
public class AppMonitorRecyclerAdapter extends RecyclerView.Adapter<AppMonitorRecyclerAdapter.MyViewHolder> {

	private Context mContext;
	private List<MonitorInfo> mDatas;

	public AppMonitorRecyclerAdapter(Context context, List<MonitorInfo> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(mContext).inflate(
				R.layout.record_app_monitor_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		MonitorInfo info = mDatas.get(position);
		holder.txtName.setText(info.getAppName());
		holder.txtTime.setText(info.getStartTime() + " - " + info.getEndTime());
		holder.txtDuration.setText(info.getDuration() + "分钟");
		// Reset first, so a recycled row without a picture does not keep another app's icon.
		holder.imgIcon.setImageResource(R.mipmap.ic_launcher);
		String imgurl = info.getImgurl();
		if (imgurl != null && imgurl.length() > 0) {
			ImageLoader.getInstance().displayImage(imgurl, holder.imgIcon);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imgIcon;
		TextView txtName, txtTime, txtDuration;

		public MyViewHolder(View view) {
			super(view);
			imgIcon = (ImageView) view.findViewById(R.id.record_app_monitor_item_icon_img);
			txtName = (TextView) view.findViewById(R.id.record_app_monitor_item_name_txt);
			txtTime = (TextView) view.findViewById(R.id.record_app_monitor_item_time_txt);
			txtDuration = (TextView) view.findViewById(R.id.record_app_monitor_item_duration_txt);
		}
	}
}
