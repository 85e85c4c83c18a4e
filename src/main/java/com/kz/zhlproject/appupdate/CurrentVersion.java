/*
 * Reads the installed package's versionCode and versionName from PackageManager, using the app's
 * own package name. When the lookup throws NameNotFoundException, it returns -1 or an empty
 * string.
 */
package com.kz.zhlproject.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装的版本号和版本名称
 */

public class CurrentVersion {

    public static int getVersionCode(Context context) {
        try {
            // A flags value of 0 asks for no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getVersinName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
