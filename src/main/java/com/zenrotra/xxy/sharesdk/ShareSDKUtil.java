/*
 * Opens ShareSDK's one-key share dialog filled with the given title, text, image path and links. A
 * null title falls back to a fixed app title, a null titleUrl is left unset, and the other values
 * are passed through as given.
 */
package com.zenrotra.xxy.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareSDKUtil {
    public static void showShare(Context context, String sharedTitle, String sharedText, String sharedImagePath,
                                 String sharedURL, String titleUrl) {
        // The SDK is initialized on every call, before the share object is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
        oks.setTitle(sharedTitle==null?"来自护眼助手App":sharedTitle);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        if (titleUrl != null) {
            oks.setTitleUrl(titleUrl);
        }
        // text是分享文本，所有平台都需要这个字段
        oks.setText(sharedText);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(sharedImagePath);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(sharedURL);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("来自于的网站名称");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(context);
    }
}
