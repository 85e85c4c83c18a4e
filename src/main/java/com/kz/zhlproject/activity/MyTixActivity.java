/*
 * Screen opened from MyQianbActivity's tv_tix click, with no Intent extras. onCreate inflates
 * activity_tix, binds the views through ButterKnife, reveals the back bar and sets the title.
 */
package com.kz.zhlproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.utils.CommonUtil;

public class MyTixActivity extends BaseActivity {
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.img_hint)
    ImageView imgHint;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.tv_tix)
    TextView tvTix;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tix);
        ButterKnife.bind(this);
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("提现");
    }

    /**
     * ButterKnife routes the listed ids here. The back bar finishes the screen and then applies
     * CommonUtil's exit transition. MyQianbActivity started this screen with plain startActivity,
     * so closing it does not make that screen reload the balance.
     */
    @OnClick({R.id.ly_back, R.id.tv_all_money, R.id.ry_tix_way, R.id.tv_tix})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.tv_all_money:
                break;
            case R.id.tv_tix:
                break;
        }
    }
}
