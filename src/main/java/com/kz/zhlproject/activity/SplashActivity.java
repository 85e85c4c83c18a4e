/*
 * Shows the splash layout for three seconds, then opens MainActivity with IsLoginFlag, which tells
 * whether a login model is stored, and finishes itself. One Handler posts a single SplashHandler
 * run, and onDestroy removes it.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.utils.CommonUtil;

public class SplashActivity extends BaseActivity {

    private SplashActivity context;
    private Handler handler;
    private SplashHandler splashHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        setOther();
    }

    private void setOther()
    {
        splashHandler = new SplashHandler();
        handler = new Handler();
        // A single post fires once; nothing posts it again.
        handler.postDelayed(splashHandler, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the 3 s are up: MainActivity is not opened.
        handler.removeCallbacks(splashHandler);
    }

    private class SplashHandler implements Runnable{
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // The login state is read when the timer fires, not when the screen is created.
            if (CommonUtil.getLoginModel(context) == null) {
                intent.putExtra("IsLoginFlag", false);
            } else {
                intent.putExtra("IsLoginFlag", true);
            }
            startActivity(intent);
            CommonUtil.setAnimationStart(SplashActivity.this);
            finish();
        }
    }
}
