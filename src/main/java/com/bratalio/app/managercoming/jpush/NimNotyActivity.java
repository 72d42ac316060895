/*
 * Acts as a relay for a chat notification: on resume it reads the list of IM messages carried in
 * the launching intent and marks the first message's session as the current chat account. It then
 * opens the peer-to-peer message screen for that session and finishes itself. startAc clears the
 * activities above an existing chat screen in the task instead of stacking another one.
 * isExsitMianActivity reports whether a given activity is the base of one of the ten most recent
 * tasks.
 */
package com.bratalio.app.managercoming.jpush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.bratalio.app.managercoming.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NimNotyActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The work happens in onResume. The extra must hold at least one message, because the
        // first message's session id drives every step below.
        ArrayList<IMMessage> messages = (ArrayList) getIntent().getSerializableExtra
                ("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        Log.i("messages", "onCreate: " + messages.size() + "---" + messages.get(0).getSessionId());
        // Setting the chatting account before the screen opens tells the message service which P2P
        // conversation is in front.
        NIMClient.getService(MsgService.class).setChattingAccount(messages.get(0).getSessionId(), SessionTypeEnum.P2P);//跳转到当前页面
        startAc(this, messages.get(0).getSessionId(), null);
        // Finishing right away keeps this relay out of the back stack.
        finish();
    }

    /**
     * 若已存在聊天对话框(或聊天界面)则不开启新的聊天窗口
     */
    private void startAc(Context ctx, String accountId, SessionCustomization customization) {

        Intent intent = new Intent();
        intent.putExtra("account", accountId);
        intent.putExtra("customization", customization);
        intent.setClass(this, P2PMessageActivity.class);
        // If a P2PMessageActivity is already in the task, the activities above it are removed, so
        // only one chat screen stays on the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * @param acClass 所要判断的activity
     * @return 是否存在
     */
    private boolean isExsitMianActivity(Class acClass) {
        Intent intent = new Intent(this, acClass);
        // resolveActivity returns null when no component matches, so the task scan is skipped and
        // false is returned.
        ComponentName cmpName = intent.resolveActivity(getPackageManager());//这个cmpName里面有我们所需要的内容
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Only each task's base activity is compared, so an instance sitting higher in a task
            // does not count.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); //获取最近的10个任务的信息
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {  //说明它已经启动了
                    flag = true;
                    break;  //跳出循环，优化效率
                }
            }
        }
        return flag;
    }
}
