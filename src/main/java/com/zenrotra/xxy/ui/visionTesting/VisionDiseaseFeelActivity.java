/*
 * Shows a live camera preview through GPUImage with a filter chosen from a picker, plus a WebView
 * page about the chosen entry. Picking a filter runs switchFilterTo, which applies it and updates
 * the label and the entry code illNo. Picking a tab sets mType. Either change reloads the page
 * through showRadioGroup, which builds the URL from illNo and mType. CameraLoader opens the camera
 * in onResume, only once the camera permission is granted, and releases it in onPause. The switch
 * button cycles through camera ids.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.helper.CameraHelper;
import com.zenrotra.xxy.helper.GPUImageFilterTools;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.NetWorkUtil;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class VisionDiseaseFeelActivity extends ProgressActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView mTitle;
    private View mBack;
    private GLSurfaceView mSurfaceView;
    private GPUImage mGPUImage;
    private CameraHelper mCameraHelper;
    private CameraLoader mCamera;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private Context mContext;

    private RelativeLayout mChooseFilter;
    private View mCameraSwitchView;
    private TextView mVisionDiseaseName;
    private RadioGroup mDiseaseCaseCure;
    private RadioButton mDisease;
    private RadioButton mDiseaseCase;
    private RadioButton mDiseaseCure;
    private WebView mVisionDiseaseDetail;
    private WebView mWebView;

    /**
     * Type 2 matches the vision_disease tab, and "A1" is the first entry in illNoArr. The quotes
     * are part of the value handed to the URL builder.
     */
    private int mType = 2;
    private String mDieaseDetailUrl;
    private String illNo = "\"A1\"";
    private boolean hasFinishSwitchCamera = true;
    /**
     * Stays null until the first filter is picked, because changeVisionDiseaseName is the only
     * place it is filled.
     */
    private String[] illNoArr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_disease_feel_activity);
        mContext = this;
        initView();
        initTitle();
        mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView(mSurfaceView);
        mCameraHelper = new CameraHelper(this);
        mCamera = new CameraLoader();
        // The switch button stays visible only when the device has both a front and a back camera.
        if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
            mCameraSwitchView.setVisibility(View.GONE);
        }
        initEvents();
        // Loads the first page with the default code "A1" and type 2 before any filter or tab is
        // picked.
        showRadioGroup();
        // Without the camera permission it is asked for here; onResume opens the camera once
        // it is granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the picker callback is registered again after the screen returns
        // from the background, and each pick is routed to switchFilterTo.
        GPUImageFilterTools.isInit = true;
        GPUImageFilterTools.initFilter(this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
            @Override
            public void onGpuImageFilterChosenListener(GPUImageFilter filter, int position) {
                switchFilterTo(filter, position);
            }
        });
    }

    private void initEvents() {
        mChooseFilter.setOnClickListener(this);
        mCameraSwitchView.setOnClickListener(this);
        mDiseaseCaseCure.setOnCheckedChangeListener(this);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title_txt);
        mBack = findViewById(R.id.back);
        mSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
        mVisionDiseaseName = (TextView) findViewById(R.id.vision_disease_feel_txt);
        mVisionDiseaseDetail = (WebView) findViewById(R.id.vision_disease_feel_detail);
        mChooseFilter = (RelativeLayout) findViewById(R.id.button_choose_filter);//眼病图标。
        mCameraSwitchView = findViewById(R.id.img_switch_camera);//切换摄像头
        mDiseaseCaseCure = (RadioGroup) findViewById(R.id.radio_group_disease_case_cure);
        mDisease = (RadioButton) findViewById(R.id.vision_disease);
        mDiseaseCase = (RadioButton) findViewById(R.id.vision_disease_case);
        mDiseaseCure = (RadioButton) findViewById(R.id.vision_disease_cure);
    }

    private void initTitle() {
        mTitle.setText("眼病感受");
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            mCamera.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the activity pauses. An Android Camera can be held by only
        // one client, and the next onResume opens it again.
        mCamera.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            // Asked with the same request code as in onCreate (a support FragmentActivity takes
            // only 16 bits). The click itself is dropped and has to be repeated once the
            // permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        switch (v.getId()) {
            case R.id.img_switch_camera://切换摄像头
                Log.e("VisionDiseaseFeelActivity**********", "switch执行了-------------");
                // The switch button is disabled during the switch and enabled again 400 ms later
                // from a background thread. The re-enable goes through runOnUiThread because views
                // may only be changed on the UI thread. This stops repeated taps from switching
                // cameras in quick succession.
                mCameraSwitchView.setClickable(false);
                mCamera.switchCamera();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(400);
                            VisionDiseaseFeelActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCameraSwitchView.setClickable(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                break;
            case R.id.button_choose_filter://眼病图标点击
                // Opens the picker again with the same callback and shows the unfolded background.
                // changeVisionDiseaseName restores the folded background once an entry is picked.
                GPUImageFilterTools.initFilter(this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
                    @Override
                    public void onGpuImageFilterChosenListener(GPUImageFilter filter, int position) {
                        switchFilterTo(filter, position);
                    }
                });
                mChooseFilter.setBackgroundResource(R.mipmap.vision_disease_feel_unfold_bg);
                break;
        }
    }


    private void switchFilterTo(final GPUImageFilter filter, int position) {
        mFilter = filter;
        mGPUImage.setFilter(mFilter);
        // The adjuster is created right before the null check. adjust(0) puts each newly picked
        // filter's adjustable setting at position 0.
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(0);
        }
        // The picker's position selects the label text and the entry code, which in turn reloads
        // the page.
        changeVisionDiseaseName(position);
    }

    /**
     * position indexes disease and illNoArr in parallel. It must be 0–9, and both arrays must keep
     * the same order and length.
     */
    private void changeVisionDiseaseName(int position) {
        String[] disease = {"红色盲", "绿色盲", "全色盲", "全色反", "重影", "雾视", "黄斑变性", "近远视", "青光", "白内障",};
        illNoArr = new String[]{"\"A1\"", "\"B2\"", "\"C3\"", "\"D4\"", "\"F6\"", "\"G7\"", "\"H8\"", "\"I9\"", "\"J10\"", "\"K11\"",};
        // For example, position 1 sets the label to the second name and illNo to "\"B2\"", and the
        // page reloads with that code and the current mType.
        mVisionDiseaseName.setText(disease[position]);
        illNo = illNoArr[position];
        mChooseFilter.setBackgroundResource(R.mipmap.vision_disease_feel_fold_bg);
        showRadioGroup();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every child is cast to RadioButton. The checked one turns white and the rest use the
        // disease_choice_rg colour.
        for (int j = 0; j < group.getChildCount(); j++) {
            RadioButton rb = (RadioButton) group.getChildAt(j);
            if (rb.getId() == group.getCheckedRadioButtonId()) {
                rb.setTextColor(Color.WHITE);
            } else {
                rb.setTextColor(getResources().getColor(R.color.disease_choice_rg));
            }
        }
        // The tabs map to types as follows: case 1, disease 2, cure 3. Any other id leaves mType
        // unchanged, but the page is still reloaded.
        switch (checkedId) {
            case R.id.vision_disease_case:
                mType = 1;
                break;
            case R.id.vision_disease:
                mType = 2;
                break;
            case R.id.vision_disease_cure:
                mType = 3;
                break;
        }
        showRadioGroup();
    }

    private void showRadioGroup() {
        // Looks up the same view already held in mVisionDiseaseDetail. JavaScript is enabled
        // before each load, so the setting is in place from the first page on.
        mWebView = (WebView) findViewById(R.id.vision_disease_feel_detail);
        mDieaseDetailUrl = NetWorkUtil.geneDieaseDetailUrl(illNo, mType);//illno,type
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mDieaseDetailUrl);//加载网址
    }

    /**
     * Holds the id of the open camera, starting at 0, and the Camera object, which is null when
     * nothing is open or opening failed.
     */
    private class CameraLoader {
        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;

        public void onResume() {
            setUpCamera(mCurrentCameraId);
        }

        public void onPause() {
            if (mCameraInstance != null) {
                releaseCamera();
            }
        }

        public void switchCamera() {
            // The current camera, if one could be opened, is released before the next one is opened.
            if (mCameraInstance != null) {
                releaseCamera();
            }
            // The id wraps around the camera count. With two cameras it goes 0 → 1 → 0, and with
            // one camera it stays 0.
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
            setUpCamera(mCurrentCameraId);
        }

        private void setUpCamera(final int id) {
            mCameraInstance = getCameraInstance(id);
            // A camera that cannot be opened (busy in another app) leaves the preview empty.
            if (mCameraInstance == null) {
                return;
            }
            // Continuous-picture focus is set only when the camera lists it as supported, and the
            // other parameters are kept as they are.
            Camera.Parameters parameters = mCameraInstance.getParameters();
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCameraInstance.setParameters(parameters);
            // The helper works out the display rotation and facing for the current id, which every
            // caller sets to the id passed in.
            int orientation = mCameraHelper.getCameraDisplayOrientation(
                    VisionDiseaseFeelActivity.this, mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            // Front-camera frames are mirrored horizontally, as in a mirror, and no camera is
            // flipped vertically.
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
        }

        /**
         * A safe way to get an instance of the Camera object.
         */
        private Camera getCameraInstance(final int id) {
            // Any exception thrown while opening is caught and printed, and null is returned.
            // setUpCamera treats null as no camera.
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c;
        }

        private void releaseCamera() {
            // The preview callback is cleared before release so no frames are delivered to a
            // released camera. The field is then nulled so later onPause or switchCamera calls
            // skip a second release.
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
        }
    }


}
