/*
 * Static helpers. The login record, the cookie and the token all live in one private preferences
 * file reached through getSp, so clearUerMessage wipes them together. getHeader reads back what
 * setUerMessageMore stored, so those values must be saved before any request that needs them. The
 * remaining helpers stand alone.
 */
package com.kz.zhlproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;
import com.kz.zhlproject.R;
import com.kz.zhlproject.model.LoginModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 公共工具类：登录信息、用户数据存储、请求头、页面动画等
 */

public class CommonUtil {

    /**
     * Every getter and setter shares this one file name. Renaming it would leave already stored
     * data unread under the old name.
     */
    private static final String SP_NAME = "UerMessage";
    private static final String KEY_LOGIN = "LoginModel";
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Goes through the application context, so any Context, including a short-lived Activity,
     * reaches the same preferences file.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取保存的登录信息，未登录返回null
     */
    public static LoginModel getLoginModel(Context context) {
        String json = getSp(context).getString(KEY_LOGIN, "");
        // Whitespace-only text also counts as not logged in, because isEmpty trims first.
        if (isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LoginModel.class);
    }

    /**
     * 保存登录信息
     */
    public static void setLoginModel(Context context, LoginModel loginModel) {
        getSp(context).edit().putString(KEY_LOGIN, new Gson().toJson(loginModel)).apply();
    }

    /**
     * 获取保存的用户数据（Cookie、zhou6Token等），没有时返回""
     */
    public static String getUerMessage(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    /**
     * 保存用户数据，value为null时删除该项；apply先改内存再写文件，可在子线程调用
     */
    public static void setUerMessageMore(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 退出登录：清除登录信息和所有用户数据
     */
    public static void clearUerMessage(Context context) {
        getSp(context).edit().clear().apply();
    }

    /**
     * 请求头
     */
    public static Map<String, String> getHeader(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        // A missing cookie or token is sent as an empty header value rather than being left out of
        // the map.
        headers.put("Cookie", getUerMessage(context, "Cookie"));
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("zhou6Token", getUerMessage(context, "zhou6Token"));
        return headers;
    }

    /**
     * 16位随机字符串（字母和数字）
     */
    public static String RandomString() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // nextInt(62) yields 0 to 61, so each of the 16 positions picks one of the 62 letters
            // and digits.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String str) {
        // Because of trim, "  " counts as empty, just as null and "" do.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 打开页面的动画
     */
    public static void setAnimationStart(Activity activity) {
        // overridePendingTransition affects only the transition just started or finished, so call
        // this right after startActivity or finish.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 关闭页面的动画
     */
    public static void setAnimationFinish(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 列表的统一设置：底部加载提示的文字和颜色
     */
    public static void setLRecyclerView(LRecyclerView lRecyclerView) {
        lRecyclerView.setFooterViewHint("拼命加载中...", "已经全部为你呈现了");
        lRecyclerView.setFooterViewColor(R.color.gray_text, R.color.gray_top_bg);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 根据生日（yyyy-MM-dd）得到星座
     */
    public static String dateStarsString(String date) {
        // Precondition: the date needs at least three dash-separated parts, with a numeric month
        // from 1 to 12 and a numeric day. Otherwise parseInt or the array index throws.
        String[] dates = date.split("-");
        int month = Integer.parseInt(dates[1]);
        int day = Integer.parseInt(dates[2]);
        // dayArr[m - 1] is the first day in month m that belongs to the next sign.
        int[] dayArr = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String[] starArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // Example: "1990-01-19" gives month 1, and 19 < 20 picks starArr[0]. "1990-12-25" gives 25
        // >= 22, which picks starArr[12]. That is why starArr has 13 entries, with the first sign
        // repeated at the end.
        return day < dayArr[month - 1] ? starArr[month - 1] : starArr[month];
    }

    /**
     * 打开本应用的系统设置页面（手动授权）
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // without this flag can throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
