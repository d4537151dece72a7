/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks, and remembers the
 * last resumed activity through a weak reference. A count of started activities drives
 * notifications to listeners that are held weakly. The count is raised after a start and lowered
 * before a stop, so onForeground fires when it goes from zero to one and onBackground fires when
 * it falls back to zero. For example, starting A, starting B, stopping A and then stopping B gives
 * one onForeground and one onBackground.
 */
package density;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Collected listeners are skipped during notification but stay in the list.
     */
    private final List<WeakReference<ForegroundListener>> listeners = new ArrayList<>();

    private int startedCount = 0;

    private WeakReference<Activity> resumedActivity;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // The record is cleared only when the paused activity is the recorded one, so a pause of
        // another activity leaves a newer record intact.
        if (resumedActivity != null && resumedActivity.get() != null &&
                resumedActivity.get() == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (startedCount <= 0) {
            for (WeakReference<ForegroundListener> listener : listeners) {
                if (listener.get() != null) {
                    listener.get().onForeground();
                }
            }
        }
        startedCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        if (startedCount <= 0) {
            for (WeakReference<ForegroundListener> listener : listeners) {
                if (listener.get() != null) {
                    listener.get().onBackground();
                }
            }
        }
    }

    public interface ForegroundListener {
        // 回到前台
        void onForeground();
        // 回到后台
        void onBackground();
    }
}
