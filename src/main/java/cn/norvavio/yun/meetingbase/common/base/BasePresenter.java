/*
 * Presenter base that holds its view only through a WeakReference. It posts main-thread work
 * tagged with itself as the token, so onDestroy can cancel everything this presenter queued and
 * drop the view in one step.
 */
package cn.norvavio.yun.meetingbase.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle;

import java.lang.ref.WeakReference;

public class BasePresenter<T> implements LifeCycle {

    private WeakReference<T> weakView;

    /**
     * Static and shared by all presenters, which is why every post is tagged with its presenter as
     * the token.
     */
    private static final Handler innerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            if(obj instanceof Runnable) {
                ((Runnable) obj).run();
            }
        }
    };

    public BasePresenter(T view) {
        weakView = new WeakReference<T>(view);
    }

    public T getViewModel() {
        // Returns null after onDestroy or once the view has been garbage collected.
        if(weakView == null || weakView.get() == null) {
            return null;
        }
        return weakView.get();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        // Tidying Up the Message.
        if(innerHandler != null) {
            // Using this as the token removes only this presenter's pending runnables.
            innerHandler.removeCallbacksAndMessages(this);
        }
        if(weakView != null) {
            weakView.clear();
            weakView = null;
        }
    }

    // Posts to the main thread only while the view is still referenced
    public void runOnMain(Runnable run) {
        if(weakView == null || weakView.get() == null) {
            return;
        }
        Handler handler = innerHandler;
        Message message = handler.obtainMessage();
        message.obj = run;
        message.what = this.hashCode();
        // Scheduled for the current uptime, so it runs on a later loop pass and never inline, even
        // when called on the main thread.
        handler.postAtTime(run, this, SystemClock.uptimeMillis());
    }

    public boolean viewModelAvailable() {
        if(weakView == null || weakView.get() == null) {
            return false;
        }
        return true;
    }

}
