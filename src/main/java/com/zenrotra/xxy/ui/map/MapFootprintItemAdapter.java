package com.zenrotra.xxy.ui.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.mapModel.MapFootprint;

import java.util.List;

/**
 * The footprints of one day: the time and the address of each uploaded position.
 */
public class MapFootprintItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<MapFootprint> footprints;

	public MapFootprintItemAdapter(Context context, List<MapFootprint> footprints) {
		mContext = context;
		this.footprints = footprints;
	}

	@Override
	public int getCount() {
		return footprints.size();
	}

	@Override
	public Object getItem(int position) {
		return footprints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.map_footprint_content_item, parent, false);
		}
		TextView time = (TextView) convertView.findViewById(R.id.footprint_time_txt);
		TextView address = (TextView) convertView.findViewById(R.id.footprint_address_txt);
		MapFootprint footprint = footprints.get(position);
		time.setText(footprint.getTime());
		address.setText(footprint.getAddress());
		return convertView;
	}
}
