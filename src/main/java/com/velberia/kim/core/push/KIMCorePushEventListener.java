package com.velberia.kim.core.push;

import android.content.Intent;

import com.norvavio.woa.sdk.push.PushMessage;

/**
 * Callbacks for raw push messages and for taps on shown notifications.
 */
public interface KIMCorePushEventListener {

    /**
     * 推送消息回调
     *
     * @param message 推送消息
     */
    void onReceivedMessage(PushMessage message);

    /**
     * 通知被点击的回调
     *
     * @param KIMCorePushType 推送类型
     * @param intent    意图
     */
    boolean onNotificationMessageClicked(KIMCorePushType KIMCorePushType, Intent intent);

}
