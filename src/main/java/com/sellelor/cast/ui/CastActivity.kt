/*
 * Hosts a cast session screen: the companion launchers store a result callback and open the
 * activity with either a cast code or a user id plus pcode, and the activity registers itself as
 * the CastManager delegate on creation and detaches on destroy. Once
 * CastManager.processActivityResult accepts a result, casting starts by code when one was given,
 * otherwise by pcode. Each state from CastManager goes to both the companion callback and
 * CastUI.callback and hides the loading dialog, and a failed state closes the screen. Connection
 * changes slide a network tip in or out, while a card pulses with a custom breathing scale.
 */
package com.sellelor.cast.ui

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import com.sellelor.cast.R
import com.sellelor.cast.core.CastManager
import com.sellelor.cast.core.bean.RoomsInfo
import com.sellelor.cast.core.callback.CastCallback
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.core.ext.logE
import com.sellelor.cast.core.ext.logI
import com.sellelor.cast.ktx.LoadingDialog
import com.sellelor.cast.ktx.hideQsLoading
import com.sellelor.cast.ktx.lightStatusBar
import com.sellelor.cast.ktx.showQsLoading
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.utils.DensityUtils

class CastActivity: BaseMvmActivity(), CastCallback {
    companion object {
        const val EXTRA_CODE = "extra_code"
        const val EXTRA_ROOMS_USER_ID = "extra_rooms_user_id"
        const val EXTRA_PCODE = "extra_pcode"
        private const val TAG = "CastActivity"

        /**
         * Shared by every instance and overwritten by each launch call, so only the most recent
         * caller's handler receives states; the default does nothing.
         */
        var callback: (State) -> Unit = {}

        /**
         * Stores the callback before starting the activity; no pcode extras are set, so initArgs
         * leaves roomsUserId and pcode empty.
         */
        fun launch(context: Context, code: String, callback: (State) -> Unit = {}) {
            Companion.callback = callback
            val intent = Intent(context, CastActivity::class.java)
            intent.putExtra(EXTRA_CODE, code)
            context.startActivity(intent)
        }

        /**
         * Sets no code extra, which leaves castCode empty and makes onActivityResult take the
         * pcode start path.
         */
        fun launchByPcode(context: Context, roomsUserId: String, pcode: String, callback: (State) -> Unit = {}) {
            Companion.callback = callback
            val intent = Intent(context, CastActivity::class.java)
            intent.putExtra(EXTRA_ROOMS_USER_ID, roomsUserId)
            intent.putExtra(EXTRA_PCODE, pcode)
            context.startActivity(intent)
        }

        @SuppressLint("ObjectAnimatorBinding")
        private fun hideTipAnimation(context: Context, view: View) {
            // Slides the view up by 48 dp while fading it out over 200 ms; GONE is applied only at
            // the end so the view stays drawn for the whole animation.
            val animY = ObjectAnimator.ofFloat(view, "translationY", 0f, -DensityUtils.dp2px(context, 48f).toFloat())
            val animAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            val set = AnimatorSet()
            set.playTogether(animY, animAlpha)
            set.duration = 200
            set.interpolator = AccelerateInterpolator()
            set.doOnEnd {
                view.visibility = View.GONE
            }
            set.start()
        }

        @SuppressLint("ObjectAnimatorBinding")
        private fun showTipAnimation(context: Context, view: View) {
            // Mirror of the hide animation: visibility is set at start so the view is drawn while
            // it slides down from -48 dp and fades in.
            val animY = ObjectAnimator.ofFloat(view, "translationY", -DensityUtils.dp2px(context, 48f).toFloat(), 0f)
            val animAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            val set = AnimatorSet()
            set.playTogether(animY, animAlpha)
            set.duration = 200
            set.interpolator = AccelerateInterpolator()
            set.doOnStart {
                view.visibility = View.VISIBLE
            }
            set.start()
        }

        @SuppressLint("ObjectAnimatorBinding")
        private fun startScaleBreathAnimation(view: View) {
            //缩放动画
            val animationX: ValueAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.66f, 1f)
            val animationY: ValueAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.66f, 1f)
            // Each axis repeats forever; scale follows 0.66 + 0.34 times the interpolator output,
            // so an output of 0.5 gives a scale of 0.83.
            animationX.repeatCount = ObjectAnimator.INFINITE
            animationY.repeatCount = ObjectAnimator.INFINITE
            val set = AnimatorSet()
            set.playTogether(animationX, animationY)
            set.duration = 2000
            set.interpolator = BreatheInterpolator()
            // Cancels the endless set and drops this listener once the view leaves the window, so
            // the animation does not keep running after the view is detached.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    set.cancel()
                    v.removeOnAttachStateChangeListener(this)
                }
            })
            set.start()
        }

        class BreatheInterpolator : TimeInterpolator {
            /**
             * Shapes one 2000 ms cycle into a fast rise and a slow fall: input is scaled to 0..6,
             * the first third (0..2) follows half a sine from 0 up to 1, and the rest (2..6)
             * follows a squared sine from 1 back to 0. For example input 0.5 becomes 3,
             * sin(π/4·(3−8)) ≈ 0.71, so the result is (0.85)² ≈ 0.73.
             */
            override fun getInterpolation(input: Float): Float {
                var input = input
                val t = 6f
                val period = 1f / 3f
                input *= t
                val value: Float
                value =
                    if (input >= 0 && input < (1 - (1 - period)) * t) {
                        // rising sine phase
                        (Math.sin(
                            (3.1416f
                                    / (t * period)
                                    * (input - (t * period) / 2 - 0)).toDouble()
                        ) * 0.5 + 0.5).toFloat()
                    } else if (!(input >= (1 - (1 - period)) * t) || !(input < t)) {
                        // Reached only for scaled input outside 0..6, such as input 1.0 scaled to
                        // exactly 6, so each cycle ends at 0 and the next starts from the smallest
                        // scale.
                        0f
                    } else {
                        // (3 − period)·t/2 equals 8, so the sine runs from 1 at scaled input 2
                        // down to -1 at 6; squaring after shifting into 0..1 flattens the tail
                        // near 0.
                        Math.pow(
                            Math.sin(
                                (3.1416f
                                        / ((1 - period) * t)
                                        * (input - (3 - period) * t / 2 - 0)).toDouble()
                            ) * 0.5 + 0.5,
                            2.0
                        ).toFloat()
                    }
                return value
            }
        }
    }
    /**
     * Filled from extras in initArgs; empty means not supplied, and onActivityResult uses an empty
     * castCode to choose the pcode path.
     */
    private var castCode = ""
    private var roomsUserId = ""
    private var pcode = ""
    /**
     * Keeps the last non-null rooms info from onState; a null update leaves the earlier value in
     * place.
     */
    private var mRoomsInfo: RoomsInfo? = null
    private lateinit var mCvAnim: CardView
    private lateinit var mTvBoxName: TextView
    private lateinit var mCvStop: CardView
    private lateinit var mTvNetTip: TextView
    private lateinit var animLayout: View
    /**
     * Created on first use, which is the showQsLoading call in initView.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Sends each state to the launcher's callback and, when it is set, to CastUI.callback as well.
     */
    private fun invokeCallback(state: State) {
        // cast api
        callback(state)
        // cast ui
        CastUI.callback?.invoke(state)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cast;
    }

    override fun initArgs(extras: Bundle?): Boolean {
        super.initArgs(extras)
        // A null bundle or a missing key yields an empty string, never null.
        castCode = extras?.getString(EXTRA_CODE, "") ?: ""
        roomsUserId = extras?.getString(EXTRA_ROOMS_USER_ID, "") ?: ""
        pcode = extras?.getString(EXTRA_PCODE, "") ?: ""
        // Returns true whatever the extras hold, even when all three are empty.
        return true
    }

    override fun initBefore() {
        //设置黑色状态栏字体
        lightStatusBar()
    }

    override fun initListener() {
        mCvStop.setOnClickListener {
            logI(TAG, "stop click --->")
            // When stop returns true the screen stays open behind the loading dialog; any other
            // result closes it at once.
            if(CastManager.stop() == true){
                showQsLoading(loadingDialog)
                logI(TAG, "stop result ---> true")
            }else{
                finish()
            }
        }
    }

    override fun initView() {
        super.initView()
        mCvAnim = findViewById(R.id.cv_anim)
        mTvBoxName = findViewById(R.id.tv_box_name)
        mCvStop = findViewById(R.id.cv_stop)
        mTvNetTip = findViewById(R.id.tipWarning)
        animLayout = findViewById(R.id.animLayout)
        // The dialog stays up until onState or onDestroy hides it.
        showQsLoading(loadingDialog)
        mTvBoxName.visibility = View.GONE
        startScaleBreathAnimation(mCvAnim)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The lambda receives whether the result was accepted; on false the screen closes without
        // casting.
        CastManager.processActivityResult(requestCode, resultCode, data) {
            if(it) {
                if(castCode.isNotEmpty()) {
                    CastManager.start(castCode, callback = this@CastActivity)
                } else {
                    CastManager.startPyPcode(pcode, roomsUserId, callback = this@CastActivity)
                }
            } else {
                finish()
            }
        }
    }

    /**
     * super is not called, so the back key only logs and leaves the screen open; the screen closes
     * through the stop button or a failed state.
     */
    override fun onBackPressed() {
        logI(TAG, "onBackPressed --->")
    }

    override fun onConnectedStatus(isConnected: Boolean) {
        logI(TAG, "onMeetingConnectedStatus: isConnected = $isConnected")
        if (isConnected) {
            hideTipAnimation(this, mTvNetTip)
        } else {
            //show animation
            showTipAnimation(this, mTvNetTip)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate set here is cleared in onDestroy.
        CastManager.attachDelegate(this)
    }

    override fun onDestroy() {
        logI(TAG, "onDestroy --->")
        // Dismissed before super.onDestroy so the dialog is gone before the activity is torn down.
        hideQsLoading(loadingDialog)
        CastManager.dettachDelegate()
        super.onDestroy()
    }

    override fun onState(state: State, roomsInfo: RoomsInfo?) {
        logI(TAG, "onState: state = $state, roomsInfo = $roomsInfo")
        // Any state reveals the animation layout.
        animLayout.visibility = View.VISIBLE
        roomsInfo?.let {
            mRoomsInfo = it
        }
        invokeCallback(state)
        when(state) {
            State.SUCCESS -> logI(TAG, "投屏成功")
            is State.FAILED -> {
                // A toast is shown only when no CastUI callback is set and the message is
                // non-empty; with a CastUI callback, failures show no toast here.
                if (CastUI.callback == null) {
                    if (state.msg.isNotEmpty()) {
                        showToast(state.msg)
                    }
                }
                logE(TAG, "投屏失败")
                finish()
            }
        }
        // Runs for every state, including after finish has been called on failure.
        hideQsLoading(loadingDialog)
    }
}
