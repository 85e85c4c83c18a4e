/*
 * Finds HomeMapFragment's map and banner views by id in the inflated layout, assigns them to the
 * fragment's fields, and sets them back to null on unbind.
 */
package com.kz.zhlproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.kz.zhlproject.R;

public class HomeMapFragment_ViewBinding implements Unbinder {
  private HomeMapFragment target;

  @UiThread
  public HomeMapFragment_ViewBinding(HomeMapFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if the view has the wrong type.
    target.homeMap = Utils.findRequiredViewAsType(source, R.id.home_map, "field 'homeMap'", MapView.class);
    target.rlHint = Utils.findRequiredViewAsType(source, R.id.rl_hint, "field 'rlHint'", RelativeLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.imgHint = Utils.findRequiredViewAsType(source, R.id.img_hint, "field 'imgHint'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of running again.
    this.target = null;

    target.homeMap = null;
    target.rlHint = null;
    target.viewTop = null;
    target.imgHint = null;
    target.tvHint = null;
  }
}
