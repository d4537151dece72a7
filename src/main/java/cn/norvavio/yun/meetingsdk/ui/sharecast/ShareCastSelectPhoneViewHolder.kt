/*
 * Phone screen for starting a cast, either by typing a code or by picking an item from a list,
 * wiring its views to a ShareCastSelectViewModel. onViewCreated hands the view model its managers
 * and callback, subscribes to its two LiveData streams and then asks it to load the list. Edits to
 * the code field keep the clear button, the error line and the cast button in step, and taps send
 * the cleaned code or the tapped item to the view model. When the view model reports the literal
 * "success", the screen closes itself after a short delay.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import android.content.res.Configuration
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.BaseMultiScreenHolder
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenUtil
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.phone.schedule.HomeMainPhoneListAdapter
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

class ShareCastSelectPhoneViewHolder(
    fragment: Fragment?,
    activity: FragmentActivity?,
    fragmentManager: FragmentManager?,
    view: View?,
    callback: IWebMeetingCallback?,
    fragmentCallback: IFragmentCallback?
) :
    BaseMultiScreenHolder<ShareCastSelectViewModel>(
        fragment, activity, fragmentManager, view, callback, fragmentCallback
    ), IShareCastSelectViewHolder, View.OnClickListener {
    companion object {
        const val TAG = "ShareCastSelectPhoneViewHolder"
    }

    private var mAdapter: HomeMainPhoneListAdapter? = null
    private var scheduleRL: RecyclerView? = null
    private var quitLL: LinearLayout? = null
    private var errorTv: TextView? = null
    private var codeEt: EditText? = null
    private var castBtn: Button? = null

    private var castGuideMask: View? = null
    private var castGuideCard: CardView? = null


    private var clearBtn: ImageView? = null

    override fun initView(view: View?) {
        if (view == null) return

        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }

        codeEt = view.findViewById<EditText>(R.id.et_share_cast_code)
        // This platform option exists only from API 35 on, so the guard keeps older platforms from
        // calling it; false stops the field using the locale's preferred minimum line height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            codeEt?.isLocalePreferredLineHeightForMinimumUsed = false
        }

        castBtn = view.findViewById<Button>(R.id.bt_share_cast)
        castBtn?.setOnClickListener(this)

        clearBtn = view.findViewById<ImageView>(R.id.iv_clear_cast_code)
        clearBtn?.setOnClickListener {
            codeEt?.text?.clear()
        }

        scheduleRL = view.findViewById(R.id.rv_body)
        scheduleRL?.layoutManager = LinearLayoutManager(activity)
        // The holder is passed as the adapter's click listener, so the list's tv_join taps arrive
        // in onClick below.
        mAdapter = HomeMainPhoneListAdapter(activity, HomeMainPhoneListAdapter.ListType.TYPE_CAST, null, this)
        scheduleRL?.adapter = mAdapter

        //判断下白板的开关
        if (MeetingSDKApp.getInstance().isEnableWhiteboard()) {
            // The whiteboard listener is only registered when the app-wide switch is on, so
            // otherwise whiteboard taps reach nothing here.
            mAdapter?.setOnWhiteboardClickListener { position, bean ->
                LogUtil.d(TAG, "onWhiteboardClick | position=$position accessCode=${bean.access_code}")
                viewModel?.castWhiteboard(bean)
            }
        }

        castGuideMask = view.findViewById<View>(R.id.mask)
        // Tapping the dimmed mask hides both the mask and the tip card; the card field is read at
        // tap time, so assigning it on the next lines is enough.
        castGuideMask?.setOnClickListener {
            castGuideMask?.visibility = View.GONE
            castGuideCard?.visibility = View.GONE
        }
        castGuideCard = view.findViewById<CardView>(R.id.card_tips)
        val tipSign = view.findViewById<ImageView>(R.id.iv_tip)
        tipSign.setOnClickListener {
            // The tip button only opens the guide while it is hidden, so repeated taps do not
            // toggle it shut.
            if (castGuideCard?.visibility == View.GONE) {
                castGuideCard?.visibility = View.VISIBLE
                castGuideMask?.visibility = View.VISIBLE
            }
        }

        errorTv = view.findViewById<TextView>(R.id.tv_error)
        quitLL = view.findViewById<LinearLayout>(R.id.ll_quit)

    }

    override fun handleScreenChange(isPad: Boolean) {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onFragmentBackPressed(): Boolean {
        return MultiScreenUtil.consumeBackPress(this)
    }

    override fun onViewCreated(vm: ShareCastSelectViewModel?) {
        viewModel = vm
        // Nothing is wired unless both the view model and the fragment exist, because observerData
        // needs the fragment's view lifecycle owner; fragmentManager must be non-null here or the
        // !! throws.
        if (viewModel != null && fragment != null) {
            viewModel?.setFragmentManager(fragmentCallback)
            viewModel?.setFManager(fragmentManager!!)
            viewModel?.setCallBack(callback)
            observerData()
            // Observers are attached before initData, so the first posted list is delivered to
            // them.
            viewModel?.initData()
        }
    }

    override fun onDestroy() {
        MultiScreenUtil.releaseViewHolder(this)
        // Removes the watcher that observerData attached.
        codeEt?.removeTextChangedListener(simpleTextWatcher)
    }

    private fun finish() {
        try {
            activity?.run {
                val fragmentManager = supportFragmentManager
                // Popping the back stack after state is saved throws IllegalStateException, so the
                // call is skipped and the screen stays open.
                if (fragmentManager.isStateSaved) {
                    LogUtil.d(TAG, "finish | fragmentManager.isStateSaved true return")
                    return
                }
                // With more than one back stack entry only this screen is popped; otherwise the
                // unqualified finish() binds to the activity, the innermost receiver of run, and
                // closes it.
                if (fragmentManager.backStackEntryCount > 1) {
                    fragmentManager.popBackStack()
                } else {
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun observerData() {
        //列表数据
        viewModel?.scheduleList?.observe(fragment.viewLifecycleOwner, { data ->
            if (data.isEmpty()) {
                quitLL?.visibility = View.GONE
            } else {
                quitLL?.visibility = View.VISIBLE
            }
            mAdapter?.setData(data)
        })

        //错误提示
        viewModel?.errorTips?.observe(fragment.viewLifecycleOwner, { errorStr ->
            if ("success" == errorStr) {
                ThreadManager.getInstance().runOnUiDelayed({
                    finish()
                }, 250)
            } else {
                showErrorTv(errorStr)
            }
        })

        codeEt?.addTextChangedListener(simpleTextWatcher)
        // Syncs both buttons with any text already in the field, since the watcher only fires on
        // later edits.
        updateClearButtonVisibility(codeEt?.text)
        updateCastButtonState(codeEt?.text)
    }

    private fun showErrorTv(errorStr: String) {
        errorTv?.visibility = View.VISIBLE
        errorTv?.text = errorStr
    }

    private val simpleTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any edit clears a shown error, so a stale message does not linger while the user
            // corrects the code.
            hideErrorTv()
            updateClearButtonVisibility(s)
            updateCastButtonState(s)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private fun hideErrorTv() {
        errorTv?.visibility = View.GONE
    }

    private fun updateClearButtonVisibility(text: CharSequence?) {
        clearBtn?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateCastButtonState(text: CharSequence?) {
        // Example: "12 34 5" counts 5 and stays disabled at alpha 0.4, while "123 456" counts 6
        // and is enabled.
        val length = text?.count { it != ' ' } ?: 0
        // Spaces are stripped on click, so they do not count toward the 6-character minimum.
        val enabled = length >= 6
        castBtn?.isEnabled = enabled
        castBtn?.alpha = if (enabled) 1.0f else 0.4f
    }

    override fun onClick(v: View?) {
        if (v == null) return

        when (v.id) {
            R.id.bt_share_cast -> {
                LogUtil.d(TAG, "onClick | share cast bt")
                val code = codeEt?.text?.toString() ?: return
                // All spaces are removed, so "123 456" is sent as "123456".
                val formatCode = code.replace(" ", "")
                viewModel?.castCode(formatCode)
            }

            R.id.tv_join -> {
                LogUtil.d(TAG, "onClick | share cast bt")
                (v.tag as? Int)?.run {
                    viewModel?.getItemData(this)?.run {
                        viewModel?.castQuit(this.access_code, this.provider)
                    }
                }
            }
        }
    }

}
