/*
 * A drop-down selector built on a LinearLayout: a fixed header row shows the current choice and an
 * arrow, and a vertical container below it holds one row for each remaining choice. Tapping the
 * header runs show or hide, both of which go through switchAnimator to scale the container open
 * from its top edge or closed toward it. setItems must run before any rows exist; it makes the
 * first entry the selection and the rest the rows. Tapping a row swaps its text with the
 * selection, rewrites all texts through notifyDataSetChanged, closes the list and calls the
 * listener.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class SpinnerLinearLayout extends LinearLayout {

	private Context mContext;
	private TextView txtTop;
	/**
	 * Row TextViews in row order; notifyDataSetChanged copies belowItems into them by index, so
	 * both lists must keep the same length and order.
	 */
	private List<TextView> textViewList = new LinkedList<>();
	private List<String> belowItems = new LinkedList<>();
	private String selectedItem;
	private ImageView imgArrow;
	/**
	 * Flipped on each toggle; the header click reads it to choose between hide and show.
	 */
	private boolean showing;
	private LinearLayout itemContainerLinear;
	/**
	 * Number of rows built by the last setItems, which is the entry count minus the selected one;
	 * zero skips the animation.
	 */
	private int belowCount;
	private OnSpinnerItemSelectedListener listener;

	public SpinnerLinearLayout(Context context) {
		super(context);
		mContext = context;
		initTop();
	}
	
	/**
	 * 定义监听器 当选择item时被回调
	 */
	public interface OnSpinnerItemSelectedListener{
		
		/**
		 * Called after a row tap, with null as the first argument and the newly selected text as
		 * the second.
		 */
		public void onSpinnerItemSelected(Object obj,String item);
	}
	
	public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener){
		this.listener=listener;
	}
	

	public SpinnerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initTop();
		
	}

	private void initTop() {
		//初始化头部,并设置头部不变的数据
		View viewTop = LayoutInflater.from(mContext).inflate(R.layout.layout_linear_top, null, false);
		txtTop = (TextView) viewTop.findViewById(R.id.shield_eye_plan_type_selected_txt);
		imgArrow = (ImageView) viewTop.findViewById(R.id.shield_eye_plan_type_selected_img);
		viewTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				StringUtil.dip2px(mContext, 30)));
		viewTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(showing)
					hide();
				else
					show();
				
			}
		});
		addView(viewTop);
	}
	
	
	private void show(){
		switchAnimator(true);
	}
	
	private void hide(){
		switchAnimator(false);
	}
	
	private void switchAnimator(boolean show) {
		float[] animatorFloat = new float[]{0f,1f};
		float start;
		float end;
		
		if(show){
			start = animatorFloat[0];
			end = animatorFloat[1];
			imgArrow.setImageResource(R.mipmap.arrow_up);
		}else{
			start = animatorFloat[1];
			end = animatorFloat[0];
			imgArrow.setImageResource(R.mipmap.arrow_down);
		}
		// Pivot at the top so the scale grows downward from the header and shrinks back toward it.
		if (itemContainerLinear != null)
			itemContainerLinear.setPivotY(0f);
		if (belowCount>0) {
			PropertyValuesHolder scaleHolder = PropertyValuesHolder
					.ofFloat("scaleY", start, end);
			ObjectAnimator.ofPropertyValuesHolder(itemContainerLinear, scaleHolder)
					.setDuration(500).start();
		}
		// Flipped even when there are no rows, so the flag follows the arrow icon rather than the
		// container.
		showing = !showing;

	}
	
	public void setItems(List<String> items){
		if(items!=null && items.size()>0){
			//初始化单选布局
			selectedItem = items.get(0);
			txtTop.setText(selectedItem);
			
			// A new list replaces the rows of the last one.
			belowItems.clear();
			textViewList.clear();
			removeView(itemContainerLinear);
			// Entries after the first become rows; for example [A, B, C] gives header A, rows B
			// and C, and belowCount 2.
			belowItems.addAll(items.subList(1, items.size()));
			belowCount = belowItems.size();
			
			itemContainerLinear = new LinearLayout(mContext);
			itemContainerLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Starts collapsed so the first header tap animates the scale from 0 to 1.
			itemContainerLinear.setScaleY(0f);
			itemContainerLinear.setBackgroundResource(R.drawable.shield_eye_plan_type_bg);
			itemContainerLinear.setPadding(1, 1, 1, 1);
			itemContainerLinear.setOrientation(LinearLayout.VERTICAL);
			for(int i=0;i<belowCount;i++){
				LinearLayout viewItem = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.layout_linear_item, null,false);
				viewItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						StringUtil.dip2px(mContext, 30)));
				TextView txtItem = (TextView) viewItem.findViewById(R.id.shield_eye_plan_type_item_txt);
				textViewList.add(txtItem);
				txtItem.setText(belowItems.get(i));
				// The tag is the row position, which stays fixed while texts move between rows.
				txtItem.setTag(i);
				txtItem.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int index=(int) v.getTag();
						String previousSelected =selectedItem;
						// Swap the tapped entry with the selection: with header A and rows B, C,
						// tapping C (index 1) makes C selected and leaves rows B, A.
						selectedItem = belowItems.remove(index);
						belowItems.add(index, previousSelected);
						notifyDataSetChanged();
						hide();
						if (listener != null)
							listener.onSpinnerItemSelected(null, selectedItem);
					}
				});
				
				// A one-pixel line goes under every row except the last, so two rows get one line.
				if(i<belowCount-1){
					TextView imgSplit = new TextView(mContext);
					imgSplit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							1));
					imgSplit.setBackgroundColor(mContext.getResources().getColor(R.color.home_title_bg));
					viewItem.addView(imgSplit);
				}
				
				itemContainerLinear.addView(viewItem);
			}
			
			addView(itemContainerLinear);
		}
	}
	
	public String getSelectedItem(){
		return selectedItem;
	}
	
	
	
	/**
	 * Rewrites the header and every row from selectedItem and belowItems after a swap.
	 */
	private void notifyDataSetChanged() {
		txtTop.setText(selectedItem);
		for(int i=0;i<belowCount;i++){
			textViewList.get(i).setText(belowItems.get(i));
		}
	}
	
	

}
