/*
 * Shows a fixed about screen whose title is set in code and whose version line is the letter v
 * followed by the app version name from StringUtil; the back arrow closes it.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.StringUtil;

public class AboutUsActivity extends ProgressActivity{
	private TextView title;
	private ImageView back;
	private Context mContext;
	private TextView versionTxt;
	
	private String version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		mContext = this;
		version = StringUtil.getAppVersionName(mContext);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}
		});
		
		title = (TextView)findViewById(R.id.title_txt);
		title.setText("关于我们");
		
		versionTxt = (TextView)findViewById(R.id.version_txt);
		// The prefix is added here, so a version name of 2.1 is shown as v2.1.
		versionTxt.setText("v"+version);
	}
}
