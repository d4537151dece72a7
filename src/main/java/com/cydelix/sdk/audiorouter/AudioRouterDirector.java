package com.cydelix.sdk.audiorouter;

import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides the audio route (0 speaker, 1 earpiece, 2 wired headset, 3 bluetooth) from the routes
 * present: the first entry is the base route (speaker or earpiece), devices follow in the order
 * they were plugged, and the newest device wins. A result of -1 means the route does not change.
 */
public class AudioRouterDirector {
    private final List<Integer> routes = new ArrayList<>();
    private int defaultMode = 0;
    private int current = -1;

    /** Takes the present routes and returns the route to use: the newest device, else the base. */
    public synchronized int init(List<Integer> routerList) {
        routes.clear();
        routes.addAll(routerList);
        if (routes.isEmpty()) routes.add(defaultMode);
        defaultMode = routes.get(0);
        current = routes.get(routes.size() - 1);
        return current;
    }

    public synchronized int getAudioRouter(boolean log) {
        if (log) TangLogUtil.i("AudioRouterDirector getAudioRouter=" + current + ", routes=" + routes, true);
        return current;
    }

    /** Sets the base route (0 speaker, 1 earpiece); the route follows it unless a device is in use. */
    public synchronized void setDefaultAudioMode(int mode) {
        if (mode != 0 && mode != 1) return;
        defaultMode = mode;
        if (routes.isEmpty()) routes.add(mode); else routes.set(0, mode);
        if (current == -1 || current == 0 || current == 1) current = mode;
    }

    /**
     * A device (2 or 3) was plugged (state 1) or unplugged (state 0). A plugged device becomes the
     * route; unplugging the device in use falls back to the newest other device, else the base.
     */
    public synchronized int devicePlugForChange(int device, int state) {
        routes.remove(Integer.valueOf(device));
        if (state == 1) {
            routes.add(device);
            current = device;
            return current;
        }
        if (current != device) return -1;
        current = routes.isEmpty() ? defaultMode : routes.get(routes.size() - 1);
        return current;
    }

    /** The loudspeaker button: from the speaker to the newest device or the earpiece, else to the speaker. */
    public synchronized int userClickForChange() {
        if (current == 0) {
            int last = routes.isEmpty() ? 0 : routes.get(routes.size() - 1);
            current = last >= 2 ? last : 1;
        } else {
            current = 0;
        }
        return current;
    }
}
