/*
 * Builds a meeting pool canvas from a custom layout configuration and places video, desktop share,
 * document, whiteboard, image, caption, player, avatar and placeholder views on it with
 * ConstraintLayout constraints. A new ViewPage enters through showMediaList(ViewPage), which
 * rebuilds only when the page is forced to refresh or differs from the current one, sets the
 * screen orientation, and then reconciles children. Reconciling picks the portrait or landscape
 * instance list, resizes the canvas, drops views whose instances left the list, and creates or
 * updates views keyed by ViewInstance.key() in viewMap. Overlay video and share views are queued
 * on CustomVideoQueue, which is cancelled at the start of each rebuild and polled at its end.
 * Touch handling lets children get taps, takes over single-finger drags when interception is
 * enabled, and turns a downward fling into a page slide.
 */
package com.cydelix.meeting.pool;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.helper.DisplayHelper;
import com.cydelix.comment.util.WebApi;
import com.cydelix.comment.view.CommentJsBridge;
import com.cydelix.data.Position;
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig;
import com.cydelix.meeting.pool.custom.CustomCaptionView;
import com.cydelix.meeting.pool.custom.CustomImageView;
import com.cydelix.meeting.pool.custom.CustomPlayerView;
import com.cydelix.meeting.pool.custom.CustomPoolConfig;
import com.cydelix.meeting.pool.custom.CustomSharePlaceHolderView;
import com.cydelix.meeting.pool.custom.CustomSizeHelper;
import com.cydelix.meeting.pool.desktop.DesktopView;
import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView;
import com.cydelix.meeting.pool.document.DocumentMediaView;
import com.cydelix.meeting.pool.overall.PoolAvatarView;
import com.cydelix.meeting.pool.video.VideoView;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.bean.VideoDisplay;
import com.cydelix.service.bean.VideoResolutionConfig;
import com.cydelix.tangmeeting.AppResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 自定义的pool容器, 负责创建自定义配置的pool内容视图
 */
public class CustomPoolContainer extends AbstractPoolContainer {

    private static final String TAG = "CustomPoolContainer";

    // 是否是自己直播
    private boolean isSelfLive = false;

    // 是否是锁定屏幕
    private boolean isLockScreen = false;

    // touch event x,y
    private float x, y;

    // background
    private final SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
        // Glide calls this once the bitmap requested in setBackground(String) is decoded; it is
        // wrapped as a drawable and becomes the container background, replacing the null
        // background set before loading.
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
            setBackground(new BitmapDrawable(getContext().getResources(), resource));
        }
    };

    // 位置和大小工具类
    private final CustomSizeHelper sizeHelper = CustomSizeHelper.INSTANCE;

    public CustomPoolContainer(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; the tap receiver and gesture detector created here are what
     * onTouchEvent and onInterceptTouchEvent feed, and release at level 2 or higher drops them.
     */
    public CustomPoolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapEventReceiver = new TapEventReceiver(this);
        // The listener holds this container only through a weak reference, so the detector does
        // not keep the container reachable by itself.
        gestureDetector = new CustomGestureDetector(mContext, new GestureListener(this));
    }

    /**
     * Stores the lock and self-live flags for the private overload, then chooses an orientation:
     * when locked, or when the meeting is live and the local user is the broadcaster, a live
     * screen value of 1 forces sensor portrait and any other value forces sensor landscape, with
     * rotation disabled in both cases; otherwise rotation is re-enabled and the user orientation
     * is requested. If meeting info is null in the locked or live branches, the orientation is
     * left as it was.
     */
    @Override
    public void checkScreenOrientation(ViewPage viewPage, boolean isLockScreen, boolean isSelfLive) {
        this.isSelfLive = isSelfLive;
        this.isLockScreen = isLockScreen;
        if (isLockScreen) {
            if (ConfigService.INSTANCE.getMeetingInfo() != null) {
                if (ConfigService.INSTANCE.getMeetingInfo().getLiveScreen() == 1) {
                    changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    // disableRotate also stores the portrait flag, true here and false in the
                    // landscape branches, so the container remembers which way it was fixed.
                    disableRotate(true);
                } else {
                    changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    disableRotate(false);
                }
            }
        } else {
            LogUtil.i(TAG, "checkScreenOrientation, isSelfLive: " + isSelfLive);
            // The self-live rule applies only while ConfigService reports a live meeting; a
            // self-live flag outside a live meeting falls through to free rotation.
            if (ConfigService.INSTANCE.isLive() && isSelfLive) {
                if (ConfigService.INSTANCE.getMeetingInfo() != null) {
                    if (ConfigService.INSTANCE.getMeetingInfo().getLiveScreen() == 1) {
                        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        disableRotate(true);
                    } else {
                        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        disableRotate(false);
                    }
                }
            } else {
                // Rotation is enabled before USER orientation is requested, undoing any earlier
                // disableRotate call.
                enableRotate = true;
                changeOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    /**
     * 检查屏幕方向
     *
     * @param viewPage
     */
    private void checkScreenOrientation(ViewPage viewPage) {
        // Reuses the flags saved by the last public call, so switching to a new view page keeps
        // the previous lock and self-live state.
        checkScreenOrientation(viewPage, isLockScreen, isSelfLive);
    }

    /**
     * Reconciles children with currentViewPage; it is synchronized on the container like the
     * public overload, so two rebuilds cannot interleave. Nothing happens when no page is set.
     */
    private synchronized void showMediaList() {
        if (currentViewPage != null) {
            // 当有新的视图和窗口的时候, 要清空当前在排队的视图任务
            CustomVideoQueue.INSTANCE.cancelAll();
            List<ViewInstance> instanceList;
            // This first choice follows the device orientation and is overridden just below when
            // the page has no portrait configuration.
            if (isPortrait()) {
                instanceList = currentViewPage.getMediaList();
            } else {
                instanceList = currentViewPage.getLandscapeMediaList();
            }
            // A page without a portrait config is always laid out from its landscape config and
            // landscape list, even in portrait, which is the same rule getCurrentMediaList
            // applies.
            if (currentViewPage.getPortraitCustomPoolConfig() == null) {
                resize(currentViewPage.getLandscapeCustomPoolConfig());
                instanceList = currentViewPage.getLandscapeMediaList();
            } else {
                resize(isPortrait() ? currentViewPage.getPortraitCustomPoolConfig() : currentViewPage.getLandscapeCustomPoolConfig());
            }

            // remove
            for (String key : viewMap.keySet()) {
                // Views whose instance is no longer in the chosen list are stopped, dropped from
                // viewMap and detached; views with a null instance are kept. The check uses
                // List.contains, so it depends on ViewInstance equality.
                BaseMediaView view = viewMap.get(key);
                if (view.getViewInstance() != null && !instanceList.contains(view.getViewInstance())) {
                    viewMap.remove(key);
                    view.stopView();
                    removeView(view);
                }
            }

            // Set when a document view is created or kept in this pass, then passed to
            // setDocumentBrowse once the loop ends.
            boolean containsDocument = false;
            for (int i = 0; i < instanceList.size(); i++) {
                ViewInstance viewInstance = instanceList.get(i);
                // add
                BaseMediaView mediaView = null;
                // Unknown keys get a new view chosen by instance type; a type that no case handles
                // leaves mediaView null, so nothing is stored or attached for it.
                if (!viewMap.containsKey(viewInstance.key())) {
                    switch (viewInstance.getType()) {
                        // Types 1 and 8 share the same handling and become video views bound to
                        // the stream's video service and the meeting video service.
                        case 1:
                        case 8:
                            VideoView videoView = new VideoView(mContext);
                            mediaView = videoView;
                            videoView.setService(streamService.getVideoService(), getMeetingVideoService());
                            break;
                        case 2:
                            // A type 2 instance owned by the local user gets a share placeholder
                            // instead of a desktop view, so no remote desktop stream is bound for
                            // it.
                            if (viewInstance.isMySelf()) {
                                mediaView = new CustomSharePlaceHolderView(mContext);
                            } else {
                                DesktopView desktopView = new DesktopView(mContext);
                                mediaView = desktopView;
                                // Desktop views get the JS bridge, custom pool mode, the shared
                                // scale listener and the desktop stream service before they are
                                // positioned.
                                desktopView.setJsBridge(jsBridge);
                                desktopView.setInCustomPool(true);
                                registerScaleListener(desktopView);
                                desktopView.setDesktopService(streamService.getDesktopService());
                            }
                            break;
                        case 3:
                            DocumentMediaView documentView = new DocumentMediaView(mContext);
                            mediaView = documentView;
                            bindDocumentClickListener(documentView);
                            containsDocument = true;
                            break;
                        case 4:
                            WhiteBoardMediaView whiteBoardView = new WhiteBoardMediaView(mContext);
                            mediaView = whiteBoardView;
                            // Whiteboards use the same shared scale listener as desktop views, so
                            // zooming either one changes whether this container intercepts moves.
                            registerWhiteBoardScaleListener(whiteBoardView);
                            whiteBoardView.setJsBridge(jsBridge);
                            whiteBoardView.enableBackground(false);
                            break;
                        case 16:
                            mediaView = new CustomSharePlaceHolderView(mContext);
                            break;
                        case 7:
                            mediaView = new PoolAvatarView(mContext);
                            break;
                        case 9:
                        case 10:
                        case 11:
                            mediaView = new CustomImageView(mContext);
                            break;
                        case 12:
                            mediaView = new CustomPlaceHolderView(mContext);
                            break;
                        case 18:
                            mediaView = new CustomCaptionView(mContext);
                            break;
                        case 19:
                            mediaView = new CustomPlayerView(mContext);
                            break;
                    }
                } else {
                    // update
                    mediaView = viewMap.get(viewInstance.key());
                    // Existing whiteboard and desktop views are updated in place while their
                    // position is not an overlay; an overlay position replaces them with a fresh
                    // view configured exactly as on creation.
                    if (mediaView instanceof WhiteBoardMediaView || mediaView instanceof DesktopView) {
                        if (!viewInstance.getCustomData().getPosition().isOverlay()) {
                            mediaView.setViewInstance(viewInstance);
                            mediaView.updateConfig();
                        } else {
                            // 悬浮场景下, 白板和共享视图需要重新创建
                            mediaView.stopView();
                            removeView(mediaView);
                            // The key is removed so that the replacement view is stored under it
                            // again by the common step below.
                            viewMap.remove(viewInstance.key());
                            if (mediaView instanceof WhiteBoardMediaView) {
                                WhiteBoardMediaView whiteBoardView = new WhiteBoardMediaView(mContext);
                                mediaView = whiteBoardView;
                                registerWhiteBoardScaleListener(whiteBoardView);
                                whiteBoardView.setJsBridge(jsBridge);
                                whiteBoardView.enableBackground(false);
                            } else {
                                DesktopView desktopView = new DesktopView(mContext);
                                mediaView = desktopView;
                                desktopView.setJsBridge(jsBridge);
                                desktopView.setInCustomPool(true);
                                registerScaleListener(desktopView);
                                desktopView.setDesktopService(streamService.getDesktopService());
                            }
                        }
                    } else if (mediaView instanceof VideoView) {
                        mediaView.setViewInstance(viewInstance);
                        mediaView.updateConfig();
                    } else if (mediaView instanceof DocumentMediaView) {
                        // Reused document views only rebind the click listener here, and they
                        // still count for document browse mode.
                        bindDocumentClickListener((DocumentMediaView) mediaView);
                        containsDocument = true;
                    } else if ((mediaView instanceof CustomPlayerView) || (mediaView instanceof CustomCaptionView)) {
                        mediaView.setViewInstance(viewInstance);
                        mediaView.updateConfig();
                    } else if (mediaView instanceof PoolAvatarView) {
                        mediaView.setViewInstance(viewInstance);
                        mediaView.updateConfig();
                    }
                }
                // Every created or reused view gets the current instance, is stored under its key
                // and is positioned, so even views updated above pass through constraintView on
                // each rebuild.
                if (mediaView != null) {
                    mediaView.setViewInstance(viewInstance);
                    viewMap.put(viewInstance.key(), mediaView);
                    LogUtil.i(TAG, "add view, " + mediaView.getViewInstance().key());
                    constraintView(mediaView, viewInstance);
                }
            }
            // Post-layout order: the rotate button follows whether the page holds a share,
            // document browse mode follows containsDocument, queued overlay tasks are run, and the
            // master pool is synced with this container last.
            updateRotateBtn();
            setDocumentBrowse(containsDocument);
            // 布局完成之后, 将缓存的任务创建视图
            CustomVideoQueue.INSTANCE.pollTask();
            poolSyncService.syncMasterPool(this);
        }
    }

    /**
     * 注册共享跟随
     *
     * @param desktopView desktopView
     */
    private void registerScaleListener(DesktopView desktopView) {
        // One listener is created lazily and then shared by every desktop and whiteboard view; a
        // scale of exactly 1 turns move interception back on, and any other scale turns it off so
        // drags go to the zoomed child.
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    interceptMotionEvent = scale == 1.f;
                }
            };
        }
        desktopView.registerScaleListener(scaleListener);
    }

    /**
     * @Description: 注册白板跟随
     */
    private void registerWhiteBoardScaleListener(WhiteBoardMediaView view) {
        // Same lazy shared listener as registerScaleListener; whichever of the two runs first
        // creates it.
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    interceptMotionEvent = scale == 1.f;
                }
            };
        }
        view.registerScaleListener(scaleListener);
    }

    private void stopAllChildren() {
        // Walks actual children instead of viewMap, because release clears the map before calling
        // this. For a view showing the local user, only the camera preview for the configured
        // camera id is stopped and the view itself is not stopped.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i) instanceof BaseMediaView) {
                BaseMediaView baseMediaView = (BaseMediaView) getChildAt(i);
                if (baseMediaView.getViewInstance() != null && baseMediaView.getViewInstance().isMySelf()) {
                    TangService.getInstance()
                            .getDeviceManager()
                            .stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else {
                    baseMediaView.stopViewNow();
                }
            }
        }
    }

    /**
     * Places one view from its instance's custom position, converted by CustomSizeHelper from
     * origin units to canvas pixels. Video or share instances with an overlay position are handed
     * to the queue; anything else is attached now and pinned to the parent's left and top edges
     * with margins, a fixed width and height and a translation Z taken from zIndex. A null view,
     * instance or custom data only logs.
     */
    private void constraintView(BaseMediaView mediaView, ViewInstance viewInstance) {
        if (mediaView != null && viewInstance != null && viewInstance.getCustomData() != null) {
            ViewInstanceCustomData instanceCustomData = viewInstance.getCustomData();
            Position position = instanceCustomData.getPosition();
            LogUtil.i(TAG, "viewInstance type: " + viewInstance.getType() + " position: " + position);
            if ((viewInstance.isVideo() || viewInstance.isShare()) && position.isOverlay()) {
                // 浮窗情况下, 视图需要排队
                handleOverlayVideo(mediaView, position);
            } else {
                // Only a view with no parent gets a newly generated id before addView; an attached
                // view keeps the id its constraints already use.
                if (!mediaView.isAttachedToWindow() && mediaView.getParent() == null) {
                    int viewId = View.generateViewId();
                    mediaView.setId(viewId);
                    LogUtil.i(TAG, "generateViewId: " + viewId);
                    addView(mediaView);
                } else {
                    // An attached view is passed through onViewRemoved and onViewAdded without
                    // leaving the hierarchy, which re-registers the child with ConstraintLayout
                    // before its constraints are rewritten.
                    onViewRemoved(mediaView);
                    onViewAdded(mediaView);
                }
                int viewId = mediaView.getId();
                if (viewId != View.NO_ID) {
                    LogUtil.i(TAG, "mediaView viewId: " + viewId);
                    // The current component visibility config is pushed to each view as it is
                    // placed, which is how newly created views receive it.
                    mediaView.onMeetingComponentVisibleChanged(meetingComponentVisibleConfig);
                    int left = sizeHelper.getRealX(position.getLeft());
                    int top = sizeHelper.getRealY(position.getTop());
                    int width = sizeHelper.getRealX(position.getWidth());
                    int height = sizeHelper.getRealY(position.getHeight());
                    int zIndex = instanceCustomData.getPosition().getZIndex();
                    // Cloning the container's current constraints keeps every other child's
                    // layout; only this view's constraints are replaced before applyTo.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(this);
                    constraintSet.connect(viewId, ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID, ConstraintSet.LEFT, left);
                    constraintSet.connect(viewId, ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID, ConstraintSet.TOP, top);
                    constraintSet.constrainWidth(viewId, width);
                    constraintSet.constrainHeight(viewId, height);
                    // set ZIndex
                    constraintSet.setTranslationZ(viewId, zIndex);
                    constraintSet.applyTo(this);
                } else {
                    LogUtil.i(TAG, "mediaView: " + mediaView.getViewInstance().key() + " viewId: " + View.NO_ID);
                }
            }
        } else {
            LogUtil.i(TAG, "mediaView or viewInstance is null");
        }
    }

    /**
     * 浮窗情况下的视图排队
     *
     * @param mediaView media view
     * @param position  video overlay position
     */
    private void handleOverlayVideo(@NonNull BaseMediaView mediaView, @NonNull Position position) {
        // Detaches an overlay view now and re-adds it from a task that CustomVideoQueue runs
        // later, keyed by the instance's user id, or by 0 when the instance or its user is
        // missing.
        LogUtil.i(TAG, "handleOverlayVideo: " + mediaView.getViewInstance());
        // Whiteboard, desktop and document views keep running while queued; every other view is
        // stopped first.
        if (!(mediaView instanceof WhiteBoardMediaView) &&
                !(mediaView instanceof DesktopView) &&
                !(mediaView instanceof DocumentMediaView)) {
            mediaView.stopView();
        }
        // Document views stay attached and reset their next-video state instead; the task re-adds
        // them only if they are detached by the time it runs.
        if (!(mediaView instanceof DocumentMediaView)) {
            removeView(mediaView);
        } else {
            ((DocumentMediaView) mediaView).resetNextVideo();
        }
        Runnable task = () -> {
            // The task always assigns a fresh id before adding the view, then applies the same
            // constraints as constraintView using the position captured when the task was queued.
            int viewId = View.generateViewId();
            mediaView.setId(viewId);
            boolean isDocumentView = mediaView instanceof DocumentMediaView;
            if (!isDocumentView || !mediaView.isAttachedToWindow()) {
                addView(mediaView);
            }
            int left = sizeHelper.getRealX(position.getLeft());
            int top = sizeHelper.getRealY(position.getTop());
            int width = sizeHelper.getRealX(position.getWidth());
            int height = sizeHelper.getRealY(position.getHeight());
            int zIndex = position.getZIndex();

            mediaView.onMeetingComponentVisibleChanged(meetingComponentVisibleConfig);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.connect(viewId, ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID, ConstraintSet.LEFT, left);
            constraintSet.connect(viewId, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, top);
            constraintSet.constrainWidth(viewId, width);
            constraintSet.constrainHeight(viewId, height);
            // set ZIndex
            constraintSet.setTranslationZ(viewId, zIndex);
            constraintSet.applyTo(this);

            // Document views pair resetNextVideo, called before queuing, with addNextVideo, called
            // after layout.
            if (isDocumentView) {
                ((DocumentMediaView) mediaView).addNextVideo();
            }
        };
        ViewInstance targetInstance = mediaView.getViewInstance();
        long targetId = targetInstance != null && targetInstance.getUser() != null ? targetInstance.getUser().getUserId() : 0L;
        CustomVideoQueue.INSTANCE.addTask(task, targetId);
    }

    @Override
    public void callJsHandler(WebApi webApi, Object data) {
        // Forwards the call to the view of each share instance in the current orientation's list;
        // shares without a view are skipped.
        List<ViewInstance> instances = currentViewPage != null ? currentViewPage.getCurrentOrientationMediaList() : null;
        if (instances != null) {
            for (ViewInstance instance : instances) {
                if (instance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(instance.key());
                    if (mediaView != null) {
                        mediaView.callJsHandler(webApi, data);
                    }
                }
            }
        }
    }

    @Override
    public void onDoubleTap(ViewInstance view) {
        //nothing to do
    }

    @Override
    public void onSingleTap(ViewInstance view) {
        // GestureListener reports taps with an empty ViewInstance; the argument is ignored and
        // only the registered listener is notified.
        if (singleTapListener != null) {
            singleTapListener.onSingleTap();
        }
    }

    @Override
    public void onVideoDisplayConfigChanged(VideoDisplay videoDisplay) {
        // A null display config skips only the log line; the master pool is synced either way.
        if (videoDisplay != null) {
            LogUtil.i(TAG, "onVideoDisplayConfigChanged, " + videoDisplay.getDisplayMode());
        }
        poolSyncService.syncMasterPool(this);
    }

    @Override
    public void onVideoConfigChanged(@NonNull VideoResolutionConfig resolutionConfig) {
        streamService.changeVideoResolution(resolutionConfig);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isActivityPaused) {
            LogUtil.i(TAG, "meeting activity paused, return");
            return;
        }
        currentOrientation = newConfig.orientation;
        streamService.setScreenOrientation(currentOrientation);
        showMediaList();
    }

    @Override
    public void onMeetingComponentVisibleChanged(MeetingComponentVisibleConfig config) {
        // After the base class handles the config, it is pushed to every view in the list that
        // showMediaList currently uses; views created later receive it when constraintView places
        // them.
        super.onMeetingComponentVisibleChanged(config);
        if (currentViewPage != null && getCurrentMediaList().size() > 0) {
            for (ViewInstance instance : getCurrentMediaList()) {
                BaseMediaView mediaView = viewMap.get(instance.key());
                if (mediaView != null) {
                    mediaView.onMeetingComponentVisibleChanged(config);
                }
            }
        }
    }

    @Override
    public void release(int releaseLevel, boolean dismiss) {
        LogUtil.i(TAG, "release(), level: " + releaseLevel);
        // With currentViewPage null, the next showMediaList(ViewPage) always rebuilds, because
        // isViewPageSame treats a null page as different.
        currentViewPage = null;
        viewMap.clear();
        stopAllChildren();
        removeAllViews();
        if (releaseLevel >= 2) {
            if (tapEventReceiver != null) {
                tapEventReceiver.release();
            }
            gestureDetector = null;
        }
        if (releaseLevel >= 3) {
            hasReleased = true;
            CustomVideoQueue.INSTANCE.cancelAll();
        }
    }

    @Override
    public void checkConfiguration(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    @Override
    public void showMediaList(ViewPage viewPage) {
        synchronized (this) {
            if (viewPage.isForceRefresh() || !isViewPageSame(currentViewPage, viewPage)) {
                currentViewPage = viewPage;
                checkScreenOrientation(currentViewPage);
                showMediaList();
            } else {
                LogUtil.i(TAG, "new view page is same with current view page");
            }
        }
    }

    @Override
    public void setSingleTapListener(@NonNull SingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public void drawAvailable(boolean isAvailable) {
        // Share views are told whether drawing is available, and move interception is switched off
        // while it is; this overwrites whatever the scale listener last set.
        List<ViewInstance> instances = currentViewPage != null ? currentViewPage.getCurrentOrientationMediaList() : null;
        if (instances != null) {
            for (ViewInstance instance : instances) {
                if (instance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(instance.key());
                    if (mediaView != null) {
                        mediaView.drawAvailable(isAvailable);
                    }
                }
            }
        }
        interceptMotionEvent = !isAvailable;
    }

    @Override
    public Bitmap saveSharePhoto() {
        // Returns the bitmap of the first share instance in the current orientation's list that
        // has a view, or null when there is no such view.
        List<ViewInstance> instances = currentViewPage != null ? currentViewPage.getCurrentOrientationMediaList() : null;
        if (instances != null) {
            for (ViewInstance instance : instances) {
                if (instance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(instance.key());
                    if (mediaView != null) {
                        return mediaView.saveBitmap();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onWaterMarkChanged() {
        // Only share instances backed by a desktop view get a watermark; share placeholders and
        // other view types are skipped.
        if (currentViewPage != null) {
            List<ViewInstance> viewInstanceList = getCurrentMediaList();
            for (ViewInstance viewInstance : viewInstanceList) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (baseMediaView instanceof DesktopView) {
                        ((DesktopView) baseMediaView).addWaterMark();
                    }
                }
            }
        }
    }

    /**
     * Mirrors the list choice in showMediaList: the portrait list only when portrait and a
     * portrait config exists, otherwise the landscape list; a new empty list when there is no
     * page.
     */
    private List<ViewInstance> getCurrentMediaList() {
        if (currentViewPage == null) {
            return new CopyOnWriteArrayList<>();
        }
        if (isPortrait() && currentViewPage.getPortraitCustomPoolConfig() != null) {
            return currentViewPage.getMediaList();
        }
        return currentViewPage.getLandscapeMediaList();
    }

    private void updateRotateBtn() {
        // Dereferences currentViewPage without a check, so it must only run with a page set, as it
        // is inside showMediaList's null check.
        meetingPoolDelegate.updateRotateBtn(currentViewPage.containsShare());
    }

    /**
     * @Description: 重新打开本地视频预览
     */
    @Override
    public Boolean restartPreview() {
        // Finds the first view whose instance is the local user's video and passes it that
        // instance again through changeInstance, returning true; returns false when no such view
        // exists.
        for (BaseMediaView baseMediaView : viewMap.values()) {
            ViewInstance viewInstance = baseMediaView.getViewInstance();
            if (viewInstance.isMySelf() && viewInstance.isVideo()) {
                ((VideoView) baseMediaView).changeInstance(viewInstance);
                return true;
            }
        }
        return false;
    }

    @Override
    public void disableRotate(boolean isPortrait) {
        // Stores the fixed orientation alongside disabling rotation; checkScreenOrientation sets
        // enableRotate back to true when rotation is allowed again.
        enableRotate = false;
        this.isPortrait = isPortrait;
    }

    @Override
    public void setJsBridge(@NonNull CommentJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void setDocumentListener(@NonNull DocumentMediaView.DocumentClickListener listener) {
        this.documentClickListener = listener;
    }

    @Override
    public void enableFling(boolean enableFling) {
        this.enableFling = enableFling;
    }

    /**
     * Called by GestureListener on a downward fling; what slideDown does is up to the page
     * listener, and nothing happens when none is set.
     */
    public void onFlingDown() {
        if (pageListener != null) {
            pageListener.slideDown();
        }
    }

    /**
     * Always returns true so the rest of each gesture stream reaches this view and its detector;
     * after a level 2 release events are still consumed but ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * ACTION_DOWN records the start point and feeds the detector but never intercepts, so children
     * still get the touch. A later single-pointer move of more than 50 pixels on either axis is
     * taken over when interception is enabled and document browse mode is off. Example: down at
     * (100, 100) and move to (100, 170) gives dy 70 and is intercepted; any move with two pointers
     * is not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - x);
            float dy = Math.abs(event.getY() - y);
            Log.i(TAG, "action_move, dx=" + dx + ", dy=" + dy + ", pointer: " + event.getPointerCount());
            if (interceptMotionEvent && !isDocumentBrowser &&
                    event.getPointerCount() <= 1 && (dx > 50 || dy > 50)) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            Log.i(TAG, "action_down");
            x = event.getX();
            y = event.getY();
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            return false;
        }
        return false;
    }

    /**
     * @Description: 文档浏览模式, 通知文档视图, 并且不拦截滑动手势
     */
    @Override
    public void setDocumentBrowse(boolean isDocumentBrowse) {
        // Uses the portrait media list whatever the orientation; type 3 instances with a view get
        // the mode, then the flag read by onInterceptTouchEvent and onFling is stored.
        List<ViewInstance> viewInstanceList = currentViewPage != null ? currentViewPage.getMediaList() : null;
        if (viewInstanceList != null) {
            for (ViewInstance instance : viewInstanceList) {
                if (instance.getType() == 3) {
                    BaseMediaView baseMediaView = viewMap.get(instance.key());
                    if (baseMediaView != null) {
                        baseMediaView.isDocMode(isDocumentBrowse);
                    }
                }
            }
        }
        isDocumentBrowser = isDocumentBrowse;
    }

    @Override
    public boolean currentPageContainShare() {
        // Delegates to the page; false when no page is set.
        if (currentViewPage == null) {
            return false;
        }
        return currentViewPage.containsShare();
    }

    @Override
    public void refreshMediaList() {
        // Passes the current page back through the same check; since a page is the same reference
        // as itself, this rebuilds only when that page is flagged for a forced refresh.
        if (currentViewPage != null) {
            showMediaList(currentViewPage);
        }
    }

    @Override
    public void rotateScreen() {
        // Toggles from the last stored configuration orientation; any value other than portrait,
        // including undefined, leads to a portrait request.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void resize(CustomPoolConfig config) {
        // A null config leaves the canvas size, background and CustomSizeHelper untouched.
        if (config != null) {
            resizeContainer(config.getOriginWidth(), config.getOriginHeight());
            setBackground(config.getBackground());
        } else {
            LogUtil.i(TAG, "CustomPoolConfig is null");
        }
    }

    /**
     * Fits the origin canvas inside the screen while keeping its aspect ratio, centred by
     * constraints on all four parent edges. Example: portrait 1080x2340 with origin 1920x1080
     * gives a screen ratio of about 0.46, below the origin ratio of about 1.78, so the canvas is
     * 1080 wide and 1080 / 1.78, truncated to 607, high; landscape 2340x1080 gives about 2.17,
     * above 1.78, so the canvas becomes 1920x1080.
     */
    private void resizeContainer(int originWidth, int originHeight) {
        int width = DisplayHelper.getScreenWidth(mContext);
        int height = DisplayHelper.getScreenHeight(mContext);
        int screenWidth, screenHeight;
        // Width and height are sorted by orientation, so the result does not depend on which axis
        // DisplayHelper reports as the width.
        if (isPortrait()) {
            screenWidth = Math.min(width, height);
            screenHeight = Math.max(width, height);
        } else {
            screenWidth = Math.max(width, height);
            screenHeight = Math.min(width, height);
        }
        float screenRatio = screenWidth * 1.f / screenHeight;
        float originRatio = originWidth * 1.f / originHeight;
        ViewGroup.MarginLayoutParams layoutParams;
        if (screenRatio > originRatio) {
            layoutParams = new Constraints.LayoutParams((int) (originRatio * screenHeight), screenHeight);
        } else {
            layoutParams = new Constraints.LayoutParams(screenWidth, (int) (screenWidth / originRatio));
        }
        // The parent must be a ConstraintLayout or the cast throws; a new ConstraintSet holding
        // only this view's constraints is applied to it.
        ConstraintLayout parent = (ConstraintLayout) getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        int viewId = getId();
        constraintSet.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.constrainWidth(viewId, layoutParams.width);
        constraintSet.constrainHeight(viewId, layoutParams.height);
        constraintSet.applyTo(parent);
        //update CustomSizeHelper
        sizeHelper.updateCanvasSize(layoutParams.width, layoutParams.height, originWidth, originHeight);
    }

    /**
     * A value starting with # is parsed as a colour, and Color.parseColor throws if it is
     * malformed; an http value loads through Glide, centre-cropped and sized to the canvas, into
     * simpleTarget; any other non-null value gives the transparent colour; null leaves the
     * background unchanged.
     */
    private void setBackground(String background) {
        LogUtil.i(TAG, "background: " + background);
        if (background != null) {
            if (background.startsWith("#")) {
                // to color
                setBackgroundColor(Color.parseColor(background));
            } else if (background.startsWith("http")) {
                // to url image
                super.setBackground(null);
                ((RequestBuilder) Glide.with(this)
                        .asBitmap()
                        .load(background)
                        .centerCrop())
                        .apply(RequestOptions.overrideOf(sizeHelper.getRealWidth(), sizeHelper.getRealHeight()))
                        .into(simpleTarget);
            } else {
                // Strings that are neither colours nor http links fall back to the transparent
                // resource colour instead of keeping an old background.
                setBackgroundColor(ContextCompat.getColor(mContext, AppResources.color.gnet_transparent));
            }
        }
    }

    /**
     * A null on either side counts as different, so the first page after construction or release
     * always builds; otherwise pages match when they are the same reference, or when both configs
     * and both instance lists match.
     */
    private boolean isViewPageSame(ViewPage viewPage1, ViewPage viewPage2) {
        boolean isSame = false;
        if (viewPage1 != null && viewPage2 != null) {
            if (viewPage1 == viewPage2) {
                isSame = true;
            } else {
                isSame = isPoolConfigSame(viewPage1.getPortraitCustomPoolConfig(), viewPage2.getPortraitCustomPoolConfig()) &&
                        isPoolConfigSame(viewPage1.getLandscapeCustomPoolConfig(), viewPage2.getLandscapeCustomPoolConfig()) &&
                        isInstanceListSame(viewPage1.getMediaList(), viewPage2.getMediaList()) &&
                        isInstanceListSame(viewPage1.getLandscapeMediaList(), viewPage2.getLandscapeMediaList());
            }
        }
        return isSame;
    }

    private boolean isPoolConfigSame(CustomPoolConfig poolConfig1, CustomPoolConfig poolConfig2) {
        // Two null configs match; two non-null configs match on background by equals and on origin
        // width and height.
        if (poolConfig1 == null && poolConfig2 == null) {
            return true;
        } else if (poolConfig1 != null && poolConfig2 != null) {
            return Objects.equals(poolConfig1.getBackground(), poolConfig2.getBackground()) &&
                    poolConfig1.getOriginWidth() == poolConfig2.getOriginWidth() &&
                    poolConfig1.getOriginHeight() == poolConfig2.getOriginHeight();
        } else {
            return false;
        }
    }

    /**
     * Lists are compared position by position, so the same instances in another order count as
     * changed; a null list on either side, even two nulls, counts as different.
     */
    private boolean isInstanceListSame(List<ViewInstance> list1, List<ViewInstance> list2) {
        if (list1 != null && list2 != null) {
            if (list1.size() != list2.size()) {
                return false;
            }
            for (int i = 0, size = list1.size(); i < size; i++) {
                ViewInstance instance1 = list1.get(i);
                ViewInstance instance2 = list2.get(i);
                if (!isViewInstanceSame(instance1, instance2)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Positions are compared by reference, so an equal but newly built Position counts as changed.
     * Types in uniqueList also compare group id and extend type; other types compare the attendee
     * flag instead. Example: two type 9 instances with the same user and the same Position object
     * but different enableAttendee values differ. Missing custom data on either side also counts
     * as different.
     */
    private boolean isViewInstanceSame(ViewInstance instance1, ViewInstance instance2) {
        if (instance1 != null && instance2 != null && instance1.getCustomData() != null && instance2.getCustomData() != null) {
            // 需要区分唯一性的
            List<Integer> uniqueList = new ArrayList<>();
            uniqueList.add(8);
            uniqueList.add(1);
            uniqueList.add(2);
            uniqueList.add(4);
            uniqueList.add(3);
            uniqueList.add(20);
            uniqueList.add(7);
            if (instance1.getType() == instance2.getType()) {
                if (uniqueList.contains(instance1.getType())) {
                    return instance1.getUserId() == instance2.getUserId() &&
                            instance1.getGroupId() == instance2.getGroupId() &&
                            instance1.getCustomData().getPosition() == instance2.getCustomData().getPosition() &&
                            instance1.getCustomData().getCustomData() == instance2.getCustomData().getCustomData() &&
                            instance1.getExtendType() == instance2.getExtendType();
                } else {
                    return instance1.getUserId() == instance2.getUserId() &&
                            instance1.getCustomData().getPosition() == instance2.getCustomData().getPosition() &&
                            instance1.getCustomData().getCustomData() == instance2.getCustomData().getCustomData() &&
                            instance1.getCustomData().getEnableAttendee() == instance2.getCustomData().getEnableAttendee();
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Inner class that reads isDocumentBrowser from the enclosing container directly, while
     * callbacks go through the weak reference passed in.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        //flip distance
        private static final int FLIP_DISTANCE = 100;
        private final WeakReference<CustomPoolContainer> reference;

        public GestureListener(CustomPoolContainer poolContainer) {
            reference = new WeakReference<>(poolContainer);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isDocumentBrowser) {
                return false;
            }
            // A fling counts as downward when it ends more than 100 pixels below its start;
            // horizontal distance and velocity are not checked. Example: start y 200 and end y 320
            // triggers onFlingDown, while end y 290 does not. It returns false either way.
            if (e1 != null && e2 != null && e2.getY() - e1.getY() > FLIP_DISTANCE) {
                LogUtil.i(TAG, "向下滑...");
                if (reference.get() != null) {
                    reference.get().onFlingDown();
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (reference.get() != null) {
                // Each single tap is reported with an empty ViewInstance, since the hit view is
                // not resolved here.
                reference.get().onSingleTap(new ViewInstance());
            }
            return false;
        }
    }

}
