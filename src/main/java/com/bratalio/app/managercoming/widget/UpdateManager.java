package com.bratalio.app.managercoming.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratalio.app.managercoming.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update: the constructor shows a dialog with the new version name. "立即更新" downloads the
 * package from upgrade_url on a background thread into the app's external cache dir (internal
 * cache when there is none) and hands it to the package installer. type 1 is a forced update: the
 * dialogs can't be dismissed and declining leaves the app.
 */
public class UpdateManager {
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /** Authority of the FileProvider (res/xml/update_manager_file_paths) that hands the package to the installer. */
    public static final String FILE_PROVIDER_SUFFIX = ".updatemanager.fileprovider";

    private final Context mContext;
    private final String upgradeUrl;
    private final String versionName;
    private final boolean forced;
    private final MyApplication application;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AlertDialog noticeDialog;
    private AlertDialog downloadDialog;
    private ProgressBar progressBar;
    private TextView progressTxt;
    private volatile boolean cancelled = false;
    private boolean downloading = false;

    /**
     * @param type the reply's data.type (a string or a number); 1 means forced
     */
    public UpdateManager(Context context, String upgrade_url, Object type, String version_name, MyApplication application) {
        this.mContext = context;
        this.upgradeUrl = upgrade_url;
        this.versionName = version_name == null ? "" : version_name;
        this.forced = "1".equals(String.valueOf(type).trim());
        this.application = application;
        showNoticeDialog();
    }

    public boolean isForced() {
        return forced;
    }

    private boolean canShowDialog() {
        return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
    }

    private void showNoticeDialog() {
        if (!canShowDialog()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage("最新版本: " + versionName
                + (forced ? "\n当前版本已停止使用,请更新后继续使用" : "\n是否立即更新?"));
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setNegativeButton(forced ? "退出应用" : "以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (forced) {
                    exitApp();
                }
            }
        });
        builder.setCancelable(!forced);
        noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(!forced);
        noticeDialog.show();
    }

    private void exitApp() {
        if (application != null) {
            application.exitGolbalActivitys();
            application.exitFragmetactivitys();
        }
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private void showDownloadDialog() {
        if (downloading) {
            return;
        }
        if (upgradeUrl == null || upgradeUrl.trim().isEmpty()) {
            Toast.makeText(mContext, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                mContext.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding / 2);
        progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressTxt = new TextView(mContext);
        progressTxt.setText("0%");
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(progressTxt, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载新版本 " + versionName);
        builder.setView(layout);
        if (!forced) {
            builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelled = true;
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false);
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        if (canShowDialog()) {
            downloadDialog.show();
        }
        startDownload();
    }

    private File getDownloadDir() {
        File dir = mContext.getExternalCacheDir();
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void startDownload() {
        downloading = true;
        cancelled = false;
        final File dir = getDownloadDir();
        final String name = "update_" + versionName.replaceAll("[^0-9A-Za-z._-]", "_") + ".apk";
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(dir, name + ".tmp");
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(upgradeUrl.trim()).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setInstanceFollowRedirects(true);
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                    long length = conn.getContentLength();
                    in = conn.getInputStream();
                    out = new FileOutputStream(tmp);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            final int percent = (int) (done * 100 / length);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    out.close();
                    out = null;
                    if (cancelled) {
                        tmp.delete();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloading = false;
                            }
                        });
                        return;
                    }
                    final File apk = new File(dir, name);
                    if (apk.exists()) {
                        apk.delete();
                    }
                    if (!tmp.renameTo(apk)) {
                        throw new IOException("rename failed");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloaded(apk);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    tmp.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFailed();
                        }
                    });
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void showProgress(int percent) {
        if (progressBar != null) {
            progressBar.setProgress(percent);
            progressTxt.setText(percent + "%");
        }
    }

    private void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            try {
                downloadDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window is already gone with its activity
            }
        }
    }

    private void onDownloaded(File apk) {
        downloading = false;
        showProgress(100);
        dismissDownloadDialog();
        installApk(apk);
    }

    private void onDownloadFailed() {
        downloading = false;
        dismissDownloadDialog();
        Toast.makeText(mContext, "新版本下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
        if (forced) {
            showNoticeDialog();
        }
    }

    /** Hands the downloaded package to the installer. */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + FILE_PROVIDER_SUFFIX, apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                uri = null;
            }
        }
        if (uri == null) {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(mContext, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
