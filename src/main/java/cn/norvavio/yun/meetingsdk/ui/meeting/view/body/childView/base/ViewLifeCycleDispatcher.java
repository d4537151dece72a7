/*
 * Static pause and stop hooks called from child views; both bodies are empty.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base;

public final class ViewLifeCycleDispatcher {
    public static void dispatchPause(ViewLifeCycle viewLifeCycle) {

    }

    public static void dispatchStop(ViewLifeCycle viewLifeCycle) {

    }
}
