/*
 * Entry activity for a tapped push notification: it logs the launching intent and its extras, asks
 * KIMSystemUtils for the current push type, hands the intent and that type to
 * KIMCorePushController, then finishes itself once it is no longer visible.
 */
package com.velberia.kim.core.push;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velberia.kim.core.utils.KIMSystemUtils;
import com.norvavio.woa.lib.wlog.WLog;

import java.util.Set;

public class KIMCoreBridgeActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WLog.log("KIMCoreBridgeActivity create!");

        if (this.getIntent() != null) {
            WLog.logDetail("KIMCoreBridgeActivity intent:" + this.getIntent().toString());

            Bundle bundle = this.getIntent().getExtras();

            StringBuilder builder = new StringBuilder();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    builder.append("KEY=" + key + ", content=" + bundle.get(key));
                }
            }

            WLog.logDetail("KIMCoreBridgeActivity intent extras:" + builder);
        }

        // The intent is forwarded even when it is null; the null check above only guards the
        // logging.
        KIMCorePushType KIMCorePushType = KIMSystemUtils.getPushType(this);
        KIMCorePushController.instance.onNotificationMessageClicked(this, this.getIntent(), KIMCorePushType);
    }


    @Override
    protected void onStop() {
        super.onStop();

        // The isFinishing check stops a second finish call when the activity is already closing.
        if (!this.isFinishing()) {
            this.finish();
        }
    }
}
