/*
 * Shows a confirmation after a friend relation succeeds and decides where to go when the user taps
 * the button. The friend's UserInfo and the relate_friend_from code arrive as intent extras from
 * ConfirmRelationActivity and are kept only for that decision.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;

public class BindSuccessActivity extends ProgressActivity implements View.OnClickListener{
	private TextView title;
	private ImageView back;
	private TextView txtContent;
	private Button buttonFinish;
	private Context mContext;
	private int relateFrom;
	private UserInfo friendUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_success);
		mContext = this;
		
		friendUserInfo = (UserInfo)getIntent().getSerializableExtra("friendUserInfo");
		// This defaults to 0 when the extra is missing. startActivityAction then does nothing
		// unless 0 matches one of its RELATE_FROM cases.
		relateFrom	   = getIntent().getIntExtra("relate_friend_from", 0);
				
		initTitle();
		initViews();
		initEvents();
	}
	
	private void initTitle() {
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(R.id.title_txt);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindSuccessActivity.this.finish();
			}
		});
		title.setText("开始体验");
	}

	private void initViews(){
		txtContent 	 = (TextView)findViewById(R.id.txt_content);
		buttonFinish = (Button)findViewById(R.id.bindsuccess_button);
	}

	private void initEvents() {		
		buttonFinish.setOnClickListener(this);
		// Lets the content text scroll inside its own bounds, which a TextView does not do without
		// a movement method.
		txtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindsuccess_button:
			startActivityAction(relateFrom);
			break;
		default:
			break;
		}
	}
	
	private void startActivityAction(int relateFrom) {
		switch (relateFrom) {
		// relation started from the map: open the friend's map
		case ConstantsValues.RELATE_FROM.MAP_SHOW:
			Intent mapBaseShowIntent = new Intent(mContext, MapBaseShow.class);
			mapBaseShowIntent.putExtra("friendUserInfo", friendUserInfo);
			startActivity(mapBaseShowIntent);
			// Finishing right after the start takes this screen off the back stack, so pressing
			// back on the map skips it.
			finish();
			break;
		case ConstantsValues.RELATE_FROM.FRIEND_RECORD:
		case ConstantsValues.RELATE_FROM.FAMILY_GROUP:
			finish();
			break;
		// Any other origin code leaves this screen open, and the button then has no visible
		// effect.
		default:
			break;
		}
	}
}
