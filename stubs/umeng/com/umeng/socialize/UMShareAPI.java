// Stand-in for Umeng Share (com.umeng.socialize): WeChat sign-in. There is no WeChat here, so the user's
// WeChat unionid comes from the system property "zhlproject.wxUnionId": getPlatformInfo reports onStart,
// then on the main looper onComplete with {"unionid": id}, or onCancel when the property is not set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The stand-in keeps no state, so each call may have its own instance. */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                String unionId = System.getProperty("zhlproject.wxUnionId");
                if (TextUtils.isEmpty(unionId)) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    Map<String, String> data = new HashMap<>();
                    data.put("unionid", unionId);
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                }
            }
        });
    }
}
