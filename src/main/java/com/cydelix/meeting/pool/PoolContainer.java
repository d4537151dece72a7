package com.cydelix.meeting.pool;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.sellelor.common.utils.CollectionsCompat;
import com.sellelor.common.utils.DensityUtils;
import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.ResUtils;
import com.sellelor.common.utils.helper.DisplayHelper;
import com.sellelor.common.utils.helper.StatusBarHelper;
import com.cydelix.comment.util.WebApi;
import com.cydelix.comment.view.CommentJsBridge;
import com.cydelix.common.utils.StringUtils;
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig;
import com.cydelix.meeting.pool.custom.CustomPoolConfig;
import com.cydelix.meeting.pool.custom.CustomSizeHelper;
import com.cydelix.meeting.pool.data.DataUserView;
import com.cydelix.meeting.pool.data.PoolInvisibleView;
import com.cydelix.meeting.pool.desktop.DesktopView;
import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView;
import com.cydelix.meeting.pool.document.DocumentMediaView;
import com.cydelix.meeting.pool.document.DocumentAlviVanView;
import com.cydelix.meeting.pool.live.RtmpPlayerView;
import com.cydelix.meeting.pool.overall.PoolAvatarView;
import com.cydelix.meeting.pool.video.VideoView;
import com.cydelix.meeting.pool.video.annotation.VideoAnnotationView;
import com.cydelix.meeting.pool.wps.WpsDocShareAdapter;
import com.cydelix.meeting.view.PagingHolder;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.PoolSyncService;
import com.cydelix.service.StreamService;
import com.cydelix.service.bean.VideoDisplay;
import com.cydelix.service.bean.VideoResolutionConfig;
import com.cydelix.tangmeeting.AppResources;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

public class PoolContainer extends AbstractPoolContainer {
    private static final String TAG = PoolContainer.class.getSimpleName();
    private static final int THRESHOLD = 30;
    /**
     * Maps each portrait layout code to its template resource. It holds the same sixteen codes as
     * layoutMapH, and showMediaList drops any code not found here, so later lookups that unbox to
     * int do not meet a missing key for an accepted code. Codes 7 and 15, 12 and 13, and 2, 14 and
     * 18 share one resource each, so they also share one cached template instance in templateMap.
     */
    private static final HashMap<Integer, Integer> layoutMap = new HashMap<Integer, Integer>() { // portrait
        {
            put(10, AppResources.layout.gnet_layout_pool_average_6);
            put(4, AppResources.layout.gnet_layout_pool_average_4);
            put(1, AppResources.layout.gnet_layout_pool_fullscreen);
            put(2, AppResources.layout.gnet_layout_pool_average_2);
            put(7, AppResources.layout.gnet_layout_pool_float_2);
            put(9, AppResources.layout.gnet_layout_pool_list_4);
            put(19, AppResources.layout.gnet_layout_pool_list_4_paging);
            put(11, AppResources.layout.gnet_layout_pool_data_average);
            put(12, AppResources.layout.gnet_layout_pool_overall_4);
            put(13, AppResources.layout.gnet_layout_pool_overall_4);
            put(15, AppResources.layout.gnet_layout_pool_float_2);
            put(14, AppResources.layout.gnet_layout_pool_average_2);
            put(16, AppResources.layout.gnet_layout_pool_average_3);
            put(17, AppResources.layout.gnet_layout_pool_average_5);
            put(18, AppResources.layout.gnet_layout_pool_average_2);
            put(23, AppResources.layout.gnet_layout_pool_wps);
        }
    };
    /**
     * Landscape counterpart of layoutMap. Here 13 uses overall_3, and 15 and 18 both use
     * overall_list_2_landscape. Codes 1 and 23 reuse the portrait resource.
     */
    private static final HashMap<Integer, Integer> layoutMapH = new HashMap<Integer, Integer>() { // landscape
        {
            put(10, AppResources.layout.gnet_layout_pool_average_6_landscape);
            put(4, AppResources.layout.gnet_layout_pool_average_4_landscape);
            put(1, AppResources.layout.gnet_layout_pool_fullscreen);
            put(2, AppResources.layout.gnet_layout_pool_average_2_landscape);
            put(7, AppResources.layout.gnet_layout_pool_float_2_landscape);
            put(9, AppResources.layout.gnet_layout_pool_list_4_landscape);
            put(19, AppResources.layout.gnet_layout_pool_list_4_paging_landscape);
            put(11, AppResources.layout.gnet_layout_pool_data_average_landscape);
            put(12, AppResources.layout.gnet_layout_pool_overall_4_landscape);
            put(13, AppResources.layout.gnet_layout_pool_overall_3_landscape);
            put(15, AppResources.layout.gnet_layout_pool_overall_list_2_landscape);
            put(14, AppResources.layout.gnet_layout_pool_average_2_landscape);
            put(16, AppResources.layout.gnet_layout_pool_average_3_landscape);
            put(17, AppResources.layout.gnet_layout_pool_average_5_landscape);
            put(18, AppResources.layout.gnet_layout_pool_overall_list_2_landscape);
            put(23, AppResources.layout.gnet_layout_pool_wps);
        }
    };

    /**
     * Position of the last ACTION_DOWN seen in onInterceptTouchEvent; ACTION_MOVE measures its
     * distance from this point.
     */
    private float x;
    private float y;
    private boolean isSlide = false;

    /**
     * Cache of inflated templates keyed by layout resource id. Cached templates are later changed
     * in place (layout-18 margins, float placeholder sizes), so every code sharing a resource sees
     * those changes until restoreAveragePlaceholderIfCorrupted removes the entry or a release
     * clears the map.
     */
    private final Map<Integer, ConstraintLayout> templateMap = new ConcurrentHashMap<>();
    /**
     * One listener, created lazily and registered on every DesktopView and WhiteBoardMediaView.
     * Paging gestures stay enabled only while the content is at a scale of exactly 1.0, so zoomed
     * content keeps its own pan gestures.
     */
    private ScaleChangeListener scaleListener;
    /**
     * Told about left and right flings before any paging happens. It is dropped when an empty page
     * arrives and on release.
     */
    private FlingListener flingListener;
    /**
     * Plain spacer view that takes the id of the template's sixth child (index 5). It exists only
     * while the page holds 5 items or 7 or more, outside layouts 17 and 11.
     */
    private View holderView;
    private boolean forceLayout = false;
    /**
     * Set when a share page forces an orientation and toggled by double taps; checkViewPageShare
     * reports its negation.
     */
    private boolean isLockOrientation = false;
    private boolean orientationChanged = false;

    /**
     * True while a custom canvas size is applied, so that resize() restores the full-parent size
     * only once when the custom config goes away.
     */
    private boolean needResizeContainer = false;
    private boolean hasResetContainerSize = false;
    /**
     * Screen-coordinate bounds of the paging control. They are recorded after layout and are
     * non-null only in layout 19; onDown tests raw touch points against them.
     */
    private Rect pageAreaRect = null;

    /**
     * Created lazily for layout 19 and given the id of the template child at index 4.
     * insertPagingView removes it and adds it again so it ends up after the media children.
     */
    private View pagingHolderView; //翻页控件

    /**
     * Pixel sizes computed once from density: dp103 sizes float slots, dp40 adds bottom padding in
     * the doc-share layout.
     */
    private int dp103 = 0;
    private int dp40 = 0;
    private int statusBarHeight = 0;
    private int currentCustomRenderOrientation = -1;

    /**
     * Supplies the target pixel size used when a custom background image is decoded.
     */
    private final CustomSizeHelper sizeHelper = CustomSizeHelper.INSTANCE;

    /**
     * Kept as one field so each new background load goes into the same target; Glide clears the
     * earlier request bound to that target. onLoadCleared does nothing, so the old background
     * drawable stays in place.
     */
    private final CustomTarget<Bitmap> simpleTarget = new CustomTarget<Bitmap>() {
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Calls the Drawable overload of setBackground, not the private String one.
            PoolContainer.this.setBackground(new BitmapDrawable(PoolContainer.this.getContext().getResources(), resource));
        }
    };

    final int FLING_MIN_DISTANCE = 10;
    final int FLING_MIN_VELOCITY = 100;
    private final Context mContext;
    /**
     * Padding in pixels: 72dp for portrait layout 18, 78dp top/start padding and 54dp bottom/end
     * padding for the meeting bars.
     */
    private final int padding;
    private final int paddingTopMeeting;
    private final int paddingBottomMeeting;

    public PoolContainer(Context context) {
        this(context, null);
    }

    /**
     * Reads the starting orientation and pixel sizes, builds the gesture detector around a
     * GestureListener and creates viewMap. It also registers the doc-share refresh listener; only
     * the no-argument release() removes that listener again.
     */
    public PoolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        currentOrientation = mContext.getResources().getConfiguration().orientation;
        dp103 = DensityUtils.dp2px(mContext, 103.0F);
        dp40 = DensityUtils.dp2px(mContext, 40.0F);
        statusBarHeight = StatusBarHelper.getStatusbarHeight(mContext);
        // A ConcurrentHashMap lets showMediaList remove entries while it walks keySet().
        viewMap = new ConcurrentHashMap<>();
        gestureDetector = new CustomGestureDetector(context, new GestureListener(this));
        tapEventReceiver = new TapEventReceiver(this);
        padding = DensityUtils.dp2px(mContext, 72.0F);
        paddingTopMeeting = DensityUtils.dp2px(mContext, 78.0F);
        paddingBottomMeeting = DensityUtils.dp2px(mContext, 54.0F);

        // wpsDocViewListener is already set at this point, because field initializers run before
        // the constructor body no matter where they appear in the source.
        ConfigService.addRefreshWpsDocViewListener(wpsDocViewListener);
    }

    /**
     * Acts only on a true flag; refreshWpsDocView also returns early unless the current layout is
     * the doc-share code 23.
     */
    private final ConfigService.RefreshWpsDocViewListener wpsDocViewListener = (shouldRefresh) -> {
        if (shouldRefresh) {
            refreshWpsDocView();
        }
    };

    private int[] originalPosition = null;

    public void registerFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * Creates the shared scale listener on first use; later desktop and whiteboard views get the
     * same instance.
     */
    private void registerScaleListener(DesktopView desktopView) {
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    interceptMotionEvent = (scale == 1.0F);
                }
            };
        }
        desktopView.registerScaleListener(scaleListener);
    }

    private void registerWhiteBoardScaleListener(WhiteBoardMediaView whiteBoardMediaView) {
        if (scaleListener == null) {
            scaleListener = new ScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    interceptMotionEvent = (scale == 1.0F);
                }
            };
        }
        whiteBoardMediaView.registerScaleListener(scaleListener);
    }

    private Boolean isDrag = false;

    /**
     * Turns finished swipes into paging calls on the container. It reads pageAreaRect,
     * interceptMotionEvent, isDocumentBrowser and currentLayout straight from the enclosing
     * instance.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private final WeakReference<PoolContainer> reference;
        /**
         * Set on each onDown so the whole gesture is judged by where it started, not where it
         * ended.
         */
        private boolean isInFlingPageArea = false;

        /**
         * Minimum travel in pixels along the dominant axis before a fling counts as a page swipe.
         */
        private static final int FLIP_DISTANCE = 100;

        public GestureListener(PoolContainer poolContainer) {
            reference = new WeakReference<>(poolContainer);
        }

        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            // Cleared first so a gesture that starts outside layout 19, where pageAreaRect is
            // null, never counts as inside. Raw coordinates are used because the rect comes from
            // getLocationOnScreen.
            isInFlingPageArea = false;
            Rect rect = pageAreaRect;
            if (rect != null) {
                isInFlingPageArea = rect.contains( (int)e.getRawX(), (int)e.getRawY());
            }

            LogUtil.i(TAG, "onDown ===>, x = " + e.getX() + ", " + "y = " + e.getY() + ", isInFlingPageArea = " + isInFlingPageArea);
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.i(TAG, "onFling::interceptMotionEvent==" + interceptMotionEvent);
            // No paging while interception is off (zoomed content or drawing), while a document is
            // being browsed, or when the gesture detector supplies no start event.
            if (!interceptMotionEvent || isDocumentBrowser || e1 == null || e2 == null) {
                return false;
            }
            // Swipes are read horizontally when the configuration asks for it or in layout 11, and
            // vertically otherwise.
            final boolean poolFlingHorizontal = ConfigService.INSTANCE.isPoolPageFlingHorizontal();
            // Both distances are start minus end, so a positive distanceY means the finger moved
            // up. For example, e1.y 800 and e2.y 650 give 150, which is above 100 and means
            // flingUp if the horizontal travel is under 150.
            float distanceY = e1.getY() - e2.getY();
            float velocityXDistance = e1.getX() - e2.getX();
            if (poolFlingHorizontal || currentLayout == 11) {
                // Only the dominant axis counts; a swipe with equal horizontal and vertical travel
                // does nothing.
                if (Math.abs(velocityXDistance) > Math.abs(distanceY)) {
                    // A finger moving from x 600 to 450 travels 150 px to the left and counts as a
                    // left fling; in right-to-left layouts the direction is mirrored so paging
                    // follows the reading order.
                    if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                        boolean isRtlLayout = isRtlLayout();
                        LogUtil.i(TAG, "fling left, inFlingPageArea:" + isInFlingPageArea + ", isRtl:" + isRtlLayout);
                        if (reference.get() != null) {
                            if (isRtlLayout) {
                                reference.get().flingRight(isInFlingPageArea);
                            } else {
                                reference.get().flingLeft(isInFlingPageArea);
                            }
                        }
                        return false;
                    } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                        boolean isRtlLayout = isRtlLayout();
                        LogUtil.i(TAG, "fling right, inFlingPageArea:" + isInFlingPageArea + ", isRtl:" + isRtlLayout);
                        if (reference.get() != null) {
                            if (isRtlLayout) {
                                reference.get().flingLeft(isInFlingPageArea);
                            } else {
                                reference.get().flingRight(isInFlingPageArea);
                            }
                        }
                    }
                }
            } else {
                if (Math.abs(distanceY) > Math.abs(velocityXDistance)) {
                    if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                        LogUtil.i(TAG, "fling up, inFlingPageArea:" + isInFlingPageArea);
                        if (reference.get() != null) {
                            reference.get().flingUp(isInFlingPageArea);
                        }
                        return false;
                    } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                        LogUtil.i(TAG, "fling down, inFlingPageArea:" + isInFlingPageArea);
                        if (reference.get() != null) {
                            reference.get().flingDown(isInFlingPageArea);
                        }
                        return false;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(@NonNull MotionEvent e) {
            LogUtil.i(TAG, "onSingleTapUp::");
            if (reference.get() != null) {
                reference.get().onSingleTap(ViewInstance.newInvisibleHolder());
            }
            return false;
        }
    }

    private boolean isRtlLayout() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Layout 11 always slides down. Layout 19 asks for the previous page only in landscape within
     * the paging area, and otherwise slides down. Other layouts ask for the previous page when one
     * can load and slide down when none can. Apart from layout 11, nothing happens while fling is
     * disabled or no pageListener is set.
     */
    private void flingDown(boolean isInFlingPageArea) {
        if (currentLayout == 11) {
            pageListener.slideDown();
        } else if (currentLayout == 19) {
            if (enableFling && pageListener != null) {
                if (!isPortrait() && isInFlingPageArea) {// 仅在横屏时，才检查是否在翻页区
                    if (streamService.canLoadPrePage()) {
                        pageListener.fetchPrevPage();
                    }
                } else {
                    pageListener.slideDown();
                }
            }
        } else {
            if (enableFling && pageListener != null) {
                if (streamService.canLoadPrePage()) {
                    pageListener.fetchPrevPage();
                } else {
                    pageListener.slideDown();
                }
            }
        }
    }

    /**
     * flingListener hears every left fling, even when paging is disabled. In layout 19 the next
     * page is fetched only in portrait when the swipe began on the paging control; every other
     * layout fetches it whenever paging is enabled.
     */
    private void flingLeft(boolean isInFlingPageArea) {
        if (flingListener != null) {
            flingListener.onFlingLeft();
        }
        if (currentLayout == 19) {
            if (isPortrait() && isInFlingPageArea && enableFling && null != pageListener) {// 只有当前为纵屏时，才检查滑动到了页面区
                pageListener.fetchNextPage();
            }
        } else {
            if (currentLayout == 11) {
                if (enableFling && pageListener != null) {
                    pageListener.fetchNextPage();
                }
            } else {
                if (enableFling && pageListener != null) {
                    pageListener.fetchNextPage();
                }
            }
        }
    }

    /**
     * Mirrors flingLeft for the previous page, and also needs streamService to report that a
     * previous page can load.
     */
    private void flingRight(boolean isInFlingPageArea) {
        if (flingListener != null) {
            flingListener.onFlingRight();
        }
        if (currentLayout == 19) {
            if (isPortrait() && isInFlingPageArea && enableFling && pageListener != null) {// 只有当前为纵屏时，才检查滑动到了页面区
                if (streamService.canLoadPrePage()) {
                    pageListener.fetchPrevPage();
                }
            }
        } else {
            if (currentLayout == 11) {
                if (enableFling && pageListener != null) {
                    if (streamService.canLoadPrePage()) {
                        pageListener.fetchPrevPage();
                    }
                }
            } else {
                if (enableFling && pageListener != null) {
                    if (streamService.canLoadPrePage()) {
                        pageListener.fetchPrevPage();
                    }
                }
            }
        }
    }

    /**
     * Layout 11 ignores upward flings. Layout 19 pages only in landscape within the paging area.
     * Other layouts request the next page without asking streamService whether one exists.
     */
    private void flingUp(boolean isInFlingPageArea) {
        if (currentLayout == 11) {
            // do nothing
        } else if (currentLayout == 19) {
            if (!isPortrait() && isInFlingPageArea && enableFling && pageListener != null) {// 仅在横屏时，才检查是否在翻页区
                pageListener.fetchNextPage();
            }
        } else {
            if (enableFling && pageListener != null) {
                pageListener.fetchNextPage();
            }
        }
    }

    /**
     * posFrom only identifies the caller in the log; the flip mode goes unchanged to the
     * single-argument overload.
     */
    private void changeOrientation(int flipMode, int posFrom) {
        LogUtil.i(TAG, "changeOrientation::pos==" + posFrom + ";orientation==" + flipMode);
        changeOrientation(flipMode);
    }

    /**
     * A null value leaves the background unchanged. A value starting with "#" goes through
     * Color.parseColor, which throws IllegalArgumentException on a malformed colour. A value
     * starting with "http" (which also covers https) loads an image; any other text makes the
     * background transparent.
     */
    private void setBackground(String background) {

        LogUtil.i(TAG, "background  " + background);
        if (null != background) {
            if (background.startsWith("#")) {
                this.setBackgroundColor(Color.parseColor(background));
            } else if (background.startsWith("http")) {
                // Clears the old image first so it does not stay visible while the new one
                // downloads; the image is center-cropped to the size reported by sizeHelper.
                super.setBackground(null);

                Glide.with(this).asBitmap().load(background).centerCrop()
                        .apply(RequestOptions.overrideOf(sizeHelper.getRealWidth(), sizeHelper.getRealHeight())).into(simpleTarget);

            } else {
                this.setBackgroundColor(ContextCompat.getColor(mContext, AppResources.color.gnet_transparent));
            }
        }
    }

    private void checkNeedSwitch(boolean hasDouble, int type, long streamId) {
        if (viewMap.containsKey(type + "-" + streamId)) {
            BaseMediaView view = viewMap.get(type + "-" + streamId);
            if (null != view && null != view.getViewInstance()
                    && (view.getViewInstance().isVideo() || view.getViewInstance().isAvatar()) && hasDouble) {
                streamService.onSingleTap();
            }
        }
    }

    /**
     * A page counts as custom only when its landscape config exists and has a non-empty
     * background; a config without a background is treated like none.
     */
    private boolean asCustomLayout(ViewPage viewPage) {
        CustomPoolConfig poolConfig = viewPage.getLandscapeCustomPoolConfig();
        return poolConfig != null && StringUtils.isNotEmpty(poolConfig.getBackground());
    }

    /**
     * 横屏或自定义布局时使用横屏模板
     */
    private boolean isHorizonLayout(ViewPage viewPage) {
        return currentOrientation == Configuration.ORIENTATION_LANDSCAPE || asCustomLayout(viewPage);
    }

    private void calculateDataViewScale(int dataWidth, int dataHeight) {
        int screenWidth = DisplayHelper.getScreenWidth(mContext);
        int screenHeight = DisplayHelper.getScreenHeight(mContext);
        int targetWidth;
        int targetHeight;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            targetWidth = Math.min(screenWidth, screenHeight);
            targetHeight = Math.max(screenWidth, screenHeight);
        } else {
            targetWidth = Math.max(screenWidth, screenHeight);
            targetHeight = Math.min(screenWidth, screenHeight);
            // In landscape the data size is normalised so that its height is the long edge;
            // 1920x1080 becomes width 1080 and height 1920, which gives a ratio of about 1.78.
            int longEdge = Math.max(dataWidth, dataHeight);
            dataWidth = Math.min(dataWidth, dataHeight);
            dataHeight = longEdge;
        }
        float ratio = dataHeight * 1.0F / dataWidth;
        // the computed params are not applied
        if ((float) targetWidth * 1.0F / (float) targetHeight > ratio) {
            new Constraints.LayoutParams((int) (ratio * targetHeight), targetHeight);
        } else {
            new Constraints.LayoutParams(targetWidth, (int) ((float) targetWidth / ratio));
        }
    }

    private void updateTopBottomBtnLayout(Boolean isFullScreen) {
        meetingPoolDelegate.updateTopBottomBtn(isFullScreen);
    }

    /**
     * source is not read. With rotation disabled the button is hidden. Layouts 1 and 7 also hide
     * it when a share page holds a video annotation or a document; otherwise it shows exactly when
     * the page contains a share. A null page leaves the button as it was.
     */
    private void updateRotateBtn(int source) {
        if (!enableRotate) {
            updateRotateBtnLayout(false);
        } else if (currentViewPage != null) {
            boolean hideRotateButton = (currentLayout == 1 || currentLayout == 7)
                    && currentViewPage.containsShare() && (currentViewPage.containVideoAnnotation() || currentViewPage.containsDocument());
            if (hideRotateButton) {
                updateRotateBtnLayout(false);
            } else {
                updateRotateBtnLayout(currentViewPage.containsShare());
            }
        }
    }

    private void updateRotateBtnLayout(Boolean isFullScreen) {
        meetingPoolDelegate.updateRotateBtn(isFullScreen);
    }

    // 返回true表示屏幕方向未锁定
    private boolean checkViewPageShare() {
        // Without a page nothing can lock the orientation, so it reports unlocked.
        if (currentViewPage == null) {
            return true;
        }
        // On a share page this sets document-browse mode and tells the delegate whether a document
        // is attached before any orientation change.
        if (currentViewPage.containsShare()) {
            boolean isContainsDocument = currentViewPage.containsDocument();
            setDocumentBrowse(isContainsDocument);
            meetingPoolDelegate.onDocumentViewAttached(isContainsDocument);
            // Orientation is forced only once, while unlocked. A video annotation uses flip mode 7
            // and a document uses 6, and both lock. Any other share asks for mode 2 unless the
            // delegate already requests 2, and stays unlocked.
            if (currentViewPage.getMediaList().size() > 0 && !isLockOrientation) {
                if (currentViewPage.containVideoAnnotation()) {
                    changeOrientation(7, 4);
                    isLockOrientation = true;
                } else if (isContainsDocument) {
                    changeOrientation(6, 2);
                    isLockOrientation = true;
                } else if (meetingPoolDelegate.getFinalRequestedOrientation() != 2) {
                    changeOrientation(2, 3);
                }
                updateForceLayout(false);
            }
        } else {
            // Leaving a share page undoes an earlier lock with flip mode 2.
            setDocumentBrowse(false);
            meetingPoolDelegate.onDocumentViewAttached(false);
            if (isLockOrientation) {
                changeOrientation(2, 1);
                isLockOrientation = false;
            }
        }

        updateRotateBtn(2);

        return !isLockOrientation;
    }

    private void updateForceLayout(boolean force) {
        forceLayout = force;
    }

    @Override
    public void enableFling(boolean enable) {
        enableFling = enable;
    }

    @Override
    public void resize(CustomPoolConfig poolConfig) {
        if (poolConfig != null && StringUtils.isNotEmpty(poolConfig.getBackground())) {
            needResizeContainer = true;
            hasResetContainerSize = false;
            resizeContainer(poolConfig.getOriginWidth(), poolConfig.getOriginHeight());
            setBackground(poolConfig.getBackground());
        } else {
            LogUtil.i(TAG, "CustomPoolConfig is null");
            // needResizeContainer keeps the full-parent reset from running again on every page
            // without a custom config.
            if (needResizeContainer) {
                needResizeContainer = false;
                resetPoolContainerSize();
                super.setBackground(null);
            }
        }
    }

    /**
     * Needs a ConstraintLayout parent, since the cast fails otherwise, and a positive view id,
     * since constraints are skipped otherwise.
     */
    private void resizeContainer(int originWidth, int originHeight) {
        int screenWidth = DisplayHelper.getScreenWidth(mContext);
        int screenHeight = DisplayHelper.getScreenHeight(mContext);
        int largeEdge = Math.max(originHeight, originWidth);
        int shortEdge = Math.min(originHeight, originWidth);

        // 获取水平方向的缩放比例
        float horizontalScale = (float) screenWidth / largeEdge;
        // The canvas's long edge is laid along the screen width and its short edge along the
        // height. The smaller scale keeps the whole canvas visible: a 2400x1080 screen and a
        // 1920x1080 canvas give scales 1.25 and 1.0, so the canvas stays 1920x1080.
        float verticalScale = (float) screenHeight / shortEdge;
        // The ratio below is the scaled canvas height over the screen height, 1.0 in that example.
        float scale = Math.min(horizontalScale, verticalScale);
        int scaleShortEdge = (int) (shortEdge * scale);
        int scaleLargeEdge = (int) (largeEdge * scale);
        // canvas高 与 屏幕高的比例
        float divide = (float) scaleShortEdge / (float) screenHeight;
        // Used only to carry the scaled width and height into the ConstraintSet calls.
        ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(scaleLargeEdge, scaleShortEdge);

        ConstraintLayout parent = (ConstraintLayout) getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        int viewId = getId();
        LogUtil.i(TAG, "viewId: " + viewId);
        if (viewId > 0) {
            constraintSet.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            constraintSet.constrainWidth(viewId, params.width);
            constraintSet.constrainHeight(viewId, params.height);

            constraintSet.applyTo(parent);
        }
        // In layout 11 with a custom canvas, each child is scaled by that ratio, doubled when it
        // is under 0.5, so 0.4 becomes 0.8.
        if (currentLayout == 11) {
            if (asCustomLayout(currentViewPage)) {
                int childCount = getChildCount();
                LogUtil.i(TAG, "canvas ratio: " + divide);
                if (divide < 0.5F) {
                    divide = divide * 2.0F;
                }
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    child.setScaleX(divide);
                    child.setScaleY(divide);
                }
            }
        }
    }

    /**
     * Sets hasResetContainerSize even when the id is not positive and no constraints are applied.
     */
    private void resetPoolContainerSize() {
        hasResetContainerSize = true;
        ConstraintLayout parent = (ConstraintLayout) getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        int viewId = getId();
        LogUtil.i(TAG, "reset pool size, viewId: " + viewId);
        if (viewId > 0) {
            constraintSet.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            // MATCH_CONSTRAINT with all four edges tied to the parent makes the container fill its
            // parent again.
            constraintSet.constrainWidth(viewId, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.constrainHeight(viewId, ConstraintSet.MATCH_CONSTRAINT);

            constraintSet.applyTo(parent);
        }
    }

    /**
     * Re-applies the template for the current layout to the existing children after a rotation,
     * without recreating any view.
     */
    private void refreshLayout(final int orientation) {
        // Layout 11 hands orientation to the stream service and returns before any template work
        // or pool sync.
        if (currentLayout == 11) {
            streamService.onScreenOrientationChanged(orientation == Configuration.ORIENTATION_LANDSCAPE);
            return;
        }
        long st = System.currentTimeMillis();
        isSlide = false;
        isDrag = false;
        // Unless a reset already happened, a custom canvas size is marked for reapplying by the
        // resize() call at the end.
        if (currentLayout > 0) {
            if (!hasResetContainerSize) {
                needResizeContainer = true;
            }
            int viewId;
            // Landscape templates are used in landscape or for a custom page. In landscape, layout
            // 7 gives its first two children view modes 1 and 5 and layout 15 gives them 4 and 3;
            // in portrait, both float layouts use 1 and 5.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE || asCustomLayout(currentViewPage)) {
                viewId = layoutMapH.get(currentLayout);
                if (currentLayout == 7) {
                    BaseMediaView view = (BaseMediaView) getChildAt(0);
                    if (null != view && view.getViewInstance() != null) {
                        view.getViewInstance().setViewMode(1);
                    }
                    view = (BaseMediaView) getChildAt(1);
                    if (null != view && view.getViewInstance() != null) {
                        view.getViewInstance().setViewMode(5);
                    }
                } else if (currentLayout == 15) {
                    BaseMediaView view = (BaseMediaView) getChildAt(0);
                    if (null != view && view.getViewInstance() != null) {
                        view.getViewInstance().setViewMode(4);
                    }
                    view = (BaseMediaView) getChildAt(1);
                    if (null != view && view.getViewInstance() != null) {
                        view.getViewInstance().setViewMode(3);
                    }
                }
            } else {
                viewId = layoutMap.get(currentLayout);
                if (isFloatLayout(currentLayout)) {
                    BaseMediaView view = (BaseMediaView) getChildAt(0);
                    if (null != view && view.getViewInstance() != null) {
                        view.getViewInstance().setViewMode(1);
                    }
                    view = (BaseMediaView) getChildAt(1);
                    if (null != view && view.getViewInstance() != null) {
                        view.getViewInstance().setViewMode(5);
                    }
                }
            }
            // The second argument only tags the log line.
            ConstraintLayout v = getTemplateLayout(viewId, 4);
            // The doc-share layout is a single template child hosting the preview; it only needs
            // to come to the front and have its indicators and padding reset, and it returns
            // before the pool sync.
            if (isWpsDocShareLayout(currentLayout, 4)) {
                v.bringToFront();
                Group indicateExpand = v.findViewById(AppResources.id.groupIndicateExpand);
                Group indicateCollapse = v.findViewById(AppResources.id.groupIndicateCollapse);
                updateRotateWpsDocShare(meetingComponentVisibleConfig);
                if (Boolean.TRUE.equals(isPortrait())) {
                    indicateCollapse.setVisibility(GONE);
                    indicateExpand.setVisibility(VISIBLE);
                } else {
                    // Landscape don't use indicators
                    indicateCollapse.setVisibility(GONE);
                    indicateExpand.setVisibility(GONE);
                }
                return;
            }
            // Any other layout closes a preview page that may still be open.
            closeWpsDocShareView();

            updateContainerLayout(currentLayout, 2);
            // Matching is by position: child i takes the id of template child i, so the child
            // order must follow the template order. The reuse loop in showMediaList brings each
            // view to the front in list order to keep that true.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View mediaView = getChildAt(i);
                setMediaViewId(mediaView, v, i);
                if (mediaView instanceof BaseMediaView) {
                    ((BaseMediaView) mediaView).updateConfig();
                }
                // Calling the add/remove hooks by hand re-runs the per-child setup for the new id;
                // the PagingHolder is only removed here and is placed again by insertPagingView.
                onViewRemoved(mediaView);
                if (!(mediaView instanceof PagingHolder)) {
                    onViewAdded(mediaView);
                }
            }
            // Copies the cached template's constraints onto matching ids in this container.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(v);
            constraintSet.applyTo(this);

            // currentViewPage must be set whenever currentLayout is positive, because it is
            // dereferenced here.
            resize(currentViewPage.getLandscapeCustomPoolConfig());
        }
        long dr = System.currentTimeMillis() - st;
        LogUtil.i(TAG, "refreshLayout =" + dr + "ms");
        poolSyncService.syncMasterPool(this);
    }

    /**
     * Codes 7 and 15 are the two-slot float layouts, where slot 0 fills the area and slot 1
     * floats.
     */
    private boolean isFloatLayout(int layout) {
        return layout == 7 || layout == 15;
    }

    private boolean isFloatLayout() {
        return currentLayout == 7 || currentLayout == 15;
    }

    /**
     * Does nothing when no feature plugin is installed.
     */
    private static void closeWpsDocShareView() {
        if (TangInterface.INSTANCE.getFeaturePlugin() != null) {
            LogUtil.i(TAG, "[FileSharePlugin] closeWpsDocShareView");
            TangInterface.INSTANCE.getFeaturePlugin().closeFilePreviewPage();
        }
    }

    /**
     * Swaps which Group is visible: tapping expand shows the collapse group and hides the expand
     * group, and collapse does the reverse. setOnClickListener replaces an earlier listener, so
     * repeated calls do not stack handlers.
     */
    private static void setupIndicators(ConstraintLayout v) {
        View indicateCollapse = v.findViewById(AppResources.id.gnetIndicateCollapse);
        View indicateExpand = v.findViewById(AppResources.id.gnetIndicateExpand);
        Group indicateExpandGroup = v.findViewById(AppResources.id.groupIndicateExpand);
        Group indicateCollapseGroup = v.findViewById(AppResources.id.groupIndicateCollapse);
        indicateExpand.setOnClickListener((view -> {
            LogUtil.i(TAG, "[FileSharePlugin] setupIndicators::展开");
            indicateCollapseGroup.setVisibility(VISIBLE);
            indicateExpandGroup.setVisibility(GONE);
        }));
        indicateCollapse.setOnClickListener((view -> {
            LogUtil.i(TAG, "[FileSharePlugin] setupIndicators::收起");
            indicateCollapseGroup.setVisibility(GONE);
            indicateExpandGroup.setVisibility(VISIBLE);
        }));
    }

    /**
     * Reopens the preview inside the cached doc-share template when the config service asks for a
     * refresh; any failure is caught and logged so the callback never throws.
     */
    private void refreshWpsDocView() {
        LogUtil.i(TAG, "[FileSharePlugin] refreshWpsDocView::currentLayout==" + currentLayout);
        if (getContext() == null || !isWpsDocShareLayout(currentLayout, 8)) {
            LogUtil.e(TAG, "[FileSharePlugin] refreshWpsDocView::Context is null");
            return;
        }

        try {
            // Both maps hold the same resource for code 23, so orientation does not change the
            // result here.
            Integer layoutId = isPortrait() ? layoutMap.get(currentLayout) : layoutMapH.get(currentLayout);
            if (layoutId == null) {
                LogUtil.e(TAG, "refreshWpsDocView::[FileSharePlugin] Layout ID is null for currentLayout: " + currentLayout);
                return;
            }

            ConstraintLayout v = getTemplateLayout(layoutId, 5);
            if (v != null) {
                setWpsDocShareView(v, 3);
            } else {
                LogUtil.e(TAG, "refreshWpsDocView::[FileSharePlugin] Failed to get template layout");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "refreshWpsDocView::[FileSharePlugin] Error in refreshWpsDocView: " + e.getMessage(), e);
        }
    }

    @NonNull
    private ConstraintLayout getTemplateLayout(int viewId, int from) {
        ConstraintLayout templateLayout = null;
        LogUtil.i(TAG, "getTemplateLayout::pos==" + from);
        if (templateMap.containsKey(viewId)) {
            templateLayout = templateMap.get(viewId);
        } else {
            // Inflating with a null parent ignores the root's own layout_* attributes; the
            // template serves only as a source of ids and constraints.
            templateLayout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(viewId, null);
            templateMap.put(viewId, templateLayout);

            // Runs only when a landscape layout-18 template is inflated for the first time.
            // Because landscape 15 shares the resource, the margins are never added if layout 15
            // inflated it first.
            if (currentLayout == 18 && !isPortrait()) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                float widthPixels = dm.widthPixels;
                float heightPixels = dm.heightPixels;
                float currentSTR = widthPixels / heightPixels;

                LogUtil.i(TAG, dm.widthPixels + ", " + dm.heightPixels + ", " + currentSTR);
                float midMargin;
                float STR21_9 = 2.3402777F; // 21.0625 : 9
                // The usable area is fitted to 21.0625:9. A 2400x1080 screen (ratio 2.22) takes
                // the else branch: height 2400/21.0625*9 ≈ 1025.5, so about 27 px of margin goes
                // above and below the first two children. The wider branch only logs its side
                // margin.
                if (currentSTR > STR21_9) {
                    float calculatedWidth = heightPixels / 9.0F * 21.0625F;
                    midMargin = (widthPixels - calculatedWidth) / 2.0F;
                    LogUtil.i(TAG, "> margin : " + midMargin);
                } else {
                    float calculatedHeight = widthPixels / 21.0625F * 9.0F;
                    midMargin = (heightPixels - calculatedHeight) / 2.0F;
                    Log.i("Constraint", "< margin : " + midMargin);
                    ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) templateLayout.getChildAt(0).getLayoutParams();
                    p.topMargin = Math.round(midMargin);
                    p.bottomMargin = Math.round(midMargin);
                    p = (ConstraintLayout.LayoutParams) templateLayout.getChildAt(1).getLayoutParams();
                    p.topMargin = Math.round(midMargin);
                    p.bottomMargin = Math.round(midMargin);
                }
            }
        }
        return templateLayout;
    }

    /**
     * True only for code 23. from only controls logging: callers 5 (touch interception) and 7
     * (padding updates) run often and are left out of the log.
     */
    public boolean isWpsDocShareLayout(int layout, int from) {
        boolean isWpsDocShare = layout == 23;
        if (from != 5 && from != 7) {
            LogUtil.i(TAG, "[FileSharePlugin] isWpsDocShareLayout::pos==" + from + ";isWpsDocShare==" + isWpsDocShare);
        }
        return isWpsDocShare;
    }

    /**
     * Reads the parent's own layout params, so the parent must itself sit in a ConstraintLayout; a
     * detached view reports 0.
     */
    private int getParentTopMargin() {
        if (getParent() != null) {
            return ((ConstraintLayout.LayoutParams) ((ConstraintLayout) getParent()).getLayoutParams()).topMargin;
        }
        return 0;
    }

    /**
     * Positional id copy; when the template has no child at that index the view keeps its current
     * id.
     */
    private void setMediaViewId(View view, ViewGroup template, int index) {
        View templateChild = template.getChildAt(index);
        if (templateChild != null) {
            view.setId(templateChild.getId());
        }
    }

    private void bindMyVideoCommentClickListener(VideoView videoView) {
        videoView.setVideoCommentBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                meetingPoolDelegate.onMyVideoCommentBtnClicked();
            }
        });
    }

    private void bindVideoCommentClickListener(VideoAnnotationView videoAnnotationView) {
        videoAnnotationView.setVideoCommentBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                meetingPoolDelegate.onVideoCommentBtnClicked();
            }
        });
    }

    /**
     * pos only tags the log. holderView is cleared because it was removed with the rest;
     * pagingHolderView is kept and added again by insertPagingView.
     */
    private void removeAllViews(int pos) {
        LogUtil.i(TAG, "removeAllViews::pos==" + pos);
        removeAllViews();
        holderView = null;
    }

    /**
     * Applies a new page in one of four ways: clear everything for an empty list, host the
     * doc-share preview for code 23, refresh a single float slot in place, or rebuild all children
     * from the template.
     */
    @Override
    public void showMediaList(final ViewPage page) {
        // Locks the same monitor as the paging-area runnable, so pageAreaRect and pagingHolderView
        // are not changed during a rebuild.
        synchronized (this) {
            int newLayout = page.getLayout();
            LogUtil.i(TAG, "showMediaList::new layout is " + newLayout + ", size: " + page.getMediaList().size() + "; currentLayout=" + currentLayout);
            // Recorded before any early return, so even an unknown layout code reaches the config
            // service.
            ConfigService.INSTANCE.setWpsDocShareLayout(newLayout);
            // An empty list stops and drops every view and the fling listener. currentLayout and
            // currentViewPage keep their old values and no pool sync is sent.
            if (page.getMediaList().isEmpty()) {
                for (String key : viewMap.keySet()) {
                    BaseMediaView view = viewMap.get(key);
                    if (null != view && null != view.getViewInstance() && view.getViewInstance().isVideo()) {
                        // Video streams listed in stopNowVideoStreams are flagged for immediate
                        // release before their view stops.
                        if (stopNowVideoStreams.contains(view.getViewInstance().getGroupId())) {
                            LogUtil.i(TAG, "showMediaList::setReleaseNow, streamId: " + view.getViewInstance().getGroupId());
                            view.getViewInstance().setReleaseNow(true);
                        }
                    }
                    view.stopView();
                }
                removeAllViews(1);
                viewMap.clear();
                flingListener = null;
                return;
            }

            // Unknown layout codes are ignored and the current display stays as it is.
            if (!layoutMap.containsKey(newLayout)) {
                LogUtil.i(TAG, "showMediaList::layout type is not defined: " + newLayout);
                return;
            }

            List<ViewInstance> viewInstanceList = page.getMediaList();
            // A float page must hold at least two instances, because the second entry is read
            // below. Reverse pages are reordered first, and then the first entry gets view mode 1
            // and the second mode 5.
            if (isFloatLayout(newLayout)) {
                if (page.isReverse()) {
                    CollectionsCompat.reverse(viewInstanceList);
                }
                viewInstanceList.get(0).setViewMode(1);
                viewInstanceList.get(1).setViewMode(5);
            }

            int viewId;
            // The template choice uses the incoming page, so a custom page gets the landscape
            // template even in portrait.
            if (isHorizonLayout(page)) {
                viewId = layoutMapH.get(newLayout);
            } else {
                viewId = layoutMap.get(newLayout);
            }

            // Padding is set for the new layout code, but the portrait layout-18 check inside
            // still reads currentLayout, which holds the previous page's code at this point.
            updateContainerLayout(newLayout, 1);

            // The doc-share layout replaces all media views with the template as one full-size
            // child, which hosts the preview container and a horizontal RecyclerView.
            if (isWpsDocShareLayout(newLayout, 1)) {
                ConstraintLayout v = getTemplateLayout(viewId, 2);
                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        mContext, RecyclerView.HORIZONTAL, false);
                currentViewPage = page;

                // Get the RecyclerView for page navigation
                RecyclerView fullscreenRecyclerView = v.findViewById(AppResources.id.gnetPoolRv);
                Group indicateExpand = v.findViewById(AppResources.id.groupIndicateExpand);
                Group indicateCollapse = v.findViewById(AppResources.id.groupIndicateCollapse);

                if (isHorizonLayout(page)) {
                    indicateCollapse.setVisibility(GONE);
                    indicateExpand.setVisibility(GONE);
                }

                // Set up only on entry from another layout: the old preview is closed, the
                // children are cleared, and the template's RecyclerView gets a fresh adapter
                // before the preview opens. Staying in 23 reuses all of this.
                if (!isWpsDocShareLayout(currentLayout, 3)) {
                    closeWpsDocShareView();
                    removeAllViews(3);
                    addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    v.bringToFront();

                    // Caches up to ten off-screen item views in the RecyclerView.
                    fullscreenRecyclerView.setItemViewCacheSize(10);
                    fullscreenRecyclerView.setHasFixedSize(true);
                    WpsDocShareAdapter fullscreenAdapter = new WpsDocShareAdapter();
                    fullscreenRecyclerView.setLayoutManager(layoutManager);
                    fullscreenRecyclerView.setAdapter(fullscreenAdapter);
                    setWpsDocShareView(v, 1);

                    // In portrait the collapse group starts visible; landscape keeps both
                    // indicator groups hidden.
                    if (!isHorizonLayout(page)) {
                        indicateCollapse.setVisibility(VISIBLE);
                        indicateExpand.setVisibility(GONE);
                    }
                }

                // Consumes a refresh request left in the config service: the preview opens again
                // and the flag is cleared.
                if (ConfigService.getRefreshWpsDocView(1)) {
                    setWpsDocShareView(v, 2);
                    ConfigService.setRefreshWpsDocView(false, 2);
                }

                setupIndicators(v);

                fullscreenRecyclerView.setNestedScrollingEnabled(true); // 确保嵌套滚动是打开的

                // 清除所有已有的滚动监听器，避免重复和冲突
                fullscreenRecyclerView.clearOnScrollListeners();

                // 添加新的滚动监听器
                fullscreenRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        // Each call clears the scroll listeners before adding this one, so only
                        // one is active. 50 ms after scrolling stops, the visible items are
                        // rebound with a payload.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // 当滚动停止时，确保所有可见项目都被更新
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                LinearLayoutManager layoutManager1 =
                                        (LinearLayoutManager) recyclerView.getLayoutManager();
                                if (layoutManager1 != null && recyclerView.getAdapter() != null) {
                                    int firstVisible = layoutManager1.findFirstVisibleItemPosition();
                                    int lastVisible = layoutManager1.findLastVisibleItemPosition();

                                    // First visible 2 and last visible 4 give a change range
                                    // starting at 2 with a count of 3; -1 positions, meaning
                                    // nothing visible, are skipped.
                                    if (firstVisible >= 0 && lastVisible >= firstVisible) {
                                        recyclerView.getAdapter().notifyItemRangeChanged(
                                                firstVisible, lastVisible - firstVisible + 1, "payload");
                                    }
                                }
                            }, 50L); // 短延迟，确保滚动完全停止后再更新
                        }
                    }
                });

                // Touches over empty parts of the list go to the pool gesture detector and are
                // consumed; touches over an item return false so the RecyclerView handles them.
                fullscreenRecyclerView.setOnTouchListener((v1, event) -> {
                    View childViewUnder = fullscreenRecyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (childViewUnder == null) { // touches outside any item go to the pool's gesture detector
                        if (gestureDetector != null) {
                            gestureDetector.onTouchEvent(event);
                        }
                        return true;
                    }
                    return false;
                });
                WpsDocShareAdapter adapter = (WpsDocShareAdapter) fullscreenRecyclerView.getAdapter();
                // The entry path above always sets an adapter, so this fallback runs only when the
                // cached RecyclerView has none.
                if (adapter == null) {
                    adapter = new WpsDocShareAdapter();
                    fullscreenRecyclerView.setAdapter(adapter);

                    // 添加缓存管理优化
                    fullscreenRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                    // At most ten recycled views of view type 0 are kept.
                    fullscreenRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);

                    // 关闭item动画，避免闪烁
                    fullscreenRecyclerView.setItemAnimator(null);

                    fullscreenRecyclerView.setDrawingCacheEnabled(true);
                }

                if (viewInstanceList != null) {
                    adapter.setData(viewInstanceList, 2);
                }
                // currentLayout changes only after setup, so the entry check above still saw the
                // previous layout.
                currentLayout = newLayout;
                updateRotateWpsDocShare(meetingComponentVisibleConfig);
                updateTopBottomBtnLayout(true);
            } else {
                // Leaving the doc-share layout closes its preview and drops the template child
                // before the media views are built.
                if (isWpsDocShareLayout(currentLayout, 2)) {
                    closeWpsDocShareView();
                    removeAllViews(2);
                }

                boolean reverse = page.isReverse();
                boolean exchangeLeftRight = false;
                boolean newPageRefresh;

                // A single-slot refresh is considered only when the same float layout stays and
                // both the old and the new page have two or more items.
                if (currentLayout == newLayout && isFloatLayout(newLayout)
                        && viewInstanceList.size() >= 2
                        && currentViewPage != null
                        && currentViewPage.getMediaList() != null
                        && currentViewPage.getMediaList().size() >= 2
                ) {
                    ViewInstance newLeft = viewInstanceList.get(0);
                    ViewInstance newRight = viewInstanceList.get(1);
                    ViewInstance leftGun = currentViewPage.getMediaList().get(0);
                    ViewInstance rightGun = currentViewPage.getMediaList().get(1);

                    // The list was already reversed above. A reverse page keeps its share on the
                    // right; if the right instance is unchanged and the left one differs, only
                    // slot 0 is redrawn.
                    if (reverse) { // true, if new right is share: fallback update right
                        boolean newRightShare = newRight.isShare();
                        boolean sameNow = (rightGun.isSame(newRight) ? true : false);
                        boolean sameBefore = (leftGun.isSame(newLeft) ? true : false);
                        newPageRefresh = newRightShare && sameNow && !sameBefore;
                    } else { // false, if new left is share: fallback update left
                        boolean newLeftShare = newLeft.isShare();
                        boolean sameNow = leftGun.isSame(newLeft) ? true : false;
                        boolean sameBefore = rightGun.isSame(newRight) ? true : false;
                        newPageRefresh = newLeftShare && sameNow && !sameBefore;
                        // In sync mode, for pages without a share: when the left slot keeps the
                        // same user but a different instance and the right slot is identical by
                        // user, group and type, slot 0 is redrawn in place.
                        if (!newPageRefresh && ConfigService.INSTANCE.isSyncMode()) {
                            if (newLeft.isShare() || leftGun.isShare()) {
                                // 忽略共享
                            } else if (newLeft.getUserId() > 0
                                    && newLeft.getUserId() == leftGun.getUserId()
                                    && !leftGun.isSame(newLeft)
                                    && rightGun.getUserId() == newRight.getUserId()
                                    && rightGun.getGroupId() == newRight.getGroupId()
                                    && rightGun.getType() == newRight.getType()
                            ) {
                                newPageRefresh = true;
                                exchangeLeftRight = true;
                            }
                        }
                    }

                    // Without a local refresh, an equal page returns early unless forced; that
                    // return skips the pool sync and the pager info update.
                    boolean forceRefresh = page.isForceRefresh();
                    if (!newPageRefresh) {
                        if (!forceRefresh && currentViewPage.equals(page)) {
                            LogUtil.i(TAG, "showMediaList::same page return");
                            return;
                        }
                    }
                } else {
                    // Any other transition rebuilds all children.
                    newPageRefresh = false;
                }

                // Set before either path, so checkViewPageShare and insertPagingView see the new
                // page.
                currentViewPage = page;
                // 浮窗布局只刷新一个位置
                if (newPageRefresh) {
                    LogUtil.i(TAG, "showMediaList::local refresh, refreshMainSlot=" + exchangeLeftRight);
                    // Slot 0 is redrawn for a swap or a reverse page, slot 1 otherwise; child
                    // index and list index are assumed to match.
                    BaseMediaView updateBaseMediaView = exchangeLeftRight ? (BaseMediaView) getChildAt(0) : reverse ? (BaseMediaView) getChildAt(0) : (BaseMediaView) getChildAt(1);
                    ViewInstance updateViewInstance = exchangeLeftRight ? viewInstanceList.get(0) : reverse ? viewInstanceList.get(0) : viewInstanceList.get(1);
                    // With fewer than two children there is no slot to redraw, and the call
                    // returns without a pool sync.
                    if (updateBaseMediaView == null) {
                        return;
                    }

                    // Video to video keeps the same VideoView and only swaps its instance,
                    // re-keying viewMap because the key comes from the instance.
                    if (updateBaseMediaView.getViewInstance().isVideo() && updateViewInstance.isVideo()) {
                        viewMap.remove(updateBaseMediaView.getViewInstance().key());
                        ((VideoView) updateBaseMediaView).changeInstance(updateViewInstance);
                        viewMap.put(updateBaseMediaView.getViewInstance().key(), updateBaseMediaView);
                    } else {
                        viewMap.remove(updateBaseMediaView.getViewInstance().key());

                        // For any other pair a new view takes the old view's layout params, and
                        // the float size is recalculated when the old slot floated.
                        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) updateBaseMediaView.getLayoutParams();
                        float translationX = updateBaseMediaView.getTranslationX();
                        float translationY = updateBaseMediaView.getTranslationY();

                        BaseMediaView mediaView;
                        if (updateViewInstance.isVideo()) { // new left or right is video
                            mediaView = new VideoView(mContext);
                            if (updateBaseMediaView.getViewInstance().isFloat()) {
                                // Float video is 16:9 with a 103dp short side: at 3x density dp103
                                // is 309 px, so landscape gives 549x309 and portrait gives
                                // 309x549.
                                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    p.width = dp103 * 16 / 9;
                                    p.height = dp103;
                                } else {
                                    p.width = dp103;
                                    p.height = p.width * 16 / 9;
                                }
                            }
                            ((VideoView) mediaView).setService(streamService.getVideoService(), getMeetingVideoService());
                            bindMyVideoCommentClickListener((VideoView) mediaView);
                        } else { // new left or right is avatar
                            mediaView = new PoolAvatarView(mContext);
                            // A float avatar slot is 103dp by 136dp.
                            if (updateBaseMediaView.getViewInstance().isFloat()) {
                                p.width = dp103;
                                p.height = DensityUtils.dp2px(mContext, 136.0F);
                            }
                        }

                        // The old view is stopped and removed before the new one takes over its
                        // id.
                        updateBaseMediaView.stopView();
                        removeView(updateBaseMediaView);
                        mediaView.setId(updateBaseMediaView.getId());
                        mediaView.setLayoutParams(p);
                        if (mediaView.getViewInstance() != null && mediaView.getViewInstance().isFloat()) {
                            mediaView.setTranslationX(translationX);
                            mediaView.setTranslationY(translationY);
                        }
                        mediaView.setViewInstance(updateViewInstance);
                        // A redrawn slot 0 is inserted at child index 0 so the child order keeps
                        // matching the list order; slot 1 is appended.
                        if (!exchangeLeftRight && !reverse) {
                            addView(mediaView);
                        } else {
                            addView(mediaView, 0);
                        }
                        mediaView.updateConfig();
                        mediaView.onMeetingComponentVisibleChanged(meetingComponentVisibleConfig);
                        viewMap.put(mediaView.getViewInstance().key(), mediaView);
                    }

                } else { // 以下新页面重刷
                    // Full rebuild: views that stay are re-targeted, views that left are removed,
                    // and missing views are created.
                    currentLayout = newLayout;

                    ConstraintLayout v = getTemplateLayout(viewId, 1);

                    // Drops views whose instance is no longer on the page, matched by the
                    // instance's equals; removing during the walk is allowed by the concurrent
                    // map.
                    for (String key : viewMap.keySet()) {
                        BaseMediaView view = viewMap.get(key);
                        if (view == null) {
                            continue;
                        }

                        ViewInstance viewInstance = view.getViewInstance();
                        if (viewInstance != null && !viewInstanceList.contains(viewInstance)) {
                            viewMap.remove(key);
                            if (null != view.getViewInstance() && view.getViewInstance().isVideo()) {
                                if (stopNowVideoStreams.contains(view.getViewInstance().getGroupId())) {
                                    LogUtil.i(TAG, "showMediaList::setReleaseNow, streamId: " + view.getViewInstance().getGroupId());
                                    view.getViewInstance().setReleaseNow(true);
                                }
                            }

                            view.stopView();
                            removeView(view);
                            LogUtil.i(TAG, "showMediaList::remove view: " + viewInstance.key());
                        }
                    }

                    BaseMediaView paasDocumentview = null;
                    BaseMediaView mediaView;

                    // For each instance in order, an existing view is reused by key; otherwise one
                    // is created below.
                    for (int i = 0; i < viewInstanceList.size(); i++) {
                        ViewInstance viewInstance = viewInstanceList.get(i);
                        String viewKey = viewInstance.key();
                        int viewType = viewInstance.getType();
                        boolean hasVideoAnnotationOnPage = false;
                        mediaView = null;
                        if (viewMap.containsKey(viewKey)) {
                            mediaView = viewMap.get(viewKey);
                            if (null != mediaView) {
                                // Document types 3 and 20 need DocumentAlviVanView when floating
                                // and another class otherwise; a reused view of the wrong kind is
                                // dropped here and rebuilt below.
                                if (viewType == 3 || viewType == 20) {
                                    if (viewInstance.isFloat() && !(mediaView instanceof DocumentAlviVanView)
                                            || !viewInstance.isFloat() && mediaView instanceof DocumentAlviVanView) {
                                        viewMap.remove(viewKey);
                                        mediaView.stopView();
                                        removeView(mediaView);
                                        mediaView = null;
                                    }
                                }
                                if (null != mediaView) {
                                    onViewRemoved(mediaView);
                                    setMediaViewId(mediaView, v, i);
                                    mediaView.setViewInstance(viewInstance);
                                    // Reused float DesktopView and VideoView skip updateConfig
                                    // here unless the page forces a refresh, because the float
                                    // step below updates them anyway.
                                    if (null != mediaView.getViewInstance() && (page.isForceRefresh()
                                            || !(mediaView instanceof DesktopView || mediaView instanceof VideoView)
                                            || !mediaView.getViewInstance().isFloat())) {
                                        mediaView.updateConfig();
                                    }
                                    onViewAdded(mediaView);

                                    // Bringing each view to the front in list order leaves the
                                    // children in the same order as the list, which
                                    // refreshLayout's index-based id mapping depends on.
                                    mediaView.bringToFront();

                                    if (null != mediaView.getViewInstance() && mediaView.getViewInstance().isVideoAnnotation()) {
                                        hasVideoAnnotationOnPage = true;
                                    }

                                    // Desktop views take the parent's top margin into account
                                    // except on custom-canvas pages.
                                    if (mediaView instanceof DesktopView) {
                                        ((DesktopView) mediaView).setConsiderTopLocation(!asCustomLayout(page), getParentTopMargin());
                                    }
                                }
                            }
                        }

                        if (mediaView == null) {
                            // Each instance type code selects a view class; an unlisted code
                            // creates nothing, so that template position stays empty.
                            switch (viewType) {
                                case 7:
                                    mediaView = new PoolAvatarView(mContext);
                                    break;
                                case 6:
                                    mediaView = new PoolInvisibleView(mContext);
                                    break;
                                case 3:
                                case 20:
                                    if (viewInstance.isFloat()) {
                                        mediaView = new DocumentAlviVanView(mContext);
                                    } else {
                                        mediaView = new DocumentMediaView(mContext);
                                        bindDocumentClickListener((DocumentMediaView) mediaView);
                                    }
                                    break;
                                case 5:
                                    mediaView = new DataUserView(mContext);
                                    break;
                                case 1:
                                case 8:
                                    mediaView = new VideoView(mContext);
                                    ((VideoView) mediaView).setService(streamService.getVideoService(), getMeetingVideoService());
                                    bindMyVideoCommentClickListener((VideoView) mediaView);
                                    break;
                                case 13:
                                    mediaView = new VideoAnnotationView(mContext);
                                    hasVideoAnnotationOnPage = true;
                                    bindVideoCommentClickListener((VideoAnnotationView) mediaView);
                                    break;
                                case 2:
                                    mediaView = new DesktopView(mContext);
                                    ((DesktopView) mediaView).setJsBridge(jsBridge);
                                    registerScaleListener((DesktopView) mediaView);
                                    ((DesktopView) mediaView).setDesktopService(streamService.getDesktopService());
                                    if (!asCustomLayout(page)) {
                                        ((DesktopView) mediaView).setConsiderTopLocation(true, getParentTopMargin());
                                    }
                                    break;
                                case 4:
                                    mediaView = new WhiteBoardMediaView(mContext);
                                    registerWhiteBoardScaleListener((WhiteBoardMediaView) mediaView);
                                    ((WhiteBoardMediaView) mediaView).setJsBridge(jsBridge);
                                    break;
                                case 14:
                                    mediaView = new RtmpPlayerView(mContext);
                                    break;
                                case -3:
                                    mediaView = new EmptyHolderView(mContext);
                                    break;
                                case -1:
                                    mediaView = new PlaceHolderView(mContext);
                                    break;
                                default:
                                    break;
                            }
                            // Visibility config comes first, then the template id and the
                            // instance; the view enters viewMap under its key before it is added.
                            if (mediaView != null) {
                                mediaView.onMeetingComponentVisibleChanged(meetingComponentVisibleConfig);
                                setMediaViewId(mediaView, v, i);
                                mediaView.setViewInstance(viewInstance);
                                viewMap.put(viewInstance.key(), mediaView);
                                addView(mediaView);
                                LogUtil.i(TAG, "showMediaList::add view, " + viewInstance.key());
                                mediaView.bringToFront();
                            }
                        }
                        // The delegate receives the container of each video annotation view on the
                        // page.
                        if (hasVideoAnnotationOnPage && mediaView instanceof VideoAnnotationView) {
                            meetingPoolDelegate.onVideoAnnotationViewAttached(((VideoAnnotationView) mediaView).getARViewContainer());
                        }
                        // The last float instance on the page is remembered so it can be restacked
                        // on top after the constraints are applied.
                        if (viewInstance.isFloat()) {
                            paasDocumentview = mediaView;
                            if (null != mediaView) {
                                mediaView.updateConfig();
                            }
                        }
                        // For the main slot of a float layout, any running animation is cancelled
                        // and its margins are zeroed on a later main-loop pass, after the template
                        // constraints are in place.
                        if (i == 0 && isFloatLayout(newLayout)) {
                            if (null != mediaView) {
                                mediaView.animate().cancel();
                            }
                            final BaseMediaView finalMediaView = mediaView;
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) finalMediaView.getLayoutParams();
                                    if (null == p) {
                                        p = new ConstraintLayout.LayoutParams(0, 0);
                                    }
                                    p.topMargin = 0;
                                    p.bottomMargin = 0;
                                    p.leftMargin = 0;
                                    p.rightMargin = 0;
                                    finalMediaView.setLayoutParams(p);
                                }
                            });
                        }
                    }

                    // Lists of 5 or of 7 and more need a spacer in the template's sixth position,
                    // except in layouts 17 and 11; any other size removes it. A list of 5 gives
                    // the spacer the id of template child 5.
                    if (viewInstanceList.size() < 5 || viewInstanceList.size() == 6) {
                        if (null != holderView) {
                            removeView(holderView);
                            holderView = null;
                        }
                    } else {
                        if (newLayout != 17 && newLayout != 11) {
                            if (null == holderView) {
                                holderView = new View(mContext);
                                setMediaViewId(holderView, v, 5);
                                addView(holderView);
                            } else {
                                holderView.bringToFront();
                            }
                        }
                    }

                    // 分页需要算作一个控件
                    insertPagingView();

                    // Float layouts size the placeholder in the template; other layouts first swap
                    // in a clean template if a fixed size is found there.
                    if (getChildCount() > 0) {
                        if (isFloatLayout(newLayout)) {
                            adjustFloat2PlaceholderSize(v, viewInstanceList);
                        } else {
                            v = restoreAveragePlaceholderIfCorrupted(v, viewId);
                        }
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(v);
                        constraintSet.applyTo(this);
                        // Applying the set also restores each view's visibility from the template,
                        // so layout 11 hides its invisible views only afterwards.
                        if (newLayout == 11) {
                            for (int j = 0; j < getChildCount(); j++) {
                                View child = getChildAt(j);
                                if (child instanceof PoolInvisibleView) {
                                    child.setVisibility(GONE);
                                }
                            }
                        }
                    }
                    // Float desktop and video views are removed and added again so they end up as
                    // the last child, then refreshed for their new position.
                    if (paasDocumentview instanceof DesktopView || paasDocumentview instanceof VideoView) {
                        removeView(paasDocumentview);
                        addView(paasDocumentview);
                        paasDocumentview.updateConfig();
                    }

                    if (paasDocumentview != null) {
                        paasDocumentview.bringToFront();
                    }

                    if (viewInstanceList.size() >= 2) {
                        isSlide = false;
                    }

                    // Applies or clears the custom canvas for the new page.
                    resize(page.getLandscapeCustomPoolConfig());

                }
                // The share lock, rotate button and bar updates run for media layouts only; the
                // doc-share branch sets its own bars.
                checkViewPageShare();
                updateRotateBtn(1);
                updateTopBottomBtnLayout(false);
            }
            // Every call that reaches here syncs the master pool and updates the pager info,
            // whichever branch ran.
            poolSyncService.syncMasterPool(this);
            meetingPoolDelegate.onViewPagerInfoChanged(page.getViewPagerInfo());

        }
    }

    /**
     * Adjust simulated float layout placeholder to match the correct size
     * @param layout Current layout
     * @param list List of view instances
     */
    private void adjustFloat2PlaceholderSize(ConstraintLayout layout, List<ViewInstance> list) {
        if (layout == null || list == null || list.size() < 2) {
            return;
        }

        View placeholder = layout.findViewById(AppResources.id.gnet_pool_view_2);
        if (placeholder == null) {
            return;
        }

        ViewGroup.LayoutParams rawParams = placeholder.getLayoutParams();
        if (!(rawParams instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) rawParams;

        // The second instance is the float one. Document types 3 and 20 get a 160dp by 90dp slot
        // and anything else 103dp by 136dp; the size is written into the cached template and stays
        // there.
        ViewInstance floatInstance = list.get(1);
        if (floatInstance != null
                && (floatInstance.getType() == 3
                || floatInstance.getType() == 20)) {
            p.width = DensityUtils.dp2px(mContext, 160.0F);
            p.height = DensityUtils.dp2px(mContext, 90.0F);
        } else {
            p.width = DensityUtils.dp2px(mContext, 103.0F);
            p.height = DensityUtils.dp2px(mContext, 136.0F);
        }
        placeholder.setLayoutParams(p);
    }

    /**
     * Re-inflate the template if its second placeholder carries a fixed size.
     * 
     * @param layout the inflated ConstraintLayout
     * @param layoutRes the actual layout resource used for inflating
     * @return a safe ConstraintLayout (possibly re-inflated)
     */
    @Nullable
    private ConstraintLayout restoreAveragePlaceholderIfCorrupted(
            ConstraintLayout layout, 
            int layoutRes) {
        // A null template is passed through; the caller applies whatever comes back.
        if (layout == null) return null;
        
        View placeholder = layout.findViewById(AppResources.id.gnet_pool_view_2);
        if (placeholder == null) {
            return layout;
        }
        
        ViewGroup.LayoutParams lp = placeholder.getLayoutParams();
        // Template sizes of 0 (match constraint) or negative (wrap or match parent) are normal; a
        // positive width and height mean a fixed float size left in a shared template. For
        // example, landscape 15 sizes overall_list_2_landscape, and layout 18 then finds that
        // size.
        if (lp != null && lp.width > 0 && lp.height > 0) {
            LogUtil.w(TAG, "restoreAveragePlaceholderIfCorrupted::reset layoutRes=" + layoutRes 
                    + ", corrupted size=" + lp.width + "x" + lp.height);
            // Removing the cache entry makes getTemplateLayout inflate a new copy.
            templateMap.remove(layoutRes);
            return getTemplateLayout(layoutRes, 6);
        }
        return layout;
    }

    private void insertPagingView() {
        // pageAreaRect is cleared first, so a swipe that arrives before the new layout pass does
        // not use the old bounds.
        pageAreaRect = null;
        // Only layout 19 has a paging control; every other layout removes it.
        if (getCurrentLayout() == 19) {
            int viewId;
            // 横屏时使用带分页控件的横屏布局
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                viewId = layoutMapH.get(19);
            } else {
                viewId = layoutMap.get(19);
            }
            // The control is created once and later removed and added again so it ends up after
            // all media children.
            if (null == pagingHolderView) {
                pagingHolderView = new PagingHolder(mContext);
            } else {
                removeView(pagingHolderView);
            }

            // currentViewPage must be set here. The state is MORE_PAGE when more than one item is
            // shown and a next page can load, ONE_PAGE when no next page can, and EMPTY for one
            // item or none.
            if (currentViewPage.getMediaList().size() > 1) {
                if (streamService.canLoadNextPage()) {
                    ((PagingHolder) pagingHolderView).update(PagingHolder.State.MORE_PAGE);
                } else {
                    ((PagingHolder) pagingHolderView).update(PagingHolder.State.ONE_PAGE);
                }
            } else {
                ((PagingHolder) pagingHolderView).update(PagingHolder.State.EMPTY);
            }

            // The paging control takes the id of template child 4, and the template is applied
            // again so the control gets its constraints.
            ConstraintLayout v = getTemplateLayout(viewId, 3);
            setMediaViewId(pagingHolderView, v, 4);
            addView(pagingHolderView);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(v);
            constraintSet.applyTo(this);

            //页面置于顶层
            pagingHolderView.bringToFront();

            // 记录翻页区域
            pagingHolderView.post(() -> {
                // Runs after layout so the on-screen position is real; the lock and null check
                // cover a control that was removed before the post ran.
                synchronized (PoolContainer.this) {
                    if (pagingHolderView != null) {
                        int[] location = new int[2];
                        pagingHolderView.getLocationOnScreen(location);

                        LogUtil.i(TAG, "pagingHolderView: location x = " + location[0] + ", location y = " + location[1]);

                        pageAreaRect = new Rect(location[0], location[1],
                                location[0] + pagingHolderView.getWidth(),
                                location[1] + pagingHolderView.getHeight());
                    }
                }
            });
        } else {
            // Removal happens under the same lock as the posted runnable.
            synchronized (PoolContainer.this) {
                if (null != pagingHolderView) {
                    removeView(pagingHolderView);
                    pagingHolderView = null;
                }
            }
            pageAreaRect = null;
        }
    }

    /**
     * Opens the plugin preview inside the template's large frame; from and the random number
     * appear only in the log line.
     */
    private static void setWpsDocShareView(ConstraintLayout v, int from) {
        FrameLayout container = v.findViewById(AppResources.id.gnetVBig);
        if (TangInterface.INSTANCE.getFeaturePlugin() != null) {
            LogUtil.i(TAG, "[FileSharePlugin] setWpsDocShareView::" + String.format("pos==%d;Random==%d", from, new Random().nextInt(1000)));
            TangInterface.INSTANCE.getFeaturePlugin().openFilePreviewPage(container);
        }
    }

    /**
     * Layouts 1 and 7 get no padding. In landscape, other layouts get 78dp on the start side and
     * 54dp on the end side. In portrait, layout 18 gets 72dp top and bottom on the skin colour,
     * and the rest get 78dp top and bottom. pos only tags the log.
     */
    private void updateContainerLayout(int layout, int pos) {
        LogUtil.d(TAG, "updateContainerLayout::pos==" + pos + ";layoutConfig==" + layout);
        setBackgroundColor(getResources().getColor(AppResources.color.gnet_theme_color_black_000));

        boolean fullLayout = (layout == 1)
                ||
                (layout == 7);

        boolean fullscreen = (layout == 7);//占满全屏的布局

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean needToPadding = (fullLayout || fullscreen);

            if (!needToPadding) {
                setBackgroundColor(getResources().getColor(AppResources.color.gnet_theme_color_black_000));
                setPadding(paddingTopMeeting, 0, paddingBottomMeeting, 0);
            } else {
                setPadding(0, 0, 0, 0);
            }
        } else {
            if (currentLayout == 18) {
                setBackgroundColor(ResUtils.getColor(getContext(), AppResources.color.gnet_skin_pool_bgColor));
                setPadding(0, padding, 0, padding);
            } else {
                boolean needToPadding = (fullLayout || fullscreen);
                if (!needToPadding) {
                    setPadding(0, paddingTopMeeting, 0, paddingTopMeeting);
                } else {
                    setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * The stream service hears every orientation, even while paused. A layout refresh happens only
     * when the orientation differs from the stored value, and while paused or released the stored
     * value stays old, so a later checkConfiguration with the same configuration still refreshes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        streamService.setScreenOrientation(newConfig.orientation);
        if (hasReleased || isActivityPaused) {
            LogUtil.i(TAG, "meeting activity paused or has released, return");
            return;
        }

        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
            long st = System.currentTimeMillis();
            refreshLayout(currentOrientation);
            updateRotateBtn(3);
            long dr = System.currentTimeMillis();
            // Runs after refreshLayout so the paging control is re-added on top and its screen
            // area recorded for the new orientation.
            insertPagingView();
            LogUtil.i(TAG, "onConfigurationChanged time=" + (dr - st) + "ms");
        }

        if (holderView instanceof PagingHolder) {
            holderView.bringToFront();
        }
    }

    // -------------------------  双击旋转 👇 -----------------------------------

    /**
     * 双击共享内容时切换横竖屏
     */
    @Override
    public void onDoubleTap(ViewInstance model) {
        int type = model.getType();
        long streamId = model.getGroupId();
        LogUtil.i(TAG, "onDoubleTap::type=" + type + ", groupId=" + streamId);
        // Rotation by double tap is blocked whenever fling is disabled.
        if (!enableFling) {
            LogUtil.i(TAG, "disable fling when double tap");
            return;
        }
        // Needs a positive type and group id. Since && binds tighter than ||, layout 23 qualifies
        // on its own; the other listed layouts also need a page that contains a share.
        if (type > 0 && streamId > 0) {
            if ((currentLayout == 1 || currentLayout == 7
                    || currentLayout == 15
                    || currentLayout == 18
                    || currentLayout == 9) && null != currentViewPage && currentViewPage.containsShare()
                    || isWpsDocShareLayout(currentLayout, 6)
            ) {
                if (currentViewPage.getMediaList().get(0).isVideoAnnotation()) {
                    LogUtil.i(TAG, "video annotation view is not support double tap");
                    return;
                }
                if (!enableRotate) {
                    LogUtil.i(TAG, "disable rotate");
                    return;
                }
                // Each accepted double tap flips the lock. Portrait asks for flip mode 6;
                // landscape asks for 7 and then 2, in that order.
                isLockOrientation = !isLockOrientation;
                orientationChanged = true;
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    changeOrientation(6, 5);
                } else {
                    changeOrientation(7, 6);
                    changeOrientation(2, 7);
                }
            } else if (null != currentViewPage && !currentViewPage.containsShare()) {
                currentViewPage.getMediaList().size();
            }
        }
    }

    /**
     * In a float layout, a tap on the view in mode 5 (the second slot as set by showMediaList)
     * goes to the stream service and may start a pool operation, and singleTapListener is not
     * called. Every other tap goes to singleTapListener when one is set.
     */
    @Override
    public void onSingleTap(ViewInstance model) {
        int type = model.getType();
        long streamId = model.getGroupId();
        LogUtil.i(TAG, "onSingleTap::type=" + type + ", groupId=" + streamId);
        if (type > 0 && streamId > 0 && isFloatLayout()) {
            String key = model.key();
            if (viewMap.containsKey(key)) {
                BaseMediaView baseMediaView = viewMap.get(key);
                if (baseMediaView != null && baseMediaView.getViewInstance() != null
                        && baseMediaView.getViewInstance().getViewMode() == 5) {
                    streamService.onSingleTap();
                    if (streamService.canBreakSync()) {
                        meetingPoolDelegate.handlePoolOperation();
                    }
                    return;
                }
            }
        }
        if (singleTapListener != null) {
            singleTapListener.onSingleTap();
        }
    }

    /**
     * Re-applies the instance of the first local video view found so its preview restarts, and
     * reports whether one was found.
     */
    @Override
    public Boolean restartPreview() {
        for (BaseMediaView baseMediaView : viewMap.values()) {
            ViewInstance viewInstance = baseMediaView.getViewInstance();
            if (null != viewInstance && viewInstance.isMySelf() && viewInstance.isVideo()) {
                ((VideoView) baseMediaView).changeInstance(viewInstance);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the page's first instance as a double tap, so the same fling, share and rotation rules
     * apply.
     */
    @Override
    public void rotateScreen() {
        LogUtil.i(TAG, "rotate btn clicked");
        if (hasReleased) {
            LogUtil.w(TAG, "pool container has released");
            return;
        }
        if (currentViewPage == null) {
            LogUtil.w(TAG, "currentViewPage is null");
            return;
        }
        onDoubleTap(currentViewPage.getMediaList().get(0));
    }

    // -------------------------  双击旋转 👆 -----------------------------------

    @Override
    public int getCurrentLayout() {
        return currentLayout;
    }

    /**
     * With rotation disabled, the value given to disableRotate decides; otherwise the stored
     * orientation does.
     */
    @Override
    public Boolean isPortrait() {
        if (!enableRotate) {
            return isPortrait;
        } else {
            return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Rotation stays off until checkScreenOrientation turns it on again for a non-live share.
     */
    @Override
    public void disableRotate(boolean isPortrait) {
        enableRotate = false;
        this.isPortrait = isPortrait;
    }

    /**
     * Levels add up: every level stops and removes all children and clears viewMap; level 2 and
     * above also drops the template cache, tap receiver, fling listener and gesture detector;
     * level 3 and above marks the container released. The config-service listener stays
     * registered.
     */
    @Override
    public void release(int level, boolean stopVideoNow) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View mediaView = getChildAt(i);
            if (null != mediaView && mediaView instanceof BaseMediaView) {
                BaseMediaView v = (BaseMediaView) getChildAt(i);
                // Video annotation views are removed at once instead of being stopped.
                if (v instanceof VideoAnnotationView) {
                    removeView(v);
                    // Removing a child shifts later children down one place, so the index and the
                    // count step back.
                    --i;
                    --childCount;
                } else if (v.getViewInstance() != null && v.getViewInstance().isMySelf()) {
                    TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else if (stopVideoNow) {
                    v.stopViewNow();
                } else {
                    v.stopView();
                }
            }
        }
        viewMap.clear();
        holderView = null;
        removeAllViews(5);
        if (level >= 2) {
            if (null != tapEventReceiver) {
                tapEventReceiver.release();
            }
            templateMap.clear();
            flingListener = null;
            gestureDetector = null;
        }
        if (level >= 3) {
            hasReleased = true;
        }
    }

    /**
     * Full teardown from outside: marks the container released, drops the page, releases gesture
     * handling, stops the views and unregisters the config listener. The children stay attached
     * and viewMap keeps its entries.
     */
    public void release() {
        LogUtil.i(TAG, "release::");
        hasReleased = true;
        currentViewPage = null;
        if (null != tapEventReceiver) {
            tapEventReceiver.release();
        }
        templateMap.clear();
        flingListener = null;
        gestureDetector = null;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View mediaView = getChildAt(i);
            if (null != mediaView && mediaView instanceof BaseMediaView) {
                BaseMediaView v = (BaseMediaView) getChildAt(i);
                if (v.getViewInstance() != null && v.getViewInstance().isMySelf()) {
                    TangService.getInstance().getDeviceManager().stopPreview(String.valueOf(ConfigService.INSTANCE.getCameraId()));
                } else {
                    v.stopView();
                }
            }
        }

        if (wpsDocViewListener != null) {
            ConfigService.removeRefreshWpsDocViewListener(wpsDocViewListener);
        }
    }

    /**
     * Always consumes, so once interception starts, the rest of the gesture arrives here for the
     * detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.i(TAG, "onTouchEvent::interceptMotionEvent==" + interceptMotionEvent + ";isDocumentBrowser==" + isDocumentBrowser);

        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil.i(TAG, "onInterceptTouchEvent::interceptMotionEvent==" + interceptMotionEvent + ";isDocumentBrowser==" + isDocumentBrowser);
        // The doc-share layout never intercepts, so the RecyclerView and the preview get every
        // touch; the down point is still recorded.
        if (isWpsDocShareLayout(currentLayout, 5)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                x = ev.getX();
                y = ev.getY();
            }
            return false;
        } else {
            // On down, the point is stored and the detector is fed directly, because onTouchEvent
            // does not see that down event when a child takes it, and fling detection needs it.
            boolean mIsFlingTo = false;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float distanceX = Math.abs(ev.getX() - x);
                    float distanceY = Math.abs(ev.getY() - y);

                    Log.i(TAG, "action_move, dx=" + distanceX + ", dy=" + distanceY + ", pointer: " + ev.getPointerCount());
                    // Interception starts after 50 px of single-finger travel on either axis while
                    // gestures are allowed. Down at (100,100) and move to (100,170) gives a
                    // vertical distance of 70, so the move is intercepted.
                    if ((distanceX > 50.0F || distanceY > 50.0F) && interceptMotionEvent
                            && !isDocumentBrowser && ev.getPointerCount() <= 1) {
                        mIsFlingTo = true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    Log.i(TAG, "action_down");
                    x = ev.getX();
                    y = ev.getY();

                    if (null != gestureDetector) {
                        gestureDetector.onTouchEvent(ev);
                    }
                    break;
            }

            return mIsFlingTo;
        }
    }

    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }

    /**
     * Live instances pin portrait (flip mode 7, rotation off) when the meeting's live screen value
     * is 1, and landscape (mode 6) otherwise; without meeting info nothing changes.
     */
    @Override
    public void checkScreenOrientation(ViewPage model, boolean isLiveViewInstance, boolean isSelf) {
        if (isLiveViewInstance) {
            if (ConfigService.INSTANCE.getMeetingInfo() != null) {
                if (ConfigService.INSTANCE.getMeetingInfo().getLiveScreen() == 1) {
                    changeOrientation(7, 8);
                    disableRotate(true);
                } else {
                    changeOrientation(6, 9);
                    disableRotate(false);
                }
            }
        } else {
            LogUtil.i(TAG, "checkScreenOrientation, isSelfLive: " + isSelf);
            // 优先判断页面共享状态
            boolean isShare = checkViewPageShare();
            // Only when the share check leaves the orientation unlocked: a user going live
            // themselves gets the live orientation, and everyone else gets rotation back with flip
            // mode 2.
            if (isShare) {
                if (ConfigService.INSTANCE.isLive() && isSelf) {
                    updateForceLayout(false);
                    // 我自己进行直播时，需要切换屏幕
                    if (ConfigService.INSTANCE.getMeetingInfo() != null) {
                        if (ConfigService.INSTANCE.getMeetingInfo().getLiveScreen() == 1) {
                            changeOrientation(7, 10);
                            disableRotate(true);
                        } else {
                            changeOrientation(6, 11);
                            disableRotate(false);
                        }
                    }
                } else {
                    enableRotate = true;
                    changeOrientation(2, 12);
                }
            }
        }
    }

    /**
     * Only share instances that have a view in viewMap receive the call.
     */
    @Override
    public void callJsHandler(WebApi api, Object data) {
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (null != baseMediaView) {
                        baseMediaView.callJsHandler(api, data);
                    }
                }
            }
        }
    }

    @Override
    public void setJsBridge(@NonNull CommentJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void setSingleTapListener(@NonNull SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    @Override
    public boolean currentPageContainShare() {
        if (currentViewPage == null) {
            return false;
        }
        return currentViewPage.containsShare();
    }

    @Override
    public void onVideoConfigChanged(@NonNull VideoResolutionConfig videoConfig) {
        streamService.changeVideoResolution(videoConfig);
    }

    /**
     * The display mode is only logged; the pool sync makes the change take effect.
     */
    @Override
    public void onVideoDisplayConfigChanged(VideoDisplay videoDisplay) {
        if (videoDisplay != null) {
            LogUtil.i(TAG, "onVideoDisplayConfigChanged, " + videoDisplay.getDisplayMode());
        }
        poolSyncService.syncMasterPool(this);
    }

    /**
     * Only desktop share views get a watermark.
     */
    @Override
    public void onWaterMarkChanged() {
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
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
     * Full layouts always rebuild; a float layout returns early when the page is unchanged and not
     * forced.
     */
    @Override
    public void refreshMediaList() {
        if (currentViewPage != null) {
            showMediaList(currentViewPage);
        }
    }

    @Override
    public void setPageListener(@NonNull PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void setPoolSyncService(@NonNull PoolSyncService poolSyncService) {
        this.poolSyncService = poolSyncService;
    }

    @Override
    public void setStreamService(@NonNull StreamService streamService) {
        this.streamService = streamService;
    }

    @Override
    public void setDocumentListener(@NonNull DocumentMediaView.DocumentClickListener documentListener) {
        this.documentClickListener = documentListener;
    }

    /**
     * Only type 3 views get document mode. The stored flag blocks paging flings and move
     * interception.
     */
    @Override
    public void setDocumentBrowse(boolean isDocumentBrowser) {
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.getType() == 3) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (null != baseMediaView) {
                        baseMediaView.isDocMode(isDocumentBrowser);
                    }
                }
            }
        }
        this.isDocumentBrowser = isDocumentBrowser;
    }

    /**
     * While drawing is available, interception is off so strokes are not read as page swipes.
     */
    @Override
    public void drawAvailable(boolean isAvailable) {
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (null != baseMediaView) {
                        baseMediaView.drawAvailable(isAvailable);
                    }
                }
            }
        }
        interceptMotionEvent = !isAvailable;
    }

    /**
     * Refreshes the doc-share padding and forwards the new visibility to each view on the current
     * page.
     */
    @Override
    public void onMeetingComponentVisibleChanged(MeetingComponentVisibleConfig meetingComponentVisibleConfig) {
        super.onMeetingComponentVisibleChanged(meetingComponentVisibleConfig);
        if (currentViewPage != null && currentViewPage.getMediaList().size() > 0) {
            updateRotateWpsDocShare(meetingComponentVisibleConfig);

            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                if (baseMediaView != null) {
                    baseMediaView.onMeetingComponentVisibleChanged(meetingComponentVisibleConfig);
                }
            }
        }
    }

    /**
     * With the meeting bar shown, the top padding is 78dp in portrait and 78dp minus the status
     * bar in landscape; at 3x density with a 72 px status bar, that is 234 px or 162 px. The
     * bottom is 54dp, plus 40dp when the self status is set. With the bar hidden, only the
     * portrait status bar height is reserved.
     */
    private void updateRotateWpsDocShare(MeetingComponentVisibleConfig config) {
        if (isWpsDocShareLayout(currentLayout, 7)) {
            if (config.isMeetingBarShow()) {
                int padding = isPortrait()
                        ? paddingTopMeeting
                        : paddingTopMeeting - statusBarHeight;
                setPadding(0, padding, 0, ConfigService.INSTANCE.getWpsDocShareSelfStatus() ? paddingBottomMeeting + dp40 : paddingBottomMeeting);
            } else {
                setPadding(0, isPortrait() ? statusBarHeight : 0, 0, 0);
            }
            updateRotateBtnLayout(true);
        }
    }

    /**
     * Only the first view found in viewMap order whose user is listed gets the crown; the
     * iteration order of a concurrent map is not defined.
     */
    @Override
    public void showCrown(List<Long> userIds) {
        for (BaseMediaView baseMediaView : viewMap.values()) {
            if (userIds.contains(baseMediaView.getViewInstance().getUserId()) && baseMediaView instanceof IPrizeView) {
                ((IPrizeView) baseMediaView).showCrown(10000L);
                break;
            }
        }
    }

    /**
     * Returns the first non-null prize layout among the prize views, or null.
     */
    @Nullable
    @Override
    public Pair<View, View> getPrizeLayout(long userId) {
        Pair<View, View> objectObjectPair = null;
        for (BaseMediaView baseMediaView : viewMap.values()) {
            if (baseMediaView instanceof IPrizeView) {
                objectObjectPair = ((IPrizeView) baseMediaView).getPrizeLayout(userId);
                if (objectObjectPair != null) {
                    break;
                }
            }
        }
        return objectObjectPair;
    }

    /**
     * Goes through onConfigurationChanged, so the paused and released guard applies here too.
     */
    @Override
    public void checkConfiguration(Configuration configuration) {
        onConfigurationChanged(configuration);
    }

    /**
     * Updates only the first view found for that user.
     */
    @Override
    public void updateStarPrize(long userId, int currentStar) {
        for (BaseMediaView baseMediaView : viewMap.values()) {
            if (baseMediaView.getViewInstance().getUserId() == userId && baseMediaView instanceof IPrizeView) {
                ((IPrizeView) baseMediaView).updateStars(1, currentStar);
                break;
            }
        }
    }

    /**
     * Returns the bitmap of the first share instance that has a view, or null when the page has
     * none.
     */
    @Override
    public Bitmap saveSharePhoto() {
        if (currentViewPage != null) {
            for (ViewInstance viewInstance : currentViewPage.getMediaList()) {
                if (viewInstance.isShare()) {
                    BaseMediaView baseMediaView = viewMap.get(viewInstance.key());
                    if (null != baseMediaView) {
                        return baseMediaView.saveBitmap();
                    }
                }
            }
        }
        return null;
    }
}
