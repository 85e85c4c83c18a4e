// Stand-in for LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx), which no registry serves:
// called when the list's last row shows and the next page is wanted.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
