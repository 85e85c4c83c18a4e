/*
 * Wires ShopDetailPlListFragment's lRecyclerView: the constructor finds the view by id and
 * requires it to be an LRecyclerView. unbind sets the field back to null and throws
 * IllegalStateException if it is called a second time.
 */
package com.kz.zhlproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.kz.zhlproject.R;

public class ShopDetailPlListFragment_ViewBinding implements Unbinder {
  private ShopDetailPlListFragment target;

  @UiThread
  public ShopDetailPlListFragment_ViewBinding(ShopDetailPlListFragment target, View source) {
    this.target = target;

    target.lRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'lRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailPlListFragment target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lRecyclerView = null;
  }
}
