/*
 * Runs as a single instance that switches the app skin on a background thread. A skin path and a
 * strategy number pick a load strategy; SkinLoadTask resolves the skin, then saves the result to
 * SkinSettings and notifies observers. A lock and the loading flag make each load wait until the
 * previous one has posted its result. Observers are kept in plain lists that the getters return
 * directly.
 */
package skin.manager;

import skinres.SkinResources;

import skinloader.AssetsLoadStrategy;
import skinloader.BuiltInLoadStrategy;
import skinloader.NoneLoadStrategy;
import skinloader.PrefixBuiltInLoadStrategy;

import observable.ObservableBase;

import skinprefs.SkinSettings;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.f;
import skin.support.app.g_2;

public class SkinManager2 extends ObservableBase {

    /**
     * volatile so that the double-checked creation in createInstance publishes a fully built
     * instance.
     */
    private static volatile SkinManager2 instance;
    private final Context context;

    /**
     * addObserver puts every observer here, and also into skinObservers when it implements g_2.
     */
    private List<f> observers;
    private List<g_2> skinObservers;
    private List<f> deprecatedObservers;

    /**
     * Maps strategy numbers (-1, 0, 1, 2) to loaders; loadSkinAsync ignores any other number.
     */
    private SparseArray<SkinLoadStrategy> strategies;

    public boolean isSkinEnabled() {
        return skinEnabled;
    }

    private boolean skinEnabled = true;
    private boolean ignoreCache = false;
    private boolean loadingEnabled = true;

    /**
     * loading is read and written only while holding lock, which serialises skin loads across
     * tasks.
     */
    private final Object lock = new Object();
    private boolean loading = false;

    private SkinManager2(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.initSkinStrategies();
        skinObservers = new ArrayList<>();
        observers = new ArrayList<>();
        deprecatedObservers = new ArrayList<>();

    }

    public static SkinManager2 init(Application application) {
        createInstance(application);
        // Runs after the instance exists, so it can be used from there.
        skin.support.app.a_2.g(application);
        return instance;
    }

    public static SkinManager2 getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance, and later contexts are ignored; SkinSettings.init
     * still runs on every call.
     */
    public static SkinManager2 createInstance(Context context) {
        if (instance == null) {
            synchronized (SkinManager2.class) {
                if (instance == null)
                    instance = new SkinManager2(context);
            }
        }
        SkinSettings.init(context);
        return instance;
    }

    private void initSkinStrategies() {
        strategies = new SparseArray<>();
        strategies.put(-1, new NoneLoadStrategy());
        strategies.put(0, new AssetsLoadStrategy());
        strategies.put(1, new BuiltInLoadStrategy());
        strategies.put(2, new PrefixBuiltInLoadStrategy());
    }

    public SkinManager2 setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
        return this;
    }

    public SkinManager2 addObserver(f observer) {
        if (observer instanceof g_2) {
            skinObservers.add((g_2) observer);
        }
        observers.add(observer);
        return this;
    }

    public Context getContext() {
        return context;
    }

    @Deprecated
    public List<f> getDeprecatedObservers() {
        return deprecatedObservers;
    }

    public List<f> getObservers() {
        return observers;
    }

    public String getSkinPackageName(String skinPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(skinPath, PackageManager.GET_ACTIVITIES);
        // Returns null when the archive at the path cannot be parsed.
        return info != null ? info.packageName : null;
    }

    @Nullable
    public Resources getSkinResources(String skinPkgPath) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(skinPkgPath, 0);
            // Pointing the source dirs at the archive lets the package manager build Resources
            // from an uninstalled APK.
            info.applicationInfo.sourceDir = skinPkgPath;
            info.applicationInfo.publicSourceDir = skinPkgPath;
            Resources resources = context.getPackageManager()
                    .getResourcesForApplication(info.applicationInfo);
            Resources appResources = context.getResources();
            // Wraps the skin's assets with the app's display metrics and configuration so lookups
            // match the current device.
            return new Resources(resources.getAssets(), appResources.getDisplayMetrics(), appResources.getConfiguration());
        } catch (Exception e) {
            // Any failure, including an archive that cannot be read, ends in null.
            e.printStackTrace();
        }
        return null;
    }

    public SparseArray<SkinLoadStrategy> getStrategies() {
        return strategies;
    }

    public List<g_2> getSkinObservers() {
        return skinObservers;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public AsyncTask loadSavedSkin() {
        String skinPkgPath = SkinSettings.getInstance().getSkinPath();
        int strategy = SkinSettings.getInstance().getStrategyType();
        // An empty saved path or strategy -1 means the default skin, so nothing is loaded.
        if (!TextUtils.isEmpty(skinPkgPath) && strategy != -1) {
            return this.loadSkinAsync(skinPkgPath, null, strategy);
        }
        return null;
    }

    /**
     * 异步换肤
     */
    public AsyncTask loadSkin(String skinPkgPath, int strategy) {
        return this.loadSkinAsync(skinPkgPath, null, strategy);
    }

    /**
     * 异步换肤
     */
    public AsyncTask loadSkinAsync(String skinPkgPath, SkinLoadCallback callback, int strategy) {
        // An unknown strategy number returns null without starting a task.
        SkinLoadStrategy loadStrategy = strategies.get(strategy);
        if (loadStrategy == null) {
            return null;
        }
        SkinLoadTask task = new SkinLoadTask(callback, loadStrategy);
        // Runs on the shared thread pool, so several tasks can start at once; the lock then queues
        // them.
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, skinPkgPath);
    }

    public void restoreDefaultSkin() {
        // An empty path with strategy -1 goes through the no-op strategy, whose result decides
        // what gets saved.
        loadSkin("", -1);
    }

    @Deprecated
    public SkinManager2 setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
        return this;
    }

    private class SkinLoadTask extends AsyncTask<String, Void, String> {

        private final SkinLoadStrategy strategy;

        SkinLoadTask(@Nullable SkinLoadCallback callback, @NonNull SkinManager2.SkinLoadStrategy strategy) {
            this.strategy = strategy;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Waits while another load is in progress, then claims the flag; the flag is released
            // only in onPostExecute.
            synchronized (lock) {
                while (loading) {
                    try {
                        // An interrupt is printed and the wait goes on, so the task never skips
                        // the queue.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                loading = true;
            }

            try {
                if (params.length == 1) {
                    // The strategy is applied only when getEntryName returns empty, in which case
                    // "" is returned; otherwise the input path is returned unchanged.
                    String skinPkgPath = strategy.getEntryName(context, params[0]);
                    if (TextUtils.isEmpty(skinPkgPath)) {
                        SkinResources.getInstance().applyStrategy(strategy);
                        return "";
                    }
                    return params[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached on an exception or when the task was not given exactly one path; resources
            // reset to the default.
            SkinResources.getInstance().reset();
            return null;
        }

        @Override
        protected void onPostExecute(String skinPkgPath) {
            synchronized (lock) {
                if (skinPkgPath != null) {
                    // A non-null result, including "", is saved with this strategy's type and
                    // observers are notified.
                    SkinSettings.getInstance().setSkinPath(skinPkgPath).setStrategyType(strategy.getType()).save();
                    notifyChanged();
                } else {
                    // A failed load saves the default state: an empty path and strategy -1.
                    SkinSettings.getInstance().setSkinPath("").setStrategyType(-1).save();
                }
                loading = false;
                // Wakes tasks waiting in doInBackground, and one of them then claims the loading
                // flag.
                lock.notifyAll();
            }
        }

    }

    /**
     * One way of reading skin resources; getType is the number saved for loadSavedSkin to reuse.
     */
    public interface SkinLoadStrategy {

        Drawable getDrawable(Context context, String skinPkgPath, int resId);

        String getStringValue(Context context, String skinPkgPath, int resId);

        String getEntryName(Context context, String skinPkgPath);

        int getType();

        ColorStateList getColorStateList(Context context, String skinPkgPath, int resId);

        ColorStateList getDefaultColorStateList(Context context, String skinPkgPath, int resId);
    }

    public interface SkinLoadCallback {

    }

}
