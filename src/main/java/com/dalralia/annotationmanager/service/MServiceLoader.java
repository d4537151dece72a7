/*
 * One loader exists per interface, created on demand in LOADERS. put fills a loader's key-to-class
 * and key-to-singleton maps. load first runs each registration helper once and then returns the
 * loader, whose get and getAllImpInstance turn classes into instances: new ones through
 * DefaultFactory, singletons from SingletonPool. The maps are guarded by the loader's own lock,
 * but instances are created outside it.
 */
package com.dalralia.annotationmanager.service;

import android.util.Log;

import com.dalralia.annotationmanager.factory.DefaultFactory;
import com.dalralia.annotationmanager.init.LazyInitHelper;
import com.dalralia.annotationmanager.init.MetaLazyInitHelper;
import com.dalralia.annotationmanager.init.PoetLazyInitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of engines and plugins: implementations are put under an interface with a search
 * key (by the generated ServiceLoaderInit* classes and the META-INF/m_services files, read on the
 * first load) and looked up by interface, singletons from {@link SingletonPool}.
 */
public class MServiceLoader<I> {
    private static final String TAG = "MServiceLoader";
    private static final Map<Class, MServiceLoader> LOADERS = new HashMap<>();
    /**
     * Every load runs these in this order, and each does its work only on the first call.
     */
    private static final LazyInitHelper[] INITS = {
            new PoetLazyInitHelper("MServiceLoader"),
            new PoetLazyInitHelper("MServiceLoader-QS"),
            new PoetLazyInitHelper("MServiceLoader-Agora"),
            new MetaLazyInitHelper("MServiceLoader-Meta"),
    };

    private final Class<I> mInterface;
    /**
     * Insertion ordered, so getAllImpInstance returns instances in registration order. A second
     * put with the same key replaces the class but keeps the key's place.
     */
    private final Map<String, Class<? extends I>> mImpls = new LinkedHashMap<>();
    private final Map<String, Boolean> mSingletons = new HashMap<>();

    private MServiceLoader(Class<I> interfaceClass) {
        mInterface = interfaceClass;
    }

    /**
     * Static synchronized so that two threads asking for a new interface share one loader.
     */
    private static synchronized <T> MServiceLoader<T> loader(Class<T> interfaceClass) {
        MServiceLoader<T> loader = LOADERS.get(interfaceClass);
        if (loader == null) {
            loader = new MServiceLoader<>(interfaceClass);
            LOADERS.put(interfaceClass, loader);
        }
        return loader;
    }

    @SuppressWarnings("unchecked")
    public static void put(Class interfaceClass, String key, Class implClass, boolean singleton) {
        // A null interface or implementation is ignored without notice.
        if (interfaceClass == null || implClass == null) return;
        MServiceLoader loader = loader(interfaceClass);
        synchronized (loader) {
            loader.mImpls.put(key, implClass);
            loader.mSingletons.put(key, singleton);
        }
    }

    public static <T> MServiceLoader<T> load(Class<T> interfaceClass) {
        for (LazyInitHelper init : INITS) init.lazyInit();
        return loader(interfaceClass);
    }

    /** Drops the cached singletons that implement the interface; the next get creates new ones. */
    public static <T> void remove(Class<T> interfaceClass) {
        SingletonPool.remove(interfaceClass);
    }

    public I get(String key) {
        Class<? extends I> impl;
        boolean singleton;
        synchronized (this) {
            impl = mImpls.get(key);
            // An unknown key yields a null result, and a missing flag counts as not singleton.
            singleton = Boolean.TRUE.equals(mSingletons.get(key));
        }
        return impl == null ? null : create(impl, singleton);
    }

    public List<I> getAllImpInstance() {
        List<String> keys;
        synchronized (this) {
            // The keys are copied so that puts made during creation do not disturb the loop. Keys
            // whose creation fails are left out of the list.
            keys = new ArrayList<>(mImpls.keySet());
        }
        List<I> list = new ArrayList<>();
        for (String key : keys) {
            I instance = get(key);
            if (instance != null) list.add(instance);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private I create(Class<? extends I> impl, boolean singleton) {
        try {
            Object instance = singleton ? SingletonPool.get(impl, null) : DefaultFactory.INSTANCE.create(impl);
            return (I) instance;
        } catch (Exception e) {
            Log.e(TAG, "create " + impl.getName() + " for " + mInterface.getName() + " failed", e);
            return null;
        }
    }
}
