/*
 * Shows one encyclopedia article, chosen by the record number passed in the intent, and lets a
 * signed-in user collect, uncollect or share it. onCreate reads the intent extras, sets the title
 * and image options, then initData sends the detail request. Replies come back through mHandler,
 * and a successful detail reply stores the response and calls initView to fill the screen and wire
 * the clicks. A collect click switches the icon at once and sends a request, and the handler's
 * collect reply confirms the new state or restores the icon. uid is read in initData and read
 * again in onResume, so it reflects a login finished in between.
 */
package com.zenrotra.xxy.ui.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.zenrotra.xxy.http.response.encycloModel.EncycloDetailResponse;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.sharesdk.ShareSDKUtil;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.apache.http.NameValuePair;

public class EncycloDetailActivity extends ProgressActivity implements
		View.OnClickListener {
	private Context mContext;
	private View back;
	private TextView title;

	private String f_recno, name, vision, uid;

	private EncycloDetailResponse encycloDetailResponse;
	private EncycloArticle encycloArticle;
	private String isCollect;
	private ImageView encycloDetailIcon;
	private TextView encycloDetailTitle, encycloDetailTime,
			encycloDetailDescription, commentTxt, collectTxt, shareTxt,
			collectCount;
	private WebView encycloDetailContent;
	private LinearLayout encycloCommentLine, collectLine, shareLine;
	// 海报的显示宽度
	private double advertWidth = 0;
	private DisplayMetrics dm;
	// 海报图片参数
	private DisplayImageOptions options;
	private ImageView encycloCollectIcon;
	// 分享地址
	private String shareUrl;

	/**
	 * Every message first dismisses the progress dialog shown in initData, then branches on
	 * msg.what: codes 0 to 3 show a network-error toast, 1008 a data-request error, 1011 carries
	 * the detail response and 1059 the collect reply as a String.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ProgressActivity.getInstance().dismissDialog();
			switch (msg.what) {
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
				encycloDetailResponse = (EncycloDetailResponse) msg.obj;
				encycloArticle = encycloDetailResponse.getData();
				isCollect = encycloDetailResponse.getIsCollect();
				initView();
				break;
			case 1059:
				// isCollect flips only when the server answers "true". Its value decides whether
				// the next click collects or cancels. The icon has already been switched in
				// onClick before this reply arrives, and a failure switches it back.
				if (((String) msg.obj).equals("true")) {
					if (isCollect.equals("true")) {
						isCollect = "false";
						ToastManager.showToast(mContext, "取消收藏成功");
					} else {
						isCollect = "true";
						ToastManager.showToast(mContext, "收藏成功");
					}
				} else {
					encycloCollectIcon.setImageResource(isCollect.equals("true") ? R.mipmap.encyclo_collect : R.mipmap.encyclo_uncollect);
					ToastManager.showToast(mContext, "收藏失败");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encyclo_detail_activity);
		mContext = this;

		// advertWidth becomes the full screen width in pixels, for example 1080 on a
		// 1080-pixel-wide display, and initView later uses it to size the header image.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 普通海报显示宽度为屏幕宽度
		advertWidth = dm.widthPixels;

		// Missing extras leave these fields null; a null or empty f_recno makes initData skip the
		// request entirely.
		if (getIntent() != null) {
			f_recno = getIntent().getStringExtra("f_recno");
			name = getIntent().getStringExtra("name");
			vision = getIntent().getStringExtra("vision");
		}
		initTitle();

		// 海报图片参数设置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher)//
				.showImageForEmptyUri(R.mipmap.ic_launcher)//
				.showImageOnFail(R.mipmap.ic_launcher)//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.considerExifParams(true)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.build();

		// Runs after options is built, because the detail reply triggers initView, which passes
		// options to the image loader.
		initData();
	}

	/**
	 * 设置标题
	 */
	private void initTitle() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_txt);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// An empty or absent vision extra falls back to the fixed default title.
		if (vision != null && !vision.equals("")) {
			title.setText(vision);
		} else {
			title.setText("护眼百科");
		}
	}

	/**
	 * Called only from the 1011 reply, so the views it finds and the click listeners it sets exist
	 * only once the article has arrived; before that, collect and share clicks have no listener.
	 */
	private void initView() {
		encycloDetailIcon = (ImageView) findViewById(R.id.encyclo_detail_icon);
		encycloDetailTitle = (TextView) findViewById(R.id.encyclo_detail_title);
		encycloDetailTime = (TextView) findViewById(R.id.encyclo_detail_time);
		encycloDetailDescription = (TextView) findViewById(R.id.encyclo_detail_description);
		encycloDetailContent = (WebView) findViewById(R.id.encyclo_detail_content);
		encycloCommentLine = (LinearLayout) findViewById(R.id.encyclo_comment_line);
		commentTxt = (TextView) findViewById(R.id.comment_txt);
		collectTxt = (TextView) findViewById(R.id.collect_txt);
		shareTxt = (TextView) findViewById(R.id.share_txt);

		// 加载海报图片
		double width = Double.valueOf(encycloArticle.getImgWidth());
		double height = Double.valueOf(encycloArticle.getImgHeight());
		// 计算图片高度， 高度= 屏幕显示区域宽度 * 图片高度 / 图片宽度
		double advertHeight = advertWidth * height / width;
		// 设置图片在屏幕中显示的宽高
		ViewGroup.LayoutParams params = encycloDetailIcon.getLayoutParams();
		params.width = (int) advertWidth;
		params.height = (int) advertHeight;
		// Asks for a new layout pass so the changed width and height take effect.
		encycloDetailIcon.requestLayout();

		// The callbacks are empty, so loading, empty-URI and failure cases only show the launcher
		// icon set in options.
		ImageLoader.getInstance().displayImage(encycloArticle.getHeadImg(),
				encycloDetailIcon, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});

		encycloDetailTitle.setText(encycloArticle.getTitle());
		TextPaint tp = encycloDetailTitle.getPaint();
		tp.setFakeBoldText(true);
		// When the name extra is present it is shown before the date, separated by two spaces.
		if (name != null && !name.equals("")) {
			encycloDetailTime.setText(name + "  " + encycloArticle.getTranDate());
		} else {
			encycloDetailTime.setText(encycloArticle.getTranDate());
		}

		encycloDetailContent.getSettings().setDefaultTextEncodingName("UTF-8");
		encycloDetailContent.getSettings().setSupportZoom(true);
		// 适应屏幕
		encycloDetailContent.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 显示html内容
		encycloDetailContent.loadDataWithBaseURL(null,
				encycloArticle.getContent(), "text/html", "UTF-8", null);

		collectLine = (LinearLayout) findViewById(R.id.collect_line);
		encycloCollectIcon = (ImageView) findViewById(R.id.encyclo_collect_icon);
		collectCount = (TextView) findViewById(R.id.collect_count);

		shareLine = (LinearLayout) findViewById(R.id.share_line);
		// A null or empty isCollect is shown as not collected, but onClick then treats the article
		// as needing login.
		if (isCollect != null && !isCollect.equals("")) {
			if (isCollect.equals("true")) {
				encycloCollectIcon
						.setImageResource(R.mipmap.encyclo_collect);
			} else {
				encycloCollectIcon
						.setImageResource(R.mipmap.encyclo_uncollect);
			}
		} else {
			encycloCollectIcon.setImageResource(R.mipmap.encyclo_uncollect);
		}

		encycloCommentLine.setOnClickListener(this);
		commentTxt.setOnClickListener(this);
		collectLine.setOnClickListener(this);
		shareLine.setOnClickListener(this);
	}

	/**
	 * uid stays null when no user info is stored, and the detail request is still sent with that
	 * null uid.
	 */
	private void initData() {
		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		if (userInfo != null) {
			uid = userInfo.getUid();
		}

		if (f_recno != null && !f_recno.equals("")) {
			ProgressActivity.getInstance().showDialog(mContext);

			// shareUrl is the base address followed by every request parameter as name=value&; for
			// two pairs a=1 and b=2 it ends in ?a=1&b=2& with a trailing ampersand.
			shareUrl = "http://www.sample-host.example/cms/apibaike/getArticle?";
			List<NameValuePair> parameterOne = RequestEntityFactory
					.getInstance().encycloDetailEntity(f_recno, uid);
			startNetRequest(parameterOne, ConnectionConstant.ENCYCLO_DETAIL_REQUEST, mHandler,
					mContext);

			if (parameterOne != null && !parameterOne.equals("")) {
				// The loop runs once per parameter pair, in the order the factory returned them.
				for (int i = 0; i < parameterOne.size(); i++) {
					shareUrl += parameterOne.get(i).getName() + "="
							+ parameterOne.get(i).getValue() + "&";
				}
				Log.e("分享地址", shareUrl);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_line:
			// Collecting needs both a non-empty uid and a known isCollect; otherwise the login
			// screen opens with request code 111 and a login toast is shown.
			if (uid != null && !uid.equals("")) {
				if (isCollect != null && !isCollect.equals("")) {
					List<NameValuePair> parameterOne;
					// The icon is switched before the server answers: "2" is sent to cancel a
					// current collection and "1" to add one, while isCollect changes only in the
					// 1059 reply.
					if (isCollect.equals("true")) {
						encycloCollectIcon.setImageResource(R.mipmap.encyclo_uncollect);
						parameterOne = RequestEntityFactory.getInstance()
								.encycloCollectEntity(uid, f_recno, "2");
					} else {
						encycloCollectIcon
								.setImageResource(R.mipmap.encyclo_collect);
						parameterOne = RequestEntityFactory.getInstance()
								.encycloCollectEntity(uid, f_recno, "1");
					}
					startNetRequest(parameterOne, ConnectionConstant.COLLECT_ENCYCLO_ARTICLE_REQUEST,
							mHandler, mContext);
				} else {
					startActivityForResult(new Intent(mContext,
							LoginActivity.class), 111);
					ToastManager.showToast(mContext, "您还没有登陆，请先登陆");
				}
			} else {
				startActivityForResult(new Intent(mContext, LoginActivity.class),
						111);
				ToastManager.showToast(mContext, "您还没有登陆，请先登陆");
			}
			break;
		case R.id.share_line:
			// shareUrl is appended to the share text and also passed as two further arguments; it
			// is set only when initData had a record number.
			ShareSDKUtil.showShare(mContext, null, "分享文章demo"+shareUrl, null, shareUrl,
					shareUrl);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		uid = mContext.getSharedPreferences("XXY_USER_INFO", MODE_PRIVATE)
				.getString("uid", null);
	}
}
