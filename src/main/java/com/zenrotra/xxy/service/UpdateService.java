/*
 * Downloads an update APK to external storage, shows its progress in a custom notification, and
 * starts the installer once the file checks out as a same-signed build of this app. A "start"
 * command with downUrl prepares the file, then the notification, then a worker thread. That thread
 * streams the file and posts progress and result messages to a handler, which updates the
 * notification and stops the service. A "cancle" command, also sent by the notification's cancel
 * button, interrupts the worker. The static state reads 1 from onCreate until onDestroy.
 */
package com.zenrotra.xxy.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.log.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 升级服务程序，更新apk文件，自动安装
 */
public class UpdateService extends Service {
    /**
     * Ten seconds, used for both the connect timeout and the read timeout.
     */
    private final static int TIMEOUT = 10 * 1000;
    /**
     * The message codes read by the handler; only DOWN_GOING carries data, a percentage in arg1.
     */
    private final static int DOWN_OK = 1;
    private final static int DOWN_ERROR = 2;
    private final static int DOWN_GOING = 0;
    private final static int DOWN_CANCEL = 3;
    /**
     * Every notify and cancel call uses this one ID, so each update replaces the same notification
     * entry.
     */
    private static final int notification_id = 0;

    public static int state = 0;//0为关闭 1为开启
    private File saveFile;//要下载的文件
    private String downUrl;//下载链接地址
    private Thread downThread;//下载线程
    private NotificationManager notificationManager;//消息通知管理器
    private Notification notification;//消息通知
    private PendingIntent pendingIntent;
    /**
     * Built in createNotification. The handler's progress and result branches use it, so those
     * messages rely on a started download.
     */
    RemoteViews contentView;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        state = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        state = 0;
    }

    /*创建处理通知栏的handler对象*/
    final Handler handler = new Handler(){
        // A Handler built with no looper argument binds to the looper of the thread that created
        // the service. So these updates run there, not on the download thread.
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
				/*正在下载*/
                case DOWN_GOING:
                    // The percentage comes from downloadUpdateFile. For example, 42 shows "42%"
                    // and fills the bar to 42 of 100.
                    int updateCount = msg.arg1;//获取当前更新进度
                    contentView.setTextViewText(R.id.notificationPercent, updateCount + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
                    // Changes to the RemoteViews appear only after notify is called again with the
                    // same ID.
                    notificationManager.notify(notification_id, notification);
                    break;
				/*下载完成*/
                case DOWN_OK:
                    //修改消息通知
                    notification.tickerText = "下载完成,准备安装";
                    // Assigning the flags replaces NO_CLEAR and ONGOING_EVENT from
                    // createNotification. A tap now removes the entry.
                    notification.flags = Notification.FLAG_NO_CLEAR
                            | Notification.FLAG_AUTO_CANCEL;
                    contentView.setTextViewText(R.id.notificationTitle, "下载完成，点击安装");
                    contentView.setViewVisibility(R.id.btnCancel, View.INVISIBLE);
                    //设置自定义视图中进度条的进度
                    contentView.setTextViewText(R.id.notificationPercent, "100%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    //创建intent用于启动程序
                    Uri uri = Uri.fromFile(saveFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Wrapping the install intent lets a tap on the finished notification open the
                    // installer again after the service has stopped.
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
                    notification.contentIntent = pendingIntent;

                    notificationManager.notify(notification_id, notification);
                    startActivity(intent);
                    stopSelf();
                    break;

				/*下载失败*/
                case DOWN_ERROR:
                    // 提示下载失败
                    notification.tickerText = "下载失败";
                    contentView.setTextViewText(R.id.notificationTitle, "下载失败");
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // The failure notification gets an empty intent; with FLAG_AUTO_CANCEL, a tap
                    // clears the entry.
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(), 0);
                    notification.contentIntent = pendingIntent;
                    notificationManager.notify(notification_id, notification);
                    stopSelf();
                    break;

				/*取消下载*/
                case DOWN_CANCEL:
                    // The interrupt only sets a flag. The download loop sees it after its current
                    // read returns, and the worker then sends no result message.
                    if (downThread != null && downThread.isAlive()){
                        downThread.interrupt();     //设置中断标志位
                    }
                    notificationManager.cancel(notification_id);
                    stopSelf();//中止服务
                    break;

                default:
                    stopSelf();//中止服务
                    break;
            }
        }
    };


    /*重载方法onStartCommand(Intent intent, int flags, int startID)方法*/
    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        // The intent can be null when the system restarts the service. Then no command matches and
        // nothing starts.
        String command = intent == null ? null : intent.getStringExtra("command");      //获取服务指令
		/*开始下载*/
        if ("start".equals(command)) {
            downUrl = intent.getStringExtra("downUrl");         //获取下载地址
			/*检测下载地址*/
            if (downUrl != null && !downUrl.isEmpty()) {
                // The file must be ready before the thread starts, because the worker writes to
                // saveFile.
                if (!creatFile()) {
                    ToastManager.showToast(this, "创建文件失败,请检查SD卡是否正常");
                    stopSelf();
                    return super.onStartCommand(intent, flags, startID);
                }
                createNotification();
                createThread();
            }
        }
		/*取消下载*/
        else if ("cancle".equals(command)) {
            // Cancelling goes through the handler, so it runs on the same thread as the other
            // notification updates.
            Message msg = handler.obtainMessage(DOWN_CANCEL);
            handler.sendMessage(msg);
        }

        return super.onStartCommand(intent, flags, startID);
    }

    /*检测是否能创建下载文件*/
    private boolean creatFile() {
        boolean isCreateFile = false;
        // Without mounted external storage the method returns false and saveFile stays unset.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File rootFile = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "EYESHIELDASSISTANT/apk");
            if (rootFile != null && !rootFile.exists()) {
                rootFile.mkdirs();
            }
            isCreateFile = true;
            // Each download writes to the same fixed file name, replacing any earlier copy.
            saveFile = new File(rootFile, "leye.apk");
        }
        return isCreateFile;
    }

    /*创建下载的通知栏*/
    public void createNotification(){
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = "开始下载";
        // NO_CLEAR and ONGOING_EVENT keep the entry in place while the download runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;//通知不可清除
        notification.flags |= Notification.FLAG_ONGOING_EVENT;//通知持续存在
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, "正在下载");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        contentView.setViewVisibility(R.id.btnCancel, View.VISIBLE);
        // The cancel button fires a service intent with command "cancle", which comes back through
        // onStartCommand.
        contentView.setOnClickPendingIntent(R.id.btnCancel, PendingIntent.getService(this, 0,
                new Intent(this, UpdateService.class).putExtra("command", "cancle"), 0));
        notification.contentView = contentView;
        notificationManager.notify(notification_id, notification);
    }

    /*创建通知栏反馈下载进度线程*/
    public void createThread(){
        // One Message is obtained up front. Each path in run sends it at most once.
        final Message message = handler.obtainMessage();
        downThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean downFile = downloadUpdateFile(downUrl, saveFile.getPath());
                    // False also follows a cancel, when the interrupted loop stops early; no
                    // result message is sent then. Any other false is a failed download.
                    if (downFile) {
                        // The file is installed only when its package name and signatures match
                        // this app. Otherwise it is deleted and reported as a failure.
                        if (isOwnPackageArchive(saveFile)) {
                            message.what = DOWN_OK;
                            handler.sendMessage(message);
                        } else {
                            saveFile.delete();
                            message.what = DOWN_ERROR;
                            // Failures are handled after a two-second delay; success is sent at
                            // once.
                            handler.sendMessageDelayed(message, 2000);
                        }
                    } else if (!Thread.currentThread().isInterrupted()) {
                        message.what = DOWN_ERROR;
                        handler.sendMessageDelayed(message, 2000);
                    }
                } catch (IOException e) {
                    message.what = DOWN_ERROR;
                    handler.sendMessageDelayed(message, 2000);
                }
            }
        });
        downThread.start();
    }

    /*校验下载的apk与当前应用包名及签名一致*/
    private boolean isOwnPackageArchive(File apk) {
        PackageManager pm = getPackageManager();
        // Returns null when the file can't be parsed as an archive. That case, missing signatures,
        // or another package name all give false.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same number of signatures in the same order.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /*下载文件保存到文件内*/
    public boolean downloadUpdateFile(String downUrl, String file) throws java.io.IOException{
        // updateCount is the last percentage sent; progressCount is the step, one percent.
        int progressCount = 1;    //每次更新文件下载进度
        int updateCount = 0;
        int downloadCount = 0;

        URL url = new URL(downUrl);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);

        int totalSize = httpURLConnection.getContentLength();   //获取文件大小
        // A 404 becomes an IOException, which the worker reports as DOWN_ERROR.
        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new IOException("文件不存在!");
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        // Opening with append false truncates any earlier file at this path.
        OutputStream outputStream = new FileOutputStream(file, false);
        try {
            byte[] buffer = new byte[1024];
            int readsize;
            /*执行文件的下载*/
            while ((readsize = inputStream.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                outputStream.write(buffer, 0, readsize);
                downloadCount += readsize;
                /*每更新一次文件下载进度都反馈给通知栏*/
                if(updateCount == 0 || (downloadCount *100/totalSize - progressCount) >= updateCount){
                    updateCount += progressCount;
                    Message msg = handler.obtainMessage(DOWN_GOING);
                    msg.arg1 = updateCount;
                    handler.sendMessage(msg);
                }
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            inputStream.close();
            outputStream.close();
        }
        // For example, a 5000-byte length with 5000 bytes written gives true, while stopping at
        // 3072 bytes gives false.
        return totalSize != 0 && totalSize == downloadCount;
    }
}
