/*
 * Builds the navigation drawer header and connects its login area and menu rows to the login,
 * profile, family-group, feedback and about screens. The constructor inflates the header into the
 * given NavigationView and looks up the views. bindData then reads the stored user and sets
 * isLogined, which the click handler uses to choose between opening a screen and showing a login
 * prompt. The family-group row first sends a network request, and its result arrives on mHandler.
 * The handler opens FamilyGroupActivity when related friends come back, or RelateFriendActivity
 * when there are none.
 */
package com.zenrotra.xxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.common.StaticValues;
import com.zenrotra.xxy.em.controller.HXSDKHelper;
import com.zenrotra.xxy.em.utils.CommonUtils;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.AboutUsActivity;
import com.zenrotra.xxy.ui.login.FamilyGroupActivity;
import com.zenrotra.xxy.ui.login.FeedbackActivity;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.ui.login.PersonalCenterActivity;
import com.zenrotra.xxy.ui.login.PersonalDataActivity;
import com.zenrotra.xxy.ui.login.RelateFriendActivity;
import com.zenrotra.xxy.util.MD5;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

public class MainNavigationHeader implements View.OnClickListener {
    private Context mContext;
    private ProgressActivity mActivity;

    /**
     * Request codes passed to startActivityForResult so the hosting activity can tell which screen
     * returned; the login screen is started with request code 0 instead.
     */
    public static final int REQUEST_CODE_PERSONAL_CENTER = 17;
    public static final int REQUEST_CODE_FAMILY_GROUP = 18;

    private View loginedLayout;
    private View loginedView;
    private View unloginView;
    private LinearLayout familyGroupLine;
    private LinearLayout menuPersonCenterLine;
    private LinearLayout menuWantFuckLine;
    private LinearLayout menu_about_us_line;
    private ImageView imgAvatar;

    private TextView txtNickname;
    private TextView txtTel;
    private String uid;

    /**
     * Set only by initLoginState, so it stays false until bindData has run and any earlier click
     * is handled as logged out.
     */
    private boolean isLogined;

    public MainNavigationHeader(ProgressActivity activity, NavigationView container) {
        this.mActivity = activity;
        mContext = activity;

        // Inflated with no parent and then added to the container by hand.
        View headView = activity.getLayoutInflater().inflate(R.layout.nav_header_main, null);
        container.addView(headView);
        initMenuViews(headView);
    }

    /**
     * Safe to call more than once; each call re-reads the stored user and redraws the logged-in or
     * logged-out state.
     */
    public void bindData() {
        initLoginState();
    }

    /**
     * 初始化菜单相关控件
     */
    private void initMenuViews(View view) {
        familyGroupLine = (LinearLayout) view.findViewById(R.id.family_group_line);
        menuPersonCenterLine = (LinearLayout) view.findViewById(R.id.menu_person_center_line);
        menuWantFuckLine = (LinearLayout) view.findViewById(R.id.menu_want_fuck_line);
        menu_about_us_line = (LinearLayout) view.findViewById(R.id.menu_about_us_line);

        imgAvatar = (ImageView) view.findViewById(R.id.user_avatar);
        loginedLayout = view.findViewById(R.id.user_logined_layout);
        loginedView = view.findViewById(R.id.user_line);
        txtNickname = (TextView) view.findViewById(R.id.user_nickname);
        txtTel = (TextView) view.findViewById(R.id.user_tel);
        unloginView = view.findViewById(R.id.login_register);

        loginedLayout.setOnClickListener(this);
        unloginView.setOnClickListener(this);
        familyGroupLine.setOnClickListener(this);
        menuPersonCenterLine.setOnClickListener(this);
        menuWantFuckLine.setOnClickListener(this);
        menu_about_us_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set on every click before the id is checked, including ids the switch does not handle.
        StaticValues.isShowRecordDialog = true;
        switch (v.getId()) {
            case R.id.login_register:
                mActivity.startActivityForResult(new Intent(mContext, LoginActivity.class), 0);
                break;
            case R.id.user_logined_layout:
                // Uses the flag from the most recent bindData call, not a fresh read of the stored
                // user.
                if (isLogined) {
                    mActivity.startActivity(new Intent(mContext, PersonalDataActivity.class));
                } else {
                    mActivity.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.family_group_line:
                if (isLogined)
                    getRelationFriends();
                else
                    ToastManager.showToast(mContext, "请先登陆账号...");
                break;
            case R.id.menu_person_center_line:
                if (isLogined)
                    mActivity.startActivityForResult(new Intent(mContext, PersonalCenterActivity.class), REQUEST_CODE_PERSONAL_CENTER);
                else
                    ToastManager.showToast(mActivity, "请先登陆账号...");
                break;
            case R.id.menu_want_fuck_line:
                mActivity.startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.menu_about_us_line:
                mActivity.startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
        }
    }

    /**
     * 请求关联关系所有亲友
     */
    private void getRelationFriends() {
        // The uid is read from the XXY_USER_INFO preferences; if no entry exists, null is passed
        // on to the request factory.
        SharedPreferences sp = mContext.getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        List<NameValuePair> parameter = RequestEntityFactory.getInstance().mapRelationFrendsEntity(uid);
        // The request runs through the shared ProgressActivity instance and reports to mHandler;
        // the dialog shown next is dismissed by either of the two handled result codes.
        ProgressActivity.getInstance().startNetRequest(parameter, ConnectionConstant.MAP_GET_RELATION_FRIENDS_REQUEST, mHandler, mContext);
        ProgressActivity.getInstance().showDialog(mContext);
    }

    /**
     * Receives the relation-friends results and is also handed to CommonUtils.loginEM; message
     * codes other than the two cases below are ignored here and do not dismiss the progress
     * dialog.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerValues.HANDLER_GET_RELATION_FRIENDS_SUCCESS:
                    ProgressActivity.getInstance().dismissDialog();
                    List<UserInfo> relatedfriends = (List<UserInfo>) msg.obj;
                    Intent familyGroupIntent = new Intent(mContext, FamilyGroupActivity.class);
                    // The cast to Serializable is checked at runtime, so the list delivered in
                    // msg.obj must be a Serializable implementation or this line throws.
                    familyGroupIntent.putExtra("relatedFriendInfos", (Serializable) relatedfriends);
                    mActivity.startActivityForResult(familyGroupIntent, REQUEST_CODE_FAMILY_GROUP);
                    break;
                case HandlerValues.HANDLER_GET_RELATION_FRIENDS_NO_FRIEND:
                    ProgressActivity.getInstance().dismissDialog();
                    ToastManager.showToast(mContext, "需要先关联好友...");
                    Intent relateFriendIntent = new Intent(mContext, RelateFriendActivity.class);
                    // Stored under the relate_friend_from key to tell RelateFriendActivity where
                    // it was opened from.
                    relateFriendIntent.putExtra("relate_friend_from", 1);
                    mActivity.startActivity(relateFriendIntent);
                    break;
            }
        }
    };

    /**
     * 初始化登录状态
     */
    private void initLoginState() {
        UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mActivity);
        // A null user means logged out; nickname and phone texts are left unchanged but are hidden
        // along with loginedView.
        if (userInfo == null) {
            isLogined = false;
            loginedView.setVisibility(View.GONE);
            unloginView.setVisibility(View.VISIBLE);
            imgAvatar.setImageResource(R.mipmap.user_icon_default);
        } else {
            isLogined = true;
            loginedView.setVisibility(View.VISIBLE);
            unloginView.setVisibility(View.GONE);

            uid = userInfo.getUid();
            txtNickname.setText(userInfo.getNickName());
            txtTel.setText(userInfo.getMobile());
            String headImg = userInfo.getHeadImg();
            // A null or empty head image URL leaves whatever image the avatar already shows.
            if (null != headImg && !headImg.equals(""))
                ImageLoader.getInstance().displayImage(headImg, imgAvatar);
            // Logs in to the messaging SDK only when it is not already logged in, so repeated
            // bindData calls do not start repeated logins; with no stored password, the MD5 of a
            // fixed default string is sent instead.
            if (!HXSDKHelper.getInstance().isLogined()) {
                String password = userInfo.getPassword();
                if (password == null || password.equals("")) {
                    password = MD5.md5("123456");
                }
                CommonUtils.loginEM(mActivity, mHandler, userInfo.getUid(), password);
            }
        }
    }
}
