/*
 * Drives the pad screen where the user starts a cast, either by typing a code or by quitting an
 * in-progress meeting from a list. initView must run first, because it binds views, attaches
 * listeners and builds a list adapter forced into day mode. onViewCreated then wires the view
 * model and calls observerData, which subscribes to scheduleList and errorTips and attaches the
 * text watcher. After that, initData runs. Each edit hides the error, toggles the clear button and
 * enables casting once six non-space characters are present. An errorTips value of "success"
 * closes the screen after 250 ms, and any other value is shown as an error.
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

class ShareCastSelectPadViewHolder(
    fragment: Fragment?,
    activity: FragmentActivity?,
    fragmentManager: FragmentManager?,
    view: View?,
    callback: IWebMeetingCallback?,
    fragmentCallback: IFragmentCallback?
) : BaseMultiScreenHolder<ShareCastSelectViewModel>(
    fragment,
    activity,
    fragmentManager,
    view,
    callback,
    fragmentCallback
), IShareCastSelectViewHolder, View.OnClickListener {

    companion object {
        const val TAG = "ShareCastSelectPadViewHolder"
    }

    private var castBtn: Button? = null
    private var clearBtn: ImageView? = null
    private var codeEt: EditText? = null
    private var scheduleRL: RecyclerView? = null
    private var mAdapter: HomeMainPhoneListAdapter? = null
    private var errorTv: TextView? = null
    private var quitLL: LinearLayout? = null
    private var castGuideMask: View? = null
    private var castGuideCard: CardView? = null

    override fun initView(v: View?) {
        // With a null view every field stays null, so the later safe calls do nothing.
        if (v == null) return

        v.findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }

        codeEt = v.findViewById(R.id.et_share_cast_code)
        // The guard keeps this setter, which exists only on that API level, from being called on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            codeEt?.isLocalePreferredLineHeightForMinimumUsed = false
        }
        castBtn = v.findViewById<Button>(R.id.bt_share_cast)?.apply {
            // Button taps go to onClick, which dispatches on the view id.
            setOnClickListener(this@ShareCastSelectPadViewHolder)
        }
        clearBtn = v.findViewById<ImageView>(R.id.iv_clear_cast_code)?.apply {
            setOnClickListener {
                codeEt?.text?.clear()
            }
        }

        scheduleRL = v.findViewById(R.id.rv_body)
        scheduleRL?.layoutManager = LinearLayoutManager(activity)

        // Force the list into day (non-night) mode
        val activity = this.activity
        val context = if (activity != null) {
            val configuration = Configuration(activity.resources.configuration)
            // Only the night bits are replaced, and the other uiMode bits are kept. For example, a
            // configuration in NIGHT_YES becomes NIGHT_NO.
            configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                Configuration.UI_MODE_NIGHT_NO
            // If no configuration context is returned, the activity itself is used.
            activity.createConfigurationContext(configuration) ?: activity
        } else {
            this.activity
        }

        // When activity is null, the context passed is null. This holder is also the click
        // listener, and onClick expects tv_join views tagged with an Int position.
        mAdapter = context.let {
            HomeMainPhoneListAdapter(it, HomeMainPhoneListAdapter.ListType.TYPE_CAST, null, this)
        }
        scheduleRL?.adapter = mAdapter


        // The whiteboard listener is registered only when the whiteboard feature is enabled.
        if (MeetingSDKApp.getInstance().isEnableWhiteboard()) {
            mAdapter?.setOnWhiteboardClickListener { position: Int, bean: HomePageListBean ->
                LogUtil.d(
                    TAG,
                    "onWhiteboardClick | position=$position accessCode=${bean.access_code}"
                )
                viewModel?.castWhiteboard(bean)
            }
        }
        castGuideMask = v.findViewById<View>(R.id.mask)?.apply {
            setOnClickListener {
                // Tapping the mask dismisses both the mask and the tips card.
                castGuideMask?.visibility = View.GONE
                castGuideCard?.visibility = View.GONE
            }
        }
        castGuideCard = v.findViewById<CardView>(R.id.card_tips)
        v.findViewById<ImageView>(R.id.iv_tip).setOnClickListener {
            // The tip icon shows the card and mask only while the card is hidden.
            if (castGuideCard?.visibility == View.GONE) {
                castGuideCard?.visibility = View.VISIBLE
                castGuideMask?.visibility = View.VISIBLE
            }
        }

        errorTv = v.findViewById(R.id.tv_error)
        quitLL = v.findViewById<LinearLayout>(R.id.ll_quit)
    }

    override fun handleScreenChange(isPad: Boolean) {
        // nothing to do now
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onDestroy() {
        MultiScreenUtil.releaseViewHolder(this)
        // This removes the watcher that observerData attached.
        codeEt?.removeTextChangedListener(simpleTextWatcher)
    }

    override fun onFragmentBackPressed(): Boolean = MultiScreenUtil.consumeBackPress(this)


    override fun onViewCreated(vm: ShareCastSelectViewModel?) {
        this.viewModel = vm
        // viewModel is assigned even on an early return, but without a fragment no observers or
        // data load are set up.
        if (vm == null || fragment == null) return
        vm.setFragmentManager(fragmentCallback)
        vm.setFManager(fragmentManager)
        vm.setCallBack(callback)
        // Observers are registered before initData starts loading.
        observerData()
        vm.initData()

    }

    private fun observerData() {
        // fragment is non-null here, because onViewCreated returns before this call otherwise.
        viewModel?.scheduleList?.observe(fragment!!.viewLifecycleOwner) {
            // The quit row hides for a null or empty list, but the adapter still receives the
            // value.
            if (it.isNullOrEmpty()) {
                quitLL?.visibility = View.GONE
            } else {
                quitLL?.visibility = View.VISIBLE
            }
            mAdapter?.setData(it)
        }

        viewModel?.errorTips?.observe(fragment!!.viewLifecycleOwner) {
            if (it == "success") {
                // The 250 ms delay runs finish on the UI thread.
                ThreadManager.getInstance().runOnUiDelayed({ finish() }, 250)
            } else {
                showErrorTv(it)
            }
        }
        codeEt?.addTextChangedListener(simpleTextWatcher)
        // This syncs the buttons with any text already in the field, since the watcher fires only
        // on later edits.
        updateClearButtonVisibility(codeEt?.text)
        updateCastButtonState(codeEt?.text)
    }


    override fun onClick(v: View?) {
        if (v == null) return
        if (v.id == R.id.bt_share_cast) {
            LogUtil.d(TAG, "onClick | share cast bt")
            // Spaces are removed before sending, so "123 456" is sent as "123456". Null text
            // aborts the click.
            val code = codeEt?.text?.toString()?.replace(" ", "") ?: return
            viewModel?.castCode(code)
        } else if (v.id == R.id.tv_join) {
            LogUtil.d(TAG, "onClick | share cast bt")
            // A missing or non-Int tag ignores the click.
            val position = v.tag as? Int ?: return
            val data = viewModel?.getItemData(position) ?: return
            // Quitting uses the tapped item's access code and provider.
            viewModel?.castQuit(data.access_code, data.provider)

        }
    }

    private val simpleTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any edit clears the previous error message.
            hideErrorTv()
            updateClearButtonVisibility(s)
            updateCastButtonState(s)
        }

        override fun afterTextChanged(s: Editable?) {}
    }


    private fun updateClearButtonVisibility(s: CharSequence?) {
        clearBtn?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateCastButtonState(s: CharSequence?) {
        val len = s?.count { it != ' ' } ?: 0
        // Spaces are stripped when the code is sent in onClick, so they do not count toward the
        // six-character minimum.
        castBtn?.isEnabled = len >= 6
        // Using "12 34 5" as an example, the length is 5, so the button is disabled at 0.4 alpha.
        // "123 456" gives 6, so it is enabled at full alpha.
        castBtn?.alpha = if (len >= 6) 1f else 0.4f
    }

    private fun hideErrorTv() {
        errorTv?.visibility = View.GONE
    }

    private fun showErrorTv(errorStr: String) {
        errorTv?.visibility = View.VISIBLE
        errorTv?.text = errorStr
    }

    private fun finish() {
        val fm = activity?.supportFragmentManager ?: return
        // With more than one back stack entry only the top fragment is popped. Otherwise the whole
        // activity finishes.
        if (fm.backStackEntryCount > 1) fm.popBackStack() else activity?.finish()
    }
}
