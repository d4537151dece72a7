/*
 * Base for a ConstraintLayout that shows a page of meeting media views and relays meeting events
 * to them. Media views are tracked in viewMap, and event handlers such as onVideoInfoChanged and
 * onVoiceInspire walk that map only while currentViewPage holds media. Services, the JS bridge,
 * listeners and the activity delegate are injected through setters after construction. Tap
 * broadcasts reach the container through TapEventReceiver, which forwards single taps to
 * onSingleTap. Layout, rotation, rendering and release are left to subclasses.
 */
package com.cydelix.meeting.pool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.TangSdkApp;
import com.cydelix.comment.util.WebApi;
import com.cydelix.comment.view.CommentJsBridge;
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig;
import com.cydelix.meeting.pool.custom.CustomPoolConfig;
import com.cydelix.meeting.pool.document.DocumentMediaView;
import com.cydelix.meeting.pool.video.VideoView;
import com.cydelix.meeting.ui.MeetingPoolDelegate;
import com.cydelix.service.PoolSyncService;
import com.cydelix.service.ServiceManager;
import com.cydelix.service.StreamService;
import com.cydelix.service.VideoService;
import com.cydelix.service.bean.GNetUser;
import com.cydelix.service.bean.VideoDisplay;
import com.cydelix.service.bean.VideoResolutionConfig;
import com.cydelix.service.video.MeetingVideoService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

public abstract class AbstractPoolContainer extends ConstraintLayout {

    /**
     * -1 matches no PoolLayoutType constant, since those start at 0x01, so it stands for no layout
     * chosen yet.
     */
    protected int currentLayout = -1;
    protected Context mContext;
    protected ViewPage currentViewPage;

    protected CommentJsBridge jsBridge;

    protected PageListener pageListener;

    protected CustomGestureDetector gestureDetector;

    protected SingleTapListener singleTapListener;

    protected DocumentMediaView.DocumentClickListener documentClickListener;

    protected TapEventReceiver tapEventReceiver;

    protected int currentOrientation;

    protected MeetingPoolDelegate meetingPoolDelegate;

    protected boolean isActivityPaused = false;

    /**
     * Only reported by isPortrait() while rotation is disabled; otherwise currentOrientation
     * decides.
     */
    protected boolean isPortrait = true;

    protected boolean enableRotate = true;

    protected MeetingComponentVisibleConfig meetingComponentVisibleConfig = new MeetingComponentVisibleConfig();

    protected boolean hasReleased = false;

    public PoolSyncService poolSyncService;

    public StreamService streamService;
    /**
     * Cleared together with the child views in removeAllViews. A ConcurrentHashMap is used so that
     * the loops over its values do not throw ConcurrentModificationException if entries change
     * mid-iteration.
     */
    protected Map<String, BaseMediaView> viewMap;

    protected boolean interceptMotionEvent = true;

    protected ScaleChangeListener scaleListener;

    protected boolean isDocumentBrowser = false;

    protected boolean enableFling = true;

    protected List<Long> stopNowVideoStreams = new ArrayList<>();

    public AbstractPoolContainer(Context context) {
        this(context, null);
    }

    public AbstractPoolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Captured once at construction; later changes must be written here for isPortrait() to
        // follow them.
        currentOrientation = context.getResources().getConfiguration().orientation;
        viewMap = new ConcurrentHashMap<>();
    }

    public void setPoolSyncService(@NonNull PoolSyncService service) {
        poolSyncService = service;
    }

    public void setStreamService(@NonNull StreamService service) {
        streamService = service;
    }

    public void setStopNowVideoStreams(List<Long> stopNowVideoStreams) {
        // Keeps the caller's list itself, so later changes the caller makes to that list are seen
        // here.
        this.stopNowVideoStreams = stopNowVideoStreams;
    }

    public void onVideoInfoChanged(List<Pair<Long, String>> videoInfoList) {
        // 实时刷新VideoView的视频信息
        if (currentViewPage == null || currentViewPage.getMediaList().size() <= 0) {
            return;
        }

        // Views that are not VideoView, or have no ViewInstance, are skipped and keep their
        // current info.
        for (BaseMediaView view : viewMap.values()) {
            if (!(view instanceof VideoView) || view.getViewInstance() == null) {
                continue;
            }

            boolean hasFind = false;
            for (int i = 0; i < videoInfoList.size(); i++) {
                Pair<Long, String> pair = videoInfoList.get(i);
                // First pair whose user id matches wins. For example, with
                // [(7,"720p"),(7,"360p")], user 7 gets "720p".
                if (pair.getFirst() == view.getViewInstance().getUserId()) {
                    hasFind = true;
                    view.updateVideoInfo(pair.getSecond());
                    break;
                }
            }

            if (!hasFind) {
                // A video view with no entry in the list gets an empty string, which replaces any
                // info it showed before.
                view.updateVideoInfo("");
            }
        }

    }

    public void bindDocumentClickListener(DocumentMediaView view) {
        view.setDocumentClickListener(documentClickListener);
    }

    abstract public void checkConfiguration(Configuration newConfig);

    abstract public void checkScreenOrientation(ViewPage viewPage, boolean disableLayoutAnimation, boolean isInit);

    public void onVoiceInspire(@NonNull List<GNetUser> users) {
        if (currentViewPage == null || currentViewPage.getMediaList().size() <= 0) {
            return;
        }

        Map<Long, GNetUser> userMap = new LinkedHashMap<>();

        for (GNetUser user : users) {
            // Duplicate user ids collapse to one entry, and the last user object wins.
            userMap.put(user.getUserId(), user);
        }

        int count = 0;
        for (BaseMediaView view : viewMap.values()) {
            // Share views are skipped entirely, so their voice state is never changed here.
            if (view.getViewInstance() == null || view.getViewInstance().isShare()) {
                continue;
            }

            long userId = view.getViewInstance().getUserId();
            // At most three views are highlighted, in viewMap iteration order, which is not
            // insertion order. For example, five speaking users produce three true calls and two
            // false calls.
            if (count < 3 && userMap.containsKey(userId)) {
                view.voiceInspire(true);
                count++;
            } else {
                view.voiceInspire(false);
            }

        }

    }

    public void changeOrientation(int orientation) {
        if (!enableRotate) {
            return;
        }

        // Requires setActivityDelegate to have been called whenever rotation is enabled, since the
        // delegate is not null-checked.
        meetingPoolDelegate.changeOrientation(orientation);

    }

    /**
     * 请求 js 给予回调数据
     *
     * @param webApi   方法代理
     * @param callback jscallback
     */
    public abstract void callJsHandler(WebApi webApi, Object callback);

    public abstract void refreshMediaList();

    public abstract void resize(CustomPoolConfig poolConfig);



    public abstract void rotateScreen();

    public abstract void onVideoConfigChanged(@NonNull VideoResolutionConfig config);

    public abstract void onDoubleTap(ViewInstance viewInstance);

    public abstract void onSingleTap(ViewInstance viewInstance);


    public int getCurrentLayout() {
        return currentLayout;
    }


    public ViewPage getCurrentViewPage() {
        return currentViewPage;
    }


    public abstract void setJsBridge(@NonNull CommentJsBridge jsBridge);

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface PageListener {
        void fetchNextPage();

        void fetchPrevPage();

        void slideDown();
    }

    public interface SingleTapListener {
        void onSingleTap();
    }

    public interface FlingListener {
        void onFlingRight();

        void onFlingLeft();
    }


    public abstract void release(int releaseLevel, boolean destroyHardware);

    public abstract Bitmap saveSharePhoto();

    public abstract void setDocumentListener(@NonNull DocumentMediaView.DocumentClickListener listener);

    public abstract void setDocumentBrowse(boolean isDocumentBrowser);


    abstract public void drawAvailable(boolean isAvailable);

    public void onActivityPaused() {
        isActivityPaused = true;
    }

    public void onActivityResumed(Configuration newConfig) {
        isActivityPaused = false;
        // Orientation or other configuration may have changed while paused, so it is re-checked on
        // resume.
        checkConfiguration(newConfig);
    }

    public void setActivityDelegate(MeetingPoolDelegate delegate) {
        meetingPoolDelegate = delegate;
    }

    public abstract void disableRotate(boolean disable);

    public abstract Boolean restartPreview();

    @CallSuper
    public void onMeetingComponentVisibleChanged(MeetingComponentVisibleConfig config) {
        // Compared by reference: passing the same instance again is ignored, but an equal new
        // object is stored. Subclasses must call super to keep the field current.
        if (meetingComponentVisibleConfig == config) {
            return;
        }

        meetingComponentVisibleConfig = config;


    }

    abstract public void setSingleTapListener(@NonNull SingleTapListener listener);


    public Boolean isPortrait() {
        if (!enableRotate) {
            return isPortrait;
        }

        // Reflects currentOrientation, not the live resources configuration.
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Nullable
    public Pair<View, View> getPrizeLayout(long userId) {
        // Default returns null; null means no prize views exist for the user.
        return null;
    }

    public void updateStarPrize(long userId, int starNum) {

    }

    public void showCrown(List<Long> crownIds) {

    }

    public abstract void enableFling(boolean canFling);

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Keeps viewMap from holding views that are no longer children of this layout.
        viewMap.clear();
    }

    public abstract void onVideoDisplayConfigChanged(VideoDisplay display);

    /**
     * 水印样式改变
     */
    public abstract void onWaterMarkChanged();

    public abstract void showMediaList(ViewPage currentViewPage);

    public static final class TapEventReceiver extends BroadcastReceiver {

        /**
         * Held weakly so the registered receiver does not keep a discarded container alive.
         */
        private final WeakReference<AbstractPoolContainer> reference;

        public TapEventReceiver(AbstractPoolContainer container) {
            reference = new WeakReference<>(container);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("gnet_base_media_single_tap");
            intentFilter.addAction("gnet_base_media_double_tap");
            // Registers itself on creation against the application context; release() must be
            // called to unregister, or the LocalBroadcastManager keeps the receiver.
            LocalBroadcastManager.getInstance(TangSdkApp.INSTANCE.getAppContext()).registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // May be null if the broadcast carries no view-instance extra, and onSingleTap then
            // receives null.
            ViewInstance viewInstance = (ViewInstance) intent.getSerializableExtra("gnet_local_data_view_instance");

            if (TextUtils.equals("gnet_base_media_single_tap", intent.getAction())) {
                if (reference.get() != null) {
                    reference.get().onSingleTap(viewInstance);
                }
            } else if (TextUtils.equals("gnet_base_media_double_tap", intent.getAction())) {
                if (reference.get() != null) {
                    // Double taps are only logged; onDoubleTap is never called from here.
                    LogUtil.i("PoolContainer", "sdk is not support double tap");
                }
            }

        }

        public void release() {
            LogUtil.i("PoolContainer", "SingleTapEventReceiver release()");
            LocalBroadcastManager.getInstance(TangSdkApp.INSTANCE.getAppContext()).unregisterReceiver(this);
        }

    }

    /**
     * 是否正在显示共享文档
     * @return true标识正在显示共享文档
     */
    public abstract boolean currentPageContainShare();

    public MeetingVideoService getMeetingVideoService() {
        // Looks the service up by its class in the shared service map and casts it; the result
        // depends on what was registered under that key.
        return (MeetingVideoService) ServiceManager.INSTANCE.getServiceMap().get(MeetingVideoService.class);
    }
    public VideoService getVideoService() {
        return (VideoService) ServiceManager.INSTANCE.getServiceMap().get(VideoService.class);
    }

    /**
     * Level codes passed to release(int, boolean), numbered 1 to 3.
     */
    public static final class ReleaseLevel {
        public static final int LEVEL_VIDEO_AND_SHARE = 1;
        public static final int LEVEL_HIGH = 2;
        public static final int LEVEL_DESTROY = 3;
    }

}
