/*
 * Tracks whether the app is in the foreground by counting started activities through a single
 * Application lifecycle registration, and notifies up to three single-slot listeners. callback
 * gets onFront when the count goes from 0 to 1, and onBack on every stop that leaves it at 0 or
 * below. The chat-call and meeting listeners get onFront on every resume while the count is 1, and
 * onBack under the same rule as callback. It also records whether a ChatCallMainActivity is
 * resumed and whether an IWebMeetingCallback activity is stopped. Nothing is tracked until
 * registerOnFront has run.
 */
package cn.norvavio.yun.meetingsdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * 监听应用前台后台状态
 */
public final class OnFrontUtil {

    private final static String TAG = "OnFrontUtil";
    /**
     * isResumed, isPaused and isFront together detect a pause followed by a resume without a stop
     * in between.
     */
    private boolean isResumed = false;
    private boolean isPaused = false;
    private boolean isFront = false;
    /**
     * Number of activities currently started: raised in onActivityStarted and lowered in
     * onActivityStopped.
     */
    private int count = 0;
    private OnFrontCallback callback;
    private OnFrontCallback chatCallListener;
    private OnFrontCallback meetingListener;
    private boolean hasRegister = false;
    private boolean meetingActivityStopped = false;
    private boolean chatCallActivityResumed = false;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OnFrontUtil instance;

    private OnFrontUtil() {

    }

    public static OnFrontUtil getInstance() {
        if (instance == null) {
            synchronized (OnFrontUtil.class) {
                if (instance == null) {
                    instance = new OnFrontUtil();
                }
            }
        }
        return instance;
    }

    public boolean isMeetingActivityStopped() {
        return meetingActivityStopped;
    }

    /**
     * Only activities implementing IWebMeetingCallback change the flag; all of them share one
     * boolean, so the latest such activity's start or stop decides it.
     */
    private void setMeetingActivityStopped(Activity activity, boolean stopped) {
        if (!(activity instanceof IWebMeetingCallback)) {
            return;
        }
        meetingActivityStopped = stopped;
    }

    public boolean isChatCallActivityResumed() {
        return chatCallActivityResumed;
    }

    /**
     * Only ChatCallMainActivity changes this flag, which is set on resume and cleared on stop.
     */
    private void setChatCallActivityResumed(Activity activity, boolean resumed) {
        if (!(activity instanceof ChatCallMainActivity)) {
            return;
        }
        chatCallActivityResumed = resumed;
    }


    public interface OnFrontCallback{
        void onFront();
        void onBack();
    }

    /**
     * Registers at most once; a null application or a repeated call does nothing.
     */
    public void registerOnFront(Application application){
        if(application == null || hasRegister){
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Clearing isResumed stops the first resume of a newly created activity from
                // firing the extra onFront below.
                isResumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
                // Fires only on the transition from 0 to 1; isFront is raised so the resume that
                // follows does not fire onFront a second time.
                if(count == 1){
                    if(callback != null){
                        callback.onFront();
                    }
                    isFront = true;
                }
                setMeetingActivityStopped(activity, false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Example: a single activity is started (count 1, isFront true), resumed (isFront
                // cleared), paused, then resumed without stopping. Every condition now holds, so
                // callback gets onFront again.
                if(isPaused && !isFront && isResumed && count == 1){
                    if(callback != null){
                        callback.onFront();
                    }
                }
                isPaused = false;
                isResumed = true;
                isFront = false;

                setChatCallActivityResumed(activity, true);

                // Fires on every resume while exactly one activity is started, not only on the
                // background-to-foreground transition.
                if (count == 1 && chatCallListener != null) {
                    chatCallListener.onFront();
                }

                if (count == 1 && meetingListener != null) {
                    meetingListener.onFront();
                }
                setMeetingActivityStopped(activity, false);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isPaused = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Each stop lowers the count, and every stop that leaves it at 0 or below sends
                // onBack.
                count--;
                if(count <= 0){
                    if(callback != null){
                        callback.onBack();
                    }
                }

                setChatCallActivityResumed(activity, false);

                if (count <= 0 && chatCallListener != null) {
                    chatCallListener.onBack();
                }

                if (count <= 0 && meetingListener != null) {
                    meetingListener.onBack();
                }
                // Marks the meeting activity stopped after the listeners have been notified.
                setMeetingActivityStopped(activity, true);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        hasRegister = true;
    }

    /**
     * Each slot holds one listener; setting a new one replaces the previous one without notice.
     */
    public void listenOnFront(OnFrontCallback onFrontCallback){
        this.callback = onFrontCallback;
    }

    public void chatCallListener(OnFrontCallback onFrontCallback){
        this.chatCallListener = onFrontCallback;
    }

    public void meetingListener(OnFrontCallback onFrontCallback) {
        this.meetingListener = onFrontCallback;
    }

    /**
     * Clears only the general callback; the chat-call and meeting listeners have their own clear
     * methods.
     */
    public void clearCallback(){
        this.callback = null;
    }

    public void clearChatCallListener(){
        this.chatCallListener = null;
    }

    public void clearMeetingListener() {
        this.meetingListener = null;
    }

}
