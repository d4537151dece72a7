// Stand-in for SmartRefreshLayout (renamed package com.scwang.smart.meeting.refresh.layout, not
// served): a FrameLayout around one scrolling child. A vertical drag down past a threshold while
// the child is at its top starts a refresh; a drag up while it is at its bottom starts loading
// more. Each stays in progress until finishRefresh / finishLoadMore. No header or footer is drawn.
package com.scwang.smart.meeting.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smart.meeting.refresh.layout.api.RefreshLayout;
import com.scwang.smart.meeting.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.meeting.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private float mDownY;
    private final float mThreshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here; SmartRefreshLayout hands it to its header to show a
        // success or failure state.
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A refresh or load-more starts as soon as the drag passes the threshold, before
                // the finger lifts, whereas SmartRefreshLayout starts it on release.
                if (dy > mThreshold && mEnableRefresh && !mRefreshing && !mLoading
                        && (child == null || !child.canScrollVertically(-1))) {
                    mRefreshing = true;
                    if (mRefreshListener != null) mRefreshListener.onRefresh(this);
                } else if (-dy > mThreshold && mEnableLoadMore && !mLoading && !mRefreshing
                        && (child == null || !child.canScrollVertically(1))) {
                    mLoading = true;
                    if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
                }
                break;
            default:
                break;
        }
        // Always false: the child keeps every touch and never moves, unlike SmartRefreshLayout,
        // which pulls the content along with the finger.
        return false;
    }
}
