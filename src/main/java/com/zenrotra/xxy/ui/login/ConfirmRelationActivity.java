/*
 * Asks the current user whether they are the parent or the child of a friend, and sends that
 * choice as a relation request. The friend's UserInfo and the relate_friend_from code arrive as
 * intent extras. The friend's uid and the current user's cached uid form the two sides of the
 * request. On success the handler passes both extras unchanged to BindSuccessActivity and closes
 * this screen, so the origin code reaches the final choice of screen.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.model.RelatedFriend;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConfirmRelationActivity extends ProgressActivity implements View.OnClickListener {
	private TextView title;
	private ImageView back;

	private LinearLayout roleSelectChildLine;
	private LinearLayout roleSelectParentLine;
	private TextView txtParentRole;
	private TextView txtChildRole;

	private SpinnerArrayAdapter adapter;

	private Context mContext;
	private List<RelatedFriend> relationList = new LinkedList<RelatedFriend>();
	private String identity;
	private String currentUid;
	private String ruid;
	private int relateFrom;
	private UserInfo friendUserInfo;

	/**
	 * Receives the relation result on the main thread. A false result leaves the screen open so
	 * the user can choose again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// relate friend result
			case HandlerValues.HANDLER_RELATE_FRIEND_SUCCESS:
				boolean success = (Boolean) msg.obj;
				if (success) {
					ToastManager.showToast(mContext, "关联成功");
					Intent bindSuccessIntent = new Intent(mContext,BindSuccessActivity.class);
					// Both extras are passed on, so BindSuccessActivity can pick its next screen
					// from the origin code and open the friend's map.
					bindSuccessIntent.putExtra("friendUserInfo", friendUserInfo);
					bindSuccessIntent.putExtra("relate_friend_from", relateFrom);
					startActivity(bindSuccessIntent);
					finish();
				} else {
					ToastManager.showToast(mContext, "关联失败");
				}
				break;
			// relate friend error code
			case HandlerValues.HANDLER_RELATE_FRIEND_ERROR:
				int errorCode = (Integer) msg.obj;
				ToastManager.showToast(mContext, ToastManager.errorType(errorCode));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_relation);
		mContext = this;

		initTitle();
		initViews();
		initEvents();
		// Must run after initViews, because it writes to the role labels that initViews finds.
		initDatas();
	}

	private void initTitle() {
		back  = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_txt);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmRelationActivity.this.finish();
			}
		});
		title.setText("选择身份");
	}

	private void initViews() {
		txtParentRole = (TextView) findViewById(R.id.confirmrelation_friend_txt_0);
		txtChildRole = (TextView) findViewById(R.id.confirmrelation_friend_txt_1);
		roleSelectChildLine 	= (LinearLayout)findViewById(R.id.role_select_child_line);
		roleSelectParentLine 	= (LinearLayout)findViewById(R.id.role_select_parent_line);
	}


	private void initEvents(){
		roleSelectChildLine.setOnClickListener(this);
		roleSelectParentLine.setOnClickListener(this);
	}

	private void initDatas() {
		friendUserInfo = (UserInfo) getIntent().getSerializableExtra("friendUserInfo");
		relateFrom = getIntent().getIntExtra("relate_friend_from", 0);

		// Without the extra, ruid stays null and the labels keep their layout text, yet both role
		// rows still send requests.
		if (friendUserInfo != null) {
			ruid = friendUserInfo.getUid();
			String nickName = friendUserInfo.getNickName();
			// A missing or empty nickname falls back to the uid, so a friend with uid 1001 and no
			// nickname gets both labels built around 1001.
			if (nickName != null && !nickName.equals("")) {
				txtParentRole.setText("我是" + nickName + "家长");
				txtChildRole.setText("我是" + nickName + "孩子");
			} else {
				txtParentRole.setText("我是" + ruid + "家长");
				txtChildRole.setText("我是" + ruid + "孩子");
			}
		}

		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		if (userInfo != null) {
			currentUid = userInfo.getUid();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.role_select_parent_line:
			// The parent row sends role code 1 and the child row sends role code 2. Both requests
			// pass the current uid first and the friend's uid second.
			List<NameValuePair> parentParams = RequestEntityFactory.getInstance().relateFriendEntity(currentUid, ruid, "1");
			startNetRequest(parentParams, ConnectionConstant.RELATE_FRIEND_REQUEST, handler, this);
			break;
		case R.id.role_select_child_line:
			List<NameValuePair> childParams = RequestEntityFactory.getInstance().relateFriendEntity(currentUid, ruid, "2");
			startNetRequest(childParams, ConnectionConstant.RELATE_FRIEND_REQUEST, handler, this);
			break;
		default:
			break;
		}
	}
}
