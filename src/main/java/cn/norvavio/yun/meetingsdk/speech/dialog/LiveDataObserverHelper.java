/*
 * Registers an observer on a ProtectedUnPeekLiveData under an integer key taken from another
 * observer's identity hash, so the key follows that object's identity rather than its equals or
 * hashCode.
 */
package cn.norvavio.yun.meetingsdk.speech.dialog;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;

public final class LiveDataObserverHelper {

    // 以 keyObserver 的标识哈希作为 key 注册 observer
    public static <T> void observeWithIdentity(ProtectedUnPeekLiveData<T> liveData, Observer<?> keyObserver,
                                               LifecycleOwner owner, Observer<? super T> observer) {
        liveData.observeWithKey(System.identityHashCode(keyObserver), owner, observer);
    }

}
