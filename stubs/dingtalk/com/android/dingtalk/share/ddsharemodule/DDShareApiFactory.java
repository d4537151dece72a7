// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): makes the API object.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean handleIntent(android.content.Intent intent, IDDAPIEventHandler handler) {
                return DDShareIntents.dispatch(intent, handler);
            }
        };
    }
}
