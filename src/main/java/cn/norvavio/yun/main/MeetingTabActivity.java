/*
 * Shows the meeting SDK's main fragment inside this activity's container, built with the SID held
 * in TempActivity.wpssid plus the app's user agent and app ID. If the SDK returns no fragment, it
 * shows a load-failure toast and closes.
 */
package cn.norvavio.yun.main;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.kit.StartFragmentHelper;

public class MeetingTabActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_tab);
        SystemUiUtil.initEdgeToEdge(this);
        LogUtil.debug(false);
        // Uses the same callback type MainActivity passes to the SDK, with debug logging turned
        // off just before.
        Fragment mainFragment = StartFragmentHelper.getInstance()
                .setCallback(new MeetingCallbackImpl())
                .setContext(this)
                .setWpssid(TempActivity.wpssid)
                .setUa(YunHelper.AppInfo.getUserAgent())
                .setChannel(YunHelper.AppInfo.getAppId())
                .setDebug(false)
                .getMainFragment();
        // Returning after finish skips the fragment transaction, which would otherwise fail with
        // no fragment to add.
        if (mainFragment == null) {
            Toast.makeText(this,
                    getString(R.string.meeting_tab_load_failed),
                    Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the replace go through even after state has been saved; the
        // transaction may then be lost if the activity is restored.
        fragmentTransaction.replace(R.id.fl_meeting_tab_container, mainFragment, "meeting_main_fragment")
                .commitAllowingStateLoss();
    }
}
