/*
 * Fills a TableLayout with one row per PlanDetail, each 60 dp high, showing the day number, the
 * game and the duration with a minutes suffix. previousSize remembers how many rows the last call
 * added, so the next call can remove exactly those rows and keep the first child, index 0, in
 * place.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.eyePlanModel.PlanDetail;
import com.zenrotra.xxy.util.StringUtil;

import java.util.List;

public class ColTableLayout extends TableLayout {
    private Context mContext;
    private int previousSize;
    public ColTableLayout(Context context) {
        super(context);
        this.mContext = context;
    }
    public ColTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    private void initTitle(){
        LayoutInflater.from(mContext).inflate(R.layout.tablelayout_inner_tablerow,this,true);
    }

    public void setItems(List<PlanDetail> planDetailList){
        // A null list throws here. An empty list returns before anything is removed, so the old
        // rows stay.
        int currentSize = planDetailList.size();
        if(currentSize <= 0){
            return;
        }
        if(previousSize > 0){
            // This assumes one child comes before the rows. Example: one first child plus 3 old
            // rows means children 0..3, and removeViews(1, 3) removes 1..3.
            this.removeViews(1,previousSize);
        }

        previousSize = currentSize;

        for(int i = 0; i < currentSize; i++){
            View tableRow = LayoutInflater.from(mContext).inflate(R.layout.tablelayout_inner_tablerow,null,false);
            TextView txtTime = (TextView)tableRow.findViewById(R.id.tablerow_time_txt);
            TextView txtGame = (TextView)tableRow.findViewById(R.id.tablerow_detail_txt);
            TextView txtTimeLen = (TextView)tableRow.findViewById(R.id.tablerow_duration_txt);

            txtTime.setText("第"+planDetailList.get(i).getOrderNo()+"天");
            txtGame.setText(planDetailList.get(i).getGame());
            txtTimeLen.setText(planDetailList.get(i).getTimeLen()+"分钟");
            // Only the first data row gets the 0xFF565656 text colour; the other rows keep the
            // colours from the row layout.
            if(i == 0){
                txtTime.setTextColor(0xFF565656);
                txtGame.setTextColor(0xFF565656);
                txtTimeLen.setTextColor(0xFF565656);
            }
            TableLayout.LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    StringUtil.dip2px(mContext, 60));
            tableRow.setLayoutParams(lp);
            this.addView(tableRow);
        }
    }
}
