/*
 * Shows a swipeable four-page guide on the first launch and goes straight to SplashActivity on
 * every later launch. A flag in the "welcome" preferences is written before the guide appears, so
 * the guide is shown only once even if the user leaves partway through. A row of indicator dots
 * tracks the current page. A finish label that appears only on the last page opens MainActivity.
 */
package com.zenrotra.xxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.StartRequestActivity;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends StartRequestActivity {
    private Context mContext;
    /**
     * Its length sets both how many indicator dots are created and the images handed to the pager
     * adapter.
     */
    private final int[] pics = {R.mipmap.welcome_one, R.mipmap.welcom_two, R.mipmap.welcome_three, R.mipmap.welcome_four};
    private ImageView[] mImageViews;
    private ViewPager vpAd;
    private int currentPosition = 0;
    private TextView txtFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        SharedPreferences sp = mContext.getSharedPreferences("welcome", MODE_PRIVATE);
        boolean welcomeFlag = sp.getBoolean("welcomeFlag", false);
        if (!welcomeFlag) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("welcomeFlag", true);
            // apply saves in the background, so onCreate is not blocked by the disk write.
            editor.apply();
            setContentView(R.layout.welcome_activity);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            createPoint();
            getTitleView();
        } else {
            // Returning users never get the layout; finish removes this activity, so pressing back
            // from the splash screen does not return here.
            startActivity(new Intent(mContext, SplashActivity.class));
            finish();
        }
    }

    /**
     * 创建导航点
     */
    private void createPoint() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.llayout);
        if (ll != null) {
            // Clearing old children and the previous array keeps the dot count equal to
            // pics.length if this runs again.
            ll.removeAllViews();
        }
        LinearLayout.LayoutParams lp;
        if (mImageViews != null) {
            mImageViews = null;
        }
        // A single LayoutParams instance is shared by every dot, giving each a 10-pixel right
        // margin.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 10, 0);
        mImageViews = new ImageView[pics.length];
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new ImageView(mContext);
            mImageViews[i].setImageResource(R.drawable.welcome_guide_round);
            mImageViews[i].setEnabled(true);
            mImageViews[i].setLayoutParams(lp);
            ll.addView(mImageViews[i]);
        }
        // The current page's dot is the one set disabled, starting with page 0 before any swipe.
        mImageViews[0].setEnabled(false);
    }

    /**
     * Must run after setContentView because it looks up views from the inflated layout; onCreate
     * calls it after createPoint, which the page listener relies on for mImageViews.
     */
    public void getTitleView() {
        txtFinish = (TextView) findViewById(R.id.tv_title);
        txtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        });
        vpAd = (ViewPager) findViewById(R.id.vp_ad);
        vpAd.setAdapter(new WelcomeViewpagerAdapter(mContext, pics));
        vpAd.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int pos) {
                currentPosition = pos;
                // Index 3 is the last of the four pics, so the finish label shows only on the
                // final page; changing the number of images means changing this value too.
                if (pos == 3)
                    txtFinish.setVisibility(View.VISIBLE);
                else
                    txtFinish.setVisibility(View.GONE);
                // Example: selecting page 2 disables dot 2 and re-enables dots 0, 1 and 3.
                for (int i = 0; i < mImageViews.length; i++) {
                    if (i == pos)
                        mImageViews[pos].setEnabled(false);
                    else
                        mImageViews[i].setEnabled(true);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
