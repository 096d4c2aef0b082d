package com.zenrotra.xxy.em;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenrotra.xxy.em.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用的环信帮助类。前台的Activity（MainActivity）自己接收新消息；
 * 没有Activity在前台时，由全局监听把新消息交给HXNotifier。
 */
public class EYEHXSDKHelper extends HXSDKHelper {

    private List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        initEventListener();
    }

    /**
     * 全局新消息监听
     */
    private void initEventListener() {
        EMChatManager.getInstance().registerEventListener(new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                if (!hasForegroundActivity()) {
                    getNotifier().onNewMsg((EMMessage) event.getData());
                }
            }
        }, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    private synchronized boolean hasForegroundActivity() {
        return activityList.size() > 0;
    }
}
