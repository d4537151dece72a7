/*
 * LiveData that does not replay its current value to an observer when it subscribes. Each observer
 * is wrapped and tied to a flag in pendingStates, keyed by the observer's identity hash or by a
 * key the caller gives. setValue clears every flag to false, and a wrapper passes a value on only
 * when its flag is false, setting it back to true, so each set value reaches an observer at most
 * once. observeAtLeastDestroy delivers through MeetingHandler.postTask and registers through
 * AtLeastDestroyObserver, while observeWithKey registers with LiveData directly.
 */
package cn.norvavio.yun.meetingsdk.data;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingsdk.data.observer.AtLeastDestroyObserver;

import java.util.HashMap;
import java.util.Map;

public class ProtectedUnPeekLiveData<T> extends LiveData<T> {

    public boolean allowNullValues = false;

    public Handler mMainHandler;

    /** Lets null be set and delivered; returns this, for use in apply blocks. */
    public ProtectedUnPeekLiveData<T> allowNullValue(boolean allow) {
        allowNullValues = allow;
        return this;
    }
    /**
     * true means nothing new for that key; false means a value has been set since the key's last
     * delivery.
     */
    public final HashMap<Integer, Boolean> pendingStates = new HashMap<>();

    @Override
    public final void setValue(T value) {
        // A null without allowNullValues is dropped before the flags are cleared, so earlier
        // values stay consumed and observers receive nothing.
        if (value != null || allowNullValues) {
            for (Map.Entry<Integer, Boolean> entry : pendingStates.entrySet()) {
                entry.setValue(false);
            }
            super.setValue(value);
        }
    }

    @Override
    public final void postValue(final T value) {
        // On the main thread the value is set at once. Elsewhere each call posts its own task, so
        // unlike LiveData.postValue, values posted in quick succession are each set rather than
        // only the last.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            setValue(value);
        } else {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mMainHandler.post(() -> setValue(value));
        }
    }

    @Override
    public final void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        Integer key = System.identityHashCode(observer);
        observeWithKey(key, owner, observer);
    }

    /** With atLeastDestroy the observer keeps receiving until the owner is destroyed (values that
     * come while it is inactive are delivered when it starts again); without it, as observe. */
    public final void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer, boolean atLeastDestroy) {
        if (atLeastDestroy) {
            observeAtLeastDestroy(owner, observer, false);
        } else {
            observe(owner, observer);
        }
    }

    public final void observeInFragment(@NonNull LifecycleOwner owner, @NonNull Observer observer) {
            observeAtLeastDestroy(owner, observer,false);
    }

    // Registers through AtLeastDestroyObserver and delivers changes via MeetingHandler
    public final void observeAtLeastDestroy(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer,boolean observeAtLeastDestroy) {
        Integer key = System.identityHashCode(observer);
        // An existing key keeps its flag, so an observer registered again after a value it has not
        // yet received will get that value. A new key starts at true, so the value already held is
        // not delivered on subscribe.
        if (pendingStates.get(key) == null) {
            pendingStates.put(key, true);
        }
        Observer<T> wrapper = value -> {
            if (!pendingStates.get(key)) {
                pendingStates.put(key, true);
                // The flag is consumed at dispatch, but onChanged runs later in the posted task,
                // and it gets the value captured here even if a newer value has been set in the
                // meantime.
                MeetingHandler.postTask(() -> {
                    try {
                        if (value != null || allowNullValues) {
                            observer.onChanged(value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        };
        // A destroyed owner gets no registration, but its key still stays in pendingStates.
        if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            new AtLeastDestroyObserver<>(this, owner, wrapper, observeAtLeastDestroy);
        }
    }

    public final void observeWithKey(@NonNull Integer key, @NonNull LifecycleOwner owner,
                                @NonNull Observer<? super T> observer) {
        if (pendingStates.get(key) == null) {
            pendingStates.put(key, true);
        }
        Observer<T> wrapper = value -> {
            if (!pendingStates.get(key)) {
                pendingStates.put(key, true);
                if (value != null || allowNullValues) {
                    try {
                        observer.onChanged(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Only the wrapper is registered with LiveData, so passing the original observer to
        // removeObserver does not detach it.
        super.observe(owner, wrapper);
    }

}
