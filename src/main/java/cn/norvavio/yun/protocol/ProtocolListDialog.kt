/*
 * Dialog version of the agreement list, reusing the activity's agreement_activity layout. The init
 * block binds views and loads data from the constructor bean, or two built-in entries when the
 * bean is null. A tapped item opens in a ProtocolWebViewDialog. The title and the permission-row
 * visibility are set in onStart, after the secondary constructor has assigned them. On tablet
 * layouts, onStart also centres the window and caps its size.
 */
package cn.norvavio.yun.protocol

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.R
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementListBean
import cn.norvavio.yun.meetingsdk.ui.personal.SafePermissionsActivity

/**
 * Built through this two-argument form, mActivity and mTitle stay null. The permission row then
 * stays hidden, and tapping it does nothing.
 */
class ProtocolListDialog(ctx: Activity, private var mData: PublicAgreementBean?): AppCompatDialog(ctx, R.style.app_dialog_translucent_style), View.OnClickListener {
    companion object

    private var maxWidth = 0
    private var maxHeight = 0
    private var mActivity: Activity? = null
    private var mTitle: String? = null
    private var showPermissionSetting: Boolean? = false
    private val adapter by lazy {
        ProtocolListAdapter(context)
    }
    private var isPadLayout = true
    private var rvContent: RecyclerView? = null
    private var llRootView: LinearLayout? = null
    private var tvTitle: TextView? = null
    private var llPermissionSetting: View? = null

    /**
     * The init block runs before the secondary constructor's body. At this point only mData is
     * set, so anything that depends on title, permission flag or activity is deferred to onStart.
     */
    init {
        setContentView(R.layout.agreement_activity)
        isPadLayout = isPad(context)
        rvContent = findViewById(R.id.rv_content)
        llRootView = findViewById(R.id.ll_root_view)
        llPermissionSetting = findViewById(R.id.rl_meeting_sdk_kingsoft_protocol)
        llPermissionSetting?.setOnClickListener(this)
        tvTitle = findViewById(R.id.title)
        findViewById<View>(R.id.tv_back)?.setOnClickListener(this)
        findViewById<View>(R.id.tv_back)?.setVisibility(View.VISIBLE)
        initData()
    }

    /**
     * Assigns the title, the permission flag and the activity used to launch the settings screen
     * and to host the web dialog.
     */
    constructor(ctx: Activity, data: PublicAgreementBean?, title: String?, showPermissionSet: Boolean): this(ctx, data) {
        mTitle = title
        this.showPermissionSetting = showPermissionSet
        mActivity = ctx
    }

    /**
     * 展示webview
     */
    private fun showWebPage(title: String?, url: String?) {
        // Opens a separate dialog stacked over this one. This dialog stays open behind it.
        ProtocolWebViewDialog( mActivity).apply {
            load(title, url)
        }.show()

    }

    private fun initData() {
        if (mData == null) {
            initAgreement()
        }

        // A null list leaves the RecyclerView without an adapter, so nothing is listed.
        mData?.let { agreement ->
            agreement.list?.let { list ->
                rvContent?.adapter = adapter
                adapter.setData(list)
                rvContent?.let { rv ->
                    rv.addOnItemTouchListener(
                        RecyclerItemClickListener(rv,
                            object : RecyclerItemClickListener.OnItemClickListener {
                                override fun onItemClick(
                                    view: View,
                                    position: Int,
                                ) {
                                    with(adapter) {
                                        data?.let {
                                            if (it.isEmpty()) {
                                                return
                                            }
                                            // Drops taps whose position is outside the current
                                            // data. For example, with two entries, position 2
                                            // returns.
                                            if (position > it.size - 1 || position < 0) {
                                                return
                                            }
                                            showWebPage(data[position].title, data[position].url)
                                        }
                                    }

                                }

                                override fun onItemLongClick(
                                    view: View,
                                    position: Int,
                                ) {
                                }
                            })
                    )
                }
            }
        }
    }

    private fun initAgreement() {
        val title = intArrayOf(R.string.wpsyunsdk_login_protocol_1, R.string.wpsyunsdk_privacy_policy)
        val url = arrayOf("https://privacy.company.example/policies/agreements/app",
            "https://privacy.company.example/policies/privacy/app")
        // getString is resolved on the dialog's context. The two built-in entries are a user
        // agreement and a privacy policy, paired with the two URLs by index.
        context?.run {
            if (mData == null) {
                val list = ArrayList<PublicAgreementListBean>()
                for (i in 0..1) {
                    title[i]
                    list.add(PublicAgreementListBean().apply {
                        this.title = getString(title[i])
                        this.url = url[i]
                    })
                }
                mData = PublicAgreementBean().apply {
                    this.list = list
                }
            }
        }
    }

    /**
     * Returns false when context or resources are null. Otherwise it is the inverse of the
     * wpsyunsdk_isPhone boolean resource.
     */
    private fun isPad(context: Context?): Boolean {
        var isPad = false
        if (context != null && context.resources != null) {
            isPad = !context.resources.getBoolean(R.bool.wpsyunsdk_isPhone)
        }
        return isPad
    }

    /**
     * Each bound is the screen size minus Dp2Px.convert(it, 20f), capped by a dimension resource.
     * For example, with a 1080px-wide screen and a 60px margin, the width is min(1020,
     * meetingsdk_max_fragment_width). If display metrics are null, both bounds stay 0.
     */
    private fun updateSize() {
        context?.let {
            val display = it.resources?.displayMetrics
            if (display != null) {
                maxWidth = kotlin.math.min(
                    display.widthPixels - Dp2Px.convert(it, 20f),
                    it.resources.getDimensionPixelSize(R.dimen.meetingsdk_max_fragment_width))
                maxHeight = kotlin.math.min(
                    display.heightPixels - Dp2Px.convert(it, 20f),
                    it.resources.getDimensionPixelSize(R.dimen.min_fragment_height))
            }
        }
    }

    private fun openPermissionSettings() {
        mActivity?.let {
            SafePermissionsActivity.start(it)
        }
    }

    override fun onBackPressed() {
        dismiss()
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.tv_back) {
            dismiss()
        } else if (id == R.id.rl_meeting_sdk_kingsoft_protocol) {
            openPermissionSettings()
        }
    }

    override fun onStart() {
        super.onStart()
        updateSize()
        // Only tablet layouts get a centred window with explicit dimensions. On phones, the window
        // keeps the sizing from the dialog style.
        if (isPadLayout) {
            window?.setGravity(Gravity.CENTER)
            val attributes = window?.attributes
            attributes?.width = maxWidth
            attributes?.height = maxHeight
            window?.attributes = attributes
        }
        // Applied on each start, after the constructor assigned mTitle. An empty title keeps the
        // layout's default text.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle?.post {
                tvTitle?.text = mTitle
            }
        }
        llPermissionSetting?.post {
            // A false or null flag hides the row. Only an explicit true shows it.
            llPermissionSetting?.visibility = if (showPermissionSetting == true) View.VISIBLE else View.GONE
        }
    }
}
