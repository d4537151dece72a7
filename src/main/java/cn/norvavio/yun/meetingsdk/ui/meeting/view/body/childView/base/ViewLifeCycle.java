package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base;

/** Hooks of a meeting child view: set up, tear down, back key, and the host's pause and stop. */
public interface ViewLifeCycle {
    void initViews();

    void destroy();

    boolean handleBack();

    default void onPause() {
        ViewLifeCycleDispatcher.dispatchPause(this);
    }

    default void onStop() {
        ViewLifeCycleDispatcher.dispatchStop(this);
    }
}
