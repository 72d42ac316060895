/*
 * Turns each JPush broadcast that carries extras into a NewsBean stamped with the current
 * formatted time and stores it through PushUtils.saveNews; notifications and custom messages
 * differ only in which title and body extras are read, and any other action is ignored.
 */
package com.bratalio.app.managercoming.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratalio.app.managercoming.bean.NewsBean;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息: JPush 送达的通知和自定义消息存入消息列表(PushUtils.saveNews), 消息页(UserNewsActivity)从中读取
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras there is nothing to build an entry from, so the broadcast is dropped.
        if (bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //通知
            PushUtils.saveNews(context, new NewsBean(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    PushUtils.getFormatedDateTime(), bundle.getString(JPushInterface.EXTRA_ALERT)));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //自定义消息
            PushUtils.saveNews(context, new NewsBean(bundle.getString(JPushInterface.EXTRA_TITLE),
                    PushUtils.getFormatedDateTime(), bundle.getString(JPushInterface.EXTRA_MESSAGE)));
        }
    }
}
