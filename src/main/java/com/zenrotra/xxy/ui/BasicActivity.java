package com.zenrotra.xxy.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有界面的基类
 */
public class BasicActivity extends AppCompatActivity {

}
