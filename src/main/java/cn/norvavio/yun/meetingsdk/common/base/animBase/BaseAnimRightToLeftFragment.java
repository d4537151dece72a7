/*
 * Base for fragments whose panel slides in from the side over a fading background and leaves by
 * sliding down. Subclasses supply the panel, root and gesture views and a dismiss listener through
 * the setters before onActivityCreated. That callback wires swipe-down-to-close on the gesture
 * view and then starts the entry animation. hide slides the panel out and fades the root, and the
 * dismiss listener runs when the slide ends.
 */
package cn.norvavio.yun.meetingsdk.common.base.animBase;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;

public class BaseAnimRightToLeftFragment extends BaseFragment {

    public static final String TAG = "BaseAnimRightToLeftFragment";
    private View animPanel;
    private View rootView;

    private boolean mNetworkConnected = true;
    @Nullable
    private NetWorkStateReceiver.NetStateCallback netConnectChangeListener;
    private DialogInterface.OnDismissListener dismissListener;

    private float disX;
    private float disY;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private View gestureView;
    /**
     * Pixels of downward travel needed before a release counts as a swipe to close.
     */
    private final int verThreshold = 10;

    public void changeInputSoftMethod() {
        changeInputSoftMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }


    /**
     * Each call starts a fresh animator without cancelling one that is still running. It only
     * changes alpha, so rootView stays visible at alpha 0 after a hide.
     */
    private void bgAnim(boolean show) {
        float fromAlpha;
        float toAlpha;
        if (show) {
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
        } else {
            fromAlpha = 1.0f;
            toAlpha = 0.0f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float mValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View mRootView = rootView;
                if (mRootView != null) {
                    mRootView.setAlpha(mValue);
                }
            }
        });
        animator.start();
    }


    @SuppressLint("ClickableViewAccessibility")
    private final void initGestureDetector() {
        final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

            public final boolean onDown(MotionEvent e) {
                disY = 0.0f;
                disX = 0.0f;
                return true;
            }

            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtil.i("BaseAnimRightToLeftFragment",
                        "e1.getRawY(),e2.getRawY()=" + e1.getRawY() + "," + e2.getRawY());
                LogUtil.i("BaseAnimRightToLeftFragment", "distanceY=" + distanceY);
                // Negating and summing the onScroll distances gives the displacement since
                // touch-down; a positive disY is a downward drag.
                disX += -distanceX;
                disY += -distanceY;
                return false;
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), gestureListener);

        View mGestureView = gestureView;
        if (mGestureView != null) {
            mGestureView.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View v, MotionEvent event) {
                    // On release, a drag of more than 10 px down that is more vertical than
                    // horizontal hides the panel. For example, 40 px down with 50 px sideways
                    // fails the second check. The up event is consumed and not passed to the
                    // detector.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (disY > verThreshold && Math.abs(disX) < Math.abs(disY)) {
                            hide();
                        }
                        return true;
                    }
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }



    /**
     * Passes null as the dialog, so the listener must not use its DialogInterface argument.
     */
    public void dismiss() {
        DialogInterface.OnDismissListener onDismissListener = dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(null);
        }
    }

    /**
     * The exit slides down even though the entry came from the side. dismiss waits for the slide
     * to end while the fade runs alongside it.
     */
    public final void hide() {
        AnimUtil.downToHide(animPanel).setAnimationListener(new Animation.AnimationListener() {

            public final void onAnimationStart(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation) {
                dismiss();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        bgAnim(false);
    }


    /**
     * An unattached fragment counts as portrait; only landscape returns false.
     */
    public boolean isPortrait() {

        if (!isAdded() || getResources() == null || getResources().getConfiguration() == null) {
            return true;
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return false;
            }
            return true;
        }
    }

    /**
     * Gesture wiring and the entry animation read the subclass-supplied views here, so those views
     * must be set by this point.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initGestureDetector();
        startAnim();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        changeInputSoftMethod();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Restores the soft-input mode set in onAttach and clears any animation left on the panel.
     */
    public void onDestroy() {
        restoreInputSoftMethod();
        if (animPanel != null) {
            AnimUtil.clearAnimation(animPanel);
        }
        super.onDestroy();
    }

    public void setAnimPanel(View view) {
        animPanel = view;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setGestureView(View view) {
        gestureView = view;
    }

    public void setRootView(View view) {
        rootView = view;
    }

    /**
     * Forces the panel visible before the slide-in so the animation can be seen, and fades the
     * root in alongside it.
     */
    public void startAnim() {
        Log.i(getClass().getSimpleName(), "fragment onActivityCreated: leftToShow");
        if (animPanel != null) {
            animPanel.setVisibility(View.VISIBLE);
        }
        AnimUtil.leftToShow(animPanel);
        bgAnim(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        changeInputSoftMethod();
    }
}
