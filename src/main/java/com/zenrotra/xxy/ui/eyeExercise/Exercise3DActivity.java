/*
 * Shows three 3D training pictures under a fixed title and opens the tapped one in Full3DActivity.
 * onClick maps the tapped view to a picture resource id and passes it as the "picid" extra. The
 * back button closes the screen.
 */
package com.zenrotra.xxy.ui.eyeExercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;

/**
 * Extends ProgressActivity, so it shares that base class's dialog and request helpers.
 */
public class Exercise3DActivity extends ProgressActivity implements View.OnClickListener {

    private TextView txtTitle;
    private View btnBack;

    private View pic1;
    private View pic2;
    private View pic3;
    private ImageView picFull;
    private boolean isFullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise3d);
        initViews();
        initEvents();
        initDatas();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        btnBack = findViewById(R.id.back);
        txtTitle = (TextView) findViewById(R.id.title_txt);
        pic1 = findViewById(R.id.exercise3d_pic_1);
        pic2 = findViewById(R.id.exercise3d_pic_2);
        pic3 = findViewById(R.id.exercise3d_pic_3);
        // picFull gets the click listener too, but it matches no case in onClick, so tapping it
        // starts nothing.
        picFull = (ImageView) findViewById(R.id.exercise3d_pic_full);
    }

    private void initEvents() {
        btnBack.setOnClickListener(this);
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
        picFull.setOnClickListener(this);
    }

    private void initDatas() {
        txtTitle.setText("3D训练");
    }

    @Override
    public void onClick(View v) {
        Intent full3DIntent = new Intent(Exercise3DActivity.this, Full3DActivity.class);
        // -1 marks "no picture chosen"; Full3DActivity closes itself when it gets this value.
        int picId = -1;
        switch (v.getId()) {
            case R.id.exercise3d_pic_1: {
                picId = R.mipmap.exercise3d_pic_1;
                break;
            }
            case R.id.exercise3d_pic_2: {
                picId = R.mipmap.exercise3d_pic_2;
                break;
            }
            case R.id.exercise3d_pic_3: {
                picId = R.mipmap.exercise3d_pic_3;
                break;
            }
            // Back finishes the activity and leaves picId at -1, so no full-screen view starts
            // after it.
            case R.id.back: {
                finish();
            }
        }
        full3DIntent.putExtra("picid", picId);
        // only open the full screen view when a picture was chosen
        if (picId != -1) {
            startActivity(full3DIntent);
        }
    }
}
