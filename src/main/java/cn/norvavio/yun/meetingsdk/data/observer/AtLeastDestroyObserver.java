/*
 * Wraps a caller's Observer so that values from a ProtectedUnPeekLiveData, observed forever, reach
 * it according to the owner's lifecycle instead of LiveData's own active state. The constructor
 * registers the instance both on the owner's lifecycle and on the live data. onChanged either
 * forwards a value at once or appends it to pendingValues, and flushPending, driven by ON_START
 * and ON_RESUME, replays that buffer in arrival order. onDestroy removes both registrations and
 * drops the buffer and the wrapped observer, after which nothing more is delivered.
 */
package cn.norvavio.yun.meetingsdk.data.observer;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//生命周期至少为CREATED时直接分发数据，否则缓存起来，在onStart/onResume时补发；onDestroy时解除对liveData和生命周期的观察，避免内存泄露
public class AtLeastDestroyObserver<T> implements DefaultLifecycleObserver, Observer<T> {

    /**
     * Set to null in onDestroy; the null checks there keep a repeated destroy from removing the
     * registration twice.
     */
    public ProtectedUnPeekLiveData liveData = null;
    public LifecycleOwner owner = null;
    /**
     * Receives every forwarded value; it is nulled on destroy, which is why both delivery paths
     * check it before calling.
     */
    public Observer<? super T> observer = null;
    /**
     * When true, values arriving below CREATED are discarded instead of buffered, so flushPending
     * has nothing to replay.
     */
    public boolean dropWhenInactive = false;

    /**
     * FIFO buffer: values come out in the order onChanged added them, e.g. A then B are delivered
     * as A, B.
     */
    public final LinkedList<T> pendingValues = new LinkedList<>();

    public AtLeastDestroyObserver(ProtectedUnPeekLiveData liveData, LifecycleOwner owner, Observer<? super T> observer, boolean dropWhenInactive) {
        this.liveData = liveData;
        this.owner = owner;
        this.observer = observer;
        owner.getLifecycle().addObserver(this);
        this.liveData.observeForever(this);
        this.dropWhenInactive = dropWhenInactive;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        flushPending(owner, Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public final void onStart(@NonNull LifecycleOwner owner) {
        flushPending(owner, Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        if (liveData != null) {
            liveData.removeObserver(this);
            liveData = null;
        }
        if (this.owner != null && this.owner.getLifecycle() != null) {
            this.owner.getLifecycle().removeObserver(this);
            this.owner = null;
        }
        pendingValues.clear();
        this.observer = null;
    }

    public final void flushPending(LifecycleOwner owner, Lifecycle.Event event) {
        // Ignores lifecycle callbacks from any other owner; after onDestroy this.owner is null, so
        // every call stops here.
        if (owner != this.owner) {
            return;
        }
        if (event != Lifecycle.Event.ON_START && event != Lifecycle.Event.ON_RESUME) {
            return;
        }

        if (dropWhenInactive) {
            return;
        }

        if (CommonUtil.isListNull(pendingValues)) {
            return;
        }

        // Snapshot, then clear, so a second flush right after, e.g. ON_RESUME following ON_START,
        // finds the buffer empty and does not replay the same values.
        List<T> copyValues = new ArrayList<>(pendingValues);
        pendingValues.clear();

        for (int i = 0; i < copyValues.size(); i++) {
            Object tmpObj = copyValues.get(i);
            Log.d("AtLeastDestroyObserver", "executeOnChangedEvent()，onChanged event：" + (tmpObj != null ? tmpObj.toString() : "null class"));
            if (this.observer != null) {
                this.observer.onChanged(copyValues.get(i));
            }
        }
    }

    @Override
    public final void onChanged(@Nullable T t) {
        // isStart stays false when the owner is gone, so a value arriving with no owner is
        // buffered or dropped rather than forwarded.
        boolean isStart = false;
        if (owner != null && owner.getLifecycle() != null) {
            isStart = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
        }
        if (isStart) {
            Log.d("AtLeastDestroyObserver", "executeOnChangedEvent()，onChanged event：" + (t != null ? t.toString() : "null class"));
            if (this.observer != null) {
                this.observer.onChanged(t);
            }
            return;
        }
        if (dropWhenInactive) {
            return;
        }
        // Only values seen while the owner is below CREATED land here; they wait for the next
        // ON_START or ON_RESUME.
        synchronized (pendingValues) {
            pendingValues.add(t);
        }
    }
}
