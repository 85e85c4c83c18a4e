// Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry serves: a RecyclerView for an
// LRecyclerViewAdapter with pull-to-refresh (a downward pull at the top of the list, or
// forceToRefresh) and load-more (when the wrapped list's last row shows), each calling its
// listener until refreshComplete or setNoMore ends it. A hint row under the list says when more is
// loading or when there is no more. No refresh header is drawn.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    // Rows of the wrapped list when the running load-more began.
    private int rowsBeforeLoad;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private final TextView footerView;
    private final float pullDistance;
    private float downY;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pullDistance = 60 * density;
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        attachFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        attachFooter();
    }

    /**
     * The hint row's texts while the next page loads and once there is no more.
     */
    public void setFooterViewHint(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
        updateFooter();
    }

    /**
     * The hint row's text and background colours, as colour resources.
     */
    public void setFooterViewColor(int hintColor, int backgroundColor) {
        footerView.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footerView.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void forceToRefresh() {
        startRefresh();
    }

    /**
     * Ends the running refresh or load-more; the app tells its adapter of the rows it changed. A
     * page with fewer than pageSize new rows was the last one, so load-more stops until the next
     * refresh.
     */
    public void refreshComplete(int pageSize) {
        LRecyclerViewAdapter adapter = wrapper();
        if (adapter != null) {
            int added = adapter.getInnerCount() - (loadingMore ? rowsBeforeLoad : 0);
            noMore = added < pageSize;
        }
        refreshing = false;
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (pullRefreshEnabled && ev.getY() - downY > pullDistance && !canScrollVertically(-1)) {
                    startRefresh();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Called after each scroll and after a layout that changed the shown rows.
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LRecyclerViewAdapter adapter = wrapper();
        if (!loadMoreEnabled || noMore || refreshing || loadingMore || onLoadMoreListener == null
                || adapter == null || adapter.getInnerCount() == 0
                || lastVisiblePosition() < adapter.getHeaderCount() + adapter.getInnerCount() - 1) {
            return;
        }
        loadingMore = true;
        rowsBeforeLoad = adapter.getInnerCount();
        // Posted: this may run inside a layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                updateFooter();
                onLoadMoreListener.onLoadMore();
            }
        });
    }

    private void startRefresh() {
        if (refreshing || loadingMore || onRefreshListener == null) {
            return;
        }
        refreshing = true;
        noMore = false;
        updateFooter();
        scrollToPosition(0);
        // Posted, as after the real header's animation: callers may finish setting up first.
        post(new Runnable() {
            @Override
            public void run() {
                onRefreshListener.onRefresh();
            }
        });
    }

    private LRecyclerViewAdapter wrapper() {
        return getAdapter() instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) getAdapter() : null;
    }

    private void attachFooter() {
        LRecyclerViewAdapter adapter = wrapper();
        if (adapter != null) {
            adapter.setLoadMoreView(loadMoreEnabled ? footerView : null);
        }
    }

    private void updateFooter() {
        String hint = loadingMore ? loadingHint : noMore ? noMoreHint : null;
        footerView.setText(hint);
        footerView.setVisibility(hint == null ? GONE : VISIBLE);
    }

    private int lastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        int last = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        return last;
    }
}
