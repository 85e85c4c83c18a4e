/*
 * Settings screen whose rows open password, phone binding, feedback and about screens with a start
 * animation. It shows the Glide image cache size on open, and clearing it shows a dialog, clears
 * the cache, then after 3000 ms closes the dialog and shows the size again. Logout clears stored
 * user data and starts MainActivity. The handler links the delayed part of the cache clear to
 * onDestroy, which cancels it.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.GlideCacheUtil;

public class SettingActivity extends BaseActivity {
    private SettingActivity context;
    // Runs the delayed end of a cache clear; onDestroy drops it with the screen.
    private Handler handler = new Handler();
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.img_password)
    ImageView imgPassword;
    @BindView(R.id.img_phone)
    ImageView imgPhone;
    @BindView(R.id.img_message_hint)
    ImageView imgMessageHint;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.img_feedback)
    ImageView imgFeedback;
    @BindView(R.id.img_about)
    ImageView imgAbout;
    @BindView(R.id.img_cache_r)
    ImageView imgCacheR;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_message_hint)
    TextView tvMessageHint;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.ry_password)
    RelativeLayout ryPassword;
    @BindView(R.id.ry_phone)
    RelativeLayout ryPhone;
    @BindView(R.id.ry_message_hint)
    RelativeLayout ryMessageHint;
    @BindView(R.id.ry_clear)
    RelativeLayout ryClear;
    @BindView(R.id.ry_feedback)
    RelativeLayout ryFeedback;
    @BindView(R.id.ry_about)
    RelativeLayout ryAbout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        context=this;
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("设置");
        // Cache size is read once here and again only after a clear.
        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(context));
    }

    /**
     * One handler serves every listed id; the image and text views inside the rows are not bound
     * to clicks themselves.
     */
    @OnClick({R.id.ly_back, R.id.ry_password, R.id.ry_phone, R.id.ry_clear, R.id.ry_feedback, R.id.ry_message_hint, R.id.tv_login, R.id.ry_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                // Called after finish so the exit transition replaces the default one.
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.ry_about://关于我们
                startActivity(new Intent(context,AboutUsActivity.class));
                CommonUtil.setAnimationStart(context);
                break;
            case R.id.ry_password://修改密码
                startActivity(new Intent(context,ModifyPasswordActivity.class));
                CommonUtil.setAnimationStart(context);
                break;
            case R.id.ry_phone://手机绑定
                startActivity(new Intent(context,BindPhoneActivity.class));
                CommonUtil.setAnimationStart(context);
                break;
            case R.id.ry_feedback://意见反馈
                startActivity(new Intent(context,FeedBackActivity.class));
                CommonUtil.setAnimationStart(context);
                break;
            case R.id.ry_clear://清除缓存
                // A new dialog for each tap; the runnable below keeps a reference to it until the
                // delay runs.
                final MyDialog myDialog=new MyDialog(context);
                myDialog.show();
                GlideCacheUtil.getInstance().clearImageAllCache(context);
                // After 3000 ms the dialog closes and the size is read again, so the label shows
                // whatever the cache holds at that moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myDialog.dismiss();
                        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(context));
                    }
                },3000);
                break;
            case R.id.tv_login://退出登录
                // User data is cleared before MainActivity starts. MainActivity is singleTask, so
                // starting it clears this screen from the back stack.
                CommonUtil.clearUerMessage(context);
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                CommonUtil.setAnimationStart(context);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a delayed cache-clear runnable cannot
        // dismiss the dialog or set tvCache after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
