/*
 * Hands out MMKV-backed stores by namespace, each opened in multi-process mode and cached in an
 * LRU of up to 32 entries. MMKV is initialized once, with the first context passed, guarded by
 * double-checked locking on a volatile flag. Contexts passed later are not used for
 * initialization. Reads and edits go straight to the underlying MMKV instance.
 */
package density;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

import com.tencent.mmkv.MMKV;

public final class MmkvStore
{
    private static final LruCache<String, MmkvStore> instances = new LruCache<>(32);
    private static volatile boolean initialized = false;

    private final MMKV mmkv;

    private MmkvStore(MMKV mmkv)
    {
        this.mmkv = mmkv;
    }

    public static MmkvStore getDefaultInstance(String namespace)
    {
        // Uses the reflected Application as the initialization context.
        return getInstance(AppRuntime.getApplication(), namespace);
    }

    public static MmkvStore getInstance(Context context, String namespace)
    {
        if (!initialized)
        {
            synchronized (MmkvStore.class)
            {
                if (!initialized)
                {
                    MMKV.initialize(context);
                    initialized = true;
                }
            }
        }

        // The namespace must be non-null, since LruCache rejects null keys, and a namespace that
        // was evicted is simply reopened here.
        MmkvStore instance = instances.get(namespace);
        if (instance == null)
        {
            instance = new MmkvStore(MMKV.mmkvWithID(namespace, MMKV.MULTI_PROCESS_MODE));
            instances.put(namespace, instance);
        }

        return instance;
    }

    public SharedPreferences.Editor edit()
    {
        return this.mmkv.edit();
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return this.mmkv.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue)
    {
        return this.mmkv.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue)
    {
        return this.mmkv.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue)
    {
        return this.mmkv.getString(key, defaultValue);
    }
}
