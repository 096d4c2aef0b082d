/*
 * Shows the terms-of-use page from its layout, with the title set in code and a back control that
 * closes the screen.
 */
package com.zenrotra.xxy.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;

public class CheckPolicyActivity extends ProgressActivity implements View.OnClickListener{
	private View btnBack;
	private TextView txtTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_policy);
		
		initViews();
		initClicks();
	}
	
	private void initViews(){
		btnBack		= findViewById(R.id.back);
		txtTitle	= (TextView)findViewById(R.id.title_txt);
		txtTitle.setText("使用条款");
	}
	
	private void initClicks() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back control is the only view registered with this listener, so the switch has just
		// one real case.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
