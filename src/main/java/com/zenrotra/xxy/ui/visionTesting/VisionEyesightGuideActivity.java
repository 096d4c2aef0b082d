/*
 * Runs a binocular eyesight test: an optional two-page swipe guide, then a series of chart images
 * fetched from the server, where the user swipes in the direction the symbol opens. The chart list
 * arrives through mHandler and is indexed by seri, which the handler, the Continue button and the
 * answer gesture all share; initQuestion loads a chart's image and tags the touch container with
 * its EyeSight so onTouch can grade the swipe against it. A correct swipe moves to the next chart
 * and a first miss shows a notice with Continue or Finish. A second miss, or running out of
 * charts, opens VisionEyesightGuideResultActivity with finalDegree as the "score" extra.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.visionTestingModel.EyeSight;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.apache.http.NameValuePair;

public class VisionEyesightGuideActivity extends ProgressActivity implements
        View.OnClickListener, View.OnTouchListener {
    private Context mContext;
    // 返回
    private View mBack;
    ImageView imageMain;
    ImageView leftPoint;
    ImageView rightPoint;
    TextView txtDesp;
    // 开始与结束的点击坐标
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    // 视力值，最后得分
    private float finalDegree;
    // 右侧视力表图片实际尺寸
    private float rightWidth = 640f;
    // 右侧视力表图片分辨率
    private float rightDensity = 2f;
    // 视力表图片自适应后的宽度
    private float cWidth;
    // 值集合
    private List<EyeSight> eyeSightList;
    // 序列号
    private int seri;
    // 判定为滑动手势的最小距离
    private static final float DISTANCE = 50F;
    // 错误数目
    private int wrongCount;
    // 界面元素
    private View linearGuide;
    private View linearTest;
    private ImageView testImg;
    private View imgContainer;
    private View testNoticeLinear;
    private View btnNoticeFinish;
    private View btnNoticeContinue;
    private View btnSkip;
    private View btnStart;
    // 标题
    private TextView mTitleTxt;

    /**
     * Press and release points of a swipe on the guide pages, kept apart from startX to endY,
     * which hold test answers.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    // 手势是否结束
    private boolean isFinished;
    /**
     * Built on the main thread with the default constructor, so messages are handled on that
     * thread; startNetRequest is handed this handler, and a success message carries the chart list
     * in msg.obj. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerValues.HANDLER_GET_EYE_SIGHT_SUCCESS:
                    // 初始化视力表格
                    eyeSightList = (List<EyeSight>) msg.obj;
                    initQuestion(eyeSightList.get(seri));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vision_eyesight_guide);
        mContext = this;
        // Order matters: initEvents and initDatas use the views found here, and initDatas sends
        // the chart request whose reply draws into them.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        imageMain = (ImageView) findViewById(R.id.imgMain);
        leftPoint = (ImageView) findViewById(R.id.leftPoint);
        rightPoint = (ImageView) findViewById(R.id.rightPoint);
        txtDesp = (TextView) findViewById(R.id.txtDesp);
        imgContainer = findViewById(R.id.eyesight_guide_test_img_container);
        btnSkip = findViewById(R.id.eyesight_guide_skip_btn);
        btnStart = findViewById(R.id.eyesight_guide_start_btn);
        linearGuide = findViewById(R.id.eyesight_guide_linear);
        linearTest = findViewById(R.id.eyesight_guide_test_linear);
        testImg = (ImageView) findViewById(R.id.eyesight_guide_test_img);
        testNoticeLinear = findViewById(R.id.eyesight_guide_test_notice_linear);
        btnNoticeContinue = findViewById(R.id.eyesight_guide_test_notice_continue);
        btnNoticeFinish = findViewById(R.id.eyesight_guide_test_notice_finish_btn);
    }

    private void initEvents() {
        btnSkip.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        linearGuide.setOnTouchListener(this);
        imgContainer.setOnTouchListener(this);
        btnNoticeFinish.setOnClickListener(this);
        btnNoticeContinue.setOnClickListener(this);
    }

    private void initDatas() {
        // 设置标题
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mTitleTxt.setText("双眼视力检查");

        // Once the guide has been started or skipped (see onClick), later visits open straight
        // onto the test.
        if (SharedPreferencesUtil.getEyeSightGuideStatus(mContext)) {
            linearGuide.setVisibility(View.GONE);
            linearTest.setVisibility(View.VISIBLE);
        }
        //获取返回
        mBack = findViewById(R.id.back);
        //给title上的返回键添加事件，关闭本身并且返回到上个页面。
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Screen width in pixels, taken before the request goes out so initQuestion can scale each
        // chart to it.
        cWidth = getScreenWidth();
        // 获取视力表格
        getEyeSightRequest();
    }

    /**
     * 加载视力表
     */
    private void initQuestion(EyeSight eyeSight) {
        // This params object is captured now and its width and height are changed in place when
        // the bitmap arrives.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) testImg
                .getLayoutParams();
        // Loading is asynchronous, so until onLoadingComplete runs the container's tag still holds
        // the previous chart; failed or cancelled loads leave the previous chart in place.
        ImageLoader.getInstance().loadImage(eyeSight.getImgUrl(),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap bitmap) {
                        // Scales by screen width over 640: a 320 x 320 bitmap on a 1080-pixel-wide
                        // screen gets 540 x 540.
                        layoutParams.width = (int) (bitmap.getWidth() * (cWidth / rightWidth));
                        layoutParams.height = (int) (bitmap.getHeight() * (cWidth / rightWidth));
                        testImg.setImageBitmap(bitmap);
                        // onTouch reads this tag as the current chart, so it is set only once that
                        // chart's image is on screen.
                        imgContainer.setTag(eyeSight);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    private void getEyeSightRequest() {
        List<NameValuePair> parameter = RequestEntityFactory.getInstance()
                .getEyeSightEntity();
        startNetRequest(parameter, ConnectionConstant.GET_EYE_SIGHT_REQUEST, mHandler,
                mContext);
    }

    // 获取屏幕宽度
    private int getScreenWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip and Start both close the guide and store that it was seen, so initDatas hides
            // it on later visits.
            case R.id.eyesight_guide_skip_btn:
            case R.id.eyesight_guide_start_btn:
                linearGuide.setVisibility(View.GONE);
                linearTest.setVisibility(View.VISIBLE);
                SharedPreferencesUtil.setEyeSightGuideFinish(mContext);
                break;
            // Finish on the miss notice reports the score that onTouch stored for the chart just
            // missed.
            case R.id.eyesight_guide_test_notice_finish_btn:
                Intent intent = new Intent(mContext,
                        VisionEyesightGuideResultActivity.class);
                intent.putExtra("score", finalDegree);
                startActivity(intent);
                finish();
                break;
            // Continue moves past the missed chart rather than retrying it and re-enables the
            // container so its touch listener fires again; after a miss on the last chart seri
            // passes the end and nothing new loads.
            case R.id.eyesight_guide_test_notice_continue:
                testNoticeLinear.setVisibility(View.GONE);
                imgContainer.setEnabled(true);
                seri++;
                if (seri < eyeSightList.size()) {
                    initQuestion(eyeSightList.get(seri));
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // On the guide, a horizontal swipe of more than 50 pixels switches page and dot
            // indicator: left shows the second page, right shows the first.
            case R.id.eyesight_guide_linear:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //当手指按下的时候
                    x1 = event.getX();
                    y1 = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当手指离开的时候
                    x2 = event.getX();
                    y2 = event.getY();
                    // Vertical travel over 50 pixels either way voids the swipe even when
                    // horizontal travel is larger; down at (300, 400) and up at (100, 460) moves
                    // 200 left but 60 down, so the page stays.
                    if ((y1 - y2) > DISTANCE | (y2 - y1) > DISTANCE) {
                        //竖直方向滑动不切换引导页
                        break;
                    }
                    if (x1 - x2 > DISTANCE) {
                        //当左滑的时候 和 x1-x2>50 可以设置成自己想要的间距
                        imageMain.setImageResource(R.mipmap.yindao2tupian);
                        leftPoint.setImageResource(R.mipmap.huidian);
                        rightPoint.setImageResource(R.mipmap.lvdian);
                        txtDesp.setText("向开口方向滑动直到看不清为止");
                    } else if (x2 - x1 > DISTANCE) {
                        //当右滑的时候 和 x2-x1>50 可以设置成自己想要的间距
                        imageMain.setImageResource(R.mipmap.yindao1tupian);
                        leftPoint.setImageResource(R.mipmap.lvdian);
                        rightPoint.setImageResource(R.mipmap.huidian);
                        txtDesp.setText("将手机屏幕至于距离眼睛3米处");
                    }

                }
                break;
            case R.id.eyesight_guide_test_img_container:
                // Null until initQuestion's first image has finished loading.
                EyeSight eyeSight = (EyeSight) v.getTag();
                switch (event.getAction()) {
                    // ACTION_MOVE and other actions leave isFinished as it was, so between down
                    // and up they are swallowed by the check below.
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        isFinished = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        isFinished = true;
                        break;
                }
                // Before the first chart's image has loaded there is no chart to answer.
                if (!isFinished || eyeSight == null)
                    return true;
                // 计算用户输入的方向
                int direction = getUserDirection(startX, startY, endX, endY);
                // An unrecognised swipe leaves the chart and counters untouched and returns the
                // Activity's own onTouchEvent result.
                if (direction == -1) {
                    ToastManager.showToast(mContext, "手势不对...");
                    return super.onTouchEvent(event);
                }
                // A correct swipe advances to the next chart, or on the last chart reports that
                // chart's score and ends the test.
                if (direction == eyeSight.getDirection()) {
                    seri++;
                    if (seri < eyeSightList.size()) {
                        initQuestion(eyeSightList.get(seri));
                    } else {
                        finalDegree = eyeSight.getScore();
                        Intent intent = new Intent(mContext,
                                VisionEyesightGuideResultActivity.class);
                        intent.putExtra("score", finalDegree);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A miss makes this chart's score the result. With charts scored 0.1, 0.2,
                    // 0.3: correct on 0.1, miss on 0.2, Continue skips to 0.3, miss there ends the
                    // test with 0.3.
                    wrongCount++;
                    finalDegree = eyeSight.getScore();
                    if (wrongCount == 2) {
                        Intent intent = new Intent(mContext,
                                VisionEyesightGuideResultActivity.class);
                        intent.putExtra("score", finalDegree);
                        startActivity(intent);
                        finish();
                    } else {
                        testNoticeLinear.setVisibility(View.VISIBLE);
                        // A disabled view's touch listener is not called, so no answer is taken
                        // while the notice is showing.
                        imgContainer.setEnabled(false);
                    }

                }
                break;
        }

        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the
        // matching ACTION_UP.
        return true;
    }

    /**
     * 计算用户输入的方向：上4，下8，左2，右1，无法识别返回-1
     */
    private int getUserDirection(float startX, float startY, float endX,
                                 float endY) {
        // The axis that moved further wins and must have moved at least DISTANCE; a tie or a
        // shorter move gives -1. From (100, 300) to (110, 200), deltaX is 10 and deltaY is -100,
        // so the vertical test applies and -deltaY is 100, giving 4 (up).
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        return Math.abs(deltaY) > Math.abs(deltaX) && -deltaY >= DISTANCE ? 4 :
                Math.abs(deltaY) > Math.abs(deltaX) && deltaY >= DISTANCE ? 8 :
                        Math.abs(deltaX) > Math.abs(deltaY) && -deltaX >= DISTANCE ? 2 :
                                Math.abs(deltaX) > Math.abs(deltaY) && deltaX >= DISTANCE ? 1 : -1;
    }
}
