/*
 * Discovery tab fragment: three menu rows open the safety-fence map, vision testing and
 * eye-exercise screens, and a featured article list is fetched on each onCreateView. The fetch
 * goes through a locally built ProgressActivity used only as a request starter, with mHandler
 * receiving the reply. A result of type 1058 fills the list, whose adapter reports taps to els,
 * which opens the article detail screen.
 */
package com.zenrotra.xxy.ui.discovery;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.BaseFragment;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.encyclopedia.EncycloDetailActivity;
import com.zenrotra.xxy.ui.eyeExercise.VideoListActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;
import com.zenrotra.xxy.ui.testEye.EncycloArticleSelectedAdapter;
import com.zenrotra.xxy.ui.visionTesting.VisionTestingTypeActivity;
import com.zenrotra.xxy.util.E_Event;
import com.zenrotra.xxy.util.E_Listener;
import com.zenrotra.xxy.util.StringUtil;

import java.util.List;

import org.apache.http.NameValuePair;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DiscoveryFragment extends BaseFragment implements OnClickListener{

	private Context mContext;
	/**
	 * Made with the plain constructor rather than started as an activity; only its
	 * request-starting method and jsRequest field are used here.
	 */
	private ProgressActivity pa;
	
	private LinearLayout discoverySafetyLocationLine_llyt;
	private LinearLayout discoveryVisionTestingLine_llyt;
	private LinearLayout discoveryEyeExerciseLine_llyt;
	
	/**专题特辑布局*/
	private ListView encycloSelectedLv;
	/**专题特辑适配器*/
	private EncycloArticleSelectedAdapter encycloArticleAdapter;
	/**列表数据集合*/
	private List<EncycloArticle> encycloArticles;
	
	/**
	 * Receives request outcomes by msg.what: codes 0 to 3 toast a network error, 9 toasts a data
	 * error, and 1058 carries the article list in msg.obj. Any other code is ignored.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 网络相关错误码
			case 0:
			case 1:
			case 2:
			case 3:
				ToastManager.showToast(mContext, "网络错误");
				break;
			case 9:
				ToastManager.showToast(mContext, "数据请求错误");
				break;
			// 专题特辑数据返回
			case 1058:
				// Unchecked cast: msg.obj must be a List of EncycloArticle for this request type.
				encycloArticles = (List<EncycloArticle>)msg.obj;
				initEncycloListView();
				break;
			}
		}};
	
	/**
	 *专题特辑点击监听监听事件
	 */
	E_Listener els = new E_Listener(){
		// Only events whose source string is "f_recno" act. The event object, as a string, becomes
		// the record number for the detail screen, passed with an empty name.
		public void clickEvent(E_Event e){
			if(e.getSource().toString().equals("f_recno")){
				String f_recno = e.getObject().toString();
				Intent intent = new Intent(mContext,EncycloDetailActivity.class);
				intent.putExtra("f_recno", f_recno);
				intent.putExtra("name", "");
				startActivity(intent);
			}
		}
	};
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.discovery_fragment, container,  false);
		mContext = getActivity();
		// A new starter is made on each view creation, so a recreated view sends its own request
		// rather than reusing an earlier one.
		pa = new ProgressActivity();
		initView(view);	
		getEncycloArticle();
		return view;
	}
	
	private void initView(View view){
		encycloSelectedLv = (ListView)view.findViewById(R.id.encyclo_selected_lv);
		discoverySafetyLocationLine_llyt = (LinearLayout)view.findViewById(R.id.discovery_safety_location_line);
		discoveryVisionTestingLine_llyt = (LinearLayout)view.findViewById(R.id.discovery_vision_testing_line);
		discoveryEyeExerciseLine_llyt = (LinearLayout)view.findViewById(R.id.discovery_eye_exercise_line);
			
		discoverySafetyLocationLine_llyt.setOnClickListener(this);
		discoveryVisionTestingLine_llyt.setOnClickListener(this);
		discoveryEyeExerciseLine_llyt.setOnClickListener(this);
	}
	
	/**专题特辑请求*/
	private void getEncycloArticle(){
    	List<NameValuePair> parameter = RequestEntityFactory.getInstance().getEncycloArticleSeletedEntity("2");
		pa.startNetRequest(parameter, ConnectionConstant.GET_ENCYCLO_ARTICLE_SELETED_REQUEST,mHandler,mContext);
	}
	
	/**
	 * 初始化科普文章列表
	 */
	private void initEncycloListView(){
		// The adapter is rebuilt on each reply; the list is then resized through StringUtil, and
		// els is added to the new adapter.
		encycloArticleAdapter = new EncycloArticleSelectedAdapter(mContext, encycloArticles); 
		encycloSelectedLv.setAdapter(encycloArticleAdapter);
		StringUtil.setListViewHeightBasedOnChildren(encycloSelectedLv); 
		encycloArticleAdapter.addEListener(els);
		encycloSelectedLv.setFocusable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.discovery_safety_location_line:
			//若无登录账号，提示先登录。
			SharedPreferences userSharedPreference = mContext.getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE);
			String uId = userSharedPreference.getString("uid", "");     //账号
			if(uId.equals("")){
				ToastManager.showToast(mContext, "您还未登陆，请先登陆");
				return;
			}
			//安全围栏跳转
			Intent intent = new  Intent(mContext,MapBaseShow.class);
			startActivity(intent);
			break;
		case R.id.discovery_vision_testing_line:
			//视力筛查跳转
			Intent intent2 = new Intent(mContext,VisionTestingTypeActivity.class);
			startActivity(intent2);
			break;
		case R.id.discovery_eye_exercise_line:
			//护眼教学跳转
			Intent intent3 = new Intent(mContext,VideoListActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Both lifecycle overrides only delegate to the superclass.
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

}
