package cn.norvavio.yun.meetingbase.common.base.dialog.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper;

/**
 * Shows the queued windows of each activity one at a time: the showable one of highest priority
 * first, the next when it is dismissed. A window added with canShow false waits for enableWindow.
 */
public final class MeetingWindowManager {

    private static MeetingWindowManager instance;

    private final Map<Activity, List<WindowWrapper>> queues = new WeakHashMap<>();
    private final Map<Activity, WindowWrapper> showing = new WeakHashMap<>();

    private MeetingWindowManager() {
    }

    public static synchronized MeetingWindowManager getInstance() {
        if (instance == null) {
            instance = new MeetingWindowManager();
        }
        return instance;
    }

    /** Forgets every queued window; showing ones stay up. */
    public static synchronized void destroy() {
        instance = null;
    }

    /** Queues the window; a unique one whose name is already queued or showing is dropped. */
    public void add(Activity activity, WindowWrapper wrapper) {
        if (activity == null || wrapper == null || wrapper.getWindow() == null) {
            return;
        }
        List<WindowWrapper> queue = queues.get(activity);
        if (queue == null) {
            queue = new ArrayList<>();
            queues.put(activity, queue);
        }
        if (wrapper.isUnique() && (find(queue, wrapper.getWindowName()) != null
                || sameName(showing.get(activity), wrapper.getWindowName()))) {
            return;
        }
        queue.add(wrapper);
        showNext(activity);
    }

    /** Lets the queued window of that name show. */
    public void enableWindow(Activity activity, String windowName) {
        List<WindowWrapper> queue = queues.get(activity);
        WindowWrapper wrapper = queue == null ? null : find(queue, windowName);
        if (wrapper != null) {
            wrapper.setCanShow(true);
            showNext(activity);
        }
    }

    /** Dismisses the window of that name if it shows, or takes it out of the queue. */
    public void dismissWindow(Activity activity, String windowName) {
        WindowWrapper current = showing.get(activity);
        if (sameName(current, windowName)) {
            current.getWindow().dismiss();
            return;
        }
        List<WindowWrapper> queue = queues.get(activity);
        WindowWrapper wrapper = queue == null ? null : find(queue, windowName);
        if (wrapper != null) {
            queue.remove(wrapper);
        }
    }

    private void showNext(final Activity activity) {
        WindowWrapper current = showing.get(activity);
        if (current != null && current.getWindow().isShowing()) {
            return;
        }
        showing.remove(activity);
        List<WindowWrapper> queue = queues.get(activity);
        if (queue == null || !(activity instanceof FragmentActivity)
                || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        WindowWrapper next = null;
        for (WindowWrapper wrapper : queue) {
            if (wrapper.isCanShow() && (next == null || wrapper.getPriority() > next.getPriority())) {
                next = wrapper;
            }
        }
        if (next == null) {
            return;
        }
        queue.remove(next);
        showing.put(activity, next);
        final WindowWrapper shown = next;
        next.getWindow().setOnWindowDismissListener(() -> {
            if (showing.get(activity) == shown) {
                showing.remove(activity);
            }
            showNext(activity);
        });
        next.getWindow().show((FragmentActivity) activity);
    }

    private static WindowWrapper find(List<WindowWrapper> queue, String windowName) {
        for (WindowWrapper wrapper : queue) {
            if (sameName(wrapper, windowName)) {
                return wrapper;
            }
        }
        return null;
    }

    private static boolean sameName(WindowWrapper wrapper, String windowName) {
        return wrapper != null && TextUtils.equals(wrapper.getWindowName(), windowName);
    }
}
