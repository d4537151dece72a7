/*
 * Screen-cast receiver plugin. create must run first: it takes the EShareRX instance, registers a
 * listener that forwards mirror start and stop to the callback, and starts the receiver service.
 * Until create has run, each receiver-backed method does nothing, and the getters return null or
 * false. destroy stops the service and drops all cached mirror views. VideoManager builds
 * MirrorViews lazily and keys each by sender ip, so every sender keeps a single surface until it
 * is removed.
 */
package cn.norvavio.yun.meeting.meetingscreenshare.init;

import android.content.Context;

import com.ecloud.eairplay.api.EShareRX;

import java.util.HashMap;
import java.util.Map;

import cn.norvavio.yun.meeting.meetingscreenshare.MirrorView;
import cn.norvavio.yun.meeting.meetingscreenshare.iInterface.ScreenCastCallback;
import cn.norvavio.yun.meetingbase.plugin.PluginInterface;

/**
 * The screen-cast receiver plugin: runs the EShare receiver, passes its mirror events to the
 * callback and keeps one MirrorView per sender.
 */
public class PluginImp implements PluginInterface<ScreenCastCallback> {
    private EShareRX receiver;
    /**
     * Read on every mirror event rather than captured at create, so setCallBack may come before or
     * after create; while it is null, events are dropped.
     */
    private ScreenCastCallback callBack;
    private final VideoManager videoManager = new VideoManager();

    /** The mirror views, one per sender ip. */
    public static class VideoManager {
        /**
         * Keyed by sender ip; each view's surface owner is that same ip.
         */
        private final Map<String, MirrorView> views = new HashMap<>();

        /**
         * Returns the cached view for ip, or builds one with context, tags it with ip and caches
         * it; for an ip already cached, the context is not used.
         */
        public MirrorView getMirrorView(String ip, Context context) {
            MirrorView view = views.get(ip);
            if (view == null) {
                view = new MirrorView(context);
                view.setSurfaceOwner(ip);
                views.put(ip, view);
            }
            return view;
        }

        /**
         * Returns the removed view, or null when none was cached for ip.
         */
        public MirrorView removeMirrorView(String ip) {
            return views.remove(ip);
        }
    }

    @Override
    public void create(Context context) {
        receiver = EShareRX.getInstance(context);
        receiver.setMirrorListener(new EShareRX.MirrorListener() {
            @Override
            public void onMirrorStart(String ip, String name, int deviceType) {
                // The listener forwards start and stop only; video-size reports of
                // ScreenCastCallback are not sent from here.
                if (callBack != null) callBack.onTXMirrorStart(ip, name, deviceType);
            }

            @Override
            public void onMirrorStop(String ip, String name) {
                if (callBack != null) callBack.onTXMirrorStop(ip, name);
            }
        });
        receiver.startService();
    }

    public ScreenCastCallback getCallBack() {
        return callBack;
    }

    @Override
    public void setCallBack(ScreenCastCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void destroy() {
        // Called before create, this only empties the view map; the receiver field stays set after
        // destroy.
        if (receiver != null) receiver.stopService();
        videoManager.views.clear();
    }

    /** A cast receiver belongs to no meeting and no server domain. */
    @Override
    public boolean isInMeeting() {
        return false;
    }

    @Override
    public boolean isSetDomainEd() {
        return false;
    }

    public VideoManager getVideoManager() {
        return videoManager;
    }

    /**
     * False before create, even if a license was registered earlier on the shared receiver.
     */
    public boolean isRegistered() {
        return receiver != null && receiver.isLicenseRegistered();
    }

    public String getPinCode() {
        return receiver == null ? null : receiver.getPinCode();
    }

    public void refreshPinCode() {
        if (receiver != null) receiver.refreshPinCode();
    }

    public void setDeviceName(String deviceName) {
        if (receiver != null) receiver.setDeviceName(deviceName);
    }

    public void registerLicense(String license) {
        if (receiver != null) receiver.registerLicense(license);
    }

    public void startScreenCast(String pinCode, String remoteIp) {
        if (receiver != null) receiver.startMirror(pinCode, remoteIp);
    }

    public void stopScreenCast(String remoteIp) {
        if (receiver != null) receiver.stopMirror(remoteIp);
    }
}
