/*
 * Process-wide event bus built on java.util.Observable. Observers register and later unregister,
 * and post hands each MessageEntity to every registered observer. Delivery happens on the thread
 * that calls post.
 */
package cn.norvavio.yun.meetingsdk.tvlink.event;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.util.CommonUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

@Keep
public class SimpleEventBus extends Observable {

    /**
     * A holder class creates the single instance lazily and thread-safely when getInstance is
     * first called.
     */
    public static class SimpleEventBusHolder {
        public static final SimpleEventBus instance = new SimpleEventBus();
    }

    public static SimpleEventBus getInstance() {
        return SimpleEventBusHolder.instance;
    }

    private SimpleEventBus() {
    }

    public void register(Observer o) {
        addObserver(o);
    }

    public void unRegister(Observer o) {
        deleteObserver(o);
    }

    // 事件分发
    public void post(MessageEntity entity) {
        // Observable only notifies after setChanged, so the pair is locked together to stop
        // concurrent posts from racing on the changed flag.
        synchronized (this) {
            setChanged();
            notifyObservers(entity);
        }
    }

    /**
     * Posts the entries one by one in list order, and only when CommonUtil.isListValid accepts the
     * list.
     */
    public void post(List<MessageEntity> messageEntityList) {
        if (CommonUtil.isListValid(messageEntityList)) {
            for (MessageEntity entity : messageEntityList) {
                post(entity);
            }
        }
    }

    /**
     * Removes every observer, so later posts reach no one until something registers again.
     */
    public void clearAll() {
        clearChanged();
        deleteObservers();
    }

}
