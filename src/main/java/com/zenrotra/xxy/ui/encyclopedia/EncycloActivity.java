/*
 * Builds an eye-care encyclopedia screen with an auto-advancing banner pager on top and a
 * three-tab fragment pager below. onCreate shows the loading dialog and requests the banner list,
 * and results come back through mHandler on the main thread. The banner result (1009) starts the
 * category request, and the category result (1010) builds the tab cursor, labels and fragments. A
 * single-thread scheduler advances currentPosition and posts message 111 so the banner moves on
 * the UI thread. Tab clicks, swipes, the sliding cursor and the label colors stay in step through
 * currIndex, offset and bmpW.
 */
package com.zenrotra.xxy.ui.encyclopedia;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.encycloModel.CarouselList;
import com.zenrotra.xxy.http.response.encycloModel.EncycloType;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;

public class EncycloActivity extends ProgressActivity {

	private Context mContext;

	private ViewPager vpAd;// 广告界面
	private FrameLayout frameLayout;
	private ImageView[] mImageViews;// 装点的ImageView数组
	private List<CarouselList> carouselLists;
	private List<EncycloType> encycloTypeList;

	private AtomicInteger what = new AtomicInteger(0);
	private ScheduledExecutorService scheduledExecutorService;
	private DisplayMetrics dm;
	private double advertWidth = 0;
	private double advertHeight = 0;
	/**
	 * Banner page index, written by the slideshow thread and by the banner's page listener, and
	 * read on the main thread when message 111 arrives.
	 */
	private int currentPosition = 0;
	/**
	 * Cleared while the user drags the banner and set again when it settles; it decides whether
	 * reaching the first or last page wraps around.
	 */
	private boolean iscontinue = true;

	private View btnBack;
	private TextView txtTitle;
	private TextView shieldEyeSchool;
	private TextView shieldEyeFood;
	private TextView shieldEyeGame;
	
	private ViewPager vPager;
	private ArrayList<Fragment> fragmentsList;
	private ImageView cursor;
	/**
	 * Left margin that centres the cursor image within one third of the screen width; set in
	 * initImageView and read by the page listeners.
	 */
	private int offset = 0;
	/**
	 * Selected tab index (0 to 2), shared by the cursor animation and setTextColor.
	 */
	private int currIndex = 0;
	private int bmpW;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed before every message, whatever its code.
			getInstance().dismissDialog();
			switch (msg.what) {
			case 0:
			case 1:
			case 2:
			case 3:
				ToastManager.showToast(mContext, "网络错误");
				break;
			case 9:
				ToastManager.showToast(mContext, "请求失败");
				break;
			case 111:
				// Runs on the main thread because SlideShowTask only computes the index and posts
				// 111 from its worker thread.
				vpAd.setCurrentItem(currentPosition);// 更新界面
				break;
			case 1009:
				carouselLists = (List<CarouselList>) msg.obj;
				// The category request is chained here, so the tabs are built only after the
				// banner data has arrived.
				initArticleTypeData();
				createPoint();
				getTitleView();
				break;	
			case 1010:
				encycloTypeList = (List<EncycloType>) msg.obj;
				// initImageView must run before initViewPager, because MyOnPageChangeListener
				// reads offset and bmpW in its field initialisers when it is constructed.
				initImageView();
				initTextView();
				initViewPager();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encyclo_activity);
		mContext = this;

		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		advertWidth = dm.widthPixels;
		// Keeps a 480:200 aspect ratio for the banner. For example, a 1080 px wide screen gives
		// 1080 / 480 * 200 = 450 px.
		advertHeight = ((double) dm.widthPixels / 480) * 200;

		initTitle();
		// The request reply is handled later on the main thread, so initView has already found
		// vpAd by the time message 1009 uses it.
		initCarouselData();
		initView();
        
	}
     
	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		btnBack = findViewById(R.id.back);
		txtTitle = (TextView) findViewById(R.id.title_txt);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtTitle.setText("护眼百科");
	}
	/**
	 * 初始化Viewpager
	 */
	private void initView() {

		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		frameLayout.getLayoutParams().width = (int) advertWidth;
		frameLayout.getLayoutParams().height = (int) advertHeight;

		vpAd = (ViewPager) findViewById(R.id.vp_ad);

	}
	/**
	 * 初始化游标
	 */
	private void initImageView() {

		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.mipmap.tab_current).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率宽度
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor inside one tab slot. With screenW 1080 and bmpW 120, (360 - 120) / 2
		// = 120 px.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/**
	 * 初始化文字栏
	 */
	private void initTextView() {

		shieldEyeSchool = (TextView) findViewById(R.id.shield_eye_school);
		shieldEyeFood = (TextView) findViewById(R.id.shield_eye_food);
		shieldEyeGame = (TextView) findViewById(R.id.shield_eye_game);
		
		// Expects at least three categories. Entries 0, 1 and 2 map to the school, food and game
		// tabs in that order.
		shieldEyeSchool.setText(encycloTypeList.get(0).getTitle());
		shieldEyeFood.setText(encycloTypeList.get(1).getTitle());
		shieldEyeGame.setText(encycloTypeList.get(2).getTitle());
		
		shieldEyeSchool.setOnClickListener(new MyOnClickListener(0));
		shieldEyeFood.setOnClickListener(new MyOnClickListener(1));
		shieldEyeGame.setOnClickListener(new MyOnClickListener(2));

	}
	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int position) {
			// Page index in vPager that this tab label selects.
			index = position;
		}

		@Override
		public void onClick(View v) {
			vPager.setCurrentItem(index);
		}
		
	};
	 
	/**
	 * 初始化vPager
	 */
	private void initViewPager() {

		vPager = (ViewPager) findViewById(R.id.vPager);

		fragmentsList = new ArrayList<Fragment>();
        
		EncycloShieldEyeSchoolFragment encycloShieldEyeSchoolFragment = new EncycloShieldEyeSchoolFragment();
		Bundle bundle0 = new Bundle();
		bundle0.putString("f_recno", encycloTypeList.get(0).getF_recno());// 模块id
		bundle0.putString("name", encycloTypeList.get(0).getTitle());// block名称
		encycloShieldEyeSchoolFragment.setArguments(bundle0);
		fragmentsList.add(encycloShieldEyeSchoolFragment);
		
		EncycloShieldEyeFoodFragment encycloShieldEyeFoodFragment = new EncycloShieldEyeFoodFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("f_recno", encycloTypeList.get(1).getF_recno());// 模块id
		bundle1.putString("name", encycloTypeList.get(1).getTitle());// block名称
		encycloShieldEyeFoodFragment.setArguments(bundle1);
		fragmentsList.add(encycloShieldEyeFoodFragment);
		
		EncycloShieldEyeGameFragment encycloShieldEyeGameFragment = new EncycloShieldEyeGameFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("f_recno", encycloTypeList.get(2).getF_recno());// 模块id
		bundle2.putString("name", encycloTypeList.get(2).getTitle());// block名称
		encycloShieldEyeGameFragment.setArguments(bundle2);
		fragmentsList.add(encycloShieldEyeGameFragment);
		
		vPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),fragmentsList));
		vPager.setCurrentItem(currIndex);
		// A limit of 2 keeps all three fragments alive, so switching tabs does not recreate them.
		vPager.setOffscreenPageLimit(2);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Width of one tab slot. With offset 120 and bmpW 120 this gives 120 * 2 + 120 = 360, so
		// tab n sits at n * 360 px.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		// Start and end are equal, so the cursor jumps to the current tab without visible
		// movement, and fillAfter holds it there.
		Animation animation = new TranslateAnimation(currIndex * one, currIndex
				* one, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
		setTextColor();

	}
    /**
     *设置文字颜色
     */
	 public void setTextColor() {
		// Any index other than 0 or 1 highlights the third tab.
		if (currIndex == 0) {
			shieldEyeSchool.setTextColor(getResources().getColor(R.color.encyclo_tab_fous));
			shieldEyeFood.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
			shieldEyeGame.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
		} else if(currIndex == 1) {
			shieldEyeFood.setTextColor(getResources().getColor(R.color.encyclo_tab_fous));
			shieldEyeSchool.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
			shieldEyeGame.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
		}else {
			shieldEyeGame.setTextColor(getResources().getColor(R.color.encyclo_tab_fous));
			shieldEyeFood.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
			shieldEyeSchool.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
		} 
	}
   
	 /**
	  * 初始化轮播图
	  */
	private void initCarouselData() {
		// The dialog stays open until mHandler receives the first reply.
		getInstance().showDialog(mContext);
		List<NameValuePair> parameterOne = RequestEntityFactory.getInstance()
				.encycloCarouselEntity();
		startNetRequest(parameterOne, ConnectionConstant.ENCYCLO_CAROUSEL_REQUEST,
				mHandler, mContext);
	}
    /**
     * 护眼百科分类
     */
	private void initArticleTypeData() {
		List<NameValuePair> parameterTwo = RequestEntityFactory.getInstance().encycloTypeEntity();
		startNetRequest(parameterTwo, ConnectionConstant.ENCYCLO_TYPE_REQUEST, mHandler,
				mContext);

	}

	private void createPoint() {

		LinearLayout ll = (LinearLayout) findViewById(R.id.llayout);
		if (ll != null) {
			// Clears old dots before rebuilding, so a repeated 1009 reply does not stack a second
			// row of dots.
			ll.removeAllViews();
		}
		if (mImageViews != null) {
			mImageViews = null;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every dot shares this one params object, with 25 px of space on its right.
		lp.setMargins(0, 0, 25, 0);

		mImageViews = new ImageView[carouselLists.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i] = new ImageView(mContext);
			mImageViews[i].setImageResource(R.drawable.guide_round);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setLayoutParams(lp);
			ll.addView(mImageViews[i]);
		}
		// A disabled dot marks the current page; the guide_round drawable is expected to change
		// its look by enabled state.
		mImageViews[currentPosition].setEnabled(false);
		// The slideshow starts once the dots exist, because SlideShowTask uses mImageViews.length
		// as its modulus.
		startPlay();
	}

	public void getTitleView() {

		vpAd.setAdapter(new EncycloAdvAdapter(mContext, carouselLists));

		vpAd.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Keeps the slideshow counting on from the page the user swiped to, not from where
				// it last was.
				currentPosition = pos;
				for (int i = 0; i < mImageViews.length; i++) {
					if (i == pos) {
						mImageViews[pos].setEnabled(false);
					} else {
						mImageViews[i].setEnabled(true);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// SETTLING sets iscontinue and then falls through into the IDLE check, so with the
				// flag set no wrap-around happens.
				case ViewPager.SCROLL_STATE_SETTLING:
					iscontinue = true;
				case ViewPager.SCROLL_STATE_IDLE:
					// After a drag that ends without settling, an idle pager on the last page
					// jumps to the first page, and one on the first page jumps to the last.
					if (vpAd.getCurrentItem() == vpAd.getAdapter().getCount() - 1
							&& !iscontinue) {
						vpAd.setCurrentItem(0);
					} else if (vpAd.getCurrentItem() == 0 && !iscontinue) {
						vpAd.setCurrentItem(vpAd.getAdapter().getCount() - 1);
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					// Marks a user drag, so the next idle state may wrap around.
					iscontinue = false;
					break;
				}
			}
		});
	}
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after 1 second, then one every 4 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	// The slideshow ends with the screen; otherwise its ticks go on closing the shared loading dialog.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlay();
	}

	private void stopPlay() {
		if (scheduledExecutorService != null) {
			// shutdown stops new ticks from being scheduled but does not interrupt a tick already
			// running.
			scheduledExecutorService.shutdown();
		}
	}

	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			synchronized (vpAd) {

				// Wraps around the dot count. With 4 dots, position 3 moves to (3 + 1) % 4 = 0.
				currentPosition = (currentPosition + 1) % mImageViews.length;
				mHandler.obtainMessage(111).sendToTarget();

			}
		}

	}
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed once when the listener is created, so offset and bmpW must already be set by
		 * then.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The start point uses the old currIndex, so it must be read before currIndex is
			// updated. For example, going from tab 0 to tab 2 with one = 360 slides the cursor
			// from 0 to 720 px.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0,
					0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// Recolors the labels after currIndex changes, so the newly selected tab is
			// highlighted.
			setTextColor();
		}

		

	}

}
