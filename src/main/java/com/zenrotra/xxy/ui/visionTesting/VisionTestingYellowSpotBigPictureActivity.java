/*
 * Full-screen view of the grid image, loaded from the same URL as on the first check screen; a tap
 * on it closes this screen and returns to whichever screen opened it.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

//黄斑变性，点击图片，显示大图
public class VisionTestingYellowSpotBigPictureActivity extends ProgressActivity implements View.OnClickListener{

    //大图
    private ImageView mBigPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_testing_yellow_spot_big_picture_activity);
        mBigPicture = (ImageView)findViewById(R.id.viison_testing_yellow_sopt_big_picture);
        ImageLoader.getInstance().displayImage("http://cdn.example/cms%2Fupload%2Fimage%2F20160128%2F1011.png",mBigPicture);
        mBigPicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores which view was tapped; the picture is the only registered view.
        finish();
    }
}
