/*
 * Keeps one shared instance per requested class in a static concurrent map, creating it on the
 * first get through the given factory, or through DefaultFactory.INSTANCE when none is passed.
 * Creation uses double-checked locking on CACHE, so concurrent callers asking for the same class
 * receive the same object. A null result from the factory is not stored, so a later get tries
 * again. remove drops every entry whose cached object matches a type, and removeAll empties the
 * pool.
 */
package com.dalralia.annotationmanager.service;

import android.util.Log;

import com.dalralia.annotationmanager.factory.DefaultFactory;
import com.dalralia.annotationmanager.factory.IFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.Map;

public class SingletonPool {
    private static final String TAG = "SingletonPool";

    /**
     * Keyed by the class passed to get; values are never null because null creations are not
     * stored.
     */
    private static final Map<Class, Object> CACHE = new ConcurrentHashMap<>();

    /**
     * get single object
     *
     * @param clazz     class
     * @param <I>       interface type
     * @param <T>       real type
     * @return          single object
     */
    public static <I, T extends I> T get(final Class<I> clazz, IFactory iFactory) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        Object instance = null;
        if (clazz != null) {
            // A null clazz returns null without touching the cache or the factory.
            instance = getInstance(clazz, (iFactory == null) ? DefaultFactory.INSTANCE : iFactory);
            Log.i(TAG, "[SingletonPool]   get instance of class = " + clazz.getCanonicalName() + ", result = " + ((instance == null) ? "null" : instance));
        }
        // The cast is unchecked; the object's real type is whatever the factory built for clazz.
        return (T) instance;
    }

    private static Object getInstance(Class clazz, IFactory iFactory) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Through get the factory is never null, since a null one is replaced by the default
        // first.
        if (iFactory == null) return null;

        Object instance = CACHE.get(clazz);

        if (instance == null) {
            synchronized (CACHE) {
                // Read again under the lock because another thread may have created and stored the
                // instance after the first check.
                instance = CACHE.get(clazz);
                if (instance == null) {
                    Log.i(TAG, "[SingletonPool] >>> create instance: " + clazz.getCanonicalName());
                    instance = iFactory.create(clazz);
                    if (instance != null) {
                        CACHE.put(clazz, instance);
                    }
                }
            }
        }
        return instance;
    }

    public static <T> void remove(Class<T> clazz) {
        try {
            synchronized (CACHE) {
                for (Iterator<Map.Entry<Class, Object>> iterator = CACHE.entrySet().iterator(); iterator.hasNext(); ) {
                    Object instance = iterator.next().getValue();
                    // Matching uses the cached object's type rather than the key, so
                    // remove(Object.class) clears every entry, and removing an interface removes
                    // every implementation cached under any key.
                    if (instance != null && clazz.isInstance(instance)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeAll() {
        // Uses the same lock as creation, so clearing cannot fall between a create and its put.
        synchronized (CACHE) {
            CACHE.clear();
        }
    }
}
