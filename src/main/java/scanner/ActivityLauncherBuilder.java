package scanner;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Builds and sends the intent that opens an activity of this app: target class, intent flags,
 * for-result launch with its request code, and whether the opening transition runs.
 */
public class ActivityLauncherBuilder {

    private final Activity activity;
    private String tag = "ActivityLauncher";
    private int flags;
    private boolean animated = true;
    private boolean fullScreen;
    private Class<? extends Activity> targetClass;
    private boolean forResult;
    private int requestCode;

    public ActivityLauncherBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setTargetClass(Class<? extends Activity> targetClass) {
        this.targetClass = targetClass;
    }

    public void setForResult(boolean forResult) {
        this.forResult = forResult;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Opens the target; a full-screen launch sets FLAG_FULLSCREEN on the caller's window first. */
    public void launch() {
        Intent intent = new Intent(activity, targetClass).addFlags(flags);
        Log.d(tag, "launch " + targetClass.getName() + (forResult ? " for result " + requestCode : ""));
        if (fullScreen) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (forResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if (!animated) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
