package com.velberia.kim.core.service;

import com.velberia.kim.core.service.http.CommonResult;
import com.velberia.kim.core.service.model.PushSetting;
import com.velberia.kim.core.service.ws.event.KIMEvent;
import com.velberia.kim.proto.kim.push.v4.GetPushSettingResponse;
import com.velberia.kim.proto.kim.push.v4.UserDeviceLevelSetting;
import com.velberia.kim.proto.kim.push.v4.UserLevelSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The KIM service facade: one per process. Results of its requests come back through
 * {@link InvokeCallback}; the event stream is handed to the registered stream listeners
 * (message listeners get the core events, event listeners the others).
 */
public class KIMService {

    public interface InvokeCallback<T> {
        void onResult(T data);

        void onError(CommonResult error);
    }

    public static final KIMService instance = new KIMService();

    private final List<OnStreamEventListener> msgStreamListeners = new CopyOnWriteArrayList<>();
    private final List<OnStreamEventListener> eventStreamListeners = new CopyOnWriteArrayList<>();

    public static KIMService getInstance() {
        return instance;
    }

    /** The owner tag is not used to filter; a listener added twice is kept once. */
    public void addMsgStreamListener(Object owner, OnStreamEventListener listener) {
        if (listener != null && !msgStreamListeners.contains(listener)) {
            msgStreamListeners.add(listener);
        }
    }

    public void addEventStreamListener(Object owner, OnStreamEventListener listener) {
        if (listener != null && !eventStreamListeners.contains(listener)) {
            eventStreamListeners.add(listener);
        }
    }

    public void notifyMsgStreamListeners(List<KIMEvent> events) {
        for (OnStreamEventListener listener : msgStreamListeners) {
            listener.onWoaEvents(events);
        }
    }

    public void notifyEventStreamListeners(List<KIMEvent> events) {
        for (OnStreamEventListener listener : eventStreamListeners) {
            listener.onWoaEvents(events);
        }
    }

    /** One page of push settings (user and device level) in the form the push repository merges. */
    public static PushSetting toPushSetting(GetPushSettingResponse rsp) {
        PushSetting setting = new PushSetting();
        setting.nextOffset = rsp.getNextOffset();
        setting.hasNext = rsp.getHasNext();
        setting.userLevelSetting = new ArrayList<>();
        for (UserLevelSetting s : rsp.getUserLevelSettingsList()) {
            setting.userLevelSetting.add(new PushSetting.UserLevelSetting(s.getKey(), s.getOperateStatusValueValue()));
        }
        setting.userDeviceLevelSetting = new ArrayList<>();
        for (UserDeviceLevelSetting s : rsp.getUserDeviceLevelSettingsList()) {
            setting.userDeviceLevelSetting.add(new PushSetting.UserDeviceLevelSetting(s.getKey(), s.getDeviceId(), s.getOperateStatusValueValue()));
        }
        return setting;
    }
}
