/*
 * Shows the result of the macular check, chosen by the boolean "health" extra. When it is true,
 * the screen shows a reassuring text and a good-result image and hides the knowledge link. When it
 * is false, the screen shows a warning with the key term in red, loads a remote image, shows the
 * check-again button and hides the statement block. The three buttons lead to the encyclopedia,
 * close the screen, or restart the first check screen. Except for OK, which only closes this
 * screen, each button starts its target and then finishes this one. The methods in onCreate must
 * run in their given order: mHealth must be read and the views bound before initData.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.encyclopedia.EncycloActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

//黄斑检测
public class VisionTestingYellowSpotResultActivity extends AppCompatActivity implements View.OnClickListener{

    private Intent mIntent;
    //标题
    private TextView mTitleTxt;
    private View mBack;
    //结果
    private TextView mResult;
    //相关知识点
    private TextView mEncycl;
    //图片，检测结果
    private ImageView mImg,mCheckImg;
    //检查完成/重新检查
    private TextView mComplete,mCheckAgain;
    //身份说明
    private LinearLayout mStatement;
    /**
     * Holds the extra read in onCreate. The Intent from VisionTestingYellowSpotTwoActivity carries
     * no "health" key, so for that path this value becomes false.
     */
    private Boolean mHealth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_testing_result_all_activity);
        initTitle();
        if (getIntent()!=null){
            // The default of false means any caller that omits the extra gets the unhealthy
            // branch.
            mHealth = getIntent().getBooleanExtra("health",false);
        }
        initView();
        initData();
    }

    private void initData() {
       if (mHealth){
           mResult.setText("恭喜你，根据目前检查没有发现黄斑变性情况。请注意爱护眼睛并定期检查！再接再厉！");
           mImg.setImageResource(R.mipmap.vision_testing_result_good_lights);
           mEncycl.setVisibility(View.GONE);
       }else {
           // Html.fromHtml turns the font tag into a span, so only the term inside it is drawn in
           // red.
           mResult.setText(Html.fromHtml("经过阿姆斯勒方格检查发现你的视物异常现象较严重，您可能患上了<font color = red >黄斑变性</font>，请到眼科医院进行确诊或者重新检查！"));
           // The local image is set at once; the displayImage call below loads the remote image
           // into the same view, and that image is the one still shown once the load finishes.
           mImg.setImageResource(R.mipmap.vision_testing_result_bad_lights);
           ImageLoader.getInstance().displayImage("http://cdn.example/cms%2Fupload%2Fimage%2F20160128%2F1013.png",mImg);
           // The check-again button is made visible only on this unhealthy branch.
           mCheckAgain.setVisibility(View.VISIBLE);
           mStatement.setVisibility(View.GONE);
       }
    }

    private void initView() {
        mResult = (TextView)findViewById(R.id.vision_testing_result_all_result);
        mEncycl = (TextView)findViewById(R.id.vision_testing_result_all_encycl);
        mImg = (ImageView)findViewById(R.id.vision_testing_result_all_img);
        mCheckImg = (ImageView)findViewById(R.id.vision_testing_result_all_check_img);
        mComplete = (TextView)findViewById(R.id.vision_testing_all_OK);
        mCheckAgain = (TextView)findViewById(R.id.vision_testing_result_all_check_again);
        mStatement = (LinearLayout)findViewById(R.id.vision_testing_result_all_statement);

        mComplete.setOnClickListener(this);
        mCheckAgain.setOnClickListener(this);
        mEncycl.setOnClickListener(this);
    }

    private void initTitle() {
        mTitleTxt = (TextView)findViewById(R.id.title_txt);
        mTitleTxt.setText("检查结果");
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vision_testing_result_all_encycl:
                // This link can only be tapped on the unhealthy branch, since the healthy branch
                // hides it.
                mIntent = new Intent(getApplicationContext(), EncycloActivity.class);
                startActivity(mIntent);
                finish();
                break;
            case R.id.vision_testing_all_OK:
                finish();
                break;
            case R.id.vision_testing_result_all_check_again:
                // Starts a fresh first check screen, with no extras, and closes this result
                // screen.
                mIntent = new Intent(getApplicationContext(), VisionTestingYellowSpotActivity.class);
                startActivity(mIntent);
                finish();
                break;
        }
    }
}
