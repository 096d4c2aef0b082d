/*
 * Opens a game page when the user taps a JPush notification. The alert text's part after the first
 * "-" is used as a key into the game URL map. WebViewActivity is then started with that URL and an
 * isGame flag. Received notifications and custom messages do nothing.
 */
package com.zenrotra.xxy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.ui.webview.WebViewActivity;

public class JPushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so it keeps the last opened alert text across receiver instances.
     */
    private static String content = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        switch(intent.getAction()){
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                Bundle bundle = intent.getExtras();
                content = bundle.getString(JPushInterface.EXTRA_ALERT);
                if (content!=null){
                    // 通知内容中"-"之后的部分为游戏名
                    int index=content.indexOf("-");
                    // With no "-", indexOf gives -1 and substring(0) keeps the whole text. For
                    // example, "Daily-Puzzle" yields "Puzzle".
                    String gameName=content.substring(index+1);
                    // Any exception while building or starting the activity is printed, so it
                    // doesn't end onReceive abnormally.
                    try {
                        Intent gameIntent = new Intent(context, WebViewActivity.class);
                        gameIntent.putExtra("url", ConstantsValues.VisonGame.gameMap.get(gameName));
                        gameIntent.putExtra("isGame", true);
                        // A receiver's context is not an activity, so the new-task flag is needed
                        // to start one from here.
                        gameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(gameIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
