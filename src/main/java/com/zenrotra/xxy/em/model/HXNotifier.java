package com.zenrotra.xxy.em.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.em.utils.CommonUtils;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 新消息提醒。普通消息在通知栏提示；家人定位的控制消息不提示：
 * 孩子端收到"REQUEST_LOCATION"后单次定位，把自己的uid、经纬度和地址回复给发送方；
 * 家长端收到回复后解析为uid、latitude、longitude、position四项，在主线程交给地图界面。
 */
public class HXNotifier {
    private static final String TAG = "HXNotifier";

    /** 地图界面（MapBaseShow）发给家人的位置请求 */
    private static final String REQUEST_LOCATION = "REQUEST_LOCATION";
    /** 位置回复：此前缀后接JSON */
    private static final String RESPONSE_LOCATION = "RESPONSE_LOCATION";

    private static final String CHANNEL_ID = "xxy_chat";
    private static final int NOTIFY_ID = 341;

    private static MapBaseShow.MapResponseEMListener mapResponseEM;

    private Context appContext;
    private NotificationManager notificationManager;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * 地图界面接收家人位置回复的监听
     */
    public static void setMapResponseEM(MapBaseShow.MapResponseEMListener listener) {
        mapResponseEM = listener;
    }

    /**
     * 处理一条新消息（可在子线程调用）
     */
    public void onNewMsg(EMMessage message) {
        if (message.getType() == EMMessage.Type.TXT) {
            String text = ((TextMessageBody) message.getBody()).getMessage();
            if (text.equals(REQUEST_LOCATION)) {
                answerLocation(message.getFrom());
                return;
            }
            if (text.startsWith(RESPONSE_LOCATION)) {
                onLocationResponse(text.substring(RESPONSE_LOCATION.length()));
                return;
            }
        }
        sendNotification(message);
    }

    /**
     * 孩子端：单次定位后把位置回复给请求方。没有登录的用户时不回复
     */
    private void answerLocation(final String to) {
        final String uid = appContext.getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE).getString("uid", null);
        if (uid == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                final AMapLocationClient locationClient = new AMapLocationClient(appContext);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setOnceLocation(true);
                option.setNeedAddress(true);
                locationClient.setLocationOption(option);
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                        if (location.getErrorCode() != 0) {
                            Log.e(TAG, "定位失败，错误码 " + location.getErrorCode());
                            return;
                        }
                        Map<String, String> reply = new LinkedHashMap<String, String>();
                        reply.put("uid", uid);
                        reply.put("latitude", String.valueOf(location.getLatitude()));
                        reply.put("longitude", String.valueOf(location.getLongitude()));
                        reply.put("position", location.getAddress());
                        CommonUtils.sendText(appContext, RESPONSE_LOCATION + new Gson().toJson(reply), to);
                    }
                });
                locationClient.startLocation();
            }
        });
    }

    /**
     * 家长端：把位置回复交给地图界面
     */
    private void onLocationResponse(String json) {
        final Map<String, String> responseMap = new Gson().fromJson(json,
                new TypeToken<Map<String, String>>() {
                }.getType());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapResponseEM != null) {
                    mapResponseEM.responseEM(responseMap);
                }
            }
        });
    }

    /**
     * 在通知栏提示普通消息，点击打开首页
     */
    private void sendNotification(EMMessage message) {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String digest = CommonUtils.getMessageDigest(message, appContext);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("收到一条新消息")
                .setContentText(digest)
                .setTicker("收到一条新消息")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }
}
