/*
 * Shows and edits the signed-in user's profile. Cached UserInfo is read from shared preferences
 * into the views, and the area list is fetched once so stored province and city ids can be shown
 * as names. Edits go to dialogs or other activities that are given mHandler. Results posted there
 * save the user record and redraw the views. Avatar changes run popup, camera or album, crop, then
 * a Base64 upload. Logout sends an unbind request, clears stored data, broadcasts, and returns to
 * the main screen.
 */
package com.zenrotra.xxy.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.em.utils.CommonUtils;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.AreaData;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.sharesdk.ShareSDKLogin;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.StartRequestActivity;
import com.zenrotra.xxy.ui.login.utils.AvatarUtil;
import com.zenrotra.xxy.ui.login.utils.DialogsManager;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.viewComponent.PopupWindowContainer;
import com.zenrotra.xxy.util.BitmapUtil;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.util.StringUtil;
import com.zenrotra.xxy.zxing.encoding.QRcodeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One click listener serves every row. Its handler and click code share the cached user, uid and
 * area lists below.
 */
public class PersonalDataActivity extends ProgressActivity implements
		View.OnClickListener {

	private View btnBack;
	private TextView txtTitle;
	private ImageView imgAvatar;
	private View avatarArrow;
	private TextView txtNickname;
	private View nicknameArrow;
	private TextView txtSex;
	private View sexArrow;
	private TextView txtBirthdate;
	private View birthdateArrow;
	private TextView txtArea;
	private View areaArrow;
	private TextView txtTel;
	private View telArrow;
	private View changePwdArrow;
	private View accountBindArrow;
	private View qrcodeView;
	private TextView txtMyUid;
	private View btnExit;

	/**
	 * Last record loaded by initDatas. The avatar upload result edits it in place and writes it
	 * back to preferences.
	 */
	private UserInfo currentUserInfo;
	private Bitmap userAvatar;
	private PopupWindowContainer popupWindowContainer;
	private Context mContext;
	private String currentUid;
	/**
	 * Stays null until the area request succeeds. initDatas checks for null to decide whether to
	 * send that request.
	 */
	private List<AreaData> areaDataList;
	private List<AreaData> provinces;
	/**
	 * Holds the children of the first province in the list, not of the user's own province.
	 */
	private List<AreaData> citys;
	/**
	 * A value of 0 means no area is set, and generateAreaString then shows nothing.
	 */
	private int currentProvinceId;
	private int currentCityId;

	/**
	 * Created with no looper argument during construction, so messages are handled on the thread
	 * that builds the activity. Every case ignores msg.what values it does not list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HandlerValues.HANDLER_AREA_DATA_SUCCESS:
				// areaDatas
				ProgressActivity.getInstance().dismissDialog();
				areaDataList = (List<AreaData>) msg.obj;

				// Entries with pid 1 are the provinces.
				provinces = parseAreaData(areaDataList, 1);
				// For example, if the first province has f_recno 5, citys becomes every entry
				// whose pid is 5.
				citys = parseAreaData(areaDataList, provinces.get(0).getF_recno());
				// The area text is drawn here because initDatas skipped it while the list was
				// still null.
				generateAreaString(areaDataList, currentProvinceId, currentCityId);
				break;
			case HandlerValues.HANDLER_COMPLETED_INFO_SUCCESS:
				// userinfo
				UserInfo userInfo = (UserInfo) msg.obj;
				ToastManager.showToast(mContext, "修改成功...");
				SharedPreferencesUtil.putUserInfo(mContext, userInfo);
				// Re-reading the record that was just saved makes the views show the edited field.
				initDatas();
				break;
			case HandlerValues.HANDLER_USER_AVATAR_SUCCESS:
				String headImg = (String) msg.obj;
				// A null value here means no user was loaded, so the new image URL is dropped.
				if (currentUserInfo != null) {
					currentUserInfo.setHeadImg(headImg);
					SharedPreferencesUtil.putUserInfo(mContext,
							currentUserInfo);
				}
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaldata);
		mContext = this;

		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initDatas();
	}

	private void initViews() {
		btnBack = findViewById(R.id.back);
		txtTitle = (TextView) findViewById(R.id.title_txt);
		imgAvatar = (ImageView) findViewById(R.id.personal_avatar_img);
		avatarArrow = findViewById(R.id.personal_avatar_arrow);
		txtNickname = (TextView) findViewById(R.id.personal_nickname_txt_1);
		nicknameArrow = findViewById(R.id.personal_nickname_arrow);
		txtSex = (TextView) findViewById(R.id.personal_sex_txt);
		sexArrow = findViewById(R.id.personal_sex_arrow);
		txtBirthdate = (TextView) findViewById(R.id.personal_birthdate_txt);
		birthdateArrow = findViewById(R.id.personal_birthdate_arrow);
		txtArea = (TextView) findViewById(R.id.personal_area_txt);
		areaArrow = findViewById(R.id.personal_area_arrow);
		txtTel = (TextView) findViewById(R.id.personal_tel_txt);
		telArrow = findViewById(R.id.personal_tel_arrow);
		changePwdArrow = findViewById(R.id.personal_change_pwd_arrow);
		accountBindArrow = findViewById(R.id.personal_account_bind_arrow);
		qrcodeView = findViewById(R.id.personal_qrcode_dialog);
		txtMyUid = (TextView) findViewById(R.id.personal_my_uid_txt);
		btnExit = findViewById(R.id.personaldata_btn_exit);
	}

	private void initEvents() {
		btnBack.setOnClickListener(this);
		imgAvatar.setOnClickListener(this);
		avatarArrow.setOnClickListener(this);
		nicknameArrow.setOnClickListener(this);
		sexArrow.setOnClickListener(this);
		birthdateArrow.setOnClickListener(this);
		areaArrow.setOnClickListener(this);
		telArrow.setOnClickListener(this);
		changePwdArrow.setOnClickListener(this);
		accountBindArrow.setOnClickListener(this);
		qrcodeView.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	/**
	 * Runs on create, on restart and after each saved edit. Nothing is filled in when no user is
	 * stored. Sex, province and city must be numeric strings, otherwise parseInt throws
	 * NumberFormatException.
	 */
	private void initDatas() {
		txtTitle.setText("个人资料");
		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		if (userInfo != null) {
			currentUserInfo = userInfo;
			currentUid = userInfo.getUid();

			txtMyUid.setText("" + currentUid);
			String headImg = userInfo.getHeadImg();
			if (headImg != null && !headImg.equals("")) {
				ImageLoader.getInstance().displayImage(headImg, imgAvatar);
			}
			txtNickname.setText(userInfo.getNickName());
			txtBirthdate.setText(userInfo.getBirthdate());
			int sex = Integer.parseInt(userInfo.getSex());
			// A sex value of 1 shows the male label. Any other number shows the female label.
			txtSex.setText(sex == 1 ? "男" : "女");
			currentProvinceId = Integer.parseInt(userInfo.getProvince());
			currentCityId = Integer.parseInt(userInfo.getCity());

			// The area request is sent only once per activity instance. The progress dialog shown
			// here is dismissed by the HANDLER_AREA_DATA_SUCCESS case.
			if (areaDataList == null) {
				// get area data
				List<NameValuePair> areaDataEntity = RequestEntityFactory
						.getInstance().areaDataEntity();
				startNetRequest(areaDataEntity, ConnectionConstant.AREA_DATA_REQUEST,
						mHandler, this);
				ProgressActivity.getInstance().showDialog(mContext);
			}

			// area
			if (currentProvinceId != 0 && currentCityId != 0 && areaDataList != null) {
				// 解析地区ID > 省市名称
				generateAreaString(areaDataList, currentProvinceId, currentCityId);
			}

			// tel
			txtTel.setText(userInfo.getMobile() == null ? "" : userInfo
					.getMobile());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_avatar_arrow:
		case R.id.personal_avatar_img:
			popupWindowContainer = AvatarUtil.initPopupAvatarWindow(mContext,
					this);
			break;
		case R.id.personal_nickname_arrow:
			DialogsManager.getInstance(this, mHandler).showNicknameDialog(
					currentUid);
			break;
		case R.id.personal_sex_arrow:
			DialogsManager.getInstance(this, mHandler).showSexDialog(
					currentUid);
			break;
		case R.id.personal_birthdate_arrow:
			// The picker takes a zero-based month. If parseDate yields {1990, 5, 20}, the dialog
			// gets month 4. When the text cannot be parsed, it opens at January 1, 1970.
			int[] date = StringUtil.parseDate(txtBirthdate.getText().toString());
			if (date == null) {
				DialogsManager.getInstance(this, mHandler).showDatePickerDialog(
						currentUid, 1970,
						0, 1);
			} else {
				DialogsManager.getInstance(this, mHandler).showDatePickerDialog(
						currentUid, date[0], date[1] - 1, date[2]);
			}
			break;
		case R.id.personal_area_arrow:
			DialogsManager.getInstance(this, mHandler).showAreaDataDialog(
					currentUid, areaDataList, provinces, citys);
			break;
		case R.id.personal_tel_arrow:
			// If the shown text already passes the mobile-number check, only a toast appears.
			// Otherwise the account bind screen opens.
			if (StringUtil.isMobileNO(txtTel.getText().toString())) {
				ToastManager.showToast(mContext, "已绑定手机号...");
			} else {
				// 绑定新手机
				startActivity(new Intent(mContext, AccountBindActivity.class));
			}
			break;
		case R.id.personal_change_pwd_arrow:
			startActivity(new Intent(mContext, ChangePwdActivity.class));
			break;
		case R.id.personaldata_btn_exit:
			// User logout
			startChangeUidRegidBindRequest(currentUid, "");
			SharedPreferencesUtil.clearUserInfo(mContext);
			sendUnloginBroadcast();
			ShareSDKLogin.removeAuthors(mContext, true);
			new CommonUtils().logoutEM();
			startActivity(new Intent(mContext, MainActivity.class));
			finish();
			break;
		case R.id.personal_qrcode_dialog:
			QRcodeUtil.showQRDialog(mContext, currentUid);
			break;
		case R.id.personal_account_bind_arrow:
			// 账号绑定
			startActivity(new Intent(mContext, AccountBindActivity.class));
			break;
		case R.id.back:
			finish();
			break;
		}
	}
	
	/**
	 * The action is the same one used for login success. The extra login=false lets receivers tell
	 * a logout apart.
	 */
	private void sendUnloginBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.zenrotra.xxy.action.loginsuccess");
		intent.putExtra("login", false);
		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The camera saved its photo to AvatarUtil.avatarUri, so cropping starts from that URI
		// rather than from data.
		case AvatarUtil.REQUEST_CODE_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				AvatarUtil.startPhotoCrop(AvatarUtil.avatarUri, this);
			}
			break;
		case AvatarUtil.REQUEST_CODE_ALBUM:
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri selectedImageUri = data.getData();
				AvatarUtil.startPhotoCrop(selectedImageUri, this);
			}
			break;
		case AvatarUtil.REQUEST_CODE_PHOTO_CROP_BITMAP:
		case AvatarUtil.REQUEST_CODE_PHOTO_CROP_URI:
			// popupWindowContainer is only assigned by an avatar click, and a crop result follows
			// that path.
			popupWindowContainer.dismiss();
			// crop cancelled
			if (data == null) {
				// If the crop was cancelled, the shown avatar and the server copy both stay as
				// they were.
				break;
			}
			// The cropped image is read as a Bitmap from the "data" extra.
			Bitmap bm = data.getParcelableExtra("data");// use "data" to get the
														// cropped avatar bitmap
			imgAvatar.setImageBitmap(bm);
			userAvatar = bm;
			// 上传头像图片 发送网络请求
			byte[] bytes = BitmapUtil.toByteArray(userAvatar);
			List<NameValuePair> uploadAvatarEntity = RequestEntityFactory
					.getInstance().userAvatarEntity(currentUid,
							StringUtil.toBase64(bytes));
			startNetRequest(uploadAvatarEntity,
					ConnectionConstant.USER_AVATAR_REQUEST, mHandler, this);
			break;
		}
	}

	// 修改用户uid regid bind relation
	private void startChangeUidRegidBindRequest(String uid, String regId) {
		List<NameValuePair> entities = RequestEntityFactory.getInstance()
				.changeUidRegidBindEntity(uid, regId);
		// Its own requester, so finish() (onDestroy) does not cancel it
		new StartRequestActivity().startNetRequest(entities, ConnectionConstant.CHANGE_UID_REGID_BIND_REQUEST,
				mHandler, this);
	}

	// 生成并显示地址信息String
	private void generateAreaString(List<AreaData> areaDataList, int provinceId, int cityId) {
		// Nothing happens unless the list is loaded and both ids are non-zero.
		if (areaDataList != null && provinceId != 0 && cityId != 0) {
			String provinceName = "";
			String cityName = "";
			// A single pass finds both names. Because of else-if, an entry that matches provinceId
			// is never tested as the city.
			for (AreaData areaData : areaDataList) {
				if (areaData.getF_recno() == provinceId) {
					provinceName = areaData.getTitle();
				} else if (areaData.getF_recno() == cityId) {
					cityName = areaData.getTitle();
				}
			}
			// The text is set only when both names were found. For example, with provinceId 5 and
			// cityId 12, if no entry has f_recno 12 the old area text stays.
			if (!("".equals(provinceName) || "".equals(cityName))) {
				txtArea.setText(provinceName + " " + cityName);
			}
		}
	}

	// 按pid筛选地区信息, pid = 1 时为所有省
	private List<AreaData> parseAreaData(List<AreaData> areaDatas, int pid) {
		// A null input gives null. Otherwise the matches come back as a new list in their original
		// order, which may be empty.
		List<AreaData> ret = null;
		if (areaDatas != null) {
			ret = new LinkedList<AreaData>();
			for (AreaData areaData : areaDatas) {
				if (areaData.getPid() == pid) {
					ret.add(areaData);
				}
			}
		}
		return ret;
	}

}
