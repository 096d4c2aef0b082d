/*
 * Supplies a spinner with RelatedFriend entries. It keeps its own reference to the given list,
 * takes the count and items from it, and builds drop-down rows that show each friend's name with
 * alternating background shading. The closed spinner view uses ArrayAdapter's default rendering
 * with the layout and text view ids passed to super.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.login.model.RelatedFriend;

import java.util.List;

public class SpinnerArrayAdapter extends ArrayAdapter<RelatedFriend>{
	
	private List<RelatedFriend> list ;
	private LayoutInflater inflater;
	private MyViewHolder holder;
	
	public SpinnerArrayAdapter(Context context, List<RelatedFriend> objects){
		super(context, R.layout.confirmrelation_spinner_adapter_item, R.id.confirmrelation_spinner_adapter_txt, objects) ;
		inflater = LayoutInflater.from(context) ;
		list = objects ;
	}
	
	public int getCount(){
		// A null list yields zero rows instead of failing.
		return list != null ? list.size() : 0 ;
	}
	
	public RelatedFriend getItem(int pos){
		Log.d("SpinnerArrayAdapter", "getItem() \u4f4d\u7f6e pos = "+pos) ;
		return list.get(pos) ;
	}
	
	public View getDropDownView(int pos, View convertView, ViewGroup parent) {
		Log.d("SpinnerArrayAdapter", "getView()\u4f4d\u7f6e pos = "+pos) ;
		// Recycled rows reuse the holder stored as the view tag, which avoids repeating
		// findViewById.
		if(convertView == null){
			holder = new MyViewHolder() ;
			convertView = inflater.inflate(R.layout.confirmrelation_spinner_adapter_item, parent, false) ;
			holder.textView = (TextView) convertView.findViewById(R.id.confirmrelation_spinner_adapter_txt) ;
			convertView.setTag(holder) ;
		}else{
			holder = (MyViewHolder) convertView.getTag() ;
		}
		String txt = list.get(pos).getName() ;
		holder.textView.setText(txt) ;
		// Even positions get the first color and odd positions the second, so rows 0 and 2 share
		// one shade and row 1 has the other.
		if(pos % 2 == 0){
			holder.textView.setBackgroundColor(0xffeeeeee) ;
		}else{
			holder.textView.setBackgroundColor(0xffffffff) ;
		}
		return convertView ;
	}
	
	private static class MyViewHolder{
		TextView textView ;
	}
}
