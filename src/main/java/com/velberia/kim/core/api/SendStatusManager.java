/*
 * Keeps one lazily created shared instance that passes message send-status changes to registered
 * listeners. It also lets a single global listener see customized media messages before they are
 * sent. notifyListener copies each c1q change into a new KIMCoreMessageStatus and gives it to
 * every listener registered at that moment. notifyCustomizeMediaMessageSend builds a message from
 * c1i content, passes it to the global listener, then builds a new c1i from the message's content
 * and customize type.
 */
package com.velberia.kim.core.api;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LifecycleOwner;

import com.velberia.kim.core.api.content.KIMCoreCustomizeMessage;
import com.velberia.kim.core.api.content.KIMCoreMessageContent;
import com.velberia.kim.core.api.utils.LiveObserver;
import com.velberia.kim.core.c1e.c1e.c1q;
import com.velberia.kim.core.c1g.c1i;
import com.norvavio.woa.lib.wlog.WLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SendStatusManager {

    /**
     * Volatile so that the double-checked locking in instance() never returns a partly constructed
     * object.
     */
    private static volatile SendStatusManager sInstance;

    private LiveObserver<SendMsgStatusListener> sendMsgStatusListeners = new LiveObserver<>();


    /**
     * Only one global listener exists: each set call replaces it, and null turns off the hook in
     * notifyCustomizeMediaMessageSend.
     */
    private OnCustomizeMediaUpdateListener globalCustomizeMediaUpdateListener;

    public interface SendMsgStatusListener {
        void onChange(KIMCoreMessage.KIMCoreMessageStatus status);
    }

    public static SendStatusManager instance() {
        if (sInstance == null) {
            synchronized (SendStatusManager.class) {
                // Checked again under the lock so that two threads that both pass the first check
                // build only one instance.
                if (sInstance == null)
                    sInstance = new SendStatusManager();
            }
        }
        return sInstance;
    }

    /**
     * 非ui线程
     * @param commonContent
     * @param extra
     */
    @WorkerThread
    public @Nullable c1i notifyCustomizeMediaMessageSend(c1i commonContent, String extra) {
        // Null is returned when no global listener is set or when the factory does not produce a
        // KIMCoreCustomizeMessage, so callers must handle both cases.
        if (globalCustomizeMediaUpdateListener != null) {
            KIMCoreMessageContent messageContent = KIMCoreMessageContentFactory.create(commonContent);
            if (messageContent instanceof KIMCoreCustomizeMessage) {
                final KIMCoreCustomizeMessage temp = (KIMCoreCustomizeMessage) messageContent;
                globalCustomizeMediaUpdateListener.onSend(temp, extra);
                // Content and type are read after onSend, so any change the listener makes to temp
                // is carried into the returned c1i.
                return new c1i(temp.getContent(), temp.getCustomizeType());
            }
        }
        return null;
    }

    /**
     * 发送状态变更通知
     * @param statusChange
     */
    public void notifyListener(final c1q statusChange) {
        // Logging happens even when no listener is registered; only the dispatch below is skipped
        // in that case.
        if (statusChange != null) {
            WLog.d("SendStatusManager", statusChange.c1c() + " onProgress:" + statusChange.c1e());
            WLog.d("SendStatusManager", statusChange.c1c() + " onStatus:" + statusChange.c1d());
        }
        if (statusChange == null || sendMsgStatusListeners.getObservers() == null || sendMsgStatusListeners.getObservers().isEmpty())
            return ;
        // All listeners get the same status object, so a listener that modifies it changes what
        // later listeners see.
        final KIMCoreMessage.KIMCoreMessageStatus status = new KIMCoreMessage.KIMCoreMessageStatus();
        status.id = statusChange.c1c();
        status.messageStatus = statusChange.c1d();
        status.progress = statusChange.c1e();
        status.ctime = statusChange.c1b();
        Set<SendMsgStatusListener> temp = sendMsgStatusListeners.getObservers();
        // Looping over a copy keeps the set of called listeners fixed, even if a listener adds or
        // removes observers inside onChange.
        List<SendMsgStatusListener> temp2 = new ArrayList<>(temp);
        for (SendMsgStatusListener listener : temp2) {
            listener.onChange(status);
        }
    }

    public void addSendMsgStatusListener(@Nullable LifecycleOwner lifecycleOwner, SendMsgStatusListener listener) {
        // A null owner falls back to the addObserver overload that takes no owner.
        if (lifecycleOwner != null)
            sendMsgStatusListeners.addObserver(lifecycleOwner, listener);
        else
            sendMsgStatusListeners.addObserver(listener);
    }

    public void removeSendMsgStatusListener(SendMsgStatusListener listener) {
        sendMsgStatusListeners.removeObserver(listener);
    }

    public void setGlobalCustomizeMediaUpdateListener(OnCustomizeMediaUpdateListener listener) {
        this.globalCustomizeMediaUpdateListener = listener;
    }

    public interface OnCustomizeMediaUpdateListener {
        void onSend(KIMCoreCustomizeMessage message, String extra);
    }

}
