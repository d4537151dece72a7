/*
 * In-process bus built on java.util.Observable: registered observers receive each posted
 * MessageEntity synchronously on the posting thread. A list post sends its entries one at a time,
 * in list order, through the single-message post.
 */
package cn.norvavio.yun.meetingbase.event;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.util.CommonUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

@Keep
public class SimpleEventBus extends Observable implements MessageListener {

    /**
     * The holder class defers creating the single instance until getInstance first touches it.
     */
    public static class SimpleEventBusHolder{
        private static final SimpleEventBus instance = new SimpleEventBus();

        private SimpleEventBusHolder() {

        }

        static SimpleEventBus getInstance() {
            return instance;
        }
    }

    private SimpleEventBus() {

    }

    public static SimpleEventBus getInstance() {
        return SimpleEventBusHolder.getInstance();
    }

    public void clearAll() {
        this.clearChanged();
        this.deleteObservers();
    }

    @Override
    public <T> void post(MessageEntity<T> obj) {
        synchronized (this) {
            // setChanged must come before notifyObservers, which otherwise returns without calling
            // any observer; notifyObservers clears the flag again itself.
            this.setChanged();
            this.notifyObservers(obj);
        }
    }

    public void register(Observer observer) {
        this.addObserver(observer);
    }

    public void unRegister(Observer observer) {
        this.deleteObserver(observer);
    }

    @Override
    public <T> void post(List<MessageEntity<T>> objs) {
        if (CommonUtil.isListValid(objs)) {
            for (MessageEntity<T> obj : objs) {
                post(obj);
            }
        }
    }

}
