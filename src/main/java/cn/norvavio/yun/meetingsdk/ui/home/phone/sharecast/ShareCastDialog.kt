/*
 * Shows a bottom sheet for casting, either by a typed code or from a list, and hands the work to
 * ShareCastSelectViewModel. onCreateView inflates and wires the views. onViewCreated then obtains
 * the view model, passes it the callbacks and the child fragment manager, registers observers and
 * calls initData. The list LiveData switches between the list and an empty view, and errorTips
 * either closes the sheet or shows an error. A text watcher keeps the clear and cast buttons in
 * step with the code field, and onStart sizes the sheet.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.DimensUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.home.phone.schedule.HomeMainPhoneListAdapter
import cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastSelectViewModel
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The callbacks are held only to be passed to the view model in onViewCreated; when the
 * no-argument constructor is used, both stay null.
 */
class ShareCastDialog(callBack: IWebMeetingCallback?, fragmentCallback: IFragmentCallback?):
    BottomSheetDialogFragment(), View.OnClickListener {
    companion object{
        const val TAG = "ShareCastDialog"
    }
    private var mRootView: View? = null
    private var codeEt: EditText? = null
    private var castBtn: View? = null
    private var quitLL: LinearLayout? = null
    private var quitEmpty: View? = null
    private var errorTv:TextView? = null
    private var scheduleRL: RecyclerView? = null
    private var mAdapter: HomeMainPhoneListAdapter? = null
    private var clearBtn: ImageView? = null
    private var viewModel: ShareCastSelectViewModel? = null

    private var mCallback: IWebMeetingCallback? = null
    private var mFragmentCallback: IFragmentCallback? = null

    init {
        mCallback = callBack
        mFragmentCallback = fragmentCallback
    }

    // For the system's recreation after rotation or process restore; it has neither callback.
    constructor() : this(null, null)

    private fun finish() {
        dismiss()
    }

    fun initView(view: View?) {
        if(view == null){
            return
        }
        codeEt = view.findViewById(R_2.id.et_share_cast_code)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            //不使用按语言区域偏好的最小行高
            codeEt?.setLocalePreferredLineHeightForMinimumUsed(false)
        }
        castBtn = view.findViewById(R_2.id.bt_share_cast)
        castBtn?.setOnClickListener(this)
        clearBtn = view.findViewById(R_2.id.iv_clear_cast_code)
        clearBtn?.setOnClickListener {
            codeEt?.text?.clear()
        }
        scheduleRL = view.findViewById(R_2.id.rv_body)
        scheduleRL?.layoutManager = LinearLayoutManager(activity)
        // The whiteboard flag is read once here, and the listener below is registered only if it
        // was true at that moment.
        val showWhiteboard = MeetingSDKApp.getInstance().isEnableWhiteboard
        LogUtil.d(TAG, "initView | showWhiteboard=$showWhiteboard")
        // The fragment is passed as the adapter's View.OnClickListener argument; onClick below
        // handles the tv_join id along with the cast button.
        mAdapter =
            HomeMainPhoneListAdapter(activity, HomeMainPhoneListAdapter.ListType.TYPE_CAST, null, this)
        scheduleRL?.adapter = mAdapter


        if (showWhiteboard) {
            mAdapter?.setOnWhiteboardClickListener { position, data ->
                LogUtil.d(TAG, "onWhiteboardClick | position=${position} accessCode=${data.access_code}")
                viewModel?.castWhiteboard(data = data)
            }
        }

        errorTv = view.findViewById(R_2.id.tv_error)

        quitLL = view.findViewById(R_2.id.ll_quit)
        quitEmpty = view.findViewById(R_2.id.ll_empty)
        view.findViewById<ImageView>(R_2.id.iv_close).setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View?) {
        if(v == null){
            return
        }
        when(v.id){
            R_2.id.bt_share_cast -> {
                LogUtil.d(TAG, "onClick | share cast bt")
                // Spaces are removed before casting, so "123 456" is sent as "123456".
                val s = codeEt?.text?.toString()?.replace(" ", "")
                if (s != null) {
                    viewModel?.castCode(s)
                }
            }
            R_2.id.tv_join -> {
                LogUtil.d(TAG, "onClick | share cast bt")
                // Only an Int tag is acted on. It is used as the index into the view model's list,
                // and the found item's access code and provider are passed to castQuit.
                val tag = v.tag
                if(tag is Int){
                    val data = viewModel?.getItemData(tag)
                    if(data != null){
                        viewModel?.castQuit(data.access_code, data.provider)
                    }
                }

            }
        }
    }

    private val simpleTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            hideErrorTv()
            updateClearButtonVisibility(s)
            updateCastButtonState(s)
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    private fun updateClearButtonVisibility(text: CharSequence?) {
        clearBtn?.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateCastButtonState(text: CharSequence?) {
        // For example, "12 345" counts 5 characters and leaves the button disabled, while "123
        // 456" counts 6 and enables it.
        val length = text?.count { it != ' ' } ?: 0
        // Casting needs at least 6 characters; spaces are stripped on click, so they do not count.
        castBtn?.isEnabled = length >= 6
        castBtn?.alpha = if (length >= 6) 1f else 0.4f
    }

    private fun hideErrorTv(){
        errorTv?.visibility = View.GONE
    }

    private fun showErrorTv(errorStr:String){
        errorTv?.visibility = View.VISIBLE
        errorTv?.text = errorStr
    }

    /**
     * A BottomSheetDialog is built only when a context is attached; otherwise the default dialog
     * from super is used.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = context
        if (ctx != null) {
            return BottomSheetDialog(ctx)
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = LayoutInflater.from(context)
            .inflate(
                R_2.layout.layout_share_cast_select_dialog,
                null
            )
        initView(mRootView)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated | initializing viewModel")
        viewModel = ViewModelProvider(this)[ShareCastSelectViewModel::class.java]
        if(viewModel == null){
            return
        }
        // The callbacks and the child fragment manager are handed over before observers are
        // registered and initData runs, so they are in place when loading starts.
        viewModel?.setFragmentManager(mFragmentCallback)
        viewModel?.setFManager(childFragmentManager)
        viewModel?.setCallBack(mCallback)
        observerData()
        viewModel?.initData()
    }

    private fun observerData(){
        // A null or empty list swaps in the empty view without calling setData, so the adapter
        // keeps whatever rows it had.
        viewModel?.scheduleList?.observe(this){
            if(it.isNullOrEmpty()){
                quitLL?.visibility = View.GONE
                quitEmpty?.visibility = View.VISIBLE
            }else{
                quitLL?.visibility = View.VISIBLE
                quitEmpty?.visibility = View.GONE
                mAdapter?.setData(it)
            }
        }
        viewModel?.errorTips?.observe(this) {
            // The literal "success" closes the sheet; any other value is shown as the error text.
            if (it == "success") {
                dismiss()
            } else {
                showErrorTv(it)
            }
        }
        // The watcher is attached only after the views exist, and the two update calls bring the
        // buttons in line with any text already in the field.
        codeEt?.addTextChangedListener(simpleTextWatcher)
        updateClearButtonVisibility(codeEt?.text)
        updateCastButtonState(codeEt?.text)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the watcher added in observerData, so the field no longer calls into this
        // fragment.
        codeEt?.removeTextChangedListener(simpleTextWatcher)
    }

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog ?: return
            val window = dialog.window ?: return
            val bottomSheet =
                window.findViewById<FrameLayout>(R_2.id.design_bottom_sheet)
            bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
            // The sheet uses 80% of the screen height as both its layout height and its peek
            // height, and it opens expanded; for a 2000 px screen that is 1600 px.
            val screenHeight = DimensUtil.getScreenHeight(activity)
            val newHeight = (screenHeight * 0.8).toInt()
            val d = dialog.findViewById<FrameLayout>(R_2.id.design_bottom_sheet)
            if (d != null) {
                d.layoutParams.height = newHeight
                val behavior = BottomSheetBehavior.from(d)
                behavior.peekHeight = newHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        } catch (ignored: Exception) {
        }
    }
}
