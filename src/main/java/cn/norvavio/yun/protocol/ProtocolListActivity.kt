/*
 * Activity that lists agreement entries and opens the chosen one in a web page. Its data comes
 * from intent extras when present; otherwise two built-in entries (user agreement and privacy
 * policy) are used. The title and the permission-settings row are also driven by extras and are
 * applied through post. A tap on a list item is bounds-checked against the adapter's data. The
 * page opens only after WebVerifyUtil's callback reports true.
 */
package cn.norvavio.yun.protocol

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.R
import cn.norvavio.yun.base.BaseActivity
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementListBean
import cn.norvavio.yun.meetingsdk.ui.personal.SafePermissionsActivity
import cn.norvavio.yun.web.FunctionWebActivity

class ProtocolListActivity: BaseActivity(), View.OnClickListener {
    companion object {
        const val TAG = "ProtocolListActivity"
    }

    private lateinit var rvContent: RecyclerView
    /**
     * Created on first use, which happens only when mData has a non-null list.
     */
    private val adapter by lazy {
        ProtocolListAdapter(this)
    }
    /**
     * Filled from the serializable extra, or by initAgreement when that extra is missing.
     */
    private var mData: PublicAgreementBean? = null
    private var tvTitle: TextView? = null
    private var mTitle: String? = null
    private var llPermissionSetting: View? = null
    /**
     * Defaults to false when the extra is absent, so the permission row stays hidden.
     */
    private var showPermissionSetting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.agreement_activity)
        rvContent = findViewById(R.id.rv_content)
        tvTitle = findViewById(R.id.title)
        llPermissionSetting = findViewById(R.id.rl_meeting_sdk_kingsoft_protocol)
        llPermissionSetting?.setOnClickListener(this)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.iv_back).setVisibility(View.VISIBLE)
        initData()
    }

    private fun initData() {
        intent?.run {
            getSerializableExtra(ProtocolActivity.KEY_PROTOCOL_DATE)?.let {
                // An extra of any other serializable type makes this cast throw.
                mData = it as PublicAgreementBean
            }
            mTitle = getStringExtra(ProtocolActivity.KEY_TITLE)
            if (!TextUtils.isEmpty(mTitle)) {
                // An empty or missing title leaves the layout's own title text in place.
                tvTitle?.post {
                    tvTitle?.text = mTitle
                }
            }
            showPermissionSetting = getBooleanExtra(ProtocolActivity.KEY_PERMISSION_SETTING, false)
            llPermissionSetting?.post {
                llPermissionSetting?.visibility = if (showPermissionSetting) View.VISIBLE else View.GONE
            }
        }

        // Runs only when the intent carried no agreement data, so data passed in by the caller
        // always takes precedence.
        if (mData == null) {
            initAgreement()
        }


        // If the list inside the bean is null, no adapter or click listener is attached, and the
        // list stays empty.
        mData?.let { data ->
            data.list?.let { list ->
                rvContent.adapter = adapter
                adapter.setData(list)
                // initData is called only from onCreate, so this touch listener is added once per
                // activity instance.
                rvContent.addOnItemTouchListener(
                    RecyclerItemClickListener(rvContent,
                        object : RecyclerItemClickListener.OnItemClickListener {
                            override fun onItemClick(
                                view: View,
                                position: Int,
                            ) {
                                val activity = this@ProtocolListActivity
                                adapter.data?.let {
                                    if (it.isEmpty()) {
                                        return
                                    }
                                    // Guards against stale positions. For example, with two
                                    // entries, position 2 or -1 returns without opening anything.
                                    if (position > it.size - 1 || position < 0) {
                                        return
                                    }
                                    // The URL is checked again inside the callback, by position.
                                    // The page opens only when the verification result is true.
                                    WebVerifyUtil.getInstance().showWebVerifyIfNeed(activity, adapter.data[position].url
                                    ) { result: Boolean?, view: View? ->
                                        Log.d(TAG, "showWebVerifyIfNeed | result=$result")
                                        if (result!!) {
                                            FunctionWebActivity.intent(activity, adapter.data[position].url,
                                                adapter.data[position].title, 0, true)
                                        }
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

    private fun initAgreement() {
        // Titles and URLs pair up by index. The loop over 0..1 builds exactly these two entries,
        // in this order.
        val title = intArrayOf(R.string.wpsyunsdk_login_protocol_1, R.string.wpsyunsdk_privacy_policy)
        val url = arrayOf("https://privacy.company.example/policies/agreements/app",
            "https://privacy.company.example/policies/privacy/app")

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

    /**
     * Back closes the activity directly rather than using the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.iv_back) {
            finish()
        } else if (id == R.id.rl_meeting_sdk_kingsoft_protocol) {
            // Reached only when the permission row was made visible through the intent extra.
            SafePermissionsActivity.start(this@ProtocolListActivity)
        }
    }
}
