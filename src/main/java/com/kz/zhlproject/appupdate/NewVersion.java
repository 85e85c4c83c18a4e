/*
 * Checks a server for a newer app build and walks the user through downloading and installing it.
 * checkUpdateVersion posts to versionUrl, getServerVersion copies the JSON reply into the instance
 * fields, and only a server version code higher than the installed one opens the update dialog.
 * Accepting it creates the progress dialog and calls downloadApk, whose callbacks write the APK
 * into external storage through the shared file field, then after a delay offer installNewApk. The
 * progress and file fields are shared across these asynchronous callbacks, so progress must exist
 * before the download starts.
 */
package com.kz.zhlproject.appupdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVersion {

    private String tag = "Config";
    private ProgressDialog progress;
    private Context context;
    private String versionUrl;

    private int newVersionCode;
    private String newVersionName;
    private String newApkName;
    private int apkSize;
    private String appInfo;
    private String downloadUrl;
    private File file;

    public NewVersion(Context context, String versionUrl) {
        this.context = context;
        this.versionUrl = versionUrl;
    }

    /**
     * 检查应用程序版本更新
     */
    public void checkUpdateVersion() throws Exception {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(versionUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    if (getServerVersion(new String(bytes))) {
                        // Only a strictly higher server code prompts, so a server reporting the
                        // installed code shows no dialog.
                        if (newVersionCode > CurrentVersion.getVersionCode(context)) {
                            try {
                                showUpdateDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * 解析Json文件
     */
    private boolean getServerVersion(String newVersionJson) {
        try {
            JSONObject jsonObject = new JSONObject(newVersionJson);
            if (jsonObject != null) {
                // optString yields an empty string for a missing key, so a reply without
                // versionCode or apkSize makes parseInt throw NumberFormatException and the method
                // returns false.
                newVersionCode = Integer.parseInt(jsonObject.optString("versionCode"));
                newVersionName = jsonObject.optString("versionName");
                newApkName = jsonObject.optString("apkName");
                apkSize = Integer.parseInt(jsonObject.optString("apkSize"));
                appInfo = jsonObject.optString("apkInfo");
                downloadUrl = jsonObject.optString("downloadUrl");
            }
            return true;
        } catch (JSONException | NumberFormatException e) {
            // On failure only the version code, name and apk name are reset; apkSize, appInfo and
            // downloadUrl keep whatever an earlier successful parse stored.
            newVersionCode = -1;
            newVersionName = "";
            newApkName = "";
            Log.e(tag, e.getMessage());
        }
        return false;
    }

    // 显示更新对话框
    private void showUpdateDialog() {
        StringBuilder sb = new StringBuilder();
        sb.append("当前版本：");
        sb.append(CurrentVersion.getVersinName(context));
        sb.append("\n");
        sb.append("发现新版本：");
        sb.append(newVersionName);
        sb.append("\n");
        sb.append("大小：");
        System.out.println(apkSize);
        sb.append(byteToMB(apkSize)+"M");
        sb.append("\n");
        sb.append("更新信息:");
        sb.append("\n");
        // apkInfo uses '#' as a line separator: "Fix login#Faster start" is listed as two lines.
        String[] Info = appInfo.split("\\#");
        for(int i = 0;i<Info.length;i++) {
            sb.append(Info[i]);
            sb.append("\n");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件更新");
        builder.setMessage(sb);
        builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog must be created here, before downloadApk, because the
                // download callbacks and the completion dialog all use this field.
                progress = new ProgressDialog(context);
                progress.setTitle("正在下载...");
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.setIndeterminate(false);
                progress.setProgress(0);
                progress.show();
                downloadApk(downloadUrl);
            }
        });
        builder.setNegativeButton("暂不更新", null);
        builder.create().show();
    }

    /**
     * 下载APK文件
     *
     * @param apkPath 下载APK的地址
     */
    private void downloadApk(String apkPath) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(apkPath, new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The format shows current and total kilobytes, e.g. 512000 of 1048576 bytes reads
                // 500 k/1024 k; setMax comes before setProgress so the value is measured against
                // the new total.
                progress.setProgressNumberFormat("%1d k/%2d k");
                progress.setMax(byteToKB((int) totalSize));
                progress.setProgress(byteToKB((int) bytesWritten));
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    File baseDir = Environment.getExternalStorageDirectory();
                    File target = new File(baseDir, newApkName);
                    // Comparing canonical paths rejects an apkName such as "../x.apk" or an
                    // absolute path that resolves outside the external storage root; the
                    // IOException is handled like a write error and leaves file null.
                    if (!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid apk name: " + newApkName);
                    }
                    // file is set only after the target passes the check and is cleared again if
                    // the write fails, so onFinish can tell a saved APK from a failed one.
                    file = target;
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bytes, 0, bytes.length);
                    fos.close();

                } catch (FileNotFoundException e) {
                    file = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    file = null;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                // No saved file (the download or its saving failed): nothing to install.
                if (file == null) {
                    progress.dismiss();
                    return;
                }
                // onFinish runs after both success and failure, so this is where the code chooses
                // between dismissing and offering installation; the completion dialog appears 3
                // seconds later while the progress dialog is still showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showcomplelteDiloage();
                    }
                }, 3000);
            }
        });
    }

    //  显示下载完毕对话框
    private void showcomplelteDiloage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下载通知");
        builder.setMessage("下载完成是否安装？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons dismiss the progress dialog because onFinish left it open for this
                // choice; installation is started first.
                installNewApk();
                progress.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                progress.dismiss();
            }
        });
        builder.create().show();
    }


    //  安装最新版本的APK文件
    private void installNewApk() {
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "kangzhong.com.kzyl.provider", file);
        }else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // b转 M方法
    private float byteToMB(int fileSize) {
        int size = 1024 * 1024;
        // Rounds to two decimals: 1500000 bytes is 1.4305 MB, times 100 rounds to 143, returned as
        // 1.43.
        float MB = (float)fileSize / size;
        float number = Math.round(MB * 100);
        return number / 100;
    }

    private int byteToKB(int fileSize) {
        // The integer division truncates before Math.round, so 2047 bytes gives 1 KB.
        return Math.round(fileSize / 1024);
    }
}
