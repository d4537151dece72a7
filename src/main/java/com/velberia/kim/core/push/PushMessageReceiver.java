/*
 * Receives callbacks from the push SDK's BasePushReceiver and forwards them to the
 * KIMCorePushController singleton: messages go straight through, and tokens are logged first.
 */
package com.velberia.kim.core.push;

import com.norvavio.woa.lib.wlog.WLog;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;
import com.norvavio.woa.sdk.push.BasePushReceiver;
import com.norvavio.woa.sdk.push.PushMessage;
import com.norvavio.woa.sdk.push.PushToken;

public class PushMessageReceiver extends BasePushReceiver {

    private final static String TAG = "PushMessageReceiver";

    @Override
    public void onReceivedMessage(PushMessage message) {
        KIMCorePushController.instance.onReceivedMessage(message);
    }

    @Override
    public void onReceivedToken(final PushToken pushToken) {
        WLog.info(TAG, "onReceivedToken: " + pushToken.type + " : " + pushToken.token);

        // The token is stored from a Runnable given to WpsServiceEntry.instance.post rather than
        // directly inside this callback.
        WpsServiceEntry.instance.post(new Runnable() {
            @Override
            public void run() {
                KIMCorePushController.instance.setPushToken(pushToken);
            }
        });
    }

}
