package com.velberia.kim.core.api.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners of one kind of KIM event, in the order they were added. A listener added with a
 * LifecycleOwner is removed when that owner is destroyed (and not added if it already is).
 */
public class LiveObserver<T> {
    private final Set<T> observers = new CopyOnWriteArraySet<>();

    public void addObserver(T observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void addObserver(LifecycleOwner owner, T observer) {
        if (owner == null) {
            addObserver(observer);
            return;
        }
        if (observer == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        observers.add(observer);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(observer);
            }
        });
    }

    public void removeObserver(T observer) {
        observers.remove(observer);
    }

    public void removeAll() {
        observers.clear();
    }

    /** The current listeners; iterating it is safe while listeners are added or removed. */
    public Set<T> getObservers() {
        return observers;
    }
}
