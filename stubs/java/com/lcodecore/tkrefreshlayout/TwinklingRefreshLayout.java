// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (not served by any registry):
// pull down to refresh and pull up (or scroll to the end) to load more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling child. Pulling it down past the trigger distance while it is at its top
 * starts a refresh; pulling it up past that distance while it is at its end starts a load-more.
 * The child stays moved aside until finishRefreshing or finishLoadmore. With auto load-more on, a
 * RecyclerView child that is scrolled to its end starts a load-more by itself.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /**
     * Fixed in this stub; the library lets the header and footer heights be set through
     * setHeaderHeight and setBottomHeight.
     */
    private static final int TRIGGER_DP = 60;

    private final int touchSlop;
    private final int triggerDistance;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean dragging;
    private float pull;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Starts a refresh as if the user had pulled down.
     */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !loadingMore) {
                    beginRefresh();
                }
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        settle(0);
    }

    public void finishLoadmore() {
        loadingMore = false;
        settle(0);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && autoLoadMore && enableLoadmore && !refreshing && !loadingMore
                            && !recyclerView.canScrollVertically(1)) {
                        loadingMore = true;
                        if (listener != null) {
                            listener.onLoadMore(TwinklingRefreshLayout.this);
                        }
                    }
                }
            });
        }
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content() == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content().canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && enableLoadmore && !content().canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                pull = dy > 0 ? (enableRefresh ? dy : 0) : (enableLoadmore ? dy : 0);
                content().setTranslationY(pull);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pull >= triggerDistance) {
                    beginRefresh();
                } else if (-pull >= triggerDistance) {
                    loadingMore = true;
                    settle(-triggerDistance);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    settle(0);
                }
                pull = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private void beginRefresh() {
        refreshing = true;
        settle(triggerDistance);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void settle(float translationY) {
        if (content() != null) {
            // This stub only shifts the child and leaves the uncovered space empty; the library
            // shows its header or footer view there while the refresh or load-more runs.
            content().animate().translationY(translationY).setDuration(200).start();
        }
    }
}
