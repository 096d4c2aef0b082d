/*
 * Personal hub screen. onCreate and every onResume read the stored user info, which sets isLogined
 * and uid and switches between the signed-in and signed-out views with avatar and nickname. Each
 * click is routed to a screen: most require a login and otherwise show a toast and open
 * LoginActivity, while eye data, feedback and about open without a check. The group button
 * requests related friends. The handler then opens FamilyGroupActivity with that list, or
 * RelateFriendActivity when there are none.
 */
package com.zenrotra.xxy.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.record.MyRecordActivity;
import com.zenrotra.xxy.ui.shieldEyePlan.ShieldEyePlanActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.zxing.encoding.QRcodeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

public class PersonalCenterActivity extends ProgressActivity implements View.OnClickListener {
	
	//后退
	private View btnBack;
	
	//标题
	private TextView txtTitle;
	
	//头像
	private ImageView imgAvatar;
	
	//未登录
	private View btnUnlogin;
	
	//登录后view
	private View btnLogined;
	
	//昵称
	private TextView txtNickname;
	
	//测量结果
	private View btnRecord;
	
	//屏眼计划
	private View btnShieldPlan;
	
	//视力数据
	private View btnEyesData;
	
	//我的收藏
	private View btnCollect;
	
	//我的群
	private View btnGroup;
	
	//我的二维码
	private View btnQrcode;
	
	//意见反馈
	private View btnFeedback;
	
	//关于护眼宝
	private View btnAbout;
	
	//查看信息
	private View btnMessage;
	
	//登出
	private View btnExit;
	
	private Context mContext;
	/**
	 * Set only by initDatas, so onClick sees the login state as of the last onCreate or onResume.
	 */
	private boolean isLogined;
	
	/**
	 * Holds the most recent friends reply, which is only passed on to FamilyGroupActivity.
	 */
	private List<UserInfo> relationUserInfos;	//关联用户
	/**
	 * Null while signed out; used for the friends request and the QR dialog.
	 */
	private String uid;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				
			case HandlerValues.HANDLER_GET_RELATION_FRIENDS_SUCCESS:
				// The cast to Serializable for the extra needs the list object that arrives in
				// msg.obj to be Serializable at runtime, or a ClassCastException is thrown.
				relationUserInfos = (List<UserInfo>) msg.obj;
				Intent familyGroupIntent = new Intent(mContext, FamilyGroupActivity.class);
				familyGroupIntent.putExtra("relatedFriendInfos", (Serializable) relationUserInfos);
				startActivity(familyGroupIntent);
				break;
				
			case HandlerValues.HANDLER_GET_RELATION_FRIENDS_NO_FRIEND:
				// The no-friends reply sends the user to RelateFriendActivity instead of the group
				// screen.
				ToastManager.showToast(mContext, "需要先关联好友...");
				startActivity(new Intent(mContext, RelateFriendActivity.class));
				break;

			default:
				break;
				}
			};
		};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_new);
		mContext = this;
		initViews();
		initClicks();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes the screen reflect a login or profile change made on another
		// screen; at startup initDatas runs once from onCreate and again from here.
		initDatas();
	}

	private void initDatas() {
		txtTitle.setText("个人中心");
		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		if (userInfo != null) {
			isLogined = true;
			uid = userInfo.getUid();
			btnLogined.setVisibility(View.VISIBLE);
			btnUnlogin.setVisibility(View.GONE);
			String headImg = userInfo.getHeadImg();
			// With a null or empty head image the loader is skipped and the avatar keeps its
			// current image.
			if (headImg != null && !headImg.equals("")) {
				ImageLoader.getInstance().displayImage(headImg, imgAvatar);
			}
			txtNickname.setText(userInfo.getNickName());
		} else {
			isLogined = false;
			// Cleared so that no stale uid is used after signing out.
			uid = null;
			btnLogined.setVisibility(View.GONE);
			btnUnlogin.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		btnBack = findViewById(R.id.back);
		txtTitle = (TextView) findViewById(R.id.title_txt);
		imgAvatar = (ImageView) findViewById(R.id.personalcenter_avatar);
		btnUnlogin = findViewById(R.id.personalcenter_unlogin_btn);
		btnLogined = findViewById(R.id.personalcenter_logined_btn);
		txtNickname = (TextView) findViewById(R.id.personalcenter_nickname_txt);
		btnRecord = findViewById(R.id.personalcenter_record_btn);
		btnShieldPlan = findViewById(R.id.personalcenter_shield_eye_plan);
		btnEyesData = findViewById(R.id.personalcenter_eye_data_btn);
		btnCollect = findViewById(R.id.personalcenter_collect_btn);
		btnGroup = findViewById(R.id.personalcenter_group_btn);
		btnQrcode = findViewById(R.id.personalcenter_qrcode_btn);
		btnFeedback = findViewById(R.id.personalcenter_feedback_btn);
		btnAbout = findViewById(R.id.personalcenter_about_btn);
	}
	
	@SuppressLint("NewApi")
	private void initClicks() {
		btnBack.setOnClickListener(this);
		imgAvatar.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		btnShieldPlan.setOnClickListener(this);
		btnEyesData.setOnClickListener(this);
		btnCollect.setOnClickListener(this);
		btnGroup.setOnClickListener(this);
		btnQrcode.setOnClickListener(this);
		btnFeedback.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		btnLogined.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.personalcenter_avatar:
		// The avatar and the signed-in area share one branch: signed in opens
		// PersonalDataActivity, otherwise the login screen.
		case R.id.personalcenter_logined_btn:
			if (isLogined) {
				startActivity(new Intent(mContext, PersonalDataActivity.class));
			} else {
				Toast.makeText(mContext, "需要先登录...", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
			
		//测量记录
		case R.id.personalcenter_record_btn:
			if (isLogined) {
				startActivity(new Intent(mContext, MyRecordActivity.class));
			} else {
				Toast.makeText(mContext, "需要先登录...", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
			
		//屏眼计划
		case R.id.personalcenter_shield_eye_plan:
			if (isLogined) {
				startActivity(new Intent(mContext, ShieldEyePlanActivity.class));
			} else {
				Toast.makeText(mContext, "需要先登录...", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;

		//视力数据
		case R.id.personalcenter_eye_data_btn:
			// Eye data opens without the login check that the other account screens use.
			startActivity(new Intent(mContext, EyesDataActivity.class));
			break;
			
		//我的收藏
		case R.id.personalcenter_collect_btn:
			if (isLogined) {
				startActivity(new Intent(mContext, MyCollectorEncycloActivity.class));
			} else {
				Toast.makeText(mContext, "需要先登录...", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
			
		//我的群
		case R.id.personalcenter_group_btn:
			if (isLogined) {
				// Only sends the request; the next screen is opened later by mHandler.
				getRelationFriends();
			} else {
				Toast.makeText(mContext, "需要先登录...", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;

		//我的二维码
		case R.id.personalcenter_qrcode_btn:
			if (isLogined) {
				// Passes uid to QRcodeUtil.showQRDialog; uid is set here because isLogined is
				// true.
				QRcodeUtil.showQRDialog(mContext, uid);
			} else {
				Toast.makeText(mContext, "需要先登录...", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
			
		//意见反馈
		case R.id.personalcenter_feedback_btn:
			startActivity(new Intent(mContext, FeedbackActivity.class));
			break;
			
		//关于护眼宝
		case R.id.personalcenter_about_btn:
			startActivity(new Intent(mContext, AboutUsActivity.class));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 得到关联好友
	 */
	private void getRelationFriends() {
		// Builds the request from the current uid, and its reply is delivered to mHandler.
		List<NameValuePair> parameter = RequestEntityFactory.getInstance().mapRelationFrendsEntity(uid);
		startNetRequest(parameter, ConnectionConstant.MAP_GET_RELATION_FRIENDS_REQUEST, mHandler, mContext);
	}
}
