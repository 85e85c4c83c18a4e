/*
 * Hosts two child fragments, a map and a list, in ly_content and switches between them from two
 * tabs. clickMap and clickList each hide every child that exists, then show the chosen one or add
 * it under its tag the first time, and mark the matching tab as selected. The refresh icon is
 * shown only with the map, and tapping it asks the map child for a new location fix.
 */
package com.kz.zhlproject.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kz.zhlproject.R;

public class HomeFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.tv_local)
    TextView tvLocal;
    @BindView(R.id.img_refresh)
    ImageView imgRefresh;
    @BindView(R.id.ly_content)
    FrameLayout lyContent;
    @BindView(R.id.ly_map)
    LinearLayout lyMap;
    @BindView(R.id.ly_list)
    LinearLayout lyList;

    private FragmentManager fManager;
    private HomeMapFragment homeMapFragment;
    private HomeListFragment homeListFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Child fragments follow this fragment's lifecycle. Those the system restored with it are
        // taken up again, so clickMap hides them instead of adding another map.
        fManager = getChildFragmentManager();
        homeMapFragment = (HomeMapFragment) fManager.findFragmentByTag("map");
        homeListFragment = (HomeListFragment) fManager.findFragmentByTag("list");
        // The map is the starting view, and calling clickMap here sets homeMapFragment before any
        // click can reach the refresh case.
        clickMap();
        return view;
    }


    @OnClick({R.id.img_refresh, R.id.ly_list, R.id.ly_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_refresh:
                // homeMapFragment is non-null here because onCreateView has already run clickMap.
                homeMapFragment.setLocaTion();
                break;
            case R.id.ly_list:
                imgRefresh.setVisibility(View.GONE);
                clickList();
                break;
            case R.id.ly_map:
                imgRefresh.setVisibility(View.VISIBLE);
                clickMap();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void clickMap() {
        lyMap.setSelected(true);
        lyList.setSelected(false);
        FragmentTransaction fTransactionMap = fManager.beginTransaction();
        hideAll(fTransactionMap);
        if (homeMapFragment == null) {
            // "map" is the tag that onCreateView looks up, so a restored map is found instead of
            // being added a second time.
            homeMapFragment = new HomeMapFragment(this);
            fTransactionMap.add(R.id.ly_content, homeMapFragment, "map");
        } else {
            fTransactionMap.show(homeMapFragment);
        }
        fTransactionMap.commit();
    }

    public void clickList() {
        lyMap.setSelected(false);
        lyList.setSelected(true);
        FragmentTransaction fTransactionList = fManager.beginTransaction();
        hideAll(fTransactionList);
        if (homeListFragment == null) {
            homeListFragment = new HomeListFragment();
            fTransactionList.add(R.id.ly_content, homeListFragment, "list");
        } else {
            fTransactionList.show(homeListFragment);
        }
        fTransactionList.commit();
    }

    /**
     * Hides both children if they exist; the caller then shows or adds exactly one, so only one is
     * visible after the commit.
     */
    private void hideAll(FragmentTransaction fragmentTransaction) {
        if (homeMapFragment != null) {
            fragmentTransaction.hide(homeMapFragment);
        }
        if (homeListFragment != null) {
            fragmentTransaction.hide(homeListFragment);
        }
    }
}
