package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meeting.common.debug.bean.Env
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.GsonUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils

/**
 * Debug screen for choosing which JSON entry URL the app uses. It keeps one Env object (debug on
 * or off, public or private deployment, bridge or plain, entry URL) and stores it as JSON in
 * shared preferences under "EnvFragment_env". The fragment is the checked-change listener for all
 * three switches, and onCheckedChanged picks the handler by view id.
 */
class EnvFragment : Fragment(), CompoundButton.OnCheckedChangeListener {
    // 当前使用的私有化参数
    private var env: Env = Env()

    // 切换是否启用调试
    private lateinit var isDebugSwitch: SwitchCompat

    // 切换公有云还是私有云
    private lateinit var isPrivateSwitch: SwitchCompat

    // 切换是否为加密环境
    private lateinit var isBridgeSwitch: SwitchCompat

    // 会议智能桥json列表
    private lateinit var rvJsonUrl: RecyclerView

    // 私有云控件分组
    private lateinit var groupPrivate: Group

    // 私有云地址显示
    private lateinit var tvUrl: TextView

    // 添加json地址输入框
    private lateinit var edtUrl: AppCompatEditText

    /**
     * Button that takes the text in edtUrl as a new base URL for the entry JSON.
     */
    private lateinit var btnAddUrl: AppCompatButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(
                R_2.layout.meetingcommon_fragment_env,
                container,
                false
            )

        isDebugSwitch = root.findViewById(R_2.id.s_private_enable)
        isPrivateSwitch = root.findViewById(R_2.id.s_private)
        isBridgeSwitch = root.findViewById(R_2.id.s_bridge)
        rvJsonUrl = root.findViewById(R_2.id.rv_entry_json_url)
        groupPrivate = root.findViewById(R_2.id.group_private)
        tvUrl = root.findViewById(R_2.id.tv_private_url)
        edtUrl = root.findViewById(R_2.id.edt_entry_json)
        btnAddUrl = root.findViewById(R_2.id.btn_add_entry_json)

        // The listeners are attached here, before initData runs in onViewCreated. So when initData
        // restores a switch state that differs from the layout default, onCheckedChanged fires and
        // saves again.
        initEvent()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        val envJson: String =
            SharedPrefsUtils.getStringPreference(context, "EnvFragment_env")
        // 恢复环境部署参数
        try {
            // If the stored string cannot be parsed into an Env, the exception is only printed and
            // env keeps its default values.
            env = GsonUtils.fromJson(envJson, Env::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 显示当前配置的参数
        isPrivateSwitch.isChecked = env.isPrivatization
        isBridgeSwitch.isChecked = env.isBridge
        isDebugSwitch.isChecked = env.isDebugEnable
        // The private switch, the private group and the URL label all follow the debug flag, the
        // same rule isDebugEnable applies when the switch is toggled.
        isPrivateSwitch.visibility = if (env.isDebugEnable) View.VISIBLE else View.GONE
        groupPrivate.visibility = if (env.isDebugEnable) View.VISIBLE else View.GONE
        tvUrl.visibility = if (env.isDebugEnable) View.VISIBLE else View.GONE

        // 更新环境url及显示
        updateSelectedEnv()
    }

    private fun initEvent() {
        isPrivateSwitch.setOnCheckedChangeListener(this)
        isBridgeSwitch.setOnCheckedChangeListener(this)
        isDebugSwitch.setOnCheckedChangeListener(this)
        btnAddUrl.setOnClickListener {
            val url = edtUrl.text
            // Empty input is ignored. Any other text, whitespace included, is passed on as a base
            // URL.
            if (!TextUtils.isEmpty(url)) {
                addNewUrl(url.toString())
            }
        }
    }

    /**
     * 切换是否启用debug
     */
    private fun isDebugEnable(isChecked: Boolean) {
        // Turning debug off only hides the controls. isPrivatization and entryJsonUrl keep their
        // values, and updateSelectedEnv still rebuilds the list if private mode is on.
        env.isDebugEnable = isChecked

        isPrivateSwitch.visibility = if (isChecked) {
            View.VISIBLE
        } else {
            View.GONE
        }
        groupPrivate.visibility = if (isChecked) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvUrl.visibility = if (isChecked) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // 更新环境url及显示
        updateSelectedEnv()
    }

    /**
     * 切换公私有云
     */
    private fun isPrivateCheck(isChecked: Boolean) {
        env.isPrivatization = isChecked


        // Only the private group follows this switch. The URL label outside the group keeps the
        // visibility set by the debug flag.
        groupPrivate.visibility = if (isChecked) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // 更新环境url及显示
        updateSelectedEnv()

    }

    /**
     * 切换加密还是不加密
     */
    private fun isBridgeCheck(isChecked: Boolean) {
        // The bridge flag only chooses which preset list updateSelectedEnv shows, so it has no
        // visible effect while private mode is off.
        env.isBridge = isChecked
        // 更新环境url及显示
        updateSelectedEnv()
    }

    /**
     * 添加新的链接
     */
    private fun addNewUrl(newUrl: String) {
        env.entryJsonUrl = newUrl + path
        tvUrl.text = "当前json配置路径：${env.entryJsonUrl}"
        saveEnv()
        // 更新环境url及显示
        updateSelectedEnv()
    }

    /**
     * 保存环境参数
     */
    private fun saveEnv() {
        // Serialises the whole Env each time, so every field is written, not only the one that
        // changed.
        SharedPrefsUtils.applyStringPreference(
            context,
            "EnvFragment_env",
            GsonUtils.toJson(env)
        )
    }

    /**
     * 预设好的智能桥url地址列表
     */
    private fun getBridgeUrlList(): List<EnvUrl> {
        // Each call builds new EnvUrl objects with isSelected false. Selection is therefore worked
        // out again from env.entryJsonUrl every time, never carried over from a previous list.
        val envUrlList: MutableList<EnvUrl> = ArrayList()
        envUrlList.add(
            EnvUrl(
                false,
                "https://gateway.alpha.example:443$path",
                "非加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://gateway.alpha.example:9001/path$path",
                "非加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://files.alpha.example:80$path",
                "加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://portal.alpha.example:9002/path1/path2$path",
                "加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://10.13.87.197:443/path3/path4$path",
                "非加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://10.13.87.197:9003$path",
                "加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://portal.beta.example:443$path",
                "加密"
            )
        )

        return envUrlList
    }

    /**
     * 更新选中的环境及其展示
     */
    private fun updateSelectedEnv() {
        // 当前的json配置地址
        val version = env.entryJsonUrl

        // In public mode the method returns at once, without rebuilding the list, updating the
        // label or saving.
        if (env.isPrivatization) { // 私有云
            val envList = if (env.isBridge) {
                getBridgeUrlList()
            } else {
                getUrlList()
            }

            // 更新数据源
            for (envUrl in envList) {
                // This is an exact string match on the full URL, path included. A stored URL that
                // differs by as much as one trailing slash matches no row.
                envUrl.isSelected = TextUtils.equals(version, envUrl.url)
            }
            // The first ticked row's URL is written back to env and ends the search.
            var isNeedSaveDefaultSelected = true
            for (envUrl in envList) {
                if (envUrl.isSelected) {
                    env.entryJsonUrl = envUrl.url
                    isNeedSaveDefaultSelected = false
                    break
                }
            }
            // 若无选中项且未配置地址，则默认选中私有环境选项中的第一个 url
            if (isNeedSaveDefaultSelected && TextUtils.isEmpty(env.entryJsonUrl)) {
                env.entryJsonUrl = envList[0].url
                envList[0].isSelected = true
            }
            LogUtil.d(TAG, "updateSelectedEnv | env.entryJsonUrl=${env.entryJsonUrl} | $envList")
            // 更新适配器数据
            tvUrl.text = "当前json配置路径：${env.entryJsonUrl}"
            // A new layout manager and adapter are set on every call, so the list is rebuilt from
            // the fresh EnvUrl objects instead of being updated in place.
            rvJsonUrl.layoutManager = LinearLayoutManager(context)
            rvJsonUrl.adapter = EnvUrlAdapter(envList)

            // 保存环境
            saveEnv()
        } else {
            return
        }
    }

    companion object {
        /**
         * Suffix appended to every preset and to any typed base URL. Stored URLs and presets can
         * therefore only match when both end with it.
         */
        const val path = "/drive/wps-private-entry.json"

        const val TAG = "EnvFragment"
    }

    /**
     * Clicks from any view other than the three switches call no handler, but env is still saved.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val id = buttonView?.id
        if (id == R_2.id.s_private) {
            isPrivateCheck(isChecked)
        } else if (id == R_2.id.s_bridge) {
            isBridgeCheck(isChecked)
        } else if (id == R_2.id.s_private_enable) {
            isDebugEnable(isChecked)
        }
        // Saving here also covers public mode, where updateSelectedEnv returns without saving.
        saveEnv()
    }

    /**
     * isSelected is changed in place by updateSelectedEnv and the adapter to control the tick
     * mark. title is the label shown above the URL in each row.
     */
    data class EnvUrl(var isSelected: Boolean, var url: String, var title: String)

    /**
     * 获取私有环境的url列表
     */
    private fun getUrlList(): List<EnvUrl> {
        /**
         * Private-deployment presets, built fresh on every call like the bridge list.
         */
        val envUrlList: MutableList<EnvUrl> = ArrayList()
        envUrlList.add(
            EnvUrl(
                false,
                "https://portal.gamma.example$path",
                "示例客户-https"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://10.23.16.19$path",
                "示例客户-http"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://cloud.gamma.example$path",
                "示例客户-http"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://10.174.24.23$path",
                "示例客户-会议服务-http"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://10.174.24.24$path",
                "示例客户-音视频服务-http"
            )
        )

        envUrlList.add(
            EnvUrl(
                false,
                "https://cloud.gamma.example$path",
                "示例客户-https"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://10.174.24.23$path",
                "示例客户-会议服务-https"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://10.174.24.24$path",
                "示例客户-音视频服务-https"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://portal.gamma.example$path",
                "示例客户"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://10.13.4.146/path3/path4$path",
                "非加密"
            )
        )

        envUrlList.add(
            EnvUrl(
                false,
                "https://gateway.delta.example:443$path",
                "加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://gateway.delta.example:9001/path$path",
                "非加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://files.delta.example:80$path",
                "加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://portal.delta.example:9002/path1/path2$path",
                "非加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://10.13.4.146:443/path3/path4$path",
                "非加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "http://10.13.4.146:9003$path",
                "加密"
            )
        )
        envUrlList.add(
            EnvUrl(
                false,
                "https://portal.beta.example:443$path",
                "加密"
            )
        )

        return envUrlList
    }

    /**
     * 环境url适配器
     */
    inner class EnvUrlAdapter(private var data: List<EnvUrl>) :
        RecyclerView.Adapter<EnvUrlAdapter.AppEnvViewHolder>() {

        /**
         * Caches the title, URL and tick views of one row so binding does not search the layout
         * again.
         */
        inner class AppEnvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvTitle: TextView = itemView.findViewById(R_2.id.tv_title)
            val tvUrl: TextView = itemView.findViewById(R_2.id.tv_url)
            val checkBox: AppCompatImageView =
                itemView.findViewById(R_2.id.checkbox)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: AppEnvViewHolder, position: Int) {
            val envUrl = data[position]
            holder.tvTitle.text = envUrl.title
            holder.tvUrl.text = envUrl.url
            // INVISIBLE rather than GONE keeps the space for the tick, so the row layout does not
            // shift when the selection changes.
            holder.checkBox.visibility =
                if (envUrl.isSelected) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }

            // The position is captured when the row is bound. The list never changes size after
            // the adapter is created.
            holder.itemView.setOnClickListener {
                onChecked(position)
            }
        }

        /**
         * Single selection: every row is cleared first, then only the tapped row is marked.
         */
        private fun onChecked(position: Int) {
            for (envUrl in data) {
                envUrl.isSelected = false
            }
            data[position].isSelected = true
            // No payload-aware onBindViewHolder is overridden, so each row is rebound through the
            // two-argument version, which redraws all ticks.
            notifyItemRangeChanged(0, itemCount, "onChecked")

            // Unlike updateSelectedEnv, this writes the chosen URL straight into env, updates the
            // label and saves, without rebuilding the list.
            env.entryJsonUrl = data[position].url
            tvUrl.text = "当前json配置路径：${env.entryJsonUrl}"

            saveEnv()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppEnvViewHolder {
            return AppEnvViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R_2.layout.meetingcommon_item_layout_env,
                        parent,
                        false
                    )
                    .apply {
                        // On devices other than TV, rows are made non-focusable so a tap acts as a
                        // click at once. On TV the layout's focus settings are kept so remote
                        // navigation can reach each row.
                        if (!AppUtil.isTV()) {
                            isFocusable = false
                            isFocusableInTouchMode = false
                        }
                    }
            )
        }
    }
}
