/*
 * Shows a web page given in the launching intent's extras in a JavaScript-enabled WebView. When
 * opened from the encyclopedia, it also adds a collect checkbox that is tied to the signed-in
 * user. onCreate reads the extras, sets up the views, reads the saved login through
 * SharedPreferencesUtil and wires the checkbox, then loads the URL. Network calls go through the
 * inherited startNetRequest with mHandler. Its messages dismiss the progress dialog and then
 * either show an error toast or refresh the collected-article list, so the checkbox shows whether
 * the current article is already collected.
 */
package com.zenrotra.xxy.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.common.StaticValues;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WebViewActivity extends ProgressActivity {

	private Context mContext;

	private TextView titleTxt;
	private View back;
	private WebView webView;
	private LJWebView mLJWebView = null;

	private String type;
	private String webUrl;
	private boolean isFromEncyclo;
	private boolean isGame;
	private boolean isLogined;
	private String f_recno;
	private String uid;
	private CheckBox cbCollect;
	/**
	 * Collected articles from the latest message 1011; the whole list is replaced on each
	 * delivery.
	 */
	private List<EncycloArticle> encycloArticles = new LinkedList<EncycloArticle>();

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the progress dialog first, whatever its code, so both error
			// and success paths end the spinner.
			ProgressActivity.getInstance().dismissDialog();
			switch (msg.what) {
			// Codes 0 through 3 fall through to the same network-error toast.
			case 0:
			case 1:
			case 2:
			case 3:
				ToastManager.showToast(mContext, "网络错误");
				break;
			case 1008:
				ToastManager.showToast(mContext, getResources().getString(R.string.data_quest_error));
				break;
			case 1011:
				// msg.obj is cast unchecked to a list of EncycloArticle. Checking the box below
				// fires its change listener, and that path is only reached for a logged-in user,
				// so it also sends an add-collect request.
				encycloArticles.clear();
				encycloArticles.addAll((List<EncycloArticle>) msg.obj);
				if (isCollectedArticle(f_recno)) {
					cbCollect.setChecked(true);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		mContext = this;
		Intent mIntent = getIntent();
		// Extras are read only when present. Without them webUrl stays null, no page loads, and
		// isFromEncyclo and isGame stay false.
		if (mIntent.getExtras() != null) {
			webUrl = mIntent.getExtras().getString("url");
			type = mIntent.getExtras().getString("type");
			isFromEncyclo = mIntent.getExtras().getBoolean("isFromEncyclo");
			f_recno = mIntent.getExtras().getString("f_recno");
			isGame = mIntent.getExtras().getBoolean("isGame");
		}

		webView = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient());

		// Runs after isGame is read from the extras, which decides whether the title bar is
		// hidden.
		initGameView();
		back = findViewById(R.id.back);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must precede initCollectIcon, which reads isLogined and uid to choose between the login
		// redirect and a collect request.
		initLoginState();
		initCollectIcon();
		if (webUrl != null) {
			webView.loadUrl(webUrl);
		}
	}

	private void initGameView() {
		if (isGame) {
			findViewById(R.id.title_line).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true on the first article whose F_recno equals the argument; an empty list gives
	 * false.
	 */
	private boolean isCollectedArticle(String f_recno) {
		for (int m = 0; m < encycloArticles.size(); m++) {
			if (encycloArticles.get(m).getF_recno().equals(f_recno)) {
				return true;
			}
		}
		return false;
	}

	private void initLoginState() {
		// A saved uid is the login marker. getUserInfo returns null when none is stored, leaving
		// isLogined false and uid null.
		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		if (userInfo != null) {
			isLogined = true;
			uid = userInfo.getUid();
		}
	}

	private void initCollectIcon() {
		if (isFromEncyclo) {
			titleTxt.setText("护眼百科");
			cbCollect = (CheckBox) findViewById(R.id.encyclo_detail_collect_btn);
			cbCollect.setVisibility(View.VISIBLE);
			cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// When not logged in, checking opens the login screen and unchecks the box.
					// That setChecked(false) re-enters this listener with isChecked false, which
					// does nothing in this branch.
					if (!isLogined) {
						if (isChecked) {
							startActivity(new Intent(mContext, LoginActivity.class));
							ToastManager.showToast(mContext, "请先登录...");
							cbCollect.setChecked(false);
						}
					} else {
						List<NameValuePair> parameterOne = null;
						if (isChecked) {
							// 点击添加收藏
							parameterOne = RequestEntityFactory.getInstance().encycloCollectEntity(uid, f_recno, "1");
						} else {
							// Unchecking sends action "2" for the same uid and article, where
							// checking sends "1".
							parameterOne = RequestEntityFactory.getInstance().encycloCollectEntity(uid, f_recno, "2");
						}
						startNetRequest(parameterOne, ConnectionConstant.COLLECT_ENCYCLO_ARTICLE_REQUEST, mHandler, mContext);
					}
				}
			});

			// Fetches the user's collected list for page StaticValues.page of size PAGESIZE; the
			// result arrives as message 1011. Only articles on that page can mark the box as
			// checked.
			if (isLogined) {
				List<NameValuePair> parameterOne = RequestEntityFactory.getInstance()
						.myCollectorEncycloEntity(uid, StaticValues.page, ConnectionConstant.PAGESIZE);
				startNetRequest(parameterOne, ConnectionConstant.MY_COLLECTOR_ENCYCLO_REQUEST, mHandler, mContext);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown runs.
		webView.destroy();
		super.onDestroy();
	}

}
