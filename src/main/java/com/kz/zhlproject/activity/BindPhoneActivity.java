/*
 * Shows the phone number from the saved login data and asks the user to confirm a change. The
 * confirm button opens BindPhoneNextActivity for a result, and when that screen returns result
 * code 1000 this screen closes too.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.utils.CommonUtil;

/**
 * 描述： 修改绑定手机
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("修改绑定手机");

        // Html.fromHtml turns the font tag into a red span, so only the bound number is coloured
        // inside the sentence. The number is read once here from the saved login model.
        tvPhone.setText(Html.fromHtml("您已绑定手机<font color='#D00000'>" + CommonUtil.getLoginModel(this).getResult().getPhoneNum() + "</font>，该手机可用于登录。确认要更换吗？"));

    }

    @OnClick({R.id.ly_back, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.tv_btn:
                // Request code 1000 is passed, but onActivityResult below matches on the result
                // code only.
                startActivityForResult(new Intent(this, BindPhoneNextActivity.class), 1000);
                CommonUtil.setAnimationStart(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BindPhoneNextActivity sets 1000 only after a successful change. Its back paths set no
        // result, so this screen stays open after them.
        switch (resultCode) {
            case 1000:
                finish();
                break;
        }
    }
}
