package com.kz.zhlproject.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 整个应用共用一个Volley请求队列
 */

public class SingleRequestQueue {

    private static RequestQueue mQueue;

    /**
     * The queue is created on the first call and reused afterwards. synchronized stops two threads
     * from creating two queues, and the application context keeps no Activity alive.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mQueue;
    }
}
