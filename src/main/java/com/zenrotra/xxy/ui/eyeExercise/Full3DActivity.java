/*
 * Shows one picture full screen in landscape, chosen by the resource id in the "picid" extra. A
 * tap on the picture closes it, and a missing id closes it at once.
 */
package com.zenrotra.xxy.ui.eyeExercise;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenrotra.xxy.R;

public class Full3DActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView imgFull3D;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_3d);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        imgFull3D = (ImageView) findViewById(R.id.full_3d_img);
        imgFull3D.setOnClickListener(this);

        // -1 is the same "none" value the caller sends when no picture was picked.
        int picid = getIntent().getIntExtra("picid", -1);
        if(picid != -1) {
            imgFull3D.setImageResource(picid);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
