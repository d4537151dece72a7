// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): makes the API object.
// A request goes to the DingTalk app (its package, when installed) as an intent that carries it in extras.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

public class DDShareApiFactory {
    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(DDShareIntents.DD_PACKAGE, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static IDDShareApi createDDShareApi(final Context context, final String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                return DDShareIntents.dispatch(intent, handler);
            }

            @Override
            public boolean isDDAppInstalled() {
                return installed(context);
            }

            @Override
            public boolean sendReq(com.android.dingtalk.share.ddsharemodule.message.BaseReq req) {
                if (!isDDAppInstalled()) {
                    return false;
                }
                Intent request = new Intent().setPackage(DDShareIntents.DD_PACKAGE)
                        .putExtra(DDShareIntents.EXTRA_APP_ID, appId).putExtra(DDShareIntents.EXTRA_CALLER, context.getPackageName());
                req.toIntent(request);
                if (!(context instanceof android.app.Activity)) {
                    request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(request);
                return true;
            }
        };
    }
}
