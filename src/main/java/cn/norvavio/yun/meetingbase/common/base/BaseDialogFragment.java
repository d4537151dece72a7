/*
 * Base dialog fragment that opens full screen with a transparent background and no title, and
 * reports keyboard and full-screen changes through overridable hooks. Keyboard tracking is opt-in:
 * after enableKeyboardStateListener(true), addKeyboardStateListener attaches a global layout
 * listener to the given view. That listener compares the view's height with the display height and
 * calls onKeyboardStateChanged only when the open or closed verdict flips, and onPause detaches
 * it. onViewCreated watches the activity decor view's system UI flags to drive
 * onFullScreenStateChanged. onDestroy clears that watcher and fires the dismiss listener once.
 */
package cn.norvavio.yun.meetingbase.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;

public class BaseDialogFragment extends CommonDialogFragment {

    /**
     * Time of the last click that isFastClick accepted.
     */
    private long lastClickTime;

    private DialogInterface.OnDismissListener dismissListener;

    private boolean mEnableListenKeyboardState = false;// Listener keyboard status

    /**
     * Log tag used by the system UI visibility callback.
     */
    public String BASE_TAG = "BaseDialogFragment";

    /**
     * View observed by the keyboard listener; it is only set when tracking was enabled at the time
     * of adding.
     */
    private View view;

    
    /**
     * enableKeyboardStateListener(true) must be called first, or nothing is attached. Nothing
     * re-attaches the listener after onPause, so a subclass must call this again to keep tracking.
     */
    public void addKeyboardStateListener(View view) {
        if(getActivity() == null
                || view == null
                || !mEnableListenKeyboardState) {
            return;
        }
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(onKeyboardStateChangedListener);
    }

    
    private void removeKeyBoardStateListener() {
        if(getActivity() == null
                || view == null
                || !mEnableListenKeyboardState) {
            return;
        }
        view.getViewTreeObserver().removeOnGlobalLayoutListener(onKeyboardStateChangedListener);
    }

    
    private ViewTreeObserver.OnGlobalLayoutListener onKeyboardStateChangedListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // Cached screen height
        public int mScreenHeight = 0;
        // Cached keyboard visibility state
        public boolean isCurrentActive = false;

        
        // The display height is read once, on the first call with an attached activity, and then
        // served from the cache.
        private int getScreenHeight() {
            if(getActivity() == null) {
                return 0;
            }
            if(mScreenHeight > 0) {
                return mScreenHeight;
            }
            Point point = new Point();
            WindowManager windowManager = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getSize(point);
            mScreenHeight = point.y;
            return mScreenHeight;
        }

        public void onGlobalLayout() {
            if(getActivity() == null) {
                return;
            }
            // Measured height of the observed view in px
            int viewHeight = view == null ? 0 : view.getMeasuredHeight();
            int screenHeight = getScreenHeight();
            // The difference between the screen height and the height of the content view is the height of the keyboard (raw keyboard height).
            int heightDifference = screenHeight - viewHeight;

            // The keyboard counts as open when the difference exceeds a quarter of the screen height.
            boolean isActive = Math.abs(heightDifference) > (screenHeight / 4);
            // For a 2000 px display the threshold is 500: a 1200 px view gives a difference of 800
            // (open), a 1700 px view gives 300 (closed). Repeated layouts with the same verdict do
            // not call the hook again.
            if(isCurrentActive != isActive) {
                isCurrentActive = isActive;
                onKeyboardStateChanged(isActive, heightDifference, screenHeight);
            }
        }
    };

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void onFullScreenStateChanged(boolean isFullScreen) {

    }


    public void enableKeyboardStateListener(boolean enable) {
        this.mEnableListenKeyboardState = enable;
    }

    
    /**
     * Empty hook, called on the UI thread from the layout listener with the raw height difference.
     */
    public void onKeyboardStateChanged(boolean isActive, int heightDifference,
                                          int screenHeight) {
    }

    /**
     * Acts only when the activity has a focused view, whose window token is used to hide the
     * input.
     */
    public void hideInputKeyboard() {
        if(getActivity() == null) {
            return;
        }
        View view = getActivity().getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Rejected clicks do not move lastClickTime. With clicks at 0, 200 and 350 ms, the second is
     * fast and the third is accepted, because 350 − 0 ≥ 300.
     */
    public synchronized boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean fast = (currentTimeMillis - lastClickTime < 300);
        if(!fast) {
            lastClickTime = currentTimeMillis;
        }
        return fast;
    }

    /**
     * Square or undefined orientations return false.
     */
    public boolean isPortrait() {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        getDialog().setCancelable(true);
        if(window != null) {
            // Must run before super.onActivityCreated, which sets the fragment's view as the
            // dialog content; requesting a window feature after content is set throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        super.onActivityCreated(savedInstanceState);
        //The dialog box is full screen
        if(window != null) {
            // A ColorDrawable of 0 is fully transparent, so only the fragment's own layout is
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Hide the system bars in landscape
            if (AppUtil.isLand(getActivity())) {
                // With the sticky immersive flag, the bars come back briefly on a swipe and hide
                // again by themselves.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listen for full-screen state changes
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Only the FULLSCREEN bit decides the hook's argument. The listener sits on the
                // activity's decor view, so it replaces any listener the activity had set there.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                    LogUtil.i(BASE_TAG, "是否全屏：" + SystemUiUtil.isFullScreen(getActivity()));
                    onFullScreenStateChanged(true);
                } else {
                    LogUtil.i(BASE_TAG, "是否全屏：" + SystemUiUtil.isFullScreen(getActivity()));
                    onFullScreenStateChanged(false);
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        removeKeyBoardStateListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Fires once from onDestroy with a null dialog, then clears the listener so it cannot fire
        // again.
        if(null != dismissListener) {
            dismissListener.onDismiss(null);
            dismissListener = null;
        }
        if(getActivity() != null) {
            // Detaches the visibility listener so the activity's decor view no longer holds this
            // fragment.
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
        super.onDestroy();
    }
}
