/*
 * ViewPager whose swiping is switched off while noScroll is true, by refusing touch events in both
 * the intercept and handle paths. Pages can still be changed from code through setCurrentItem.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

	/**
	 * Defaults to true, so swiping stays off until setNoScroll(false) is called.
	 */
	public boolean noScroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With noScroll set, neither touch method consumes or intercepts the event, so children
		// still receive touches and the pager never pages.
		if (!noScroll) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!noScroll) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

}
