/*
 * Full-screen popup panel that inflates a more-menu layout, hands its menu items to a
 * PhoneMoreMenuViewDelegate and exposes flag-based setters (visibility, name, counts, alpha) that
 * look the items up through that delegate. The window is its own LifecycleOwner: CREATED in the
 * constructor, STARTED in show and DESTROYED in dismiss, so the multi-device observer registered
 * in initViewModel is bound to the popup's own life. show slides the panel up and fades the root
 * in, while hide fades it out and slides it down, dismissing only when the slide ends. Dragging
 * the panel downward moves it with the finger, and on release it either hides or springs back.
 * Clicks on the root, the document-permission area and the assistant entry go through onClick to
 * either hide or the Callback.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.PhoneMoreMenuViewDelegate;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

public class MorePanelPopupWindow extends PopupWindow implements View.OnClickListener, LifecycleOwner {

    private static final String TAG = "MorePanelPopupWindow";
    /**
     * Applied to the content view in show when full screen is requested: hides the status and
     * navigation bars, keeps the layout stable beneath them, and uses sticky immersive mode so
     * swiped-in bars are only transient.
     */
    private static final int FULL_SCREEN_FLAG = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private View rootView;
    private Callback mCallback;
    protected IMeetingEngine mEngine;
    private final LifecycleRegistry lifecycleRegistry;
    private Activity mContext;
    private MenuActionCallback menuActionCallback;

    private View vMorePanel;
    private PhoneMoreMenuViewDelegate viewDelegate;

    /**
     * Drag distance accumulated since the last ACTION_DOWN; disY moves the panel and decides hide
     * versus spring-back, while disX is only logged.
     */
    private float disX;
    private float disY;
    private View vSmartAssistantEntry;
    private FrameLayout flDocPermission;
    private TextView tvPermission;

    /**
     * Values passed to Callback.onClick; ClickType limits annotated parameters to these at source
     * level, and onClick in this class only sends DOC_PERMISSION and SMART_ASSISTANT.
     */
    public static final int CLICK_TYPE_DOC_PERMISSION = 3;
    public static final int CLICK_TYPE_SHARE = 4;
    public static final int CLICK_TYPE_INVITE = 5;
    public static final int CLICK_TYPE_SMART_ASSISTANT = 6;

    @IntDef(value = {CLICK_TYPE_DOC_PERMISSION, CLICK_TYPE_SHARE, CLICK_TYPE_INVITE, CLICK_TYPE_SMART_ASSISTANT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {

    }

    /**
     * Order matters: menuActionCallback is stored before loadLayout so the delegate receives it,
     * loadLayout must run before initView and initGestureDetector because they use rootView and
     * vMorePanel, and the registry must exist before initViewModel registers this window as an
     * observer owner.
     */
    public MorePanelPopupWindow(Activity context, MenuActionCallback menuActionCallback, IMeetingEngine engine) {
        mEngine = engine;
        mContext = context;
        this.menuActionCallback = menuActionCallback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadLayout(inflater);
        initView();
        initGestureDetector();
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        initViewModel();
    }

    private void initGestureDetector() {
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Resets both counters for the new gesture; returning true keeps the detector
                // receiving the rest of it.
                disY = 0;
                disX = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so a negative value
                // means the finger moved down; only those steps are added, e.g. moves of -10, +4,
                // -6 give disY 16, so moving back up never reduces the offset.
                if (distanceY < 0) {
                    disY = disY + (-distanceY);
                    vMorePanel.setTranslationY(disY);
                }
                if (distanceX < 0) {
                    disX = disX + (-distanceX);
                    LogUtil.i(TAG, "disX=" + disX);
                }
                return false;
            }
        });
        vMorePanel.setOnTouchListener((v, event) -> {
            // On release the panel hides if dragged more than half its measured height, e.g.
            // height 600 with disY 320 hides and disY 280 animates back; the event is consumed
            // here and never reaches the detector.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int height = vMorePanel.getMeasuredHeight();
                if (disY > height / 2) {
                    hide();
                } else {
                    recoverWithAnim();
                }
                return true;
            }
            // Down and move events feed the detector, whose onDown return of true keeps the touch
            // stream coming to this listener.
            return gestureDetector.onTouchEvent(event);
        });
    }

    private void initView() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // Sets PopupWindow's private mLayoutInScreen field by reflection so the window is laid out
        // against the whole screen; if the field cannot be read or set, the exception is printed
        // and the popup keeps its default layout.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without an engine nothing is wired; with a view model, the current list size is applied at
     * once so the count is right before the first emission, and later emissions are ignored while
     * the popup is hidden, with a null list counting as 0.
     */
    private void initViewModel() {
        IMeetingEngine engine = this.mEngine;
        if (engine == null) {
            return;
        }
        MeetingDataViewModel viewModel = engine.getMeetingVM();
        if (viewModel != null) {
            DataEngine.INSTANCE.getDataHelper()
                    .observerMultiDeviceList(this, list -> {
                        if (!isShowing()) {
                            return;
                        }
                        setMultiDeviceNum(list == null ? 0 : list.size());
                    });
            setMultiDeviceNum(viewModel.getMultiDeviceList().size());
        }
        //控制文件分享和屏幕分享的权限
        MeetingDataBase meetingData = this.mEngine.getMeetingData();
        // Items whose permission is false are set GONE; with no meeting data both items keep their
        // current visibility.
        if (meetingData != null) {
            boolean shareFileEnable = meetingData.isCanFileShare();//文件分享
            boolean shareScreenEnable = meetingData.isCanScreenShare();//屏幕共享
            setMenuVisible(shareFileEnable, 223);
            setMenuVisible(shareScreenEnable, 222);
        }

    }

    private void loadLayout(LayoutInflater inflater) {
        // Inflated without a parent because the view becomes the popup's content in initView.
        this.rootView = inflater.inflate(R_2.layout.meetingsdk_layer_meeting_more_panel, null);
        this.vMorePanel = rootView.findViewById(R_2.id.v_more_panel);
        vSmartAssistantEntry = rootView.findViewById(R_2.id.v_open_smart_assistant);
        flDocPermission = rootView.findViewById(R_2.id.fl_permission_doc);
        tvPermission = rootView.findViewById(R_2.id.tv_doc_permission);
        viewDelegate = new PhoneMoreMenuViewDelegate(menuActionCallback);
        viewDelegate.initViews(rootView);

        flDocPermission.setOnClickListener(this);
        vSmartAssistantEntry.setOnClickListener(this);
        // Root clicks reach onClick, which hides only when the clicked view's id is v_panel_root.
        rootView.setOnClickListener(this);
        setMenuVisible(true, 229);
    }

    /**
     * Moving the registry to DESTROYED lets lifecycle-aware observers bound to this owner, such as
     * the multi-device one, be removed; the menu callback is then dropped and the delegate torn
     * down.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        menuActionCallback = null;
        viewDelegate.destroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Every flag-based setter looks items up here; a null result, with no delegate or no matching
     * item, makes those setters do nothing.
     */
    public MenuItemView getMenuView(int flag) {
        if (viewDelegate != null) {
            return viewDelegate.getMenuView(flag);
        }
        return null;
    }

    /**
     * dismiss runs from the slide animation's end callback, so the popup stays open until the
     * panel has slid out, while the background fade runs alongside.
     */
    public void hide() {
        Animation animation = AnimUtil.downToHide(vMorePanel);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bgAnim(false);
    }

    @Override
    public void onClick(View v) {
        // The ids are checked independently; a click matches at most one branch, and the callback
        // branches do nothing when no Callback is set.
        int id = v.getId();
        if (id == R_2.id.v_panel_root) {
            hide();
        }
        if (id == R_2.id.fl_permission_doc) {
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_DOC_PERMISSION);
            }
        }
        if (id == R_2.id.v_open_smart_assistant) {
            if (mCallback != null) {
                LogUtil.d(TAG,"点击打开智能助手");
                mCallback.onClick(CLICK_TYPE_SMART_ASSISTANT);
            }
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setControlViewVisible(boolean visible) {
        setMenuVisible(visible, 210);
    }

    public void setDocPermission(String permission) {
    }

    /**
     * 设置帮助和分享view透明度
     *
     * @param start true 半透明，false 不透明
     */
    public void setHelpAndShareOpacity(boolean start) {
        // true gives every delegate view alpha 0.5, false restores 1.
        if (viewDelegate != null) {
            viewDelegate.setAllViewAlpha(start ? 0.5f : 1);
        }
    }

    public void setMenuName(String text, int flag) {
        MenuItemView view = getMenuView(flag);
        if (view != null) {
            view.setMenuName(text);
        }
    }

    public void setMenuVisible(boolean visible, int menuFlag) {
        MenuItemView view = getMenuView(menuFlag);
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setMultiDeviceNum(int size) {
        // Counts of 0 or 1 clear the number on the item.
        setNum(size > 1 ? size : 0, 228);
    }

    public void setNum(int num, int flag) {
        MenuItemView view = getMenuView(flag);
        if (view == null) {
            return;
        }
        view.setNum(num);
    }

    /**
     * Any positive count becomes Integer.MAX_VALUE and anything else 0, so the item gets that
     * fixed value or zero rather than the real count; e.g. 1 and 42 both pass MAX_VALUE.
     */
    public void setRedNum(int num, int flag) {
        MenuItemView view = getMenuView(flag);
        if (view == null) {
            return;
        }
        int redNum;
        if (num > 0) {
            redNum = Integer.MAX_VALUE;
        } else {
            redNum = 0;
        }
        view.setRedNum(redNum);
    }

    /**
     * 手机更多面板屏幕共享功能按钮启用状态
     */
    public void setScreenShareButtonEnable(boolean enable) {
        // Disables the item with flag 222 and halves its alpha, or restores both when enabled.
        View view = getMenuView(222);
        if (view != null) {
            view.setEnabled(enable);
            view.setAlpha(enable ? 1f : 0.5f);
        }
    }

    /**
     * 手机会中更多面板智能助手按钮来控制隐藏显示
     *
     * @param visible 要设置的可见性
     */
    public void setSmartAssistantVisible(boolean visible) {
        if (vSmartAssistantEntry == null) {
            LogUtil.w(TAG, "智能助手入口控件为空，无法设置可见性 visible=" + visible);
            return;
        }
        vSmartAssistantEntry.setVisibility(visible ? View.VISIBLE : View.GONE);
        LogUtil.d(TAG, "手机更多面板智能助手入口已设置 visible=" + visible);
    }

    /**
     * The window is shown unfocusable, the lifecycle moves to STARTED so observers bound to this
     * owner can become active, full-screen flags are set if requested, and only then is focus
     * turned on and applied with update() before the enter animations start.
     */
    public void show(View parent, boolean needSetFullScreen) {
        setFocusable(false);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        if (needSetFullScreen) {
            getContentView().setSystemUiVisibility(FULL_SCREEN_FLAG);
        }
        setFocusable(true);
        update();
        AnimUtil.upToShow(vMorePanel);
        bgAnim(true);
    }


    /**
     * Static accessor used by the fade listener in bgAnim to reach rootView.
     */
    private static View getRootView(MorePanelPopupWindow viewMenuPopupWindow) {
        return viewMenuPopupWindow.rootView;
    }

    /**
     * Animates from the current drag offset back to 0 using ValueAnimator's default duration; disY
     * is cleared later by the next onDown.
     */
    private void recoverWithAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(vMorePanel.getTranslationY(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                vMorePanel.setTranslationY(value);
            }
        });
        animator.start();
    }

    /**
     * Fades the whole root from 0 to 1 when showing or from 1 to 0 when hiding; each frame is
     * skipped if rootView is null.
     */
    private void bgAnim(boolean isAlphaIn) {
        float from = isAlphaIn ? 0 : 1;
        float to = isAlphaIn ? 1 : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getRootView(MorePanelPopupWindow.this) == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                getRootView(MorePanelPopupWindow.this).setAlpha(value);
            }
        });
        animator.start();
    }

    /**
     * Receives one of the ClickType values when the permission area or assistant entry is clicked.
     */
    public interface Callback {
        void onClick(@ClickType int type);
    }
}
