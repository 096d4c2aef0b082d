/*
 * Collects the astigmatism reading after the line-chart test. The user types the number at the
 * smaller end of the darkest line, and EditChagedListener, given the input and output views,
 * reacts to each edit. When the stored guide flag is false, a guide overlay is shown before the
 * data loads. Pressing complete rejects blank input. Otherwise, still only under the false guide
 * flag, it stores the watcher's number times 30 as a degree string in the application's
 * disease-info map and opens the color-blindness test. In both cases it then closes the screen.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.CrashApplication;
import com.zenrotra.xxy.ui.encyclopedia.EncycloActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VisionTestingAstigmiaResultTwoActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private TextView mTopic;
    private ImageView mImg;
    private TextView mNotice;
    private EditText mInputTxt;
    private TextView mOutputTxt;
    private TextView mEncycl;
    private ImageView mExampleImg;
    private TextView mComplete;
    private View mBack;
    private TextView mTitleTxt;
    private LinearLayout mGuideAsting;
    private RelativeLayout mGuideComplete;
    /**
     * Read once in onCreate; both the overlay and the complete flow use this cached value, so a
     * preference change while the screen is open is not seen.
     */
    private boolean mGuideParameter;
    private CrashApplication mCrashApplication;
    private String mInputStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_testing_astingmia_result_two_activity);
        mContext=this;
        initTitle();
        initView();
        // Read after initView so mGuideAsting and mGuideComplete are bound before the overlay is
        // shown.
        mGuideParameter=SharedPreferencesUtil.getGuideParameter(mContext);
        if (!mGuideParameter) {
            mGuideAsting.setVisibility(View.VISIBLE);
            // The guide helper receives both guide views and the context; how the overlay advances
            // is up to StringUtil.
            StringUtil.executeGuide(mContext, mGuideAsting, mGuideComplete);//执行初始化引导
        }
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTopic =(TextView)findViewById(R.id.Vision_testing_astingmia_result_two_topic);
        mImg=(ImageView)findViewById(R.id.Vision_testing_astingmia_result_two_img);
        mNotice =(TextView)findViewById(R.id.Vision_testing_astingmia_result_two_notice);
        mInputTxt =(EditText)findViewById(R.id.Vision_testing_astingmia_result_two_input_txt);
        mOutputTxt =(TextView)findViewById(R.id.Vision_testing_astingmia_result_two_output_txt);
        mEncycl=(TextView)findViewById(R.id.vision_testing_astingmia_result_two_encycl);
        mExampleImg=(ImageView)findViewById(R.id.Vision_testing_astingmia_result_two_example_img);
        mGuideAsting=(LinearLayout) findViewById(R.id.vision_testing_astig_guide);
        mGuideComplete=(RelativeLayout) findViewById(R.id.vision_testing_astig_guide_complete);
    }
    /**
     * 初始化Title
     */
    private void initTitle() {
        mTitleTxt=(TextView)findViewById(R.id.title_txt);
        mTitleTxt.setText("检查结果");
        // The complete button sits in the title bar and is made visible here because this screen
        // is finished through it.
        mComplete=(TextView)findViewById(R.id.vision_testing_astig_complete);
        mComplete.setVisibility(View.VISIBLE);
        mComplete.setOnClickListener(this);
        mBack=findViewById(R.id.back);
        mBack.setOnClickListener(this);
    }
    /**
     * 初始化数据
     */
    private void initData() {
        mTopic.setText("你所看到的最粗颜色最深的一条线是？请在下方填入一条线上较小方的数字。");
        // Both images are fetched asynchronously by the shared ImageLoader instance into their
        // views.
        ImageLoader.getInstance().displayImage("http://cdn.example/cms/upload/image/20160123/20160123173636_958.jpg", mImg);
        mNotice.setText("例如：如看到5-11点颜色最深最粗，则填入最小方的数字“5”，即可计算出散光度数");
        ImageLoader.getInstance().displayImage("http://cdn.example/cms/upload/image/20160123/20160123173636_958.jpg", mExampleImg);
        // Sets the underline flag on the EditText's paint, so the typed digits are drawn
        // underlined.
        mInputTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The watcher gets both views so it can update the output text as input changes.
        mInputTxt.addTextChangedListener(new EditChagedListener(mContext,mInputTxt,mOutputTxt));
        mEncycl.setText("散光百科知识");
        mEncycl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vision_testing_astingmia_result_two_encycl:
                Intent intent = new Intent(getApplicationContext(), EncycloActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.vision_testing_astig_complete:
               // Only an empty field, or one of only spaces, is rejected, with a toast, and the
               // screen stays open.
               if("".equals(mInputTxt.getText().toString().trim())){
                   Toast.makeText(mContext.getApplicationContext(), "请输入具体数据！", Toast.LENGTH_SHORT).show();
               }else{
                   if (!mGuideParameter) {
                       // Uses the watcher's static mInputNum rather than the field text; each
                       // clock hour on the chart is 30 degrees. For example, a stored 5 gives
                       // "150°".
                       addDiseaseInfo("astigmiaInfo", EditChagedListener.mInputNum*30 + "°");
                       Intent mIntent=new Intent(getApplicationContext(),VisionColorBlindnessTestingActivity.class);
                       startActivity(mIntent);
                   }
                   finish();
               }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.title_txt:
                finish();
                break;
            // Either guide view dismisses the overlay without closing the screen.
            case R.id.vision_testing_astig_guide:
            case R.id.vision_testing_astig_guide_complete:
                mGuideAsting.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 向Application中存入判别信息
     * @param option 选项
     * @param result 结果
     */
    private void addDiseaseInfo(String option,String result){
        // The disease-info map lives on the application object, so values put here are visible to
        // later screens in the same process.
        mCrashApplication=(CrashApplication)getApplication();
        mCrashApplication.getDiseaseInfoMap().put(option,result);
    }
}
