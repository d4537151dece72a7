/*
 * Arranges a page of meeting media (video, avatar, desktop share, document, whiteboard, data and
 * placeholder views) inside this ConstraintLayout. It maps each page's layout code to an inflated
 * template, gives each child the id of the template child in the same slot, and then copies the
 * template's constraints onto itself. showMediaList builds or reuses views and keeps them in
 * viewMap by instance key; voice highlighting, prize lookups, watermarking and both release
 * methods read that map. Taps arrive through a local broadcast receiver or the container's own
 * gesture detector and are passed to one SingleTapListener. The constructor registers the receiver
 * and the voice callback, and release() must be called to unregister them.
 */
package com.cydelix.meeting.pool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellelor.common.utils.DensityUtils;
import com.sellelor.common.utils.LogUtil;
import com.cydelix.TangSdkApp;
import com.cydelix.comment.util.WebApi;
import com.cydelix.comment.view.CommentJsBridge;
import com.cydelix.meeting.pool.custom.CustomPoolConfig;
import com.cydelix.meeting.pool.data.PoolInvisibleView;
import com.cydelix.meeting.pool.data.QSDataUserView;
import com.cydelix.meeting.pool.desktop.DesktopView;
import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView;
import com.cydelix.meeting.pool.document.DocumentMediaView;
import com.cydelix.meeting.pool.overall.PoolAvatarView;
import com.cydelix.meeting.pool.overall.QSOverallView;
import com.cydelix.meeting.pool.video.VideoView;
import com.cydelix.meeting.view.PagingHolder;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.ServiceManager;
import com.cydelix.service.bean.GNetUser;
import com.cydelix.service.bean.VideoDisplay;
import com.cydelix.service.bean.VideoResolutionConfig;
import com.cydelix.service.user.UserService;
import com.cydelix.service.util.VoiceInspire;
import com.cydelix.tangmeeting.AppResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Children are positioned only through template ids and ConstraintSet, so a child's index in the
 * view hierarchy decides which template slot it takes whenever the layout is reapplied.
 */
public class QSLivePool extends AbstractPoolContainer {
    private static final String TAG = "LivePoolContainer";
    /**
     * Layout code of the page on screen; -1 until the first non-empty page is shown. Codes 7 and
     * 15 are stored as 18.
     */
    private int currentLayout = -1;
    /**
     * Last page shown. It is null before the first page and after release(), and it is what the
     * reuse check compares a new page against.
     */
    private ViewPage currentViewPage;
    /**
     * Inflated templates keyed by layout resource id so later switches skip inflation; the layout
     * 18 template is left out of this cache.
     */
    private final Map<Integer, ConstraintLayout> templateMap = new ConcurrentHashMap<>();
    /**
     * Touch-down position, used to measure how far a move has travelled before the container takes
     * the gesture.
     */
    private float x, y;
    /**
     * Cleared while a desktop or whiteboard view is zoomed, so single-finger drags reach the
     * zoomed child instead of this container.
     */
    private boolean interceptMotionEvent = true;
    private boolean forceLayout = false;
    private boolean isMeetingBarShow = true;
    /**
     * Once disableRotate has run, isPortrait() returns the stored value instead of the device
     * orientation.
     */
    private boolean enableRotate = true;
    private boolean enableFling = false;
    private boolean isPortrait = true;
    private CommentJsBridge jsBridge;
    /**
     * One shared listener, created on first use and registered with every desktop and whiteboard
     * view.
     */
    private ScaleChangeListener scaleListener;

    /**
     * Once true, onConfigurationChanged does nothing; set by release() and by release(level) with
     * level 3 or more.
     */
    private boolean hasReleased = false;

    /**
     * Turns speaking user ids into users in the same order and passes them to onVoiceInspire. If
     * UserService is not registered, the event is dropped.
     */
    private VoiceInspire.VoiceInspireCallBack inspireCallBack = new VoiceInspire.VoiceInspireCallBack() {
        @Override
        public void onVoiceInspire(@NonNull List<Long> inspires) {
            UserService userService = (UserService) ServiceManager.INSTANCE.getServiceMap().get(UserService.class);
            if (userService != null) {
                ArrayList<GNetUser> users = new ArrayList<>();
                for (Long userId : inspires) {
                    GNetUser user = userService.findUser(userId);
                    users.add(user);
                }
                QSLivePool.this.onVoiceInspire(users);
            }
        }
    };

    /**
     * Inflation-free constructor; all setup happens in the two-argument constructor.
     */
    public QSLivePool(Context context) {
        this(context, null);
    }

    /**
     * Each registration here stays active until release() (or release with level 2 or more for the
     * receiver). The receiver registers itself as soon as it is constructed.
     */
    public QSLivePool(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new CustomGestureDetector(mContext, new GestureListener(this));
        tapEventReceiver = new TapEventReceiver(this);
        VoiceInspire.INSTANCE.addInspireCallBackList(inspireCallBack);
    }

    /**
     * Fixes the reported orientation for the rest of this view's life; nothing in this class turns
     * rotation back on.
     */
    @Override
    public void disableRotate(boolean isPortrait) {
        enableRotate = false;
        this.isPortrait = isPortrait;
    }

    @Override
    public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }

    /**
     * Set by a non-single tap on a video or avatar in layout 7, and consumed by the next
     * orientation change, which then calls streamService.onSingleTap once.
     */
    private boolean needSwitch = false;

    /**
     * Looks up the view under the key "type-groupId", for example type 1 and group 5 give "1-5".
     * Only video and avatar views count; any other view or an absent key does nothing.
     */
    private void checkNeedSwitch(boolean isSingleTap, int type, long groupId) {
        String key = type + "-" + groupId;
        if (viewMap.containsKey(key)) {
            BaseMediaView view = viewMap.get(type + "-" + groupId);
            if (view.getViewInstance().isVideo() || view.getViewInstance().isAvatar()) {
                if (isSingleTap) {
                    streamService.onSingleTap();
                } else {
                    if (currentLayout == 7) {
                        needSwitch = true;
                    }
                }
            }
        }
    }

    /**
     * Returns true so that, once intercepted, the rest of the gesture keeps coming here and the
     * detector sees complete sequences.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Keys are the layout codes carried by ViewPage. Codes 2 and 14 share one template, and so do
     * 15 and 18. A code missing here makes showMediaList ignore the page.
     */
    private static final HashMap<Integer, Integer> layoutMap = new HashMap<Integer, Integer>() {
        {
            put(10, AppResources.layout.gnet_layout_pool_average_6_landscape);
            put(4, AppResources.layout.gnet_layout_pool_average_4_landscape);
            put(1, AppResources.layout.gnet_layout_pool_fullscreen);
            put(2, AppResources.layout.gnet_layout_pool_average_2_landscape);
            put(7, AppResources.layout.gnet_layout_pool_float_2_landscape);
            put(9, AppResources.layout.gnet_layout_pool_list_4_landscape);
            put(20, AppResources.layout.gnet_layout_pool_left_right_2);
            put(21, AppResources.layout.gnet_layout_pool_left_right_3);
            put(22, AppResources.layout.gnet_layout_pool_left_right_4);
            put(11, AppResources.layout.gnet_layout_pool_data_average_landscape);
            put(12, AppResources.layout.gnet_layout_pool_overall_4_landscape);
            put(13, AppResources.layout.gnet_layout_pool_overall_3_landscape);
            put(15, AppResources.layout.gnet_layout_pool_overall_list_2_landscape);
            put(14, AppResources.layout.gnet_layout_pool_average_2_landscape);
            put(16, AppResources.layout.gnet_layout_pool_average_3_landscape);
            put(17, AppResources.layout.gnet_layout_pool_average_5_landscape);
            put(18, AppResources.layout.gnet_layout_pool_overall_list_2_landscape);
        }
    };

    /**
     * Returns a cached template when there is one. Otherwise it inflates a new one; for layout 18
     * it also fits the first two template children into a 21.0625:9 area of the parent. This reads
     * currentLayout, not the argument, so callers set currentLayout first, and the parent must be
     * an attached ConstraintLayout.
     */
    private ConstraintLayout getTemplateLayout(int layout) {
        ConstraintLayout templateLayout;
        if (templateMap.containsKey(layout)) {
            templateLayout = templateMap.get(layout);
        } else {
            templateLayout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(layout, null);
            if (currentLayout == 18) { // margins depend on the parent's size, so this template is not cached
                ConstraintLayout parent = (ConstraintLayout) this.getParent();
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();
                float ratio = 1f * parentWidth / parentHeight;
                LogUtil.i(TAG, parentWidth + ", " + parentHeight + ", " + ratio);
                // The threshold equals 21.0625 / 9, the target area's own aspect ratio. A wider
                // parent only logs the side margin, and a zero-height parent gives an infinite
                // ratio and lands here too.
                if (ratio > 2.3402777f) {
                    float margin = (parentWidth - (parentHeight / 9f * 21.0625f)) / 2f;
                    LogUtil.i(TAG, "> margin : " + margin);
                } else {
                    // Vertical letterbox margin; e.g. a 1920x1080 parent: 1920 / 21.0625 * 9 ≈
                    // 820.4, (1080 − 820.4) / 2 ≈ 129.8, so 130 px top and bottom on both
                    // children.
                    float margin = (parentHeight - (parentWidth / 21.0625f * 9f)) / 2;
                    LogUtil.i("Constraint", "< margin : " + margin);
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) templateLayout.getChildAt(0).getLayoutParams();
                    layoutParams.topMargin = Math.round(margin);
                    layoutParams.bottomMargin = Math.round(margin);

                    ViewGroup.MarginLayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) templateLayout.getChildAt(1).getLayoutParams();
                    layoutParams2.topMargin = Math.round(margin);
                    layoutParams2.bottomMargin = Math.round(margin);
                }

            } else {
                templateMap.put(layout, templateLayout);
            }
        }
        return templateLayout;
    }

    @Override
    public Boolean isPortrait() {
        if (!enableRotate) {
            return isPortrait;
        }
        // Any orientation other than portrait, including undefined, reports false.
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }


    @Override
    public void setDocumentBrowse(boolean isDraw) {
    }

    /**
     * Hands the first item of the current page to onDoubleTap, which is empty in this class, so
     * the call only logs.
     */
    @Override
    public void rotateScreen() {
        LogUtil.i(TAG, "rotate btn clicked");
        onDoubleTap(currentViewPage.getMediaList().get(0));
    }

    @Override
    public void drawAvailable(boolean available) {
    }

    @Override
    public void setJsBridge(CommentJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void setDocumentListener(@NonNull DocumentMediaView.DocumentClickListener listener) {
        this.documentClickListener = listener;
    }

    /**
     * Reapplies the current template: child i gets the id of template child i, and
     * onViewRemoved/onViewAdded make ConstraintLayout register it under that id. PagingHolder
     * children are unregistered and not re-added, so the template constraints skip them. Codes -1
     * (nothing shown) and 11 are skipped.
     */
    private void reConstraintChildren() {
        if (currentLayout == -1 || currentLayout == 11) {
            return;
        }
        int layoutIndex = layoutMap.get(currentLayout);

        ConstraintLayout templateLayout = getTemplateLayout(layoutIndex);//取模板的目的是为了取对应模板的位置

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            setMediaViewId(child, templateLayout, i);
            if (child instanceof BaseMediaView) {
                ((BaseMediaView) child).updateConfig();
            }
            onViewRemoved(child);
            if (!(child instanceof PagingHolder)) {
                onViewAdded(child);
            }
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(templateLayout);
        constraintSet.applyTo(this);
    }

    /**
     * Posted so it runs after the current layout pass, when the parent size used by layout 18 is
     * known; it does nothing if the view was detached before the post ran.
     */
    private void refreshLayout() {
        post(() -> {
            if (isAttachedToWindow()) {
                reConstraintChildren();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplied on every attach because the layout 18 margins depend on the parent's size.
        refreshLayout();
        setBackgroundColor(getContext().getResources().getColor(AppResources.color.gnet_live_pool_bg_color));
    }

    @Override
    public void checkScreenOrientation(ViewPage pool, boolean isManualScreen, boolean isDocument) {
    }

    /**
     * 是否包含共享流
     */
    @Override
    public boolean currentPageContainShare() {
        if (currentViewPage == null)
            return false;
        return currentViewPage.containsShare();
    }

    @Override
    public void checkConfiguration(Configuration newConfig) {
        // Lets owners that receive configuration changes elsewhere forward them to the same
        // handling.
        onConfigurationChanged(newConfig);
    }

    /**
     * Empty view placed in the template's sixth slot (index 5) when that slot has no media view.
     */
    private View holderView = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (hasReleased) return;
        // Only a real orientation change triggers work. The refresh is posted, so the logged time
        // covers scheduling only, not the relayout.
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
            if (isAttachedToWindow()) {
                long start = System.currentTimeMillis();
                refreshLayout();

                if (needSwitch) {
                    needSwitch = false;
                    streamService.onSingleTap();
                }

                LogUtil.i(TAG, "onConfigurationChanged time=" + (System.currentTimeMillis() - start) + "ms");
            }
        }
    }

    /**
     * A scale factor of exactly 1 means not zoomed and restores interception; any other value
     * hands drags to the child.
     */
    private void registerScaleListener(DesktopView view) {
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scaleFactor) {
                    setInterceptMotionEvent(scaleFactor == 1);
                }
            };
        }
        view.registerScaleListener(scaleListener);
    }

    /**
     * Same shared listener as registerScaleListener, for whiteboard views.
     */
    private void registerWhiteBoardScaleListener(WhiteBoardMediaView view) {
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scaleFactor) {
                    setInterceptMotionEvent(scaleFactor == 1);
                }
            };
        }
        view.registerScaleListener(scaleListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Steals the gesture only for a single pointer that has moved more than 50 px on
            // either axis; e.g. down at (100,100) and move to (160,110) gives dx 60, so it
            // intercepts. Pinches with two pointers always stay with the child.
            case MotionEvent.ACTION_MOVE:
                float x = Math.abs(event.getX() - this.x);
                float y = Math.abs(event.getY() - this.y);

                Log.i(TAG, "action_move, dx=" + x + ", dy=" + y + ", pointer: " + event.getPointerCount());

                if (interceptMotionEvent && event.getPointerCount() <= 1 && (x > 50 || y > 50)) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "action_down");
                // The down event is also fed to the detector here because, if a child consumes it,
                // onTouchEvent never sees it.
                this.x = event.getX();
                this.y = event.getY();
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Static and holding only a weak reference, so the app-wide LocalBroadcastManager registration
     * does not keep the pool alive. Broadcasts that arrive after the pool is collected are
     * ignored.
     */
    public static final class TapEventReceiver extends BroadcastReceiver {
        private final WeakReference<QSLivePool> reference;

        public TapEventReceiver(QSLivePool pool) {
            reference = new WeakReference<>(pool);
            IntentFilter filter = new IntentFilter();
            filter.addAction("gnet_base_media_single_tap");
            filter.addAction("gnet_base_media_double_tap");
            LocalBroadcastManager.getInstance(TangSdkApp.INSTANCE.getAppContext()).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // The view instance is read before the action is checked and may be null when the
            // extra is missing.
            ViewInstance instance = (ViewInstance) intent.getSerializableExtra("gnet_local_data_view_instance");
            if (TextUtils.equals("gnet_base_media_single_tap", intent.getAction())) {
                if (reference.get() != null) {
                    reference.get().onSingleTap(instance);
                }
            } else if (TextUtils.equals("gnet_base_media_double_tap", intent.getAction())) {
                if (reference.get() != null) {
                    reference.get().onDoubleTap(instance);
                }
            }
        }

        /**
         * Must be called to unregister; the registration does not end by itself when the pool goes
         * away.
         */
        public void release() {
            LogUtil.i(TAG, "SingleTapEventReceiver release()");
            LocalBroadcastManager.getInstance(TangSdkApp.INSTANCE.getAppContext()).unregisterReceiver(this);
        }
    }

    @Nullable
    @Override
    public Pair<View, View> getPrizeLayout(long value) {
        Pair<View, View> layout = null;
        for (BaseMediaView child : viewMap.values()) {
            if (!(child instanceof IPrizeView)) continue;
            layout = ((IPrizeView) child).getPrizeLayout(value);
            if (layout != null) {
                break;
            }
        }
        return layout;
    }

    @Override
    public void updateStarPrize(long userId, int level) {
        for (BaseMediaView child : viewMap.values()) {
            if (child.getViewInstance() != null && child.getViewInstance().getUserId() == userId && child instanceof IPrizeView) {
                ((IPrizeView) child).updateStars(1, level);
                break;
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        viewMap.clear();
    }

    /**
     * Full teardown, after which configuration changes are ignored. Child views stay attached and
     * viewMap is kept. They are stopped only if a conference exists and quitting has not started:
     * the local user's view stops the camera preview by configured camera id, and every other
     * media view is stopped.
     */
    public void release() {
        LogUtil.i(TAG, "release()");
        hasReleased = true;
        currentViewPage = null;
        if (tapEventReceiver != null) {
            tapEventReceiver.release();
        }
        VoiceInspire.INSTANCE.removeInspireCallBackList(inspireCallBack);
        templateMap.clear();
        gestureDetector = null;

        if (!TangInterface.INSTANCE.isQuitBefore() && TangInterface.INSTANCE.isConferenceCreated()) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof BaseMediaView) {
                    BaseMediaView view = (BaseMediaView) child;
                    if (view.getViewInstance() != null && view.getViewInstance().isMySelf()) {
                        //停止本地视频预览
                        TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                    } else {
                        view.stopView();
                    }
                }
            }
        }
    }

    @Override
    public void release(int level, boolean isChangeStreamByUser) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof BaseMediaView) {
                BaseMediaView view = (BaseMediaView) child;
                if (view.getViewInstance() != null && view.getViewInstance().isMySelf()) {
                    //停止本地视频预览
                    TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else {
                    if (isChangeStreamByUser) {
                        view.stopViewNow();
                    } else {
                        view.stopView();
                    }
                }
            }
        }
        viewMap.clear();
        holderView = null;
        removeAllViews();

        if (level >= 2) {
            if (tapEventReceiver != null) {
                tapEventReceiver.release();
            }
            templateMap.clear();
            gestureDetector = null;
        }

        if (level >= 3) {
            hasReleased = true;
        }
    }

    // 最多高亮前三个正在说话的用户视图，共享视图除外
    @Override
    public void onVoiceInspire(List<GNetUser> inspireUserList) {
        if (currentViewPage == null)
            return;
        if (currentViewPage.getMediaList().size() <= 0)
            return;
        // Keyed by user id so lookups are constant time and duplicate ids count once.
        Map<Long, GNetUser> map = new LinkedHashMap<>();
        for (GNetUser inspireUser : inspireUserList) {
            map.put(inspireUser.getUserId(), inspireUser);
        }
        int viewIndex = 0;
        for (BaseMediaView view : viewMap.values()) {
            if (view.getViewInstance() == null || view.getViewInstance().isShare())
                continue;
            long viewUserId = view.getViewInstance().getUserId();
            if (viewIndex < 3) {
                if (map.containsKey(viewUserId)) {
                    viewIndex++;
                    view.voiceInspire(true);
                } else {
                    view.voiceInspire(false);
                }
            } else {
                view.voiceInspire(false);
            }
        }
    }

    @Override
    public Boolean restartPreview() {
        for (BaseMediaView view : viewMap.values()) {
            ViewInstance viewInstance = view.getViewInstance();
            if (viewInstance.isMySelf() && viewInstance.isVideo()) {
                ((VideoView) view).changeInstance(viewInstance);
                return true;
            }
        }
        return false;
    }

    private TapEventReceiver tapEventReceiver;

    /**
     * Handles taps on the container itself, outside any child, and reports them with an empty
     * ViewInstance.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int FLIP_DISTANCE = 100;
        private final WeakReference<QSLivePool> reference;

        public GestureListener(QSLivePool pool) {
            reference = new WeakReference<>(pool);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (reference.get() != null) {
                reference.get().onSingleTap(new ViewInstance());
            }
            // Returning false leaves the event unconsumed by the detector; onTouchEvent still
            // returns true.
            return false;
        }
    }

    @Override
    public void onSingleTap(ViewInstance instance) {
        LogUtil.i(TAG, "onSingleTap: type=" + instance.getType() + ", groupId=" + instance.getGroupId());
        if (singleTapListener != null) {
            singleTapListener.onSingleTap();
        }
    }

    @Override
    public void onDoubleTap(ViewInstance instance) {
    }

    @Override
    public void setPageListener(@NotNull PageListener listener) {
    }

    @Override
    public void setSingleTapListener(SingleTapListener listener) {
        singleTapListener = listener;
    }

    /**
     * Null until setSingleTapListener is called; until then taps are only logged.
     */
    private SingleTapListener singleTapListener;

    private void setInterceptMotionEvent(boolean interceptMotionEvent) {
        this.interceptMotionEvent = interceptMotionEvent;
    }

    @Override
    public void showMediaList(ViewPage page) {
        synchronized (this) {
            int newLayout = page.getLayout();
            LogUtil.i(TAG, "new layout is " + newLayout + ", size: " + page.getMediaList().size());
            if (!page.getMediaList().isEmpty()) {
                if (!layoutMap.containsKey(newLayout)) {
                    LogUtil.i(TAG, "layout type is not defined: " + newLayout);
                    return;
                }
                List<ViewInstance> newMediaList = page.getMediaList();

                // Taken before the rewrite below, because page.getLayout() returns 18 afterwards.
                boolean shareListLayout = page.getLayout() == 7 || page.getLayout() == 15;
                if (page.getLayout() == 7 || page.getLayout() == 15) {
                    // Writes 18 back into the caller's page, so later reads of that page,
                    // currentLayout and getCurrentLayout all report 18.
                    newLayout = 18;
                    page.setLayout(18);

                    if (newMediaList.size() == 2) {
                        // With exactly two items, the first and second items get view modes 4 and
                        // 3.
                        newMediaList.get(0).setViewMode(4);
                        newMediaList.get(1).setViewMode(3);
                    }
                }

                int layoutIndex = layoutMap.get(newLayout);
                boolean reuse = false;
                // Reuse swaps only the second view, so both pages hold exactly two items and that
                // view is still shown.
                if (currentLayout == newLayout && shareListLayout && getChildCount() > 1 && currentViewPage != null
                        && newMediaList.size() == 2 && currentViewPage.getMediaList().size() == 2) {
                    // Reuse is chosen only when the share stays the same item and just the video
                    // or avatar beside it changes; any other difference rebuilds the page.
                    ViewInstance first = newMediaList.get(0);//共享
                    boolean firstIsShare = first.isShare();
                    ViewInstance second = newMediaList.get(1);
                    boolean secondIsMedia = second.isVideo() || second.isAvatar();//视频或头像
                    ViewInstance firstOld = currentViewPage.getMediaList().get(0);
                    boolean sameViewInstance = firstOld.isSame(first);
                    ViewInstance secondOld = currentViewPage.getMediaList().get(1);
                    boolean notSameSecondViewInstance = !secondOld.isSame(second);
                    if (firstIsShare && secondIsMedia && sameViewInstance && notSameSecondViewInstance) {//共享视图 && 是视视频或头像之一 && 和当前的视图是同一个instance && 和当前第二位的instance不一样了
                        reuse = true;
                    }
                }

                // Assigned before views change, so the reuse path also records the new page.
                currentViewPage = page;

                if (reuse) {
                    // Child index 1 is the second item because the rebuild path brings views to
                    // front in page order.
                    BaseMediaView holder = (BaseMediaView) getChildAt(1);

                    if (holder.getViewInstance().isVideo() && newMediaList.get(1).isVideo()) {
                        // The key is removed before changeInstance and added back after, so the
                        // map key follows the new instance.
                        viewMap.remove(holder.getViewInstance().key());
                        ((VideoView) holder).changeInstance(newMediaList.get(1));
                        viewMap.put(holder.getViewInstance().key(), holder);
                    } else {
                        // A different view type is needed, so a new view takes the old one's id,
                        // layout params and translation and lands in the same slot without
                        // reapplying constraints.
                        viewMap.remove(holder.getViewInstance().key());
                        ConstraintLayout.LayoutParams newLayoutParams = (ConstraintLayout.LayoutParams) holder.getLayoutParams();
                        float tx = holder.getTranslationX();
                        float ty = holder.getTranslationY();
                        ViewInstance instance = newMediaList.get(1);
                        BaseMediaView mediaView = instance.isVideo() ? new VideoView(mContext) : new PoolAvatarView(mContext);
                        if (mediaView instanceof VideoView) {
                            ((VideoView) mediaView).setService(streamService.getVideoService(), getMeetingVideoService());
                        } else if (holder.getViewInstance().getViewMode() == 5) {
                            // Keeps the 90 dp size when the replaced view used view mode 5 and the
                            // new one is an avatar.
                            newLayoutParams.width = DensityUtils.dp2px(mContext, 90);
                            newLayoutParams.height = DensityUtils.dp2px(mContext, 90);
                        }
                        holder.stopView();
                        removeView(holder);
                        mediaView.setId(holder.getId());
                        mediaView.setLayoutParams(newLayoutParams);
                        mediaView.setTranslationX(tx);
                        mediaView.setTranslationY(ty);
                        mediaView.setViewInstance(instance);
                        addView(mediaView);
                        mediaView.updateConfig();
                        viewMap.put(mediaView.getViewInstance().key(), mediaView);
                    }
                } else {
                    currentLayout = newLayout;
                    ConstraintLayout templateLayout = getTemplateLayout(layoutIndex);

                    // Stops and drops views whose instance is not on the new page, using the
                    // instance's equals. Views without an instance are kept.
                    Iterator<String> keyIterator = viewMap.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        BaseMediaView mediaView = viewMap.get(key);
                        if (mediaView.getViewInstance() == null || newMediaList.contains(mediaView.getViewInstance())) {
                            continue;
                        }
                        keyIterator.remove();
                        mediaView.stopView();
                        removeView(mediaView);
                    }


                    BaseMediaView avatarView = null;

                    for (int index = 0; index < newMediaList.size(); index++) {
                        ViewInstance instance = newMediaList.get(index);
                        int type = instance.getType();
                        BaseMediaView mediaView;
                        // An existing view is moved to the new slot. Re-registering it makes
                        // ConstraintLayout map the new id, and bringToFront puts children in page
                        // order, which later slot-by-index code relies on.
                        if (viewMap.containsKey(instance.key())) {
                            mediaView = viewMap.get(instance.key());
                            if (mediaView != null) {
                                onViewRemoved(mediaView);
                                mediaView.setId(templateLayout.getChildAt(index).getId());
                                mediaView.setViewInstance(instance);
                                mediaView.updateConfig();
                                onViewAdded(mediaView);

                                mediaView.bringToFront();
                            }
                        } else {
                            // Unknown types create no view and leave that slot empty.
                            switch (type) {
                                case -3:
                                    mediaView = new EmptyHolderView(mContext);
                                    break;
                                case -1:
                                    mediaView = new PlaceHolderView(mContext);
                                    break;
                                case 1:
                                case 8: {
                                    VideoView videoView = new VideoView(mContext);
                                    mediaView = videoView;
                                    videoView.setService(streamService.getVideoService(), getMeetingVideoService());
                                    break;
                                }
                                case 2: {
                                    DesktopView desktopView = new DesktopView(mContext);
                                    mediaView = desktopView;
                                    desktopView.setJsBridge(jsBridge);
                                    registerScaleListener(desktopView);
                                    desktopView.setDesktopService(streamService.getDesktopService());
                                    break;
                                }
                                case 3: {
                                    DocumentMediaView documentMediaView = new DocumentMediaView(mContext);
                                    mediaView = documentMediaView;
                                    bindDocumentClickListener(documentMediaView);
                                    documentMediaView.setHideBar(true);
                                    break;
                                }
                                case 4: {
                                    WhiteBoardMediaView whiteBoardMediaView = new WhiteBoardMediaView(mContext);
                                    mediaView = whiteBoardMediaView;
                                    registerWhiteBoardScaleListener(whiteBoardMediaView);
                                    whiteBoardMediaView.setJsBridge(jsBridge);
                                    break;
                                }
                                case 5:
                                    mediaView = new QSDataUserView(mContext);
                                    break;
                                case 6:
                                    mediaView = new PoolInvisibleView(mContext);
                                    break;
                                case 7:
                                    mediaView = new QSOverallView(mContext);
                                    break;
                                default:
                                    mediaView = null;
                                    break;
                            }

                            if (mediaView != null) {
                                mediaView.setId(templateLayout.getChildAt(index).getId());
                                mediaView.setViewInstance(instance);
                                viewMap.put(instance.key(), mediaView);
                                addView(mediaView);
                                LogUtil.i(TAG, "add view, " + mediaView.getViewInstance().key());
                                mediaView.bringToFront();
                            }
                        }

                        if (instance.getViewMode() == 5) {
                            mediaView.updateConfig();
                            // Remembered so it is raised above every other child after constraints
                            // are applied.
                            avatarView = mediaView;
                        }

                        if (index == 0 && newLayout == 7) {
                            mediaView.animate().cancel();
                            BaseMediaView finalMediaView = mediaView;
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) finalMediaView.getLayoutParams();
                                    if (params == null) {
                                        params = new ConstraintLayout.LayoutParams(0, 0);
                                    }
                                    params.topMargin = 0;
                                    params.bottomMargin = 0;
                                    params.leftMargin = 0;
                                    params.rightMargin = 0;
                                    finalMediaView.setLayoutParams(params);
                                }
                            });
                        }
                    }

                    // Decides the filler for the sixth template slot: 4 or fewer items, or exactly
                    // 6, need none; 5, or 7 or more, get the empty holder view unless the layout
                    // is 17.
                    if (newMediaList.size() < 5 || newMediaList.size() == 6) {
                        if (holderView != null) {
                            removeView(holderView);
                            holderView = null;
                        }
                    } else if (newLayout != 17) { // 占位视图，对应模板的第六个位置
                        if (holderView == null) {
                            holderView = new View(mContext);
                            holderView.setId(templateLayout.getChildAt(5).getId());
                            addView(holderView);
                        } else {
                            holderView.bringToFront();
                        }
                    }

                    // Constraints are applied once, after every child has its slot id. Data user
                    // views are then reconfigured for their new bounds.
                    if (getChildCount() > 0) {
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(templateLayout);
                        constraintSet.applyTo(this);

                        resizeDataUser();

                    }
                    if (avatarView != null) {
                        avatarView.bringToFront();
                    }
                }
            } else {
                // The override of removeAllViews also clears viewMap, so the stopped views are
                // forgotten.
                for (String key : viewMap.keySet()) {
                    viewMap.get(key).stopView();
                }
                removeAllViews();
                holderView = null;
            }
        }
    }

    @Override
    public void enableFling(boolean enableFling) {
        this.enableFling = enableFling;
    }


    @Override
    public int getCurrentLayout() {
        return currentLayout;
    }

    /**
     * If the template has fewer children than the index, the view keeps its current id.
     */
    private void setMediaViewId(View view, ViewGroup checkGroup, int index) {
        View compareView = checkGroup.getChildAt(index);
        if (compareView != null) {
            view.setId(compareView.getId());
        }
    }

    @Override
    public Bitmap saveSharePhoto() {
        return null;
    }


    @Override
    public void callJsHandler(WebApi api, Object o) {
    }

    private void updateForceLayout(boolean forceLayout) {
        this.forceLayout = forceLayout;
    }

    @Override
    public void onVideoConfigChanged(VideoResolutionConfig config) {
        streamService.changeVideoResolution(config);
    }

    @Override
    public void onVideoDisplayConfigChanged(VideoDisplay display) {

    }

    @Override
    public void onWaterMarkChanged() {
        if (currentViewPage != null) {
            List<ViewInstance> viewInstances = currentViewPage.getMediaList();
            for (ViewInstance instance : viewInstances) {
                if (instance.isShare()) {
                    BaseMediaView mediaView = viewMap.get(instance.key());
                    if (mediaView instanceof DesktopView) {
                        ((DesktopView) mediaView).addWaterMark();
                    }

                }
            }
        }
    }

    @Override
    public void refreshMediaList() {

    }

    @Override
    public void resize(CustomPoolConfig config) {
    }

    /**
     * Walks the direct children only and reruns updateConfig on each data user view.
     */
    private void resizeDataUser() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof QSDataUserView) {
                QSDataUserView view = (QSDataUserView) child;
                view.updateConfig();
            }
        }
    }
}
