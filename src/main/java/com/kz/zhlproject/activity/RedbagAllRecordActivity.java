/*
 * Switches between two tabs of red bag records, each held by a fragment in ly_content. A tab click
 * runs one transaction that hides every existing fragment and then shows the chosen one, or adds
 * it with its tag the first time. onCreate first takes back any fragments the manager restored by
 * tag, then simulates a click on the "sh" tab so that tab is shown on open.
 */
package com.kz.zhlproject.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import com.kz.zhlproject.fragment.RedbagFaFragment;
import com.kz.zhlproject.fragment.RedbagShFragment;
import com.kz.zhlproject.utils.CommonUtil;

public class RedbagAllRecordActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.tv_redB_sh)
    TextView tvRedBSh;
    @BindView(R.id.tv_redB_fa)
    TextView tvRedBFa;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    private RedbagShFragment redbagShFragment;
    private RedbagFaFragment redbagFaFragment;

    private RedbagAllRecordActivity context;

    /**
     * Framework FragmentManager from android.app, matching the framework fragment transactions
     * used below.
     */
    private FragmentManager fManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redbag_record);
        ButterKnife.bind(this);
        context = this;
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("红包记录");
        //获取fragment管理者
        fManager = getFragmentManager();
        // After a recreate the manager has restored the tabs' fragments; the fields take them back.
        redbagShFragment = (RedbagShFragment) fManager.findFragmentByTag("sh");
        redbagFaFragment = (RedbagFaFragment) fManager.findFragmentByTag("fa");

        // performClick goes through the ButterKnife-bound handler, so it must come after bind and
        // after the fragment fields are filled in.
        tvRedBSh.performClick();
    }

    //隐藏掉所有的fragment
    private void hideAll(FragmentTransaction fTransaction) {
        if (redbagShFragment != null) {
            fTransaction.hide(redbagShFragment);
        }
        if (redbagFaFragment != null) {
            fTransaction.hide(redbagFaFragment);
        }
    }

    @OnClick({R.id.ly_back, R.id.tv_redB_sh, R.id.tv_redB_fa})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(context);
                break;
            case R.id.tv_redB_sh:
                //开启事务
                FragmentTransaction fTransaction = fManager.beginTransaction();
                // Red marks the selected tab and black_t marks the other one.
                tvRedBSh.setTextColor(getResources().getColor(R.color.red));
                tvRedBFa.setTextColor(getResources().getColor(R.color.black_t));
                //隐藏掉所有的Fragment
                hideAll(fTransaction);

                // The fragment is created once and added under the tag "sh", which lets onCreate
                // find it again after a recreate. Later clicks only show it.
                if (redbagShFragment == null) {//保证只有一个fragment
                    redbagShFragment = new RedbagShFragment();
                    //将需要显示的fragment添加进来
                    fTransaction.add(R.id.ly_content, redbagShFragment, "sh");
                } else {
                    fTransaction.show(redbagShFragment);
                }
                //关闭事务
                fTransaction.commit();
                break;
            case R.id.tv_redB_fa:
                //开启事务
                FragmentTransaction fTransactionFa = fManager.beginTransaction();
                tvRedBSh.setTextColor(getResources().getColor(R.color.black_t));
                tvRedBFa.setTextColor(getResources().getColor(R.color.red));
                //隐藏掉所有的Fragment
                hideAll(fTransactionFa);

                // Same create-once logic for the second tab, under the tag "fa".
                if (redbagFaFragment == null) {//保证只有一个fragment
                    redbagFaFragment = new RedbagFaFragment();
                    //将需要显示的fragment添加进来
                    fTransactionFa.add(R.id.ly_content, redbagFaFragment, "fa");
                } else {
                    fTransactionFa.show(redbagFaFragment);
                }
                //关闭事务
                fTransactionFa.commit();
                break;
        }
    }

}
