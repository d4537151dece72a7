/*
 * Defers network work while blocked and replays it later, through one shared instance. post runs a
 * keyed Runnable at once unless the queue is blocked and the key is a non-empty URL that contains
 * none of the UnSign fragments; otherwise it stores the Runnable in an insertion-ordered map.
 * unBlock clears the flag and replays the stored Runnables on the UI thread through ThreadManager,
 * then empties the map. clear drops pending work without running it. block must come before post
 * for anything to be held back.
 */
package cn.norvavio.yun.meeting.common.net;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meeting.common.net.http.constant.HttpConstant;
import cn.norvavio.yun.meetingbase.common.ThreadManager;

import java.util.LinkedHashMap;

public class MeetingRequestQueue {


    private static final String TAG = "MeetingHttpRequestQueue";
    /***
     * 等待队列
     */
    private LinkedHashMap<String, Runnable> queue = new LinkedHashMap<>();

    /**
     * Written by block, clear and unBlock and read by post through isCache; volatile so each
     * thread sees the latest value.
     */
    private volatile boolean isBlock = false;

    /**
     * The JVM creates INSTANCE only when Holder is first touched, normally by the first
     * getInstance call.
     */
    public static final class Holder {
        public static final MeetingRequestQueue INSTANCE = new MeetingRequestQueue();
    }

    public static MeetingRequestQueue getInstance() {
        return MeetingRequestQueue.Holder.INSTANCE;
    }

    private MeetingRequestQueue() {
    }


    /**
     * Example: while blocked, a key containing "/api/v3/kmt-kit/token" is ignored, so it runs at
     * once instead of being cached.
     */
    private boolean isCache(String url) {
        return !TextUtils.isEmpty(url) && isBlock && !isIgnore(url);
    }

    //判断url是否是被忽略的url
    private boolean isIgnore(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // This is a substring test, so a fragment anywhere in the URL counts. Any URL under
        // MEETING_DOMAIN_PROXY matches HOST_PROXY this way.
        for (String s : HttpConstant.UnSign.UN_SIGN_SET) {
            if (url.contains(s)) {
                return true;
            }
        }
        return false;
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }

    /***
     * 阻塞队列
     */
    public void block() {
        log("block");
        this.isBlock = true;
    }

    /***
     * 重置, 清空队列
     */
    public void clear() {
        queue.clear();
        this.isBlock = false;
    }

    /***
     * 向队列发布消息
     * @param key 消息队列唯一key, 有序
     * @param runnable 需要执行的命令
     * 1、如果判断是ignore, 直接执行
     * 2、如果queue非阻塞, 直接执行
     * 3、如果queue阻塞, 则推入queue中, 等待unBlock被执行
     */
    public void post(String key, Runnable runnable) {
        try {
            if (TextUtils.isEmpty(key) || runnable == null) {
                return;
            }
            // A second post under a key that is already stored replaces its Runnable, and the
            // LinkedHashMap keeps the key's first position.
            if (!isCache(key)) {
                runnable.run();
            } else {
                log("post | cache request key is " + key);
                queue.put(key, runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("post have exception is " + e.getMessage());
        }

    }

    /***
     * 解除阻塞
     * 执行queue中已有的命令
     */
    public void unBlock() {
        log("unBlock");
        // The flag is cleared before replay is scheduled, so a post made in between runs straight
        // away, possibly before the stored Runnables.
        this.isBlock = false;
        ThreadManager.getInstance().runOnUi(() -> {
            try {
                if (queue.size() > 0) {
                    for (String id : queue.keySet()) {
                        log("execute cache request key is " + id);
                        try {
                            // Each stored Runnable has its own try, so a failing one does not stop
                            // the rest from running.
                            queue.get(id).run();
                        } catch (Exception e) {
                            e.printStackTrace();
                            log("execute cache request have exception is " + e.getMessage());
                        }
                    }
                }
                // The map is emptied only after the loop, so each stored Runnable runs at most
                // once per unBlock.
                queue.clear();
            } catch (Exception e) {
                e.printStackTrace();
                log("execute cache request have exception is " + e.getMessage());
            }
        });
    }
}
