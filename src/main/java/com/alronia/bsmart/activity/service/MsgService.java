/*
 * Keeps a background service whose IMManager callback posts a tap-to-open notification leading to
 * ChatActivity. onCreate builds the NotificationManager, the IMManager and the binder before any
 * client binds. Bound clients in the same process use MsgBinder to reach the service instance, and
 * can register a MsgListener through setMsgListener.
 */
package com.alronia.bsmart.activity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.IMManager;

public class MsgService extends Service{
    /**
     * Created once in onCreate and returned to every client that binds.
     */
    private MsgBinder iBinder;
    private MsgListener revMsgListener;
    /**
     * Built with a callback that turns each IMManager response into a notification.
     */
    private IMManager imManager;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        imManager = new IMManager(new ContextCallback() {
            @Override
            public void response(int code, Object result) {
                // The callback ignores code and treats result as the sender's account, which
                // ChatActivity receives under the "ACCOUNT" extra.
                Intent intent = new Intent(MsgService.this, ChatActivity.class);
                intent.putExtra("ACCOUNT", "" + result);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
                // its extras, so the newest sender's account wins.
                PendingIntent pIntent = PendingIntent.getActivity(MsgService.this,0,intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification
                        .Builder(MsgService.this)
                        //设置图标
                        .setSmallIcon(R.drawable.ic_launcher)
                        //设置在弹出框的文字
                        .setTicker("来自" + result + "的私信消息")
                        //设置标题
                        .setContentTitle("私信消息")
                        //设置文本
                        .setContentText(result+"")
                        .setContentIntent(pIntent)
                        .setNumber(1)
                        .getNotification();
                // Auto-cancel removes the notification once the user taps it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // The fixed id makes each new message replace the previous notification rather
                // than stack.
                notificationManager.notify(R.string.app_name,notification);
            }
        });
        iBinder = new MsgBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void setMsgListener(MsgListener revListener){
        this.revMsgListener = revListener;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * Local binder: it hands out the service object directly, so it only works for clients in the
     * same process.
     */
    public class MsgBinder extends Binder{
        public  MsgService getMsgService(){
            return MsgService.this;
        }
    }
}
