/*
 * Builds a screen with an auto-advancing advert carousel above a three-tab pager of article
 * categories. onCreateView sizes the advert frame from the screen width, sends the carousel
 * request and binds the views. The shared mHandler then drives setup by message code: the carousel
 * result (1009) sends the category request, builds the dot indicators and sets the advert adapter,
 * and the category result (1010) sets up the tab cursor, tab titles and the child pager. A
 * single-thread scheduler advances currentPosition and posts message 111 so the page change
 * happens on the handler's thread. Tab taps, swipes, cursor movement and tab colours all meet in
 * currIndex.
 */
package com.zenrotra.xxy.ui.shieldEye;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.encycloModel.CarouselList;
import com.zenrotra.xxy.http.response.encycloModel.EncycloType;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.BaseFragment;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.encyclopedia.EncycloAdvAdapter;
import com.zenrotra.xxy.ui.encyclopedia.EncycloShieldEyeFoodFragment;
import com.zenrotra.xxy.ui.encyclopedia.EncycloShieldEyeGameFragment;
import com.zenrotra.xxy.ui.encyclopedia.EncycloShieldEyeSchoolFragment;
import com.zenrotra.xxy.ui.encyclopedia.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

/**
 * @describe ShieldEye 护航
 * */
@SuppressLint("NewApi")
public class ShieldEyeFragment extends BaseFragment implements View.OnClickListener {

	public final String TAG = "ShieldEyeFragment.this";
	private TextView shieldEyeSchool, shieldEyeFood, shieldEyeGame;
	private ImageView cursor;
	private ViewPager vPager;
	private ArrayList<Fragment> fragmentsList;
	private FrameLayout frameLayout;
	
	/********广告班部分****/
	
	private DisplayMetrics dm;
	/**
	 * Advert frame size in pixels, set in onCreateView before initViews applies it to the frame
	 * layout.
	 */
	private double advertWidth = 0, advertHeight = 0;
	private List<CarouselList> carouselLists;
	
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the carousel page and dot shown now, written both by the scheduler thread and by
	 * the advert page listener.
	 */
	private int currentPosition = 0;
	// 是否连续滑动
	private boolean iscontinue = true;
	
	
	/******************* 百科部分 *****************************/
	
	private LinearLayout ll;
	private ImageView[] mImageViews;
	
	private List<EncycloType> encycloTypeList;
	
	/****** 定义动画滑动 ****/
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the selected category tab, 0 to 2, read by setTextColor and by the cursor
	 * animations.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	
	
	
	public Context mContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.encyclo_activity, container, false);
		
		mContext = getActivity();
		
		// 获取屏幕分辨率
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		/**
		 * 计算scale ,动态设置advert的高度,长宽比为2.4:1 , 添加进framelayout中居中显示
		 */
		advertWidth = dm.widthPixels;
		// Keeps a 480:200 ratio to the screen width, so a 1080 px wide screen gives 1080 / 480 *
		// 200 = 450 px.
		advertHeight = dm.widthPixels / 480.00 * 200;
		initCarouselData();
		initViews(v);
		return v;
	}

	
	private ViewPager vpAd;
	public void initViews(View v) {
		frameLayout = (FrameLayout) v.findViewById(R.id.frameLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) advertWidth, (int) advertHeight);
		frameLayout.setLayoutParams(params);
		vpAd = (ViewPager)v.findViewById(R.id.vp_ad);
		ll = (LinearLayout) v.findViewById(R.id.llayout);
		cursor = (ImageView) v.findViewById(R.id.cursor);
		shieldEyeSchool = (TextView) v.findViewById(R.id.shield_eye_school);
		shieldEyeFood = (TextView) v.findViewById(R.id.shield_eye_food);
		shieldEyeGame = (TextView) v.findViewById(R.id.shield_eye_game);
		vPager = (ViewPager) v.findViewById(R.id.vPager);
	}
	
	/**
	 * 初始化动画
	 */
	private void initImageView()
	{
		bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.tab_current).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor image inside one third of the screen: with a 1080 px screen and a 200
		// px image, (360 - 200) / 2 = 80 px on each side.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		/**
		 * ImageView.setImageMatrix(Matrix matrix) 设置动画的移动
		 */
		cursor.setImageMatrix(matrix);
	}
	
	
	/**
     * 初始化  护航 （即是  原来的 百科）
     * 头标的textView
     */
	@SuppressWarnings("deprecation")
	private void initTextView()
	{
		// Needs at least three category entries; a shorter list throws IndexOutOfBoundsException
		// here.
		shieldEyeSchool.setText(encycloTypeList.get(0).getTitle());
		shieldEyeFood.setText(encycloTypeList.get(1).getTitle());
		shieldEyeGame.setText(encycloTypeList.get(2).getTitle());
		
		// Each tab passes its fixed page index; moving the pager then fires onPageSelected, which
		// moves the cursor and recolours the tabs.
		shieldEyeSchool.setOnClickListener(new MyOnClickListener(0));
		shieldEyeFood.setOnClickListener(new MyOnClickListener(1));
		shieldEyeGame.setOnClickListener(new MyOnClickListener(2));
	}
	
	/**
     * 初始化  护航 （即是  原来的 百科）
     * 添加值viewpager中
     */
	private void initViewPager()
	{
		fragmentsList = new ArrayList<Fragment>();
		// 创建第一个fragment
		EncycloShieldEyeSchoolFragment encycloShieldEyeSchoolFragment = new EncycloShieldEyeSchoolFragment();
		Bundle schoolBundle = new Bundle();
		// Each child fragment gets its category's "f_recno" and title under the keys "f_recno" and
		// "name".
		schoolBundle.putString("f_recno", encycloTypeList.get(0).getF_recno());
		schoolBundle.putString("name", encycloTypeList.get(0).getTitle());
		encycloShieldEyeSchoolFragment.setArguments(schoolBundle);
		fragmentsList.add(encycloShieldEyeSchoolFragment);
		// 创建第二个fragment
		EncycloShieldEyeFoodFragment encycloShieldEyeFoodFragment = new EncycloShieldEyeFoodFragment();
		Bundle foodBundle = new Bundle();
		foodBundle.putString("f_recno", encycloTypeList.get(1).getF_recno());
		foodBundle.putString("name", encycloTypeList.get(1).getTitle());
		encycloShieldEyeFoodFragment.setArguments(foodBundle);
		fragmentsList.add(encycloShieldEyeFoodFragment);
		// 创建第三个fragment
		EncycloShieldEyeGameFragment encycloShieldEyeGameFragment = new EncycloShieldEyeGameFragment();
		Bundle gameBundle = new Bundle();
		gameBundle.putString("f_recno", encycloTypeList.get(2).getF_recno());
		gameBundle.putString("name", encycloTypeList.get(2).getTitle());
		encycloShieldEyeGameFragment.setArguments(gameBundle);
		fragmentsList.add(encycloShieldEyeGameFragment);

		vPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),fragmentsList));
		vPager.setCurrentItem(currIndex);
		// A limit of 2 keeps both other pages alive beside the shown one, so none of the three
		// fragments is rebuilt while switching tabs.
		vPager.setOffscreenPageLimit(2);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// One tab width: 80 * 2 + 200 = 360 px in the example above, so tab i starts i * 360 px
		// from the left.
		int one = offset * 2 + bmpW;// 相邻页卡之间的偏移量
		// Start and end are the same, so this only places the cursor on the current tab;
		// setFillAfter keeps it there once the 300 ms pass.
		Animation animation = new TranslateAnimation(currIndex * one, currIndex* one, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		
		cursor.startAnimation(animation);
		
		setTextColor();
	}
	
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 终止广播
			abortBroadcast();
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			// 发消息的人的username(userid)
			String username = intent.getStringExtra("from");
			// 收到这个广播的时候，message已经在db和内存里了，可以通过id获取mesage对象
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			EMChatManager.getInstance().getConversation(username);
			// For group messages the conversation is named by the recipient group, so the username
			// is replaced by message.getTo().
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				username = message.getTo();
			}
			if (!
			username.equals(username)) {
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// The slideshow ends with the view; a new view asks for the carousel and starts it again.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopPlay();
	}


	/*
	 * 新页卡：设置文字颜色
	 */
	public void setTextColor() {
		// Index 1 focuses the second tab; any other value than 0 or 1 focuses the third.
		if (currIndex == 0) {
			shieldEyeSchool.setTextColor(getResources().getColor(R.color.encyclo_tab_fous));
			shieldEyeFood.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
			shieldEyeGame.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
		} else if (currIndex == 1) {
			shieldEyeFood.setTextColor(getResources().getColor(R.color.encyclo_tab_fous));
			shieldEyeSchool.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
			shieldEyeGame.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
		} else {
			shieldEyeGame.setTextColor(getResources().getColor(R.color.encyclo_tab_fous));
			shieldEyeFood.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
			shieldEyeSchool.setTextColor(getResources().getColor(R.color.encyclo_tab_unfous));
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once when the listener is built, so it must be created after initImageView has
		 * set offset and bmpW, as initViewPager does.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			// The animation is built from the old currIndex before it is overwritten; swapping
			// these lines would animate from the new tab to itself.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			setTextColor();
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			vPager.setCurrentItem(index);
		}
	}
	
	private void initCarouselData() {
		ProgressActivity.getInstance().showDialog(mContext);
		List<NameValuePair> parameterOne = RequestEntityFactory.getInstance().encycloCarouselEntity();
		ProgressActivity.getInstance().startNetRequest(parameterOne,ConnectionConstant.ENCYCLO_CAROUSEL_REQUEST, mHandler, mContext);
	}
	
	private void initArticleTypeData()
	{
		List<NameValuePair> parameterTwo = RequestEntityFactory.getInstance().encycloTypeEntity();
		ProgressActivity.getInstance().startNetRequest(parameterTwo,ConnectionConstant.ENCYCLO_TYPE_REQUEST, mHandler, mContext);
	}
	
	private void createPoint()
	{
		// Clears dots from any earlier carousel result so that repeated results do not stack extra
		// dots.
		if(ll != null)
			ll.removeAllViews();
		/**清除position的点**/
		if(mImageViews != null)
			mImageViews = null;

		// 将点点加入到ViewGroup中
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 25, 0);
		// One dot per carousel item; the list must be non-empty and longer than currentPosition,
		// or the indexing below throws.
		mImageViews = new ImageView[carouselLists.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i] = new ImageView(mContext);
			mImageViews[i].setImageResource(R.drawable.guide_round);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setLayoutParams(lp);
			ll.addView(mImageViews[i]);
		}
		// 当前位置的小点为选中状态，其他不是
		mImageViews[currentPosition].setEnabled(false);
		// 设置定时任务
		startPlay();
	}
	public void getTitleView() {
		vpAd.setAdapter(new EncycloAdvAdapter(mContext, carouselLists));
		vpAd.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the scheduler in step with a manual swipe, so the next automatic move
				// continues from the page the user chose.
				currentPosition = position;

				for (int i = 0; i < mImageViews.length; i++) {
					if (i == position) {
						mImageViews[position].setEnabled(false);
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
				case ViewPager.SCROLL_STATE_DRAGGING:
					// 手势滑动中
					iscontinue = false;
					break;
				// SETTLING sets the flag and falls through into the IDLE check, where the flag
				// then blocks any jump.
				case ViewPager.SCROLL_STATE_SETTLING: // 界面切换中
					iscontinue = true;
				case ViewPager.SCROLL_STATE_IDLE:
					// Only a drag that ends without settling, i.e. pulling past the first or last
					// page, reaches here with the flag false: with 4 pages, over-dragging page 3
					// jumps to page 0, and over-dragging page 0 jumps to page 3.
					if (vpAd.getCurrentItem() == vpAd.getAdapter().getCount()
							- 1 && !iscontinue) {
						vpAd.setCurrentItem(0);
					} else if (vpAd.getCurrentItem() == 0 && !iscontinue) {
						vpAd.setCurrentItem(vpAd.getAdapter().getCount() - 1);
					} 
					break;
				}

			}

		});
	}
	
	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// First switch after 1 second, then one every 4 seconds on the executor's single thread.
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1,
				4, TimeUnit.SECONDS);
	}
	/**
	 * 停止轮播图切换
	 */
	private void stopPlay() {
		if (scheduledExecutorService != null) {
			// shutdown lets a run already started finish but schedules no further runs.
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 轮播图切换任务
	 * 
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			// Runs off the main thread, so it only advances the index and leaves the page change
			// to the handler; with 3 dots, index 2 wraps to (2 + 1) % 3 = 0.
			synchronized (vpAd) {
				currentPosition = (currentPosition + 1) % mImageViews.length;
				mHandler.obtainMessage(111).sendToTarget();
			}
		}

	}
	
	public Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Codes 0 to 3 all show the network error toast; 9 shows the request failure toast.
			case 0:
			case 1:
			case 2:
			case 3:
				ToastManager.showToast(mContext, "网络错误");
				break;

			case 9:
				ToastManager.showToast(mContext, "请求失败");
				break;
			/**广告牌**/
			case 1009:
				// The carousel list must be stored before createPoint and getTitleView, both of
				// which read it.
				carouselLists = (List<CarouselList>) msg.obj;
				initArticleTypeData();
				createPoint();
				getTitleView();
				break;
			/**广告牌下面的文章分类**/
			case 1010:
				// initImageView must run before initViewPager, whose cursor offset and page
				// listener read offset and bmpW.
				encycloTypeList = (List<EncycloType>) msg.obj;
				initImageView();
				initTextView();
				initViewPager();
				break;
			/*****************广告牌*********************/
			case 111:
				// Applies the index the scheduler advanced; the page listener then updates the
				// dots.
				vpAd.setCurrentItem(currentPosition);
				break;
			}
		}
		;
	};

}
