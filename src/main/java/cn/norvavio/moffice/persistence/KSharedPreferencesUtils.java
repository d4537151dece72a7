/*
 * Static helpers that carry SharedPreferences reads and writes as Bundles and set up MMKV once per
 * process. Reads come in with a key under "data_key" and a fallback under "default_value", and the
 * answer goes back under "data_result". Writes take every entry of a Bundle at once. Failures
 * cross the same path: exceptionToBundle flattens a Throwable into marker, name and message
 * entries, and rethrowException rebuilds and throws it on the receiving side. MMKV state is shared
 * through keyFilter and initialized, and initIfAllowed must return true before MMKV is used.
 */
package cn.norvavio.moffice.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.wpsx.support.base.log.KLog;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers that marshal SharedPreferences operations through Bundles and set up MMKV.
 */
public class KSharedPreferencesUtils {

    /**
     * Consulted by initIfAllowed before any MMKV setup. It starts as an allow-all filter, so every
     * name passes unless another filter is stored here; volatile makes a replacement visible to
     * other threads.
     */
    private static volatile MmkvMigrationFilters.KeyFilter keyFilter = new MmkvMigrationFilters.AllowAllFilter();

    /**
     * Becomes true only after MMKV.initialize returns without throwing. initMmkv checks it first,
     * so calls after a success skip the native setup.
     */
    private static volatile boolean initialized = false;

    /**
     * The && short-circuits, so a name the filter rejects returns false without touching MMKV.
     * True means the name was accepted and MMKV is ready.
     */
    public static boolean initIfAllowed(Context context, String name) {
        return keyFilter.accept(name) && initMmkv(context);
    }

    /**
     * Counterpart of exceptionToBundle. It returns quietly for a null bundle, for a bundle without
     * the "operation_has_exception" marker, and for the runtime-shutdown message; otherwise it
     * always throws.
     */
    static void rethrowException(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (!bundle.containsKey("operation_has_exception")) {
            return;
        }
        String exceptionName = bundle.getString("exception_name");
        String msg = bundle.getString("exception_msg");
        if (msg != null && msg.contains("Thread starting during runtime shutdown")) {
            return;
        }
        RuntimeException runtimeException = null;
        try {
            // Needs a public constructor taking one String. A null name (Class.forName throws
            // NullPointerException), an unknown class or a missing constructor all land in the
            // catch, leaving runtimeException null.
            Constructor<?> exception = Class.forName(exceptionName).getConstructor(String.class);
            Object o = exception.newInstance(msg);

            // Checked exceptions are not thrown as they are; they fall through to the wrapper
            // below. For example, name java.io.IOException with msg "disk full" becomes
            // RuntimeException("name: java.io.IOException, msg: disk full").
            if (o instanceof RuntimeException) {
                runtimeException = (RuntimeException) o;
            }
        } catch (Throwable ignore) {
        }

        if (runtimeException == null) {
            if (TextUtils.isEmpty(exceptionName) && TextUtils.isEmpty(msg)) {
                msg = "Unknown Exception!!!";
            } else {
                msg = "name: " + exceptionName + ", msg: " + msg;
            }
            runtimeException = new RuntimeException(msg);
        }
        throw runtimeException;
    }

    static void requireBundle(Bundle bundle) {
        if (bundle == null) {
            throw new NullPointerException("Bundle is null!");
        }
    }

    /**
     * A key missing from the bundle is passed to contains as null. The answer is always a
     * one-entry bundle.
     */
    static Bundle containsDataKey(SharedPreferences sp, Bundle bundle) {
        String key = bundle.getString("data_key");
        boolean contains = sp.contains(key);
        Bundle result = new Bundle(1);
        result.putBoolean("data_result", contains);
        return result;
    }

    @SuppressWarnings("unused")
    static Bundle getAllAsBundle(SharedPreferences sp) {
        Map<String, ?> all = sp.getAll();
        return mapToBundle(all);
    }

    static String getPreferencesUri(Context context) {
        return String.format("content://%s.preferences", context.getPackageName());
    }

    /**
     * A URI with no path segments makes get(-1) throw IndexOutOfBoundsException.
     */
    static String getLastPathSegment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.get(segments.size() - 1);
    }

    /**
     * type names the getter to call. A null or unrecognised type returns an empty bundle, so the
     * caller's read of "data_result" yields that Bundle getter's default. A missing
     * "default_value" likewise falls back to 0, 0L, 0f, false or null.
     */
    static Bundle getValueByType(SharedPreferences sp, String type, Bundle bundle) {
        String key = bundle.getString("data_key");
        Bundle result = new Bundle(1);
        if (type == null) {
            return result;
        }
        switch (type) {
            case "getString":
                result.putString("data_result", sp.getString(key, bundle.getString("default_value")));
                break;
            case "getInt":
                result.putInt("data_result", sp.getInt(key, bundle.getInt("default_value")));
                break;
            case "getLong":
                result.putLong("data_result", sp.getLong(key, bundle.getLong("default_value")));
                break;
            case "getFloat":
                result.putFloat("data_result", sp.getFloat(key, bundle.getFloat("default_value")));
                break;
            case "getBoolean":
                result.putBoolean("data_result", sp.getBoolean(key, bundle.getBoolean("default_value")));
                break;
            // String sets travel as ArrayList because Bundle cannot hold a Set. A null default
            // list stays null through listToSet, so the result list can be null.
            case "getStringSet":
                ArrayList<String> defList = bundle.getStringArrayList("default_value");
                Set<String> defSet = listToSet(defList);
                Set<String> sSet = sp.getStringSet(key, defSet);
                ArrayList<String> sList = setToList(sSet);
                result.putStringArrayList("data_result", sList);
                break;
        }
        return result;
    }

    /**
     * The message written is never null: a null throwable becomes a RuntimeException, and a null
     * message becomes "Unknown Exception!!!".
     */
    static Bundle exceptionToBundle(Throwable t) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("operation_has_exception", true);
        if (t == null) {
            t = new RuntimeException("Unknown Exception!!!");
        }
        bundle.putString("exception_name", t.getClass().getName());
        bundle.putString("exception_msg", t.getMessage() != null ? t.getMessage() : "Unknown Exception!!!");
        return bundle;
    }

    /**
     * A failed attempt leaves initialized false and returns false, so the next call tries the
     * whole setup again.
     */
    private static boolean initMmkv(Context context) {
        if (initialized) {
            return true;
        }
        File mmkvDir = getMmkvDir(context);
        if (mmkvDir == null) {
            return false;
        }
        // The MMKV root is an "mmkv" folder inside the directory chosen by getMmkvDir.
        String rootPath = mmkvDir.getAbsolutePath() + "/mmkv";
        String mmkvRoot;
        try {
            // The native library is loaded through ReLinker with this context. Any Throwable from
            // loading or from initialize, such as UnsatisfiedLinkError, is caught and logged
            // instead of reaching the caller.
            mmkvRoot = MMKV.initialize(rootPath, new MMKV.LibLoader() {
                @Override
                public void loadLibrary(String s) {
                    ReLinker.loadLibrary(context, s);
                }
            }, MMKVLogLevel.LevelDebug);
            initialized = true;
        } catch (Throwable tr) {
            mmkvRoot = null;
            Log.d("MMKVSharedPreferences", "[Utils.initMMKV] ReLinker.loadLibrary failed", tr);
            initialized = false;
        }
        if (!initialized) {
            return false;
        }
        Log.d("KSharedPreferences", "mmkv root: " + mmkvRoot);
        // The handler stays installed for the process. It turns off log redirection, drops MMKV
        // log lines, and on a CRC mismatch or a bad file length asks MMKV to recover the file
        // rather than discard it.
        MMKV.registerHandler(new MMKVHandler() {
            @Override
            public boolean wantLogRedirecting() {
                return false;
            }

            @Override
            public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
            }

            @Override
            public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }

            @Override
            public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }
        });
        return true;
    }

    /**
     * Uses a built path under /data/data when getFilesDir returns null, and creates the folder if
     * needed. The result of mkdirs is ignored; the final exists check decides, and a null return
     * makes initMmkv fail.
     */
    private static File getMmkvDir(Context context) {
        File dir = context.getFilesDir();
        if (dir == null) {
            dir = new File("/data/data/" + context.getPackageName() + "/files");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.exists() ? dir : null;
    }

    /**
     * Each entry is written according to its runtime type. A null value removes the key, an
     * ArrayList becomes a string set, and any other type, such as Double, is skipped. Under the
     * Editor contract, clear takes effect before the puts no matter the call order.
     */
    static Bundle applyBundle(SharedPreferences sp, Bundle bundle, boolean clear, boolean isAsync) {
        SharedPreferences.Editor editor = sp.edit();
        if (clear) {
            editor.clear();
        }
        for (String key : bundle.keySet()) {
            Object o = bundle.get(key);
            if (o == null) {
                editor.remove(key);
            } else if (o instanceof String) {
                editor.putString(key, (String) o);
            } else if (o instanceof ArrayList) {
                editor.putStringSet(key, listToSet((ArrayList<String>) o));
            } else if (o instanceof Integer) {
                editor.putInt(key, (Integer) o);
            } else if (o instanceof Long) {
                editor.putLong(key, (Long) o);
            } else if (o instanceof Float) {
                editor.putFloat(key, (Float) o);
            } else if (o instanceof Boolean) {
                editor.putBoolean(key, (Boolean) o);
            }
        }
        Bundle b = new Bundle(1);
        // apply gives no outcome, so the async path always reports true. Only commit reports
        // whether the write reached storage.
        if (isAsync) {
            editor.apply();
            b.putBoolean("data_result", true);
        } else {
            boolean b1 = editor.commit();
            b.putBoolean("data_result", b1);
        }
        return b;
    }

    /**
     * Keeps null as null instead of returning an empty list.
     */
    static ArrayList<String> setToList(Set<String> set) {
        return set == null ? null : new ArrayList<>(set);
    }

    /**
     * A null map returns the shared Bundle.EMPTY, which callers must not modify. Null values are
     * skipped, and values of other types are dropped.
     */
    static Bundle mapToBundle(Map<String, ?> map) {
        if (map == null) {
            return Bundle.EMPTY;
        }
        Bundle bundle = new Bundle();
        for (String key : map.keySet()) {
            Object o = map.get(key);
            if (o == null) {
                continue;
            }
            if (o instanceof String) {
                bundle.putString(key, (String) o);
            } else if (o instanceof Set) {
                bundle.putStringArrayList(key, setToList((Set<String>) o));
            } else if (o instanceof Integer) {
                bundle.putInt(key, (Integer) o);
            } else if (o instanceof Long) {
                bundle.putLong(key, (Long) o);
            } else if (o instanceof Float) {
                bundle.putFloat(key, (Float) o);
            } else if (o instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) o);
            }
        }
        return bundle;
    }

    /**
     * Reverse of mapToBundle: each ArrayList goes back to a Set, so a string set round-trips as a
     * set. A null bundle returns an empty map, never null.
     */
    static Map<String, ?> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object o = bundle.get(key);
            if (o == null) {
                continue;
            }
            if (o instanceof ArrayList) {
                map.put(key, listToSet((ArrayList<String>) o));
            } else {
                map.put(key, o);
            }
        }
        return map;
    }

    /**
     * Duplicates collapse and order is lost, so ["a","a","b"] becomes {"a","b"}.
     */
    static Set<String> listToSet(ArrayList<String> data) {
        return data == null ? null : new HashSet<>(data);
    }

    /**
     * Everything, including a NullPointerException from a null e, is caught, so this method never
     * throws.
     */
    static void logError(Throwable e) {
        try {
            KLog.e("KSharedPreferences", "KSP error, fallback: " + e.getMessage(), e);
        } catch (Throwable ignore) {
        }
    }

}
