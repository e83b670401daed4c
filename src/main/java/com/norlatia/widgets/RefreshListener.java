/*
 * Two callbacks that a RefreshGridView user implements to start a reload or to load more items.
 */
package com.norlatia.widgets;

/**
 * RefreshGridView的刷新回调：下拉松手后onRefresh，滚到底部时onLoadMore；
 * 完成后由使用者调用onRefreshComplete/onLoadMoreComplete。
 */
public interface RefreshListener {
	void onRefresh();

	void onLoadMore();
}
