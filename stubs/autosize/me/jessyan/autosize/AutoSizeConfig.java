// Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig (not served): only the members
// the project calls. It keeps whether screen adaptation is stopped; no density is changed here.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private volatile boolean isStop;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void stop(Activity activity) {
        isStop = true;
    }

    public void restart() {
        isStop = false;
    }

    public boolean isStop() {
        return isStop;
    }
}
