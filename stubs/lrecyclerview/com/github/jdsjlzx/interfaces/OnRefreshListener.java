// Stand-in for LRecyclerView's OnRefreshListener (com.github.jdsjlzx), which no registry serves:
// called on a pull-to-refresh or forceToRefresh.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
