/*
 * Keeps the local camera and microphone settings as in-memory state, with no device call in
 * between. The preview is a single slot made of the camera id, its view and a generation counter
 * that each start bumps. Starting a preview replaces whatever was previewed, and a delayed stop
 * checks the counter to see whether it was overtaken. Mirror, rotation and video effects are
 * stored per camera, with each camera's effects as a name-to-value map. AI noise suppression is
 * allowed only after some camera has an AI resource path set. Voice change is tracked per
 * situation and reported as JSON.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.CameraCallBack;
import com.cydelix.sdk.callback.MicrophoneCallBack;
import com.cydelix.sdk.widget.TangGLSurfaceView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local camera and microphone: the camera preview (one camera previewed at a time, on one
 * view), its mirror and rotation, the video effects set per camera, the loudspeaker, noise
 * suppression and voice change.
 */
public class DeviceManager {
    private final List<CameraCallBack> cameraCallBacks = new CopyOnWriteArrayList<>();
    private final List<MicrophoneCallBack> microphoneCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Camera id to a map of effect name to value; an effect is present only while it is enabled
     * with a non-null value.
     */
    private final Map<String, Map<String, Object>> effects = new ConcurrentHashMap<>();
    private final Map<String, String> rotations = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> mirrors = new ConcurrentHashMap<>();
    private volatile String previewId;
    private volatile TangGLSurfaceView previewView;
    /**
     * Bumped by every startPreview, so a delayed stop scheduled earlier cannot stop a later
     * preview, even one on the same view.
     */
    private volatile int previewGeneration;
    private boolean loudSpeaker, nsOn;
    private int nsLevel;
    /**
     * Plain HashMap, read and written only inside the synchronized voice-change methods.
     */
    private final Map<Long, Boolean> voiceChange = new HashMap<>();

    public void addCameraCallBackList(CameraCallBack c) { if (c != null && !cameraCallBacks.contains(c)) cameraCallBacks.add(c); }

    public void removeCameraCallBackList(CameraCallBack c) { cameraCallBacks.remove(c); }

    public void addMicrophoneCallBack(MicrophoneCallBack c) { if (c != null && !microphoneCallBacks.contains(c)) microphoneCallBacks.add(c); }

    public void removeMicrophoneCallBack(MicrophoneCallBack c) { microphoneCallBacks.remove(c); }

    // preview
    public boolean getPreviewOn() { return previewId != null; }

    /** Starts the preview of camera [cameraId] on [view]; 1 when it runs, 0 when refused. */
    public synchronized int startPreview(String cameraId, TangGLSurfaceView view) {
        if (cameraId == null || view == null) return 0;
        // The bump happens even when the same camera and view are started again, so any delayed
        // stop pending from before this call becomes a no-op.
        previewGeneration++;
        previewId = cameraId;
        previewView = view;
        return 1;
    }

    /** The same, asking the camera for [width]x[height] at [fps] frames a second. */
    public synchronized int startPreview(String cameraId, long width, long height, long fps, TangGLSurfaceView view) {
        // Size and rate are only checked to be positive and are not stored; past the check this is
        // the two-argument start.
        if (width <= 0 || height <= 0 || fps <= 0) return 0;
        return startPreview(cameraId, view);
    }

    public synchronized void resetPreviewSurface(String cameraId, TangGLSurfaceView view) {
        // The generation is left alone, so a delayed stop captured with the old view no longer
        // matches previewView and will not fire.
        if (cameraId.equals(previewId) && view != null) previewView = view;
    }

    public synchronized boolean stopPreview(String cameraId) {
        if (previewId == null || !previewId.equals(cameraId)) return false;
        previewId = null;
        previewView = null;
        return true;
    }

    /** Stops the preview after [delayTime] ms, unless it was started again meanwhile. */
    public void stopPreview(String cameraId, long delayTime) {
        // Snapshot of the view and generation taken now; the posted task compares them under the
        // lock.
        TangGLSurfaceView view = previewView;
        int generation = previewGeneration;
        // With no view there is nothing to post on, so the stop happens at once, as it does for a
        // zero or negative delay.
        if (delayTime <= 0 || view == null) {
            stopPreview(cameraId);
            return;
        }
        // Example: stopPreview("0", 500), then startPreview("0", v) within 500 ms moves the
        // generation from n to n+1, so the task finds a mismatch and leaves the preview running.
        view.postDelayed(() -> {
            synchronized (this) {
                if (previewView == view && previewGeneration == generation) stopPreview(cameraId);
            }
        }, delayTime);
    }

    /** Moves the running preview from camera [oldId] to [newId], on the same view. */
    public synchronized boolean changePreview(String oldId, String newId) {
        // The generation is not bumped here, so a pending delayed stop for oldId later calls
        // stopPreview(oldId), which returns false because previewId is now newId.
        if (previewId == null || !previewId.equals(oldId) || newId == null) return false;
        previewId = newId;
        return true;
    }

    public boolean mirrorPreviewLeftRight(int cameraId, boolean mirror, boolean vertical) {
        // Keyed by int, unlike the string-keyed maps; the vertical flag is not stored.
        mirrors.put(cameraId, mirror);
        return true;
    }

    public boolean rotation(String cameraId, String angle) {
        rotations.put(cameraId, angle);
        return true;
    }

    // effects
    private boolean effect(String cameraId, String name, boolean enable, Object value) {
        if (cameraId == null) return false;
        Map<String, Object> m = effects.computeIfAbsent(cameraId, k -> new ConcurrentHashMap<>());
        // Disabling, or enabling with a null value, removes the entry. The camera's map is created
        // even then.
        if (enable && value != null) m.put(name, value); else m.remove(name);
        return true;
    }

    public boolean enableBeauty(String cameraId, boolean enable, String filter, float level, float face, float skin, float eye) {
        // The five beauty parameters are stored together as one array, which is never null, so
        // enable=true always stores it.
        return effect(cameraId, "beauty", enable, new Object[]{filter, level, face, skin, eye});
    }

    public boolean enableBlur(String cameraId, boolean enable) { return effect(cameraId, "blur", enable, true); }

    public boolean enableTransparentBg1(String cameraId, boolean enable) { return effect(cameraId, "transparentBg", enable, true); }

    /**
     * Only the id is stored; type is not kept. The same holds for the gesture, decorate and
     * sticker effects below.
     */
    public boolean enableFaceMask(String cameraId, boolean enable, String id, int type) { return effect(cameraId, "faceMask", enable, id); }

    public boolean enableGesture(String cameraId, boolean enable, String id, int type) { return effect(cameraId, "gesture", enable, id); }

    public boolean enableVideoDecorate(String cameraId, boolean enable, String id, int type) { return effect(cameraId, "decorate", enable, id); }

    public boolean enablePropSticker(String cameraId, boolean enable, String id, int type) { return effect(cameraId, "propSticker", enable, id); }

    public boolean enableGreenBackground(String cameraId, boolean enable, int r, int g, int b, String path, int type) {
        return effect(cameraId, "green", enable, new Object[]{r, g, b, path, type});
    }

    public boolean enableVirtualBg(String cameraId, boolean enable, String path, int type) {
        // Only enabling checks the file; disabling goes through whatever the path is, including
        // null.
        if (enable && !isValidVideo4VirtualBg(cameraId, path)) return false;
        return effect(cameraId, "virtualBg", enable, path);
    }

    /** A background file is usable when it exists and is not empty. */
    public boolean isValidVideo4VirtualBg(String cameraId, String path) {
        // File.length is 0 for a missing file, so both a missing and an empty file fail. The
        // camera id does not affect the result.
        return path != null && new File(path).length() > 0;
    }

    /**
     * The enable flag follows the path: a null path clears the entry for this camera.
     */
    public boolean setAiResPath(String cameraId, String path) { return effect(cameraId, "aiResPath", path != null, path); }

    // audio devices
    public boolean enableLoudSpeaker(boolean enable) {
        loudSpeaker = enable;
        return true;
    }

    public boolean isLoudSpeakerEnable() { return loudSpeaker; }

    /** AI noise suppression needs the AI resources of a plug-in (setAiResPath). */
    public boolean isSupportAiNs() {
        // An AI resource path set on any camera is enough.
        for (Map<String, Object> m : effects.values()) if (m.containsKey("aiResPath")) return true;
        return false;
    }

    public boolean setNsStatus(boolean on, int level) {
        // Turning suppression off is always allowed, and the level is stored even then.
        if (on && !isSupportAiNs()) return false;
        nsOn = on;
        nsLevel = level;
        return true;
    }

    public synchronized boolean StartVoiceChange(long situation, long mode) {
        // The mode is not stored; starting the same situation twice keeps a single entry.
        voiceChange.put(situation, true);
        return true;
    }

    /**
     * False when the situation was not started.
     */
    public synchronized boolean StopVoiceChange(long situation) { return voiceChange.remove(situation) != null; }

    /** The voice-change state as JSON: {"situation": on, …}. */
    public synchronized String GetVoiceChangeStatus(String param) {
        // Keys become strings because JSON object keys are strings, so situation 2 started gives
        // {"2":true}. The param argument is not read.
        Map<String, Object> status = new HashMap<>();
        for (Map.Entry<Long, Boolean> e : voiceChange.entrySet()) status.put(String.valueOf(e.getKey()), e.getValue());
        return new org.json.JSONObject(status).toString();
    }
}
