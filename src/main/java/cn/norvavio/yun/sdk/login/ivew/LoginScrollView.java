/*
 * A ScrollView that reports scrolling to two optional listeners. ScrollViewListener receives every
 * raw scroll change. ScrollViewChangeListener is told when the view rests at the top or bottom
 * edge. The edge state is recomputed on each scroll event and then dispatched, so the edge
 * callbacks fire again on every scroll change that leaves the position at an edge.
 */
package cn.norvavio.yun.sdk.login.ivew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LoginScrollView extends ScrollView {
    private ScrollViewChangeListener scrollViewChangeListener;
    private ScrollViewListener scrollViewListener;
    /**
     * At most one of these flags is true; both are false while the view is between the edges.
     */
    private boolean isScrolledToTop = false;
    private boolean isScrolledToBottom = false;

    public interface ScrollViewChangeListener {
        void onScrolledToTop();
        void onScrolledToBottom();
    }
    public LoginScrollView(Context context) {
        super(context);
    }

    public LoginScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Top is reported in preference to bottom, and nothing is reported when neither flag is set.
     */
    private void notifyScrollChangedListeners() {
        if (isScrolledToTop) {
            if (scrollViewChangeListener != null) {
                scrollViewChangeListener.onScrolledToTop();
            }
        } else if (isScrolledToBottom) {
            if (scrollViewChangeListener != null) {
                scrollViewChangeListener.onScrolledToBottom();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // A scroll offset of 0 counts as top before bottom is tested, so content no taller than
        // the viewport always reports top.
        if (getScrollY() == 0) {
            isScrolledToTop = true;
            isScrolledToBottom = false;
        } else if (getScrollY()+getHeight()-getPaddingTop()-getPaddingBottom() ==getChildAt(0).getHeight()) {
            isScrolledToBottom = true;
            isScrolledToTop = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = false;
        }
        notifyScrollChangedListeners();
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewChangeListener(ScrollViewChangeListener scrollViewChangeListener) {
        this.scrollViewChangeListener = scrollViewChangeListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
