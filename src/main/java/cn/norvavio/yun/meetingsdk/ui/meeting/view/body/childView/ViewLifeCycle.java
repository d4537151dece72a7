/*
 * Contract for child views: bind views from a root view, release references, and report whether
 * back was handled.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView;

import android.view.View;

public interface ViewLifeCycle {
    /**
     * 初始化各个View
     */
    void initViews(View view);

    /**
     * 销毁各个View
     */
    void destroy();

    /**
     * 处理back
     */
    boolean handleBack();
}
