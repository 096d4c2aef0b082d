package com.zenrotra.xxy.ui.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.mapModel.MapHistoryFootprint;
import com.zenrotra.xxy.ui.viewComponent.InnerListView;

import java.util.List;

public class MapFootprintAdapter extends BaseAdapter {
	private Context mContext;
	private List<MapHistoryFootprint> historyFootprints;
	/**
	 * Set once row 0 has been expanded on its first bind, so later rebinds of row 0 start
	 * collapsed.
	 */
	private boolean firstRowExpanded=false;
    public MapFootprintAdapter(Context context,List<MapHistoryFootprint> historyFootprints) {
    	mContext=context;
    	this.historyFootprints=historyFootprints;
    }
    
	@Override
	public int getCount() {
		return historyFootprints.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * This is the row last opened by a tap. The click handler keeps at most one row open through
	 * it.
	 */
	public View backView=null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so every rebind
		// starts collapsed.
		convertView=LayoutInflater.from(mContext).inflate(R.layout.map_footprint_item, null);
		final View currentView=convertView;
		TextView time_txt=(TextView) convertView.findViewById(R.id.time_txt);
		TextView record_txt=(TextView) convertView.findViewById(R.id.record_txt);
		ImageView map_footprint_item_close=(ImageView) convertView.findViewById(R.id.map_footprint_item_close);
		InnerListView content_lv=(InnerListView) convertView.findViewById(R.id.content_lv);
		RelativeLayout map_footprint_item_relay=(RelativeLayout) convertView.findViewById(R.id.map_footprint_item_relay);
		View vv=convertView.findViewById(R.id.vv);
		time_txt.setText(historyFootprints.get(position).getDate());
		// For example, a day with 5 entries shows "5条记录".
		record_txt.setText(historyFootprints.get(position).getList().size()+"条记录");
		MapFootprintItemAdapter itemAdapter=new MapFootprintItemAdapter(mContext,historyFootprints.get(position).getList());
		content_lv.setAdapter(itemAdapter);
		// Both parts start hidden. Row 0 shows its list on its first bind without vv, and becomes
		// backView so that a tap on another row closes it.
		vv.setVisibility(View.GONE);
		content_lv.setVisibility(View.GONE);
		if(position==0&&!firstRowExpanded){
			content_lv.setVisibility(View.VISIBLE);
			backView=currentView;
			firstRowExpanded=true;
		}
		map_footprint_item_relay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap opens this row. A tap on the open row toggles it, and a tap on
				// another row closes the open one and opens this one.
				if(backView==null){
					View vv=currentView.findViewById(R.id.vv);
					// This cast requires InnerListView to extend ListView, or it throws
					// ClassCastException.
					ListView content_lv=(ListView) currentView.findViewById(R.id.content_lv);
					vv.setVisibility(View.VISIBLE);
					content_lv.setVisibility(View.VISIBLE);
					backView=currentView;
				}else if(backView==currentView){
					View vv=currentView.findViewById(R.id.vv);
					ListView content_lv=(ListView) currentView.findViewById(R.id.content_lv);
					if(vv.getVisibility()==View.GONE){
						vv.setVisibility(View.VISIBLE);
						content_lv.setVisibility(View.VISIBLE);
					}else{
						vv.setVisibility(View.GONE);
						content_lv.setVisibility(View.GONE);
					}
				}else{
					View vv=backView.findViewById(R.id.vv);
					ListView content_lv=(ListView) backView.findViewById(R.id.content_lv);
					vv.setVisibility(View.GONE);
					content_lv.setVisibility(View.GONE);
					 vv=currentView.findViewById(R.id.vv);
					 ListView clv=(ListView) currentView.findViewById(R.id.content_lv);
					vv.setVisibility(View.VISIBLE);
					clv.setVisibility(View.VISIBLE);
					backView=currentView;
				}
			}
		});
		return convertView;
	}

}
