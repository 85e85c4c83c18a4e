/*
 * Drives a TextView through a countdown: each tick disables clicks and shows the whole seconds
 * left with the start grayed, and the finish restores a re-request prompt and re-enables clicks.
 * The caller builds it with the view and timings, then calls the inherited start().
 */
package com.kz.zhlproject.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.kz.zhlproject.R;

/**
 * 类似这种需要倒计时的视图都可以用这个工具类
 */

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    /**
     *
     * @param textView 让哪个textview显示倒计时
     * @param millisInFuture 总时间
     * @param countDownInterval 间隔时间
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division drops the remainder, so 59999 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新发送");
        mTextView.setBackgroundResource(R.drawable.register_code_shape);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
        // Only characters 0 and 1 are grayed, so 59 seconds grays "59" while 9 seconds grays the
        // digit and the next character.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);

    }

    @Override
    public void onFinish() {
        // The click is re-enabled only here, so a cancelled timer leaves the view unclickable.
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.register_code_shape);
    }
}
