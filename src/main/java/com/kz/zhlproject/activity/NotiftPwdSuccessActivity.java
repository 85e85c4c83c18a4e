/*
 * Confirmation screen with a single way forward. onCreate inflates activity_notify_pwd_success,
 * binds the views and sets the title, but never reveals the back bar. The tv_login click starts
 * MainActivity with the forward animation.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * 找回密码，设置密码之后提示去登陆
 */
public class NotiftPwdSuccessActivity extends BaseActivity {

	@BindView(R.id.tv_login)
	TextView tvLogin;
	@BindView(R.id.img_menu)
	ImageView imgMenu;
	@BindView(R.id.tv_menu)
	TextView tvMenu;
	@BindView(R.id.ly_menu)
	LinearLayout lyMenu;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.ly_back)
	LinearLayout lyBack;
	@BindView(R.id.top_layout)
	LinearLayout topLayout;
	/**
	 * Holds this activity for the Intent and for the animation call in the click handler.
	 */
	private NotiftPwdSuccessActivity context;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_pwd_success);
		ButterKnife.bind(this);
		context=this;
		tvTitle.setText("找回成功");
	}

	/**
	 * Left empty so the back key does nothing; tv_login is the only way off this screen.
	 */
	@Override
	public void onBackPressed() {


	}

	@OnClick({R.id.tv_login})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_login:
				// MainActivity is singleTask: its running instance comes back through onNewIntent,
				// showing the login bar, and the screens above it, this one included, are closed.
				startActivity(new Intent(context,MainActivity.class));
				CommonUtil.setAnimationStart(context);
				break;
		}
	}
}
