/*
 * Shows a grid of vision test types: one fixed eyesight cell followed by one cell per type fetched
 * from the server. onCreate measures the screen width, builds the image loader options and sends
 * the type request. The handler stores the returned list and builds the grid from it. A tap routes
 * by the type's position in the list, and positions past the fixed ones open
 * VisionTestingQuestionActivity with that type's id, name and standard.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.db.DBManager;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingType;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class VisionTestingTypeActivity extends ProgressActivity {

	private View back;
	private TextView titleTxt;
	private Context mContext;
	private Intent mIntent;
	private DBManager dbManager;
	private VisionTestingTypeAdapter typeAdapter;
	private DisplayImageOptions options;// 图片设置
	private GridLayout typeGrid;

	/**
	 * Filled from the default display in onCreate. Only its pixel width is kept, to size the grid
	 * cells.
	 */
	private DisplayMetrics dm;
	private int screenWidth;

	private VisionTestingType visionTestingType;
	private List<VisionTestingType> typeList = new ArrayList<VisionTestingType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_testing_type_activity);
		this.mContext = this;
		dbManager = new DBManager(mContext);
		initTitle();

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;

		// Shared by every server image. The loading icon is shown while loading, for an empty URL
		// and on failure, and decoded bitmaps are cached in memory and on disk as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.image_loading_icon)
				.showImageForEmptyUri(R.mipmap.image_loading_icon)
				.showImageOnFail(R.mipmap.image_loading_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		queryDataFromSqlite();

		// Set on every creation, before the request finishes and whatever its outcome.
		SharedPreferencesUtil.setIsGuideFinished(mContext, true);
	}

	private void initTitle() {
		titleTxt = (TextView) findViewById(R.id.title_txt);
		titleTxt.setText("视觉检查");
		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads nothing locally; it only starts the network request.
	 */
	private void queryDataFromSqlite() {
		startNetRequest();
	}

	private void startNetRequest() {
		// mHandler dismisses this dialog on whatever message arrives.
		ProgressActivity.getInstance().showDialog(mContext);
		List<NameValuePair> parameter = RequestEntityFactory.getInstance().visionTestingTypeEntity();
		// 1050: 检测类型列表请求
		startNetRequest(parameter, ConnectionConstant.VISION_TESTING_TYPE_REQUEST, mHandler, mContext);
	}

	/**
	 * Writes typeList into the local database through DBManager, so it must already hold the
	 * server result.
	 */
	private void saveTypeData() {
		dbManager.insertToVisionTestingType(typeList);
	}

	/**
	 * Called on each success message. It appends views rather than replacing them, so a second
	 * call would add another full set of cells.
	 */
	private void initView() {
		typeGrid = (GridLayout) findViewById(R.id.type_grid);

		final LayoutInflater inflater = LayoutInflater.from(mContext);
		// Each cell is a third of the screen width minus a 10 dp margin. For example, a 1080 px
		// screen with dip2px returning 30 gives (1080 - 30) / 3 = 350 px.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((screenWidth - StringUtil.dip2px(mContext, 10)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		View eyesightItem = inflater.inflate(R.layout.vision_testing_type_item, null);
		eyesightItem.setLayoutParams(params);
		//两个组件的间隔都设置成5px
		eyesightItem.setPadding(0, 5, 5, 5);
		TextView eyesightTxt = (TextView) eyesightItem.findViewById(R.id.txt);
		ImageView eyesightImg = (ImageView) eyesightItem.findViewById(R.id.image);
		eyesightTxt.setText("双眼视力检测");
		eyesightImg.setImageResource(R.mipmap.vision_testing_item_icon);
		eyesightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, VisionEyesightGuideActivity.class);
				startActivity(intent);
			}
		});
		// The eyesight cell is added before the loop, so server type i sits at grid position i +
		// 1.
		typeGrid.addView(eyesightItem);

		for (int i = 0; i < typeList.size(); i++){
			// A final copy of i, so the click listener can use the position.
			final int j = i;
			VisionTestingType visionTestingType = typeList.get(i);
			View v = inflater.inflate(R.layout.vision_testing_type_item, null);
			v.setLayoutParams(params);
			//两个组件的间隔都设置成5px
			v.setPadding(0, 5, 5, 5);
			TextView tv = (TextView) v.findViewById(R.id.txt);
			ImageView iv = (ImageView) v.findViewById(R.id.image);
			tv.setText(visionTestingType.getName());
			// Loads the icon asynchronously with the options built in onCreate.
			ImageLoader.getInstance().displayImage(visionTestingType.getImgurl(), iv, options);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The destination depends only on the server list position, not on the type's
					// content. Positions 0 to 4 map to the fixed screens, and any later position
					// opens that type's questionnaire.
					if(j == 0) {
						mIntent = new Intent(mContext, VisionTestingFatigueActivity.class);
						startActivity(mIntent);
					} else if(j == 1) {
						mIntent = new Intent(mContext, VisionTestingAstigmiaActivity.class);
						startActivity(mIntent);
					} else if (j == 2) {
						mIntent = new Intent(mContext, VisionTestingDegreeActivity.class);
						startActivity(mIntent);
					} else if (j == 3) {
						mIntent = new Intent(mContext, VisionTestingYellowSpotActivity.class);
						startActivity(mIntent);
					} else if (j == 4) {
						Intent intent = new Intent(mContext, VisionColorBlindnessTestingActivity.class);
						startActivity(intent);
					} else {
						mIntent = new Intent(mContext, VisionTestingQuestionActivity.class);
						// These three extras are the ones VisionTestingQuestionActivity reads in
						// its onCreate.
						mIntent.putExtra("cid", typeList.get(j).getF_recno());
						mIntent.putExtra("name", typeList.get(j).getName());
						mIntent.putExtra("standard", typeList.get(j).getStandard());
						startActivity(mIntent);
					}
				}
			});
			typeGrid.addView(v);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressActivity.getInstance().dismissDialog();
			switch (msg.what) {
				// Codes 0 to 3 show one network error toast, and no grid is built.
				case 0:
				case 1:
				case 2:
				case 3:
					ToastManager.showToast(mContext, "网络错误");
					break;
				case HandlerValues.HANDLER_VISION_TESTING_TYPE_LIST_SUCCESS:
					// Replaces the empty initial list. The cast relies on the request layer
					// putting a List of VisionTestingType in obj.
					typeList = (List<VisionTestingType>) msg.obj;
					initView();
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DBManager opened in onCreate.
		dbManager.close();
	}
}
