/*
 * Grid view with pull-to-refresh and load-more: a header holding an arrow, progress bar, state
 * text and last-refresh time sits above the items, and a loading footer sits below, both hidden by
 * a negative top padding equal to their measured height. Touch moves reveal the header and drive
 * three states (normal, pulling, refreshing); releasing while pulling calls the listener's
 * onRefresh. Reaching the last item while idle or flinging shows the footer and calls onLoadMore.
 * Callers must call onRefreshComplete and onLoadMoreComplete to hide these views and reset state;
 * until then no further refresh or load starts.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.yoosure.R;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.text.SimpleDateFormat;

public class RefreshGridView extends GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener{

    private static final String TAG = "RefreshListView";
	
	private View headerView;  //顶部布局
	private View footerView;  //底部布局
	
	
	private int headerHeight;  //顶部布高
	private int footerHeight;  //底部布高
	
	
	private int startY;   //按下的纵坐标值
	private int firstVisibleItem; // 当前第一个可见条目的位置
	private boolean canLoadMore; // 是否能加载更多
	
	private final int stateNormal = 0; // 正常状态
	private final int statePulling = 1; //提示将要刷新状态
	private final int stateRefreshing = 2;  //正在刷新状态
	private int currentState = stateNormal;  //当前状态
	
	private RefreshListener refreshListener;
	


	private ImageView arrowImage;  //头部布局中的左侧显示箭头
	private ProgressBar progressBar;  //头部布局中的左侧滚动条
	private TextView stateText;  //头部布局中的提示状态文字
	private TextView timeText;//头部布局中的最后刷新时间
	
	
	private Animation flipUpAnim;  //向上翻转的动画
	private Animation flipDownAnim;  //向下翻转的动画
	
	
	private boolean isLoading = false; // 是否在加载更多
boolean	needResetY = true;
	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initHeader();
		initFooter();
		// The view is its own scroll listener; setting another one replaces it and stops
		// firstVisibleItem and canLoadMore from updating.
		this.setOnScrollListener(this);  //设置滚动事件监听器
	}
	
	/**
	 * 初始化底部布局
	 */
	private void initFooter() {
		
		footerView = View.inflate(getContext(), R.layout.listview_footer, null);
		// measure(0, 0) passes UNSPECIFIED specs and gives the footer's natural height, which
		// becomes a negative top padding to push it out of sight, e.g. a 60 px footer gets padding
		// -60.
		footerView.measure(0, 0);  //测量布局
		
		footerHeight = footerView.getMeasuredHeight();  //得到测量后的高度
		footerView.setPadding(0, -footerHeight, 0, 0); //设置距离底部部高,为了隐藏
		
		
		this.addFooterView(footerView);  //添加底部布局
		
	}

	/**
	 * 初始化头部布局
	 */
	private void initHeader() {
		headerView = View.inflate(getContext(), R.layout.listview_header, null);  //加载头部布局
		
		arrowImage = (ImageView) headerView.findViewById(R.id.iv_listview_header_arrow);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pb_listview_header);
		stateText = (TextView) headerView.findViewById(R.id.tv_listview_header_state);
		timeText = (TextView) headerView.findViewById(R.id.tv_listview_header_last_update_time);
		
		timeText.setText("最后刷新时间: " + getLastUpdateTime());  //设置最后刷新时间
		
		
		
		
		headerView.measure(0, 0); //测量View
		
		headerHeight = headerView.getMeasuredHeight();  //得到测量后的高度
		headerView.setPadding(0, -headerHeight, 0, 0);  //设置内边距，让距离顶部的距离为负的布局高
		
		this.addHeaderView(headerView);  //添加顶部布局
		
		
		initAnimation();  //初始化动画
	}

	private String getLastUpdateTime() {
		// The time comes from the device clock, formatted in the default locale as yyyy-MM-dd
		// HH:mm:ss.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
	}
	
	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		//向上旋转的动画
		flipUpAnim = new RotateAnimation(
				0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f
				);
		// The up rotation ends at -180 degrees, where the down rotation starts, and the down one
		// ends at -360, upright again; with fillAfter each keeps its end angle after its 500 ms
		// run.
		flipUpAnim.setDuration(500);
		flipUpAnim.setFillAfter(true); //动画结束时,保持动画结束状态
		
		//向下旋转的动画
		flipDownAnim = new RotateAnimation(
				-180, -360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f
				);
		flipDownAnim.setDuration(500);
		flipDownAnim.setFillAfter(true); //动画结束时,保持动画结束状态		
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	
		Ylog.e("onTouchEvent==========", "onTouchEvent");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			// The press sets the start point and clears needResetY so the following moves are
			// measured from here.
			startY = (int) ev.getY();
			needResetY = false;
			Ylog.e("downY==========", startY+"");
			break;

		case MotionEvent.ACTION_MOVE:
			// needResetY stays true after an UP or CANCEL, so a move that arrives without a fresh
			// DOWN uses its own Y as the start.
			if(needResetY){
				startY = (int) ev.getY();  //重置起始位置
				needResetY = false;
			}
			
			int moveY = (int) ev.getY();  //移动后的Y值
			Ylog.e("moveY==========", moveY+"");
			int diffY = moveY - startY;  //移动的差值
			
			// The header follows at half the finger distance: a 200 px drag with a 100 px header
			// gives 200/2 - 100 = 0, the header exactly fully shown; a longer drag makes
			// topPadding positive.
			int topPadding = diffY / 2 + -headerHeight;
			
			//只有当第一条目可见再处理事件
			if(firstVisibleItem != 0){
				// firstVisibleItem comes from onScroll; while it is not 0 the move is left to
				// normal grid scrolling.
				break;
			}
			
			
			// Only a downward drag of at least 2 px, which brings the header partly into view, is
			// taken over; upward drags fall through to normal scrolling.
			if(-headerHeight < topPadding){  //部分拉出顶部布局
				
				// Crossing 0 switches normal to pulling and dropping back below 0 switches it
				// back, so each arrow animation starts once per crossing, not on every move; in
				// the refreshing state neither branch applies.
				if(topPadding > 0 && currentState == stateNormal){  //完全拉出顶部布局
					Log.i(TAG, "松开刷新");
					currentState = statePulling;
					updateHeaderState();
					
				}else if(topPadding < 0 && currentState == statePulling){
					Log.i(TAG, "下拉刷新");
					currentState = stateNormal;
					updateHeaderState();
			
				}
				
				headerView.setPadding(0, topPadding, 0, 0);
			
				// Returning true without calling super keeps the grid from scrolling while the
				// header is being pulled.
				return true;  //由当前界面处理事件
			}
					
			break;
			
		case MotionEvent.ACTION_CANCEL: // a cancelled pull ends like a release
		case MotionEvent.ACTION_UP:
			// Both release paths rearm needResetY and settle the header: pulling snaps it fully
			// open at padding 0 and starts the refresh, normal hides it again, and refreshing
			// leaves it as it is.
			needResetY = true;
			
			
			if(currentState == statePulling){ //如果下拉刷新完全显示,更新为正在刷新状态
				Log.i(TAG, "刷新数据.");
				headerView.setPadding(0, 0, 0, 0);
				currentState = stateRefreshing; //更新为正在刷新状态
				updateHeaderState();
				
				if(refreshListener != null){  //触发刷新请求
					refreshListener.onRefresh();
				}
			}else if(currentState == stateNormal){
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		
		// Presses and moves not taken over still reach the grid's own handling, so taps and
		// scrolling keep working.
		return super.onTouchEvent(ev);
	}

	
	/**
	 * 根据状态更新界面
	 */
	private void updateHeaderState() {
		
		switch (currentState) {
		case stateNormal:
			stateText.setText("下拉刷新");  //设置文字
			arrowImage.startAnimation(flipDownAnim);  //执行向下动画
			break;

		case statePulling:
			
			stateText.setText("松开刷新");  //设置文字
			arrowImage.startAnimation(flipUpAnim);  //执行向上动画
			break;
			
		case stateRefreshing:
			// The arrow is hidden and the progress bar shown until onRefreshComplete swaps them
			// back.
			arrowImage.clearAnimation();  //清除动画
			arrowImage.setVisibility(View.GONE);  //隐藏箭头
			progressBar.setVisibility(View.VISIBLE);
			
			stateText.setText("正在刷新中...");  //设置文字
			
			break;
		}
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		 //空闲或者惯性滑动的情况
		if((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && canLoadMore && !isLoading){
			isLoading = true;
			
			Log.i(TAG, "加载更多数据");
			
			footerView.setPadding(0, 0, 0, 0); //显示加载事件布局
		
			// Selecting position getCount() moves the grid to its end so the footer that was just
			// shown can come into view.
			setSelection(getCount());
			
			if(refreshListener != null){
				refreshListener.onLoadMore();
			}
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		
		// canLoadMore is true when the last visible position equals totalItemCount - 1, e.g. 20
		// items with position 19 on screen.
		if(getLastVisiblePosition() == totalItemCount - 1){  //能加载更多数据
			canLoadMore = true;
		}else{
			canLoadMore = false;
		}
		
		
	}



	/**
	 * 设置下拉刷新监听器
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	
	/**
	 * 当下拉刷新结束的时候回调该方法
	 */
	public void onRefreshComplete(){
		// Hides the header, restores the arrow, progress bar and text, stamps a new time and
		// returns to the normal state, so the next pull can start another refresh.
		headerView.setPadding(0, -headerHeight, 0, 0);  //隐藏头部布局
		
		arrowImage.setVisibility(View.VISIBLE); //显示箭头
		progressBar.setVisibility(View.GONE); //隐藏滚动条
		stateText.setText("下拉刷新");
		
		timeText.setText("最后刷新时间: " + getLastUpdateTime());  //设置最后刷新时间
		
		
		currentState = stateNormal; //重置状态
	}
	
	
	/**
	 * 加载更多结束的时候回调该方法
	 */
	public void onLoadMoreComplete(){
		// Clearing isLoading lets the next scroll to the bottom request more data again.
		footerView.setPadding(0, -footerHeight, 0, 0); //隐藏加载更多布局
		isLoading = false;
	}
	
	
	
	/**
	 * heightMeasureSpec 的高两位为模式：
	 * EXACTLY 精确指定，UNSPECIFIED 未指定，AT_MOST 最高按照指定大小。
	 * 使用 AT_MOST 和极大的高度，让全部条目都能显示出来。
	 */
	// 重新定义onMeasure, 修改heightMeasureSpec
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height spec is discarded; Integer.MAX_VALUE >> 2 keeps the size within the
		// 30 bits a MeasureSpec holds, while AT_MOST leaves the grid free to take the full height
		// of its rows.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
