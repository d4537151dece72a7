/*
 * Base activity that keeps a creation-ordered list of live activity class names shared across the
 * process, locks phones to portrait, applies an optional bottom slide transition and reports page
 * start and end to EventTracker. Orientation and the enter transition are set before
 * super.onCreate; the class name is added after it and removed in onDestroy. Subclasses opt into
 * the transition through getOverridePendingTransitionMode, which is read both when the activity
 * opens and when it finishes.
 */
package cn.norvavio.yun.base;

import app.util.DialogHelper2;
import app.logging.Logger2;
import app.util.EventTracker;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.yun.R;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    private static List<String> mCreateActivities = new ArrayList<>();

    public enum TransitionMode {
        BOTTOM_SINGLE,
    }

    public static String getCurrentActivity() {
        // Gives the newest live entry: creating A then B gives "B", and once B is destroyed it
        // gives "A".
        return isCreateActivityEmpty() ? "" : mCreateActivities.get(mCreateActivities.size() - 1);
    }

    public static boolean isCreateActivityEmpty() {
        return mCreateActivities.isEmpty();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the override applies to the close transition that finish has
        // just started.
        exitAnimation();
    }

    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    protected boolean isExited() {
        return isFinishing() || isDestroyed();
    }

    public boolean isPad() {
        if (DialogHelper2.isActivityInvalid(this)) {
            return false;
        }
        // Returns false for an activity DialogHelper2 reports as invalid, so such an activity is
        // treated as a phone.
        return !getResources().getBoolean(R.bool.wpsyunsdk_isPhone);
    }

    @Override
    public void onBackPressed() {
        // Goes through finish so a back press also plays the exit transition.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setScreenOrientation();
        enterAnimation();
        super.onCreate(savedInstanceState);
        mCreateActivities.add(getComponentName().getClassName());
        SystemUiUtil.initEdgeToEdge(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove(Object) drops the first equal name, so with two live instances of one class the
        // older entry goes, whichever instance is destroyed.
        mCreateActivities.remove(getComponentName().getClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.trackPageEnd(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackPageStart(this.getClass().getName());
    }

    private void setScreenOrientation() {
        // Exceptions are printed and ignored so onCreate carries on.
        try {
            if (!isPad()) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    Logger2.log("BaseActivity", "Cur is landscape Set to portrait");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Logger2.log("BaseActivity", "Cur is portrait Set to portrait");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enterAnimation() {
        final TransitionMode overridePendingTransitionMode = getOverridePendingTransitionMode();
        if(overridePendingTransitionMode == null) {
            return;
        }
        switch (overridePendingTransitionMode) {
            case BOTTOM_SINGLE:
                // The first resource animates the incoming activity, the second the outgoing one.
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_in_disappear);
                break;
        }
    }

    private void exitAnimation() {
        final TransitionMode overridePendingTransitionMode = getOverridePendingTransitionMode();
        if(overridePendingTransitionMode == null) {
            return;
        }
        switch (overridePendingTransitionMode) {
            case BOTTOM_SINGLE:
                overridePendingTransition(R.anim.bottom_out_disappear, R.anim.bottom_out);
                break;
        }
    }
}
