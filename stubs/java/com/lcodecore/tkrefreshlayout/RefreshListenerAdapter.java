// Stand-in for com.lcodecore.tkrefreshlayout.RefreshListenerAdapter of TwinklingRefreshLayout
// (not served by any registry).
package com.lcodecore.tkrefreshlayout;

/**
 * Told by TwinklingRefreshLayout when the user asks for a refresh or for more items; the
 * receiver ends each with finishRefreshing or finishLoadmore. Both do nothing by default.
 */
public abstract class RefreshListenerAdapter {

    /**
     * The library's adapter has more callbacks (pulling, release, finish); this stub keeps only
     * these two.
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
