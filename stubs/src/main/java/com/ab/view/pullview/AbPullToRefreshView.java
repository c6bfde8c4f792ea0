// Stand-in for the AndBase SDK (com.ab.view.pullview.AbPullToRefreshView).
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Holds one child (a ListView / GridView / ScrollView, or a layout containing one).
 * Pulling down while the child is at its top calls the header listener; pulling up
 * while it is at its bottom calls the footer listener. The view stays in that state
 * until onHeaderRefreshFinish() / onFooterLoadFinish().
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;

	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterLoadListener mFooterListener;

	private TextView mHeaderView;
	private TextView mFooterView;
	private View mContentView;
	private int mBarHeight;
	private int mTouchSlop;
	private float mDownY;
	private int mState = IDLE;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBarHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = makeBar(context, "下拉刷新");
		mFooterView = makeBar(context, "上拉加载更多");
	}

	private TextView makeBar(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentView = getChildAt(0);
		LayoutParams header = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarHeight);
		header.topMargin = -mBarHeight;
		addView(mHeaderView, 0, header);
		addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mFooterListener = listener;
	}

	/** Ends the pull-down refresh state. */
	public void onHeaderRefreshFinish() {
		if (mState == REFRESHING || mState == PULL_DOWN) {
			reset();
		}
	}

	/** Ends the pull-up load state. */
	public void onFooterLoadFinish() {
		if (mState == LOADING || mState == PULL_UP) {
			reset();
		}
	}

	private void reset() {
		mState = IDLE;
		mHeaderView.setText("下拉刷新");
		mFooterView.setText("上拉加载更多");
		scrollTo(0, 0);
	}

	/** The view whose scroll position decides whether a pull may start. */
	private View scrollTarget() {
		View found = findScrollable(mContentView);
		return found != null ? found : mContentView;
	}

	private static View findScrollable(View v) {
		if (v instanceof AbsListView || v instanceof ScrollView) {
			return v;
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollable(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean canScroll(View v, int direction) {
		if (v == null) {
			return false;
		}
		if (v instanceof AbsListView) {
			return ((AbsListView) v).canScrollList(direction);
		}
		return v.canScrollVertically(direction);
	}

	private boolean canPullUp(View target) {
		if (target instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) target).getAdapter();
			if (adapter == null || adapter.getCount() == 0) {
				return false; // 没有数据时不加载更多
			}
		}
		return !canScroll(target, 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState != IDLE) {
				return mState == PULL_DOWN || mState == PULL_UP;
			}
			float dy = ev.getY() - mDownY;
			View target = scrollTarget();
			if (dy > mTouchSlop && mHeaderListener != null && !canScroll(target, -1)) {
				mState = PULL_DOWN;
				return true;
			}
			if (dy < -mTouchSlop && mFooterListener != null && canPullUp(target)) {
				mState = PULL_UP;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mState == IDLE) {
				// touch started on an empty part of this view
				onInterceptTouchEvent(ev);
			}
			if (mState == PULL_DOWN) {
				int offset = (int) Math.max(0, (ev.getY() - mDownY) / 2);
				scrollTo(0, -offset);
				mHeaderView.setText(offset >= mBarHeight ? "松开刷新" : "下拉刷新");
			} else if (mState == PULL_UP) {
				int offset = (int) Math.max(0, (mDownY - ev.getY()) / 2);
				scrollTo(0, offset);
				mFooterView.setText(offset >= mBarHeight ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (mState == PULL_DOWN) {
				if (release && -getScrollY() >= mBarHeight) {
					mState = REFRESHING;
					scrollTo(0, -mBarHeight);
					mHeaderView.setText("正在刷新...");
					mHeaderListener.onHeaderRefresh(this);
				} else {
					reset();
				}
			} else if (mState == PULL_UP) {
				if (release && getScrollY() >= mBarHeight) {
					mState = LOADING;
					scrollTo(0, mBarHeight);
					mFooterView.setText("正在加载...");
					mFooterListener.onFooterLoad(this);
				} else {
					reset();
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
