/*
 * Base for fragments that appear as a sliding panel over a fading background and leave through a
 * matching exit animation. Subclasses hand over the panel, root and gesture views and a dismiss
 * listener through the setters before onViewCreated runs, because that is when swipe handling is
 * wired and the entry animation starts. The pad flag picks the direction: panels move sideways on
 * pads and vertically elsewhere, and swipe-down-to-close exists only in the vertical mode. hide
 * plays the exit and calls the dismiss listener when the slide ends, and a change in the pad flag
 * closes the fragment.
 */
package cn.norvavio.yun.meetingsdk.common.base.animBase;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;

public class BaseAnimFragment extends BaseFragment implements BaseActivityWithFragments.BackPressListener {
    public static final int DOWN_ANIMATION = 0;
    public static final int RIGHT_ANIMATION = 1;
    public static final String TAG ="BaseAnimFragment";
    private View animPanel;
    private DialogInterface.OnDismissListener dismissListener;
    private float disX;
    private float disY;
    private View gestureView;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    @Nullable
    private NetWorkStateReceiver.NetStateCallback netConnectChangeListener;
    private View rootView;
    /**
     * Fade animator currently driving rootView's alpha, kept so the next fade can cancel it.
     */
    private ValueAnimator xAnimator;

    private boolean mNetworkConnected = true;
    /**
     * Minimum downward travel, in pixels of touch movement, before a release counts as a swipe to
     * close.
     */
    private final int verThreshold = 10;
    /**
     * When false, onViewCreated skips begin2Show and the panel stays as laid out.
     */
    private boolean needAnimation = true;
    /**
     * Pad flag recorded in onCreate and refreshed in onConfigurationChanged, where a mismatch
     * closes the fragment.
     */
    protected boolean isPad = false;
    /**
     * Subclasses can clear this so a change in the pad flag no longer closes the fragment.
     */
    protected boolean isSuperOnConfigChange = true;
    private int animaDirection = DOWN_ANIMATION;

    /**
     * Stops the window from resizing or panning for the soft keyboard; onAttach applies it and
     * onDestroy calls restoreInputSoftMethod.
     */
    public void changeInputSoftMethod() {
        changeInputSoftMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Fades rootView and sets its visibility at the ends. On show, a frame at value 0 or 1 marks
     * it VISIBLE. On hide, only the final frame at 0 marks it GONE, so the view stays visible
     * while it fades.
     */
    private final void bgAnim(boolean show) {
        final float fromAlpha;
        final float toAlpha;
        if (show) {
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
        } else {
            fromAlpha = 1.0f;
            toAlpha = 0.0f;
        }
        ValueAnimator valueAnimator;
        // Cancelling first stops a half-finished show from overwriting the alpha of a later hide.
        if (xAnimator != null)
            xAnimator.cancel();
        xAnimator = valueAnimator = ValueAnimator.ofFloat(new float[]{fromAlpha, toAlpha});

        valueAnimator.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                float mValue = (Float) animator.getAnimatedValue();
                View mRootView = rootView;
                if (mRootView != null) {
                    mRootView.setAlpha(mValue);
                    if ((show && mValue == fromAlpha) || mValue == toAlpha) {
                        View mRootView2 = rootView;
                        if (mRootView2 != null) {
                            mRootView2.setVisibility(show ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        });
        valueAnimator = xAnimator;

        valueAnimator.start();

    }

    /**
     * Closes through closeSelf using the runtime class name, so a subclass closes under its own
     * name.
     */
    private void finish() {
        Class<?> cls = getClass();
        closeSelf(cls.getName());
    }

    private void handleScreenChange() {
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    private final void initGestureDetector() {
        if(MeetingSDKApp.getInstance().isPad()){
            setAnimaDirection(RIGHT_ANIMATION);
        }else{
            setAnimaDirection(DOWN_ANIMATION);
        }
        if(animaDirection ==RIGHT_ANIMATION){
            return;
        }
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            public final boolean onDown(MotionEvent e) {
                // Each new touch restarts the accumulated drag.
                disY = 0.0f;
                disX = 0.0f;
                return true;
            }

            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtil.i("BaseAnimFragment", "e1.getRawY(),e2.getRawY()=" + e1.getRawY() + "," + e2.getRawY());
                LogUtil.i("BaseAnimFragment", "distanceY=" + distanceY);
                // onScroll distances are the previous position minus the current one, so negating
                // and summing them gives the displacement since touch-down; a positive disY means
                // the finger moved down.
                disX += -distanceX;
                disY += -distanceY;
                return false;
            }
        });
        View view = gestureView;
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View v, MotionEvent event) {
                    // The release is handled here and never reaches the detector. Example: a drag
                    // from y 500 to 560 with 5 px sideways drift gives disY 60 and disX 5, which
                    // passes both checks and hides the panel. A drag of 30 px down and 60 px
                    // sideways does not.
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
     * Starts from GONE so the entry slide, from the side on pads and upward elsewhere, plays on a
     * hidden panel, with the root fading in alongside it.
     */
    public void begin2Show() {
        View view = animPanel;
        if (view != null) {
            view.setVisibility(View.GONE);
            if (animPanel.isShown()) {
                return;
            }
            if(animaDirection == RIGHT_ANIMATION){
                AnimUtil.leftToShow(animPanel);
            }else{
                AnimUtil.upToShow(animPanel);
            }
            bgAnim(true);
        }
    }

    /**
     * Passes null as the dialog, so a listener set here must not use its DialogInterface argument.
     */
    public void dismiss() {
        DialogInterface.OnDismissListener onDismissListener = dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(null);
        }
    }

    /**
     * Returns an empty string when no context is attached, instead of resolving the resource.
     */
    public String getStringWrap(int resId) {
        Context context = getContext();
        return context == null ? "" : context.getString(resId);
    }

    /**
     * Posting onto the panel's queue runs the exit on its UI thread after pending work. The slide
     * matches the entry direction, the background fade runs alongside it, and dismiss fires only
     * when the slide ends.
     */
    public void hide() {
        View view = animPanel;
        if (view != null) {
            view.post(new Runnable() {
                public final void run() {
                    if (animaDirection == RIGHT_ANIMATION) {
                        AnimUtil.rightToHide(animPanel).setAnimationListener(new Animation.AnimationListener() {

                            public final void onAnimationStart(Animation animation) {
                            }

                            public final void onAnimationEnd(Animation animation) {
                                dismiss();
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    } else {
                        AnimUtil.downToHide(animPanel).setAnimationListener(new Animation.AnimationListener() {

                            public final void onAnimationStart(Animation animation) {
                            }

                            public final void onAnimationEnd(Animation animation) {
                                dismiss();
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    bgAnim(false);
                }
            });
        }
    }

    public boolean isNeedAnimation() {
        return needAnimation;
    }

    /**
     * An unattached fragment counts as portrait. Otherwise only a landscape orientation returns
     * false.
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

    public void onAttach(Context context) {
        super.onAttach(context);
        changeInputSoftMethod();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isSuperOnConfigChange) {
            boolean isPad = MeetingSDKApp.getInstance().isPad();
            if (isPad != this.isPad) {
                this.isPad = isPad;
                handleScreenChange();
            }
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPad = MeetingSDKApp.getInstance().isPad();
    }

    public void onDestroy() {
        restoreInputSoftMethod();
        super.onDestroy();
    }

    /**
     * Clears view animations on the panel and the root before the views are torn down.
     */
    public void onDestroyView() {
        stopAnimation();
        super.onDestroyView();
    }

    /**
     * Always reports false; subclasses override it to act on back presses.
     */
    public boolean onFragmentBackPressed() {
        return false;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGestureDetector();
        if (needAnimation) {
            begin2Show();
        }
    }

    public void originalHide() {
        hide();
    }

    public void setAnimPanel(View view) {
        animPanel = view;
    }

    public void setAnimaDirection(int direction) {
        animaDirection = direction;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setGestureView(View view) {
        gestureView = view;
    }

    /**
     * Waits for the parent's first global layout so its measured height is known, then removes the
     * listener so sizing runs once. Width becomes the min-width dimension, and height becomes the
     * smaller of the parent height less 20 dp and the min-height dimension. Example: with a 700 px
     * parent, 20 dp equal to 60 px and a 500 px dimension, the height is 500; with a 400 px parent
     * it is 340.
     */
    public void setMaxHeight(final View view) {
        if (view != null && view.getParent() != null) {
            if (view.getParent() instanceof ViewGroup) {
                final ViewGroup parent = (ViewGroup) view.getParent();
                ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public final void onGlobalLayout() {
                        view.post(() -> {
                            // The fragment may have left between posting and running, and
                            // getResources needs it attached.
                            if (isDetached() || !isAdded()) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_min_fragment_width);
                            layoutParams.height = Math.min(parent.getMeasuredHeight()
                                    - Dp2Px.convert(getContext(), 20f), getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_min_fragment_height));
                            view.requestLayout();
                        });
                        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                };
                parent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    public void setRootView(View view) {
        rootView = view;
    }

    public void stopAnimation() {
        View view = animPanel;
        if (view != null) {
            AnimUtil.clearAnimation(view);
        }
        view = rootView;
        if (view != null) {
            AnimUtil.clearAnimation(view);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        changeInputSoftMethod();
    }
}
