/*
 * Uses double-checked locking: the volatile flag lets later calls return without taking the lock.
 */
package com.dalralia.annotationmanager.init;

/** Runs {@link #doInit()} once, on the first {@link #lazyInit()}. */
public abstract class LazyInitHelper {
    protected final String mTag;
    private volatile boolean mInited;

    public LazyInitHelper(String tag) {
        mTag = tag;
    }

    public void lazyInit() {
        if (mInited) return;
        synchronized (this) {
            if (mInited) return;
            doInit();
            // Set only after doInit returns, so if doInit throws, the next lazyInit runs it again.
            mInited = true;
        }
    }

    public abstract void doInit();
}
