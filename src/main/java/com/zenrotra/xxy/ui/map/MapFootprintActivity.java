package com.zenrotra.xxy.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.mapModel.MapHistoryFootprint;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class MapFootprintActivity extends ProgressActivity {
	private Context mContext;
	private View back;
	private TextView title;
	private ListView footprintLv;
	private MapFootprintAdapter footprintAdapter;
	private List<MapHistoryFootprint> historyData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_footprint_activity);
		mContext=this;
		initTitle();
		initData();
	}

	   /**
     * 初始化头部
     */
    private void initTitle() {
    	
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title_txt);
        // childName is static on MapBaseShow and holds the last selected user. An empty or null
        // name falls back to the plain title.
        if(MapBaseShow.childName!=null&&!MapBaseShow.childName.equals("")){
        	title.setText(MapBaseShow.childName+"的足迹");
        }else{
        	title.setText("足迹");
        }
    }
    
    /**
     * 获取历史足迹
     * */
    private void initData(){
    	// The dialog is dismissed in handleMessage for any message code.
    	ProgressActivity.getInstance().showDialog(mContext);
    	List<NameValuePair> parameterList;
		parameterList=RequestEntityFactory.getInstance()
				.mapGetHistoryFootprintEntity(MapBaseShow.childUid);
		startNetRequest(parameterList,ConnectionConstant.MAP_GET_HISTORY_FOOTPRINT_REQUEST,mHandler,mContext);
    }
    
    private void initView(){
    	footprintLv=(ListView) findViewById(R.id.footprint_lv);
    	footprintAdapter=new MapFootprintAdapter(mContext,historyData);
    	footprintLv.setAdapter(footprintAdapter);
    }
    /**
     * Codes 0 to 3 show a network error and 9 shows a data failure. Any other code only closes the
     * dialog.
     */
    private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressActivity.getInstance().dismissDialog();
			switch (msg.what) {
			case HandlerValues.HANDLER_GET_HISTORY_FOOTPRINT_SUCCESS:
				historyData=(List<MapHistoryFootprint>) msg.obj;
				// The adapter wraps the received list directly. A null list would throw in
				// getCount.
				initView();
				break;
			case HandlerValues.FAIL:
				ToastManager.showToast(mContext, "获取数据失败");
				break;
			case HandlerValues.NETWORK_TIMEOUT_ERROR:
			case HandlerValues.NETWORK_ERROR:
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
				ToastManager.showToast(mContext, "网络错误");
				break;
			}
		};
	};
}
