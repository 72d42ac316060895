/*
 * Shows a new-version dialog as soon as it is constructed. On confirmation it downloads the
 * package from upgradeUrl on a background thread and hands the file to the system installer
 * through a view intent. The result comes back through a main-looper handler, which closes the
 * progress dialog and either starts the install or shows a toast. In forced mode the notice cannot
 * be cancelled, its negative button exits the app, and a failed download shows the notice again.
 */
package com.bratalio.app.managercoming.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bratalio.app.managercoming.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: 构造时弹出新版本对话框; "立即更新" 从 upgrade_url 下载安装包到缓存目录, 交给系统安装。
 * type 为 "1" 时强制更新: 对话框不能取消, 拒绝则退出应用。
 */
public class UpdateManager {
    private final Context mContext;
    private final String upgradeUrl;
    private final String versionName;
    private final boolean forced;
    private final MyApplication application;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String upgrade_url, Object type, String version_name, MyApplication application) {
        this.mContext = context;
        this.upgradeUrl = upgrade_url;
        this.versionName = version_name;
        // Goes through String.valueOf, so both an Integer 1 and the text "1" force the update. A
        // null type gives "null", so the update stays optional.
        this.forced = "1".equals(String.valueOf(type));
        this.application = application;
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage("最新版本: " + versionName + (forced ? "\n当前版本已停止使用,请更新后继续使用" : "\n是否立即更新?"))
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton(forced ? "退出应用" : "以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In optional mode the button only closes the dialog.
                        if (forced) {
                            // Declining a forced update exits through the application object.
                            application.exitGolbalActivitys();
                            application.exitFragmetactivitys();
                        }
                    }
                })
                .show();
    }

    private void download() {
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage("正在下载新版本 " + versionName);
        // Not cancelable, so the dialog stays up until the handler dismisses it.
        progress.setCancelable(false);
        progress.show();
        // Uses the external cache when there is one, else the internal cache. The fixed name means
        // each download overwrites the previous file.
        final File apk = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(),
                "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(upgradeUrl).openConnection();
                    // try-with-resources closes both streams even when the copy fails.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Set only after the whole body has been copied and both streams closed.
                    done = true;
                } catch (Exception e) {
                    done = false;
                }
                final boolean downloaded = done;
                // The dialog, toast and activity start are done on the main thread through the
                // main-looper handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (downloaded) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            // NEW_TASK lets the intent start even when mContext is not an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "新版本下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            if (forced) {
                                // Shows the notice again, so a forced update keeps asking until it
                                // succeeds or the user exits.
                                showNoticeDialog();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
