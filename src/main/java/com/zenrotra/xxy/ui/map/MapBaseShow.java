package com.zenrotra.xxy.ui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.em.model.HXNotifier;
import com.zenrotra.xxy.em.utils.CommonUtils;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.login.RelateFriendActivity;
import com.zenrotra.xxy.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 地图基本样式界面
 * */
public class MapBaseShow extends MapBaseConfig implements View.OnClickListener {
    public final String TAG = "MapBaseShow.this";
    public Context mContext;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private ImageView back;
    private TextView title;
    private ImageView mapFootprintIcon;
    private LinearLayout mapParentChildLine;
    private LinearLayout user_position_line;

    /**
     * Static so MapFootprintActivity can read whose footprint to load. They start as the signed-in
     * user and change when a friend row is tapped.
     */
    public static String childUid = "";
    public static String childName = "";
    private String uid = "";

    private List<UserInfo> relationUserinfos = new ArrayList<UserInfo>();
    private LocationSource.OnLocationChangedListener mListener;
    // 定位需要的声明
    private AMapLocation aMapLocation = null;

    public interface MapResponseEMListener {
        public void responseEM(Map<String, String> responseMap);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.map_base_show);
        // Falls back to an empty string when no uid was saved, and that value is sent as-is in the
        // friend request.
        uid = getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE).getString("uid", "");
        childUid = uid;
        childName = getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE).getString("nickName", "");

        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before getMap is called in init.
        mapView.onCreate(savedInstanceState);
        initTitle();
        init();
        getRelationFriends();
    }

    /**
     * 初始化头部
     */
    private void initTitle() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title_txt);
        title.setText("安全定位");
        mapFootprintIcon = (ImageView) findViewById(R.id.map_footprint_icon);
        mapFootprintIcon.setVisibility(View.VISIBLE);
        mapFootprintIcon.setOnClickListener(this);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes the map set up only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
            mUiSettings.setScaleControlsEnabled(true);
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // 设置定位监听
        MapLocationUtils.setLocationListener(mContext, aMap, mHandler);
        mapParentChildLine = (LinearLayout) findViewById(R.id.map_parent_child_line);
        user_position_line = (LinearLayout) findViewById(R.id.user_position_line);
        mapParentChildLine.setOnClickListener(this);
        user_position_line.setOnClickListener(this);
    }

    private void getRelationFriends() {
        List<NameValuePair> parameterList;
        parameterList = RequestEntityFactory.getInstance().mapRelationFrendsEntity(uid);
        // 1053 is the code the handler matches to receive the friend list.
        startNetRequest(parameterList, ConnectionConstant.MAP_GET_RELATION_FRIENDS_REQUEST, mHandler, mContext);

    }

    View view;
    LinearLayout friend_line;
    PopupWindow popupWindow;

    /**
     * Builds one row per entry in relationUserinfos. It is rebuilt on each call, so it must run
     * after the list changes. Every row starts tagged offline, and responseEM later sets the
     * online tag and the position tag.
     */
    private void initPopupWindow() {
        view = LayoutInflater.from(mContext).inflate(R.layout.map_popupwindow, null);
        friend_line = (LinearLayout) view.findViewById(R.id.friend_line);
        for (final UserInfo userInfo : relationUserinfos) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.map_popupwindow_item, null);
            item.setTag(R.id.user_uid, userInfo.getUid());
            item.setTag(R.id.user_online, "false");
            TextView friend_name = (TextView) item.findViewById(R.id.friend_name);
            friend_name.setText(userInfo.getNickName());
            friend_line.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The online tag is a string. An offline row opens the footprint screen for
                    // that user, and an online row recentres the map on the position stored by
                    // responseEM.
                    if (v.getTag(R.id.user_online).toString().equals("false")) {//离线，跳转足迹界面
                        childUid = v.getTag(R.id.user_uid).toString();
                        childName = userInfo.getNickName();
                        Intent intent = new Intent(mContext, MapFootprintActivity.class);
                        startActivity(intent);
                    } else {
                        childUid = v.getTag(R.id.user_uid).toString();
                        childName = userInfo.getNickName();
                        LatLng latLg = (LatLng) v.getTag(R.id.user_position);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLg));
                    }
                }
            });
        }
        popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with setOutsideTouchable, touching
        // outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerValues.HANDLER_GET_RELATION_FRIENDS_SUCCESS:
                    // The received list replaces the whole field, so a friend appended in onResume
                    // before this arrives is dropped.
                    relationUserinfos = (List<UserInfo>) msg.obj;
                    getFriendsLocation();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public double latChild = 22.558493948;
    public double lngChild = 113.9311085805;

    /**
     * Rebuilds the popup, then sends REQUEST_LOCATION to every friend. Replies arrive through
     * responseEM. Each reply adds a new marker, and earlier markers stay on the map.
     */
    private void getFriendsLocation() {
        initPopupWindow();
        for (UserInfo userInfo : relationUserinfos) {
            CommonUtils.sendText(mContext, "REQUEST_LOCATION", userInfo.getUid());
        }
        HXNotifier.setMapResponseEM(new MapResponseEMListener() {

            @Override
            public void responseEM(Map<String, String> responseMap) {

                Log.e("孩子位置信息", responseMap.toString());
                for (int i = 0; i < friend_line.getChildCount(); i++) {
                    String rowUid = friend_line.getChildAt(i).getTag(R.id.user_uid).toString();
                    Log.e(TAG, rowUid);
                    // Matches the reply's uid against each row's tag. A reply whose uid matches no
                    // row still gets a marker below.
                    if (rowUid.equals(responseMap.get("uid"))) {
                        View view = friend_line.getChildAt(i).findViewById(R.id.friend_icon);
                        view.setBackgroundResource(R.mipmap.map_show_child_online_icon);
                        friend_line.getChildAt(i).setTag(R.id.user_online, "true");
                        // Double.valueOf throws if latitude or longitude is missing or not
                        // numeric.
                        friend_line.getChildAt(i).setTag(R.id.user_position, new LatLng(Double.valueOf(responseMap.get("latitude")), Double.valueOf(responseMap.get("longitude"))));
                    }
                }
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.title(responseMap.get("position")).perspective(true).position(new LatLng(Double.valueOf(responseMap.get("latitude")), Double.valueOf(responseMap.get("longitude")))).icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.map_show_mark_icon));
                Marker marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_parent_child_line:
                Intent intentRelate = new Intent(mContext, RelateFriendActivity.class);
                startActivityForResult(intentRelate, 0);
                break;
            case R.id.map_footprint_icon:
                Intent intent = new Intent(this, MapFootprintActivity.class);
                startActivity(intent);
                break;
            case R.id.user_position_line:
                // With no friends the tap does nothing. This also keeps popupWindow, which is
                // built only by getFriendsLocation, from being used before it exists.
                if (relationUserinfos.size() == 0) {

                } else if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    int[] location = new int[2];

                    v.getLocationOnScreen(location);

                    // Shows the popup above the button. The y position is the button's top minus
                    // its height, minus a dp lift that grows with the count. For example, 3
                    // friends lift it by dip2px(105). With 4 friends it is dip2px(40) times 4,
                    // about 160 dp.
                    if (relationUserinfos.size() == 1) {
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                                location[1] - v.getMeasuredHeight());
                    } else if (relationUserinfos.size() == 2) {
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                                location[1] - v.getMeasuredHeight() - (StringUtil.dip2px(mContext, relationUserinfos.size() * 30)));
                    } else if (relationUserinfos.size() == 3) {
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                                location[1] - v.getMeasuredHeight() - (StringUtil.dip2px(mContext, relationUserinfos.size() * 35)));
                    } else if (relationUserinfos.size() == 4) {
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                                location[1] - v.getMeasuredHeight() - (StringUtil.dip2px(mContext, relationUserinfos.size() * 10)) * relationUserinfos.size());
                    } else if (relationUserinfos.size() == 5) {
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                                location[1] - v.getMeasuredHeight() - (StringUtil.dip2px(mContext, relationUserinfos.size() * 43)));
                    } else if (relationUserinfos.size() == 6) {
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                                location[1] - v.getMeasuredHeight() - (StringUtil.dip2px(mContext, relationUserinfos.size() * 45)));
                    } else if (relationUserinfos.size() == 7) {
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                                location[1] - v.getMeasuredHeight() - (StringUtil.dip2px(mContext, relationUserinfos.size() * 48)));
                    } else {
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                                location[1] - v.getMeasuredHeight() - (StringUtil.dip2px(mContext, relationUserinfos.size() * 52)));
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The friendUserInfo extra is taken once and removed, so a later resume does not append
        // that friend again.
        if (getIntent() != null) {
            UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("friendUserInfo");
            if (userInfo != null) {
                getIntent().removeExtra("friendUserInfo");
                relationUserinfos.add(userInfo);
                getFriendsLocation();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Calls the empty deactivate inherited from MapBaseConfig.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs each lifecycle call forwarded so it can keep its state and release
        // resources.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
