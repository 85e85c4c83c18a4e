/*
 * Shows the signed-in user's profile page: a round head image and nickname read from the stored
 * login model, plus rows that open other screens. onCreateView reads
 * getLoginModel(...).getResult() with no null check, so a stored login must exist. Between
 * register in onCreateView and unregister in onDestroyView, EventBus string events reload the head
 * image or nickname from that same login model.
 */
package com.kz.zhlproject.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kz.zhlproject.R;
import com.kz.zhlproject.activity.KqListActivity;
import com.kz.zhlproject.activity.MyQianbActivity;
import com.kz.zhlproject.activity.PersonMessageActivity;
import com.kz.zhlproject.activity.RedbagAllRecordActivity;
import com.kz.zhlproject.activity.SaveShopListActivity;
import com.kz.zhlproject.activity.SettingActivity;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.GlideCircleTransform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends Fragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_person_info)
    ImageView imgPersonInfo;
    @BindView(R.id.ry_person_info)
    RelativeLayout ryPersonInfo;
    @BindView(R.id.img_save)
    ImageView imgSave;
    @BindView(R.id.ry_save)
    RelativeLayout rySave;
    @BindView(R.id.img_hb_recard)
    ImageView imgHbRecard;
    @BindView(R.id.ry_hb_recard)
    RelativeLayout ryHbRecard;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.ry_setting)
    RelativeLayout rySetting;
    @BindView(R.id.ly_img_top)
    LinearLayout lyImgTop;
    @BindView(R.id.ly_my_money)
    LinearLayout lyMyMoney;
    @BindView(R.id.ly_my_kq)
    LinearLayout lyMyKq;
    @BindView(R.id.ly_main)
    LinearLayout lyMain;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration is paired with the unregister in onDestroyView. EventBus rejects
        // registering the same subscriber twice, so each recreated view relies on that pairing.
        EventBus.getDefault().register(this);
        tvTitle.setText("我的");
        // Glide loads the head image URL with a circle transform, shows head_img_ico until the
        // image is ready, and caches both the original and transformed images on disk.
        Glide.with(getActivity()).load(CommonUtil.getLoginModel(getActivity()).getResult().getUserHeadImg()).apply(new RequestOptions().transform(new GlideCircleTransform(getActivity())).placeholder(R.mipmap.head_img_ico).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imgTop);
        tvName.setText(CommonUtil.getLoginModel(getActivity()).getResult().getNickName());
        return view;
    }

    /**
     * One handler serves seven views. Each case opens a screen and then applies
     * CommonUtil.setAnimationStart to the activity.
     */
    @OnClick({R.id.img_top, R.id.ry_person_info, R.id.ry_save, R.id.ry_hb_recard, R.id.ry_setting, R.id.ly_my_money, R.id.ly_my_kq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_my_kq://我的卡券
                getActivity().startActivity(new Intent(getActivity(), KqListActivity.class));
                CommonUtil.setAnimationStart(getActivity());
                break;
            case R.id.ly_my_money://我的钱包
                getActivity().startActivity(new Intent(getActivity(), MyQianbActivity.class));
                CommonUtil.setAnimationStart(getActivity());
                break;
            // Falls through, so tapping the avatar or the person-info row opens the same screen.
            case R.id.img_top://个人头像
            case R.id.ry_person_info://个人信息
                getActivity().startActivity(new Intent(getActivity(), PersonMessageActivity.class));
                CommonUtil.setAnimationStart(getActivity());
                break;
            case R.id.ry_save://收藏
                getActivity().startActivity(new Intent(getActivity(), SaveShopListActivity.class));
                CommonUtil.setAnimationStart(getActivity());
                break;
            case R.id.ry_hb_recard://红包记录
                getActivity().startActivity(new Intent(getActivity(), RedbagAllRecordActivity.class));
                CommonUtil.setAnimationStart(getActivity());
                break;
            case R.id.ry_setting://设置
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                CommonUtil.setAnimationStart(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so this runs on the thread that posts the event; the view updates
     * here expect that poster to be the main thread.
     */
    @Subscribe
    public void onEventMainThrend(Object event) {
        // Calling equals on the constant handles null and non-string events, which match neither
        // branch and are ignored.
        if ("UpdatePersonHeadImg".equals(event)) {
            // The URL is read again from the login model, so the poster must store the new image
            // in the model before posting the event.
            Glide.with(getActivity()).load(CommonUtil.getLoginModel(getActivity()).getResult().getUserHeadImg()).apply(new RequestOptions().transform(new GlideCircleTransform(getActivity())).placeholder(R.mipmap.head_img_ico).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imgTop);
        } else if ("UpdatePersonNickName".equals(event)) {
            tvName.setText(CommonUtil.getLoginModel(getActivity()).getResult().getNickName());
        }
    }
}
