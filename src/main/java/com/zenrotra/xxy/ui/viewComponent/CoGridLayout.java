/*
 * Builds a grid of CheckBoxes from a list of strings, one per string, and reads back which are
 * checked either as their strings or as a JSON array of their indexes made by StringUtil. Each box
 * keeps its string as a tag, so the result does not depend on the text it shows. checkBoxList
 * holds the boxes in the order they were added, so an index always means a position in the list
 * last passed to addItems.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class CoGridLayout extends GridLayout {
    /**
     * Reused on every call: getSelectedItems clears and refills this same list and returns it, so
     * a list a caller got earlier changes too.
     */
    private List<String> checkItems;
    private String checkIndexs;
    private List<CheckBox> checkBoxList;
    private Context mContext;

    public CoGridLayout(Context context) {
        super(context);
        checkItems = new LinkedList<String>();
        checkBoxList = new LinkedList<CheckBox>();
        this.mContext = context;
    }

    public CoGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkItems = new LinkedList<String>();
        checkBoxList = new LinkedList<CheckBox>();
        this.mContext = context;
    }

    /**
     * 获得当前选中的item列表
     */
    public List<String> getSelectedItems() {
        int itemSize = checkBoxList.size();
        if(itemSize == 0){
            // Null, not an empty list, when no boxes have been added.
            return null;
        }else{
            checkItems.clear();
            for (int i = 0; i < itemSize; i++) {
                if(checkBoxList.get(i).isChecked()){
                    checkItems.add(((String)(checkBoxList.get(i).getTag())));
                }
            }
            return checkItems;
        }
    }

    /**
     * 获得当前选中项的索引列表 Json字符串形式
     */
    public String getSelectedIndexs(){
        int itemSize = checkBoxList.size();

        if(itemSize == 0){
            return null;
        }else{
            // Reset here but not used to build the result.
            checkIndexs = null;
            List<Integer> indexList = new LinkedList<Integer>();

            for (int i = 0; i < itemSize; i++) {
                if(checkBoxList.get(i).isChecked()){
                     indexList.add(i);
                }
            }

            // Indexes are in ascending order. When no box is checked, an empty list is still
            // passed to the converter.
            return StringUtil.makeToJsonArray(indexList);
        }
    }


    /**
     * 根据传入的index来设置当前子项的状态
     * @param indexList 索引列表
     */
    public void setSelectedIndexs(List<Integer> indexList){
        // Null or empty input changes nothing. The method only checks boxes and never unchecks the
        // others, and an index outside 0..size-1 throws IndexOutOfBoundsException from get.
        if(indexList == null || indexList.size() == 0)
            return;
        int indexSize = indexList.size();
        for (int i = 0; i < indexSize; i++) {
            int position = indexList.get(i);
            checkBoxList.get(position).setChecked(true);
        }
    }

    public void addItems(List<String> eyesStatusList) {

        // Null or empty input keeps the existing boxes; any other input replaces all boxes and
        // views.
        if (eyesStatusList != null && eyesStatusList.size() > 0) {
            checkBoxList.clear();
            removeAllViews();
            for (int i = 0; i < eyesStatusList.size(); i++) {
                CheckBox itemCheckBox = (CheckBox) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_eyesdata_status, null, false);
                checkBoxList.add(itemCheckBox);
                itemCheckBox.setText(eyesStatusList.get(i));
                // 记录选项文字
                itemCheckBox.setTag(eyesStatusList.get(i));
                LayoutParams lp = new LayoutParams();
                // Weight 1 on every column lets the columns share spare width equally.
                lp.columnSpec = GridLayout.spec(UNDEFINED, 1f);
                lp.leftMargin = StringUtil.dip2px(mContext, 13);
                lp.rightMargin = StringUtil.dip2px(mContext, 13);
                lp.topMargin = StringUtil.dip2px(mContext, 5);
                lp.bottomMargin = StringUtil.dip2px(mContext, 5);
                itemCheckBox.setLayoutParams(lp);
                this.addView(itemCheckBox);
            }
        }
    }


}
