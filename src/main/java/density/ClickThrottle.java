/*
 * Wraps click listeners so that repeated clicks within an interval are dropped. A listener passed
 * by the caller is wrapped directly. When none is passed, the view's current click listener is
 * read by reflection from its internal listener info and wrapped in place, unless it is already a
 * throttled wrapper. An interval of zero or less becomes 500 ms.
 */
package density;

import android.os.SystemClock;
import android.view.View;

import com.norvavio.woa.lib.utils.WReflectUtil;

public final class ClickThrottle
{
    public static void setThrottledClickListener(View view, long intervalMillis, View.OnClickListener listener) {
        applyThrottledClick(view, intervalMillis, listener);
    }

    /**
     * 设置 View 的点击监听器(带防抖动，间隔 500ms)，listener 为 null 时包装 View 已有的点击监听器
     *
     * @param view     View
     * @param listener 点击监听器
     */
    public static void setDefaultThrottledClickListener(View view, View.OnClickListener listener)
    {
        setThrottledClickListener(view, 500L, listener);
    }

    /**
     * 应用防抖动点击逻辑
     *
     * @param view             目标视图
     * @param intervalMillis   间隔时间
     * @param onClickListener  点击监听器
     */
    private static void applyThrottledClick(View view, long intervalMillis, View.OnClickListener onClickListener) {
        if (null == view) {
            return;
        }

        if (0 >= intervalMillis) {
            intervalMillis = 500L;
        }

        // If the existing listener is absent, already throttled, or the reflective read fails, the
        // view is left unchanged.
        if (null == onClickListener) {
            try {
                Object listenerInfo = WReflectUtil.on(view).call("getListenerInfo").get();
                View.OnClickListener originalClickListener = (View.OnClickListener) WReflectUtil.on(listenerInfo).field("mOnClickListener").get();

                // 检查原来的点击事件，防止设置两次
                if (null != originalClickListener && (!(originalClickListener instanceof ThrottledClickListener2))) {
                    // 创建防抖动的点击监听器，使用原来的 OnClickListener 作为代理
                    ThrottledClickListener2 throttledListener = new ThrottledClickListener2(originalClickListener, intervalMillis);
                    // 设置新的点击监听器
                    view.setOnClickListener(throttledListener);
                }
            } catch (Exception ignored) {
            }
        }
        else {
            ThrottledClickListener2 throttledListener = new ThrottledClickListener2(onClickListener, intervalMillis);
            view.setOnClickListener(throttledListener);
        }
    }

    /**
     * 防抖动的点击监听器
     */
    static final class ThrottledClickListener2 implements View.OnClickListener
    {
        private final View.OnClickListener delegate;
        private final long intervalMillis;
        /**
         * This starts at zero and elapsedRealtime counts from boot, so the first click passes
         * unless boot was less than one interval ago.
         */
        private long lastClickTime;

        private ThrottledClickListener2(View.OnClickListener delegate, long intervalMillis) {
            this.delegate = delegate;
            this.intervalMillis = intervalMillis;
        }

        @Override
        public void onClick(View view) {
            long currentTime = SystemClock.elapsedRealtime();
            // Example with an interval of 500: a click at 1000 ms runs and sets lastClickTime near
            // 1000, a click at 1300 ms is dropped, and a click at 1500 ms runs.
            if ((currentTime - lastClickTime) >= intervalMillis) {
                delegate.onClick(view);
                // The time is taken after the delegate returns, so a slow handler lengthens the
                // quiet period.
                lastClickTime = SystemClock.elapsedRealtime();
            }
        }
    }

}
