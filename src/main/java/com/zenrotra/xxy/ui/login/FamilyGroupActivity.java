/*
 * Shows the user's linked family members one at a time from a list passed in the
 * "relatedFriendInfos" extra. currentIndex only grows, and every lookup takes it modulo
 * friendsCount, so pressing "other friend" cycles through the list and wraps around. Each switch
 * fills in the identity, avatar and nickname and requests that member's record for today; the
 * score from that record arrives later on mHandler. Unbinding removes the shown member from the
 * list and moves to another one, or closes the screen when none remain. Other buttons dial the
 * member's number, open the map or open the record screen.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.http.response.loginModel.UserTodayRecord;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;
import com.zenrotra.xxy.ui.record.FriendRecordActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

public class FamilyGroupActivity extends ProgressActivity implements View.OnClickListener {

    private Context mContext;

    private View btnBack;
    private TextView txtTitle;
    private TextView txtScore;
    private ImageView imgFamilyKind;
    private TextView txtFamilyKind;
    private ImageView imgAvatar;
    private TextView txtNickname;

    private View btnFriendLocation;
    private View btnCallPhone;
    private View btnUnbindRelate;
    private View btnEyesState;
    private View btnOtherFriend;

    private String uid;
    /**
     * Changed in place when an unbind succeeds. friendsCount must stay equal to its size, because
     * every position is reduced modulo that count.
     */
    private List<UserInfo> relatedFriendInfos;
    private UserInfo currentFriendInfo;
    private int friendsCount;
    /**
     * Only ever incremented, never reset. The position actually used is always currentIndex %
     * friendsCount.
     */
    private int currentIndex;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                case HandlerValues.NETWORK_ERROR:
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                    ToastManager.showToast(mContext, "网络错误");
                    break;
                case HandlerValues.FAIL:
                    ToastManager.showToast(mContext, "数据请求错误");
                    break;
                case HandlerValues.HANDLER_UNBIND_FRIEND_ERROR://解除关联失败
                    // Error replies carry an int code in obj and the unbind result carries a
                    // boolean; any other type makes these casts throw.
                    int errorCode = (int) msg.obj;
                    ToastManager.showToast(mContext, ToastManager.errorType(errorCode));
                    break;
                case HandlerValues.HANDLER_UNBIND_FRIEND_SUCCESS://解除关联的结果
                    boolean isUnbindSuccess = (boolean) msg.obj;
                    ToastManager.showToast(mContext, isUnbindSuccess ? "解除关联成功..." : "解除关联失败...");

                    if (isUnbindSuccess) {
                        // Removes the shown entry before the count drops, so this modulo uses the
                        // old size. Example: with three members and currentIndex 4, position 1 is
                        // removed, the count becomes 2, and the next display is 4 % 2 = 0.
                        relatedFriendInfos.remove(currentIndex%friendsCount);
                        --friendsCount;
                        // Finishing when the list is empty also keeps switchCurrentFriend from
                        // taking a modulo by zero.
                        if (friendsCount > 0) {
                            switchCurrentFriend(currentIndex);
                        } else {
                            finish();
                        }
                    }
                    break;
                case HandlerValues.HANDLER_GET_USER_RECORD_SUCCESS://获取好友今日记录成功
                    UserTodayRecord userTodayRecord = (UserTodayRecord) msg.obj;
                    // Concatenating with "" turns the score into text before it is shown.
                    txtScore.setText(userTodayRecord.getScore()+"");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_group);
        mContext = this;

        initViews();
        initClicks();
        initDatas();
    }

    private void initDatas() {
        txtTitle.setText("家庭组");
        // Requires a stored user, since getUid is called on the lookup's result directly.
        uid = SharedPreferencesUtil.getUserInfo(mContext).getUid();
        Serializable serializable = getIntent().getSerializableExtra("relatedFriendInfos");
        // With no extra, relatedFriendInfos stays null and friendsCount stays 0. The call, unbind
        // and eyes-state buttons then do nothing, and "other friend" only shows its toast.
        if (serializable != null) {
            // The cast only checks that the extra is a List; element types are not checked until
            // entries are read as UserInfo.
            relatedFriendInfos = (List<UserInfo>) serializable;
            friendsCount = relatedFriendInfos.size();
            if (friendsCount > 0) {
                switchCurrentFriend(currentIndex);
            } else {
                ToastManager.showToast(mContext, "没有关联的好友...");
            }
        }
    }

    private void initViews() {
        btnBack = findViewById(R.id.back);
        txtTitle = (TextView) findViewById(R.id.title_txt);
        txtScore = (TextView) findViewById(R.id.familygroup_all_score);
        imgFamilyKind = (ImageView) findViewById(R.id.familygroup_family_kind_img);
        txtFamilyKind = (TextView) findViewById(R.id.familygroup_family_kind_txt);
        imgAvatar = (ImageView) findViewById(R.id.familygroup_avatar);
        txtNickname = (TextView) findViewById(R.id.familygroup_nickname_txt);
        btnFriendLocation = findViewById(R.id.familygroup_friend_location);
        btnCallPhone = findViewById(R.id.familygroup_call_phone);
        btnUnbindRelate = findViewById(R.id.familygroup_unbind_relate);
        btnEyesState = findViewById(R.id.familygroup_eyes_state);
        btnOtherFriend = findViewById(R.id.familygroup_other_friend);
    }

    private void initClicks() {
        btnBack.setOnClickListener(this);
        btnFriendLocation.setOnClickListener(this);
        btnCallPhone.setOnClickListener(this);
        btnUnbindRelate.setOnClickListener(this);
        btnEyesState.setOnClickListener(this);
        btnOtherFriend.setOnClickListener(this);
    }

    private void switchCurrentFriend(int index) {
        // Every caller first ensures friendsCount > 0, since a zero count would make this modulo
        // throw ArithmeticException. A null entry skips all updates below.
        currentFriendInfo = relatedFriendInfos.get(index%friendsCount);
        if (currentFriendInfo != null) {

            List<NameValuePair> parameter = RequestEntityFactory.getInstance().getUserRecordEntity(currentFriendInfo.getUid());
            // The score text is not cleared here, so it shows the previous member's value until
            // this member's record reply arrives.
            startNetRequest(parameter, ConnectionConstant.GET_USER_RECORD_REQUEST, mHandler, mContext);

            // Identity must be a numeric string or parseInt throws. Values other than 1 and 2
            // leave the previous member's kind label and image in place.
            int identity = Integer.parseInt(currentFriendInfo.getIdentity());
            if (identity == 1) {
                txtFamilyKind.setText("家长");
                imgFamilyKind.setImageResource(R.mipmap.familygroup_avatar_parent);
            } else if (identity == 2) {
                txtFamilyKind.setText("孩子");
                imgFamilyKind.setImageResource(R.mipmap.familygroup_avatar_child);
            }

            String headImg = currentFriendInfo.getHeadImg();
            // A null or empty image URL falls back to the default avatar, so the previous member's
            // picture is not left showing.
            if (headImg != null && !headImg.equals("")) {
                ImageLoader.getInstance().displayImage(headImg, imgAvatar);
            } else {
                imgAvatar.setImageResource(R.mipmap.personalcenter_avatar_default);
            }
            txtNickname.setText(currentFriendInfo.getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.familygroup_friend_location:
                startActivity(new Intent(mContext, MapBaseShow.class));
                break;
            case R.id.familygroup_call_phone:
                if (currentFriendInfo != null) {
                    String mobile = currentFriendInfo.getMobile();
                    // A missing number becomes empty, which still opens the dialer with a bare
                    // "tel:" URI.
                    mobile = mobile == null ? "" : mobile;
                    callPhone(mobile);
                }
                break;
            case R.id.familygroup_unbind_relate:
                if (currentFriendInfo != null) {
                    List<NameValuePair> parameter = RequestEntityFactory.getInstance().unbindFriendEntity(uid, currentFriendInfo.getUid());
                    startNetRequest(parameter, ConnectionConstant.UNBIND_FRIEND_REQUEST, mHandler, mContext);
                }
                break;
            case R.id.familygroup_eyes_state:
                if (friendsCount > 0) {
                    Intent friendRecordIntent = new Intent(mContext, FriendRecordActivity.class);
                    // Sends the reduced position, not the raw counter, as an index into the list
                    // passed alongside it.
                    friendRecordIntent.putExtra("position", currentIndex % friendsCount);
                    friendRecordIntent.putExtra("friendList", (Serializable) relatedFriendInfos);
                    startActivity(friendRecordIntent);
                }
                break;
            case R.id.familygroup_other_friend:
                // With one or zero members there is nothing to cycle to, so the counter is left
                // unchanged.
                if (friendsCount <= 1) {
                    ToastManager.showToast(mContext, "没有其他好友了...");
                }
                else {
                    ++currentIndex;
                    switchCurrentFriend(currentIndex);
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void callPhone(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; the call is not placed
        // automatically.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:"+tel);
        intent.setData(data);
        startActivity(intent);
    }
}
