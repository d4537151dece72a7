/*
 * Fetches the meeting usage overview when a caller invokes loadData and renders it as a stack of
 * cards, hiding the whole panel on request failure, a null response, a false entry_btn_show or an
 * empty card list. renderData inflates one card view per non-null entry of strategy.card_content
 * and wraps it in a CardViewHolder. bindCard resets that holder, sets the title, and sends each
 * content item by item_type and then item_id to a render method. Each render method fills and
 * reveals one section using shared values from the response data. onCreateView must run first,
 * because rendering needs the llRoot and llCardsContainer references that initView stores.
 */
package cn.norvavio.yun.meetingsdk.ui.personal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.bean.usage.UserUsageOverviewBean
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment
import cn.norvavio.yun.meetingsdk.net.ApiServer
import com.norvavio.woa.lib.wui.uimode.UiModeHelper

/**
 * 会议用量看板 Fragment
 *
 * 职责：
 * 1. 调用接口获取用量数据
 * 2. 解析数据结构，根据 entry_btn_show 判断是否显示
 * 3. 从 cards 列表逐个取 card_content 中每个 item 并根据 item_type 填充内容
 *
 * Fragment 仅负责：View 创建 → 数据渲染，请求由外部调用 loadData() 触发。
 */
class UserUsageFragment : BaseFragment() {

    /**
     * Tag passed to every LogUtil call in this fragment.
     */
    private val TAG = "UserUsageFragment"

    /** 面板容器 */
    private var llRoot: LinearLayout? = null
    /** 多卡片容器（动态填充 cards） */
    private var llCardsContainer: LinearLayout? = null

    /** 多卡片之间的间距 (dp) */
    private val CARD_SPACING_DP = 12

    companion object {
        /**
         * Lets Java callers use UserUsageFragment.newInstance() directly; no arguments bundle is
         * attached.
         */
        @JvmStatic
        fun newInstance(): UserUsageFragment {
            return UserUsageFragment()
        }
    }

    /**
     * Inflates without attaching to the container and caches the two panel containers before
     * returning the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R_2.layout.meetingsdk_fragment_user_usage, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // The root is made visible only at the end of a successful render and is hidden by
        // hidePanel; both use null-safe access.
        llRoot = view.findViewById(R_2.id.ll_user_usage_root)
        llCardsContainer = view.findViewById(R_2.id.ll_usage_cards_container)
    }

    /**
     * 加载用量数据
     *
     * 流程：调用 ApiServer → 解析响应 → 判断 entry_btn_show → 渲染数据
     */
    fun loadData() {
        LogUtil.d(TAG, "loadData | start request")
        // The result is delivered asynchronously through the callback below, so rendering happens
        // later.
        val apiServer = ApiServer.getInstance()

        apiServer.getTimebillingOverview(object : HttpCallback<UserUsageOverviewBean>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.e(TAG, "loadData | failed, errorCode=$errorCode, errorMsg=$errorMsg")
                // Views are only touched while the fragment is attached; a failure after detaching
                // is just logged.
                if (isAdded) {
                    hidePanel()
                }
            }

            override fun onSucceed(what: Int, response: UserUsageOverviewBean?) {
                super.onSucceed(what, response)
                // Skips rendering when detached, because renderData calls requireContext, which
                // throws if no context is attached.
                if (!isAdded) {
                    LogUtil.w(TAG, "loadData | onSucceed but fragment not added, skip")
                    return
                }
                if (response == null) {
                    LogUtil.e(TAG, "loadData | onSucceed but response is null")
                    hidePanel()
                    return
                }
                // Any exception during rendering hides the panel; cards already added to the
                // container stay in it, but the hidden root keeps them off screen.
                try {
                    LogUtil.d(TAG, "loadData | onSucceed, start render")
                    renderData(response)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "loadData | render error: ${e.message}")
                    hidePanel()
                }
            }
        }, this)
    }

    /**
     * 渲染数据到面板
     *
     * 逻辑：
     * 1. 判断 data.strategy.entry_btn_show，false 则整个面板隐藏
     * 2. true 则遍历 cards 列表，逐个 inflate 卡片并填充数据
     * 3. 相邻卡片添加间距，体现间隔感
     */
    private fun renderData(overviewData: UserUsageOverviewBean) {
        val data = overviewData.data
        val strategy = data?.strategy

        // A missing data or strategy object is treated the same as a disabled panel.
        if (data == null || strategy == null) {
            LogUtil.w(TAG, "renderData | data or strategy is null, hide panel")
            hidePanel()
            return
        }

        val entryShow = strategy.entry_btn_show
        // When entry_btn_show is false the panel stays hidden, even if cards are present.
        if (!entryShow) {
            LogUtil.d(TAG, "renderData | entry_btn_show=false, hide panel")
            hidePanel()
            return
        }

        // A null card_content becomes an empty list, which hides the panel below.
        val cards = strategy.card_content ?: emptyList()
        LogUtil.d(TAG, "renderData | entry_btn_show=true, cards.size=${cards.size}, title=${strategy.entry_btn_title}")
        if (cards.isEmpty()) {
            LogUtil.w(TAG, "renderData | card_content is empty, hide panel")
            hidePanel()
            return
        }

        val container = llCardsContainer
        // The container is null if the view was never created, for example when the response
        // arrives before onCreateView.
        if (container == null) {
            LogUtil.e(TAG, "renderData | cardsContainer is null, hide panel")
            hidePanel()
            return
        }
        // Clears earlier cards so that repeated loadData calls replace the content instead of
        // appending to it.
        container.removeAllViews()

        // Indices count every entry of the full list, including null entries that are skipped.
        for ((index, card) in cards.withIndex()) {
            LogUtil.d(TAG, "renderData | inflate card[$index], title=${card?.title}, contentSize=${card?.content?.size}, btn_show=${card?.btn_show}")
            if (card == null) {
                LogUtil.w(TAG, "renderData | card[$index] is null, skip")
                continue
            }

            // The container is passed as parent only so the inflater can resolve layout params;
            // the view is attached later by addView.
            val cardView = LayoutInflater.from(requireContext())
                .inflate(R_2.layout.meetingsdk_item_user_usage_card, container, false)

            // 卡片间距：除最后一个外，底部留间距
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The margin depends on position in the full list. Example: with cards [A, B, C], A
            // and B get 12 dp below them and C gets none. With [A, B, null], both A and B get the
            // margin, because only index 2 counts as last.
            if (index < cards.size - 1) {
                params.bottomMargin = dpToPx(CARD_SPACING_DP)
            }
            // Replaces whatever layout params the inflated root had with full width, wrap height
            // and the computed margin.
            cardView.layoutParams = params

            // Each card gets a fresh holder; strategy.entry_btn_title is passed as the fallback
            // title for cards without their own.
            bindCard(CardViewHolder(cardView), card, data, strategy.entry_btn_title)
            container.addView(cardView)
        }

        // Shown only after all cards are attached; if llRoot is null the cards are added but
        // nothing is revealed.
        llRoot?.visibility = View.VISIBLE
        LogUtil.d(TAG, "renderData | render complete, panel visible")
    }

    /**
     * 绑定单张卡片数据
     *
     * 逻辑：
     * 1. 重置所有可选区域为不可见
     * 2. 设置卡片标题（优先用 card.title，回退到外层 entry_btn_title）
     * 3. 遍历 card_content 中的每个 item，根据 item_type 调用对应渲染方法
     * 4. btn_show 为 true 时显示升级提示
     */
    private fun bindCard(
        holder: CardViewHolder,
        card: UserUsageOverviewBean.CardContentBean,
        data: UserUsageOverviewBean.DataBean,
        entryTitle: String?
    ) {
        // 重置可选区域为不可见，避免遗留上一次的状态
        holder.resetViews()

        // 标题：优先使用卡片自带的 title，回退到外层 entry_btn_title
        holder.tvTitle.text = card.title.takeIf { !it.isNullOrEmpty() } ?: entryTitle ?: ""

        // 遍历 card_content 中每个 item
        val items = card.content ?: emptyList()
        for (item in items) {
            // Null items and items without an item_type are skipped silently.
            if (item == null || item.item_type.isNullOrEmpty()) continue

            LogUtil.d(TAG, "renderCardContent | item_type=${item.item_type}, item_id=${item.item_id}, label=${item.label}")
            // Several items of the same kind write into the same section, so a later item
            // overwrites an earlier one's text; only link items add separate rows.
            when (item.item_type) {
                "link" -> renderLink(holder, item)
                "dynamic_value" -> renderDynamicValue(holder, item, data)
                "switch" -> renderSwitch(holder, item, data)
                else -> LogUtil.w(TAG, "renderCardContent | unknown item_type=${item.item_type}")
            }
        }

        // 升级提示：btn_show 为 true 时显示
        if (card.btn_show) {
            // btn_show is checked per card, so each card decides independently whether to show the
            // upgrade block.
            renderUpgrade(holder, card)
        }
    }

    // ==================== item_type 渲染方法 ====================

    /**
     * 渲染 link 类型：展示文案 + 可点击链接（打开 link_url）
     */
    private fun renderLink(holder: CardViewHolder, item: UserUsageOverviewBean.ContentItemBean) {
        val linkText = item.link_text
        val linkUrl = item.link_url
        // A row is built only when both the link text and the URL are non-empty and a context
        // exists.
        if (linkText.isNullOrEmpty() || linkUrl.isNullOrEmpty() || context == null) {
            LogUtil.d(TAG, "renderLink | skip, link_text=${item.link_text}, link_url=${item.link_url}")
            return
        }

        LogUtil.d(TAG, "renderLink | label=${item.label}, link_text=${item.link_text}, link_url=${item.link_url}")
        // Cannot throw here, because the context was checked just above.
        val ctx = requireContext()
        val rowLayout = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            // Padding values are in dp and converted to pixels with the screen density.
            setPadding(dpToPx(16), dpToPx(10), dpToPx(12), dpToPx(10))
        }

        // 标签
        val labelView = TextView(ctx).apply {
            textSize = 14f
            text = item.label
            UiModeHelper.setTextColorRes(this, R_2.color.kd_color_text_secondary)
        }
        // Zero width with weight 1 makes the label take the remaining space, which pushes the link
        // text to the right edge.
        rowLayout.addView(labelView, LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
        ))

        // 链接文字
        val linkView = TextView(ctx).apply {
            textSize = 14f
            text = item.link_text
            setPadding(dpToPx(4), 0, dpToPx(4), 0)
            setOnClickListener { openUrl(item.link_url) }
            UiModeHelper.setTextColorRes(this, R_2.color.kd_color_text_public)
        }
        rowLayout.addView(linkView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))

        // Rows accumulate in llLinks until resetViews clears them.
        holder.llLinks.addView(rowLayout)
    }

    /**
     * 渲染 dynamic_value 类型：根据 item_id 区分子场景
     *
     * - kmeeting_time → 会议时长额度，填充进度条
     * - kmeeting_max_duration → 单场会议时长上限
     * - kmeeting_participants → 单场会议参与人数上限
     */
    private fun renderDynamicValue(
        holder: CardViewHolder,
        item: UserUsageOverviewBean.ContentItemBean,
        data: UserUsageOverviewBean.DataBean
    ) {
        // item_id chooses which field of data is shown; unknown ids are only logged and leave
        // their section hidden.
        when (item.item_id) {
            "kmeeting_time" -> renderDuration(holder, item, data.duration)
            "kmeeting_max_duration" -> renderMaxDuration(holder, item, data.max_single_duration_minutes)
            "kmeeting_participants" -> renderMaxParticipants(holder, item, data.max_participants)
            else -> LogUtil.w(TAG, "renderDynamicValue | unknown item_id=${item.item_id}")
        }
    }

    /**
     * 渲染 switch 类型：item_id 区分 AI 总结场景
     *
     * - saas_meeting_aisummary → AI 自动总结可用状态 + 跳转入口
     */
    private fun renderSwitch(
        holder: CardViewHolder,
        item: UserUsageOverviewBean.ContentItemBean,
        data: UserUsageOverviewBean.DataBean
    ) {
        // Only the AI summary id is handled; any other switch item is logged and ignored.
        when (item.item_id) {
            "saas_meeting_aisummary" -> renderAiSummary(holder, item, data.ai_summary)
            else -> LogUtil.d(TAG, "renderSwitch | skip non-aisummary item_id=${item.item_id}")
        }
    }

    // ==================== 子场景渲染方法 ====================

    /**
     * 渲染会议时长额度：label + 进度条（remain/total）
     *
     * 数据来源：data.duration
     * 字段：monthly_remain_minutes / monthly_total_minutes / is_unlimited
     */
    private fun renderDuration(
        holder: CardViewHolder,
        item: UserUsageOverviewBean.ContentItemBean,
        duration: UserUsageOverviewBean.DurationBean?
    ) {
        // A null duration leaves the section hidden, since resetViews set it to GONE.
        if (duration == null) {
            LogUtil.w(TAG, "renderDuration | duration is null, skip")
            return
        }

        holder.tvDurationLabel.text = item.label

        // The unlimited case shows a text and hides the progress bar instead of showing numbers.
        if (duration.is_unlimited) {
            LogUtil.d(TAG, "renderDuration | unlimited")
            holder.tvDurationValue.text = getString(R_2.string.meetingsdk_usage_unlimited)
            holder.flProgress.visibility = View.GONE
        } else {
            // A negative remaining value is clamped to 0, but total is not clamped. Example:
            // remain -30 and total 600 show "0/600" plus the minute unit, with an empty bar.
            val remain = maxOf(duration.monthly_remain_minutes, 0L)
            val total = duration.monthly_total_minutes
            LogUtil.d(TAG, "renderDuration | remain=$remain, total=$total")
            holder.tvDurationValue.text =
                "$remain/$total ${getString(R_2.string.meetingsdk_feedback_min)}"
            holder.flProgress.visibility = View.VISIBLE
            // The bar's fill is applied later, because setProgressPercent defers it.
            updateProgressBar(holder, remain, total)
        }

        holder.llDuration.visibility = View.VISIBLE
    }

    /**
     * 渲染单场会议时长上限：label + 数值
     *
     * 数据来源：data.max_single_duration_minutes
     */
    private fun renderMaxDuration(
        holder: CardViewHolder, item: UserUsageOverviewBean.ContentItemBean,
        maxSingleDurationMinutes: Long
    ) {
        LogUtil.d(TAG, "renderMaxDuration | maxSingleDurationMinutes=$maxSingleDurationMinutes")
        // Example: 1440 minutes becomes 1440/60 = 24 hours, and 2000 becomes 33 hours because
        // integer division drops 20 minutes; 1439 stays in minutes.
        holder.tvMaxDurationLabel.text = item.label
        // 转换为小时或分钟显示
        val displayValue = if (maxSingleDurationMinutes >= 1440) {
            // >= 24小时，显示小时数
            val hours = maxSingleDurationMinutes / 60
            "$hours${getString(R_2.string.meetingsdk_usage_hours)}"
        } else {
            "$maxSingleDurationMinutes${getString(R_2.string.meetingsdk_feedback_min)}"
        }
        holder.tvMaxDurationValue.text = displayValue
        holder.llMaxDuration.visibility = View.VISIBLE
    }

    /**
     * 渲染参与人数上限：label + 数值
     *
     * 数据来源：data.max_participants
     */
    private fun renderMaxParticipants(
        holder: CardViewHolder, item: UserUsageOverviewBean.ContentItemBean,
        maxParticipants: Long
    ) {
        LogUtil.d(TAG, "renderMaxParticipants | maxParticipants=$maxParticipants")
        holder.tvMaxParticipantsLabel.text = item.label
        // The value is the raw number followed by the people unit string, with no formatting or
        // clamping.
        holder.tvMaxParticipantsValue.text =
            "$maxParticipants${getString(R_2.string.meetingsdk_people)}"
        holder.llMaxParticipants.visibility = View.VISIBLE
    }

    /**
     * 渲染 AI 总结：label + 状态 + 跳转按钮（点击后跳转设置页）
     *
     * 数据来源：data.ai_summary
     * 字段：available → 展示可用/不可用状态，jumpable → 是否展示跳转按钮
     */
    private fun renderAiSummary(
        holder: CardViewHolder, item: UserUsageOverviewBean.ContentItemBean,
        aiSummary: UserUsageOverviewBean.AiSummaryBean?
    ) {
        // A null ai_summary leaves the AI section hidden.
        if (aiSummary == null) {
            LogUtil.w(TAG, "renderSwitch | ai_summary is null, skip")
            return
        }

        LogUtil.d(TAG, "renderSwitch | available=${aiSummary.available}, jumpable=${aiSummary.jumpable}")
        holder.tvAiLabel.text = item.label

        // The settings action is shown only when the feature is both available and jumpable;
        // otherwise it is GONE.
        if (aiSummary.available) {
            holder.tvAiStatus.text = getString(R_2.string.meetingsdk_usage_ai_available)
            if (aiSummary.jumpable) {
                holder.tvAiAction.visibility = View.VISIBLE
                holder.tvAiAction.text = getString(R_2.string.meetingsdk_usage_go_settings)
                // A new listener is set on each bind; resetViews removed the earlier one.
                holder.tvAiAction.setOnClickListener { navigateToSettings() }
            } else {
                holder.tvAiAction.visibility = View.GONE
            }
        } else {
            holder.tvAiStatus.text = getString(R_2.string.meetingsdk_usage_ai_unavailable)
            holder.tvAiAction.visibility = View.GONE
        }

        holder.llAiSummary.visibility = View.VISIBLE
    }

    /**
     * 渲染升级提示：分割线 + 按钮（点击跳转对应链接） + 描述文字
     *
     * 使用卡片的 btn_text / btn_link 字段（来自接口返回）：
     * - btn_text: 按钮文字
     * - btn_link: 跳转链接
     * - btn_title: 升级提示描述文字
     */
    private fun renderUpgrade(
        holder: CardViewHolder,
        card: UserUsageOverviewBean.CardContentBean
    ) {
        LogUtil.d(TAG, "renderUpgrade | btn_text=${card.btn_text}, btn_link=${card.btn_link}")
        holder.vUpgradeDivider.visibility = View.VISIBLE
        holder.llUpgrade.visibility = View.VISIBLE
        // 设置按钮文字
        holder.tvUpgradeBtn.text = card.btn_text
        // A btn_link that is null, empty or not http/https makes the button do nothing except log.
        holder.tvUpgradeBtn.setOnClickListener { openUrl(card.btn_link) }
        // 设置升级提示描述文字（来自接口 btn_title）
        holder.tvUpgradeDesc.visibility = View.VISIBLE
        // The description is set from btn_title even when it is null.
        holder.tvUpgradeDesc.text = card.btn_title
    }

    // ==================== 工具方法 ====================

    /**
     * 卡片 ViewHolder，缓存卡片内各区域 View 引用，避免重复 findViewById。
     */
    class CardViewHolder(cardView: View) {
        // 标题
        val tvTitle: TextView = cardView.findViewById(R_2.id.tv_usage_title)
        // 时长
        val llDuration: LinearLayout = cardView.findViewById(R_2.id.ll_usage_duration)
        val tvDurationLabel: TextView = cardView.findViewById(R_2.id.tv_usage_duration_label)
        val tvDurationValue: TextView = cardView.findViewById(R_2.id.tv_usage_duration_value)
        val flProgress: FrameLayout = cardView.findViewById(R_2.id.fl_usage_progress)
        /**
         * Its width is set in pixels as a fraction of flProgress's measured width.
         */
        val vProgressFill: View = cardView.findViewById(R_2.id.v_usage_progress_fill)
        // AI 总结
        val llAiSummary: LinearLayout = cardView.findViewById(R_2.id.ll_usage_ai_summary)
        val tvAiLabel: TextView = cardView.findViewById(R_2.id.tv_usage_ai_label)
        val tvAiStatus: TextView = cardView.findViewById(R_2.id.tv_usage_ai_status)
        /**
         * Its visibility is not reset by resetViews; renderAiSummary sets it explicitly in every
         * branch.
         */
        val tvAiAction: TextView = cardView.findViewById(R_2.id.tv_usage_ai_action)
        // 最长时长
        val llMaxDuration: LinearLayout = cardView.findViewById(R_2.id.ll_usage_max_duration)
        val tvMaxDurationLabel: TextView = cardView.findViewById(R_2.id.tv_usage_max_duration_label)
        val tvMaxDurationValue: TextView = cardView.findViewById(R_2.id.tv_usage_max_duration_value)
        // 最大参会人数
        val llMaxParticipants: LinearLayout = cardView.findViewById(R_2.id.ll_usage_max_participants)
        val tvMaxParticipantsLabel: TextView = cardView.findViewById(R_2.id.tv_usage_max_participants_label)
        val tvMaxParticipantsValue: TextView = cardView.findViewById(R_2.id.tv_usage_max_participants_value)
        // Links
        val llLinks: LinearLayout = cardView.findViewById(R_2.id.ll_usage_links)
        // 升级
        val vUpgradeDivider: View = cardView.findViewById(R_2.id.v_usage_upgrade_divider)
        val llUpgrade: LinearLayout = cardView.findViewById(R_2.id.ll_usage_upgrade)
        val tvUpgradeBtn: TextView = cardView.findViewById(R_2.id.tv_usage_upgrade_btn)
        val tvUpgradeDesc: TextView = cardView.findViewById(R_2.id.tv_usage_upgrade_desc)

        /**
         * 重置所有可选区域为不可见状态，清空链接行并移除点击监听。
         */
        fun resetViews() {
            // Only section visibility, link rows and two click listeners are reset; texts and the
            // progress fill width keep their previous values until a render method overwrites
            // them.
            llDuration.visibility = View.GONE
            llAiSummary.visibility = View.GONE
            llMaxDuration.visibility = View.GONE
            llMaxParticipants.visibility = View.GONE
            // llLinks 是动态增删 View 的容器，不是 VISIBLE/GONE 控制，而是每次 addView
            // 这里清空避免上一轮的旧 View 残留（行数不确定，无法用 visibility 统一控制）
            llLinks.removeAllViews()
            vUpgradeDivider.visibility = View.GONE
            llUpgrade.visibility = View.GONE
            // 清除点击监听，避免旧闭包残留
            tvAiAction.setOnClickListener(null)
            // Upgrade text and description stay as they were; they are only hidden through
            // llUpgrade.
            tvUpgradeBtn.setOnClickListener(null)
        }
    }

    /**
     * 设置进度条百分比
     * 通过动态调整 View 的宽度来实现百分比效果
     */
    private fun setProgressPercent(holder: CardViewHolder, percent: Float) {
        // The work is posted on the fill view, so it runs on the main thread after the delay.
        val fill = holder.vProgressFill
        val bar = holder.flProgress
        // The 250 ms delay gives the bar time to be laid out and get a non-zero width.
        fill.postDelayed({
            // The fragment may have been detached during the delay.
            if (!isAdded) return@postDelayed
            val barWidth = bar.width
            // If the bar is GONE or not yet measured, the fill keeps the width it already has.
            if (barWidth <= 0) return@postDelayed
            val lp = fill.layoutParams
            // Example: a 300 px bar with percent 0.25 gives a fill 75 px wide.
            lp.width = (barWidth * percent).toInt()
            fill.layoutParams = lp
        }, 250) // 等待布局完成后再设置宽度
    }

    private fun updateProgressBar(holder: CardViewHolder, remain: Long, total: Long) {
        // A zero or negative total shows an empty bar and avoids dividing by zero.
        if (total <= 0) {
            setProgressPercent(holder, 0f)
            return
        }
        // The bar shows the remaining share. Example: remain 150 and total 600 give 0.25; remain
        // 700 and total 600 are capped at 1.
        val percent = minOf(remain.toFloat() / total.toFloat(), 1f)
        setProgressPercent(holder, percent)
    }

    /**
     * dp 转 px
     */
    private fun dpToPx(dp: Int): Int {
        // When detached, density falls back to 1, so dp values pass through as pixels.
        val density = context?.resources?.displayMetrics?.density ?: 1f
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 12 dp at density
        // 2.625 gives 31.5 + 0.5 = 32.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 隐藏整个面板
     */
    private fun hidePanel() {
        // Only the root is hidden; rendered cards stay in the container until the next render
        // clears them.
        llRoot?.visibility = View.GONE
    }

    /**
     * 跳转到设置页（31），委托给宿主的 showFragment。
     */
    private fun navigateToSettings() {
        LogUtil.d(TAG, "navigateToSettings")
        // Passes 31 and null to the host callback; if mFragmentCallback is null, nothing happens.
        mFragmentCallback?.showFragment(31, null)
    }

    /**
     * 打开指定 URL（安全校验：仅允许 https/http 协议）
     */
    private fun openUrl(url: String?) {
        // An empty URL or a detached fragment is ignored with a warning.
        if (url.isNullOrEmpty() || context == null) {
            LogUtil.w(TAG, "openUrl | skip, url is empty or context is null")
            return
        }

        // 安全校验：仅允许 https 和 http 协议
        val finalUrl = url
        if (!finalUrl.startsWith("https://") && !finalUrl.startsWith("http://")) {
            LogUtil.w(TAG, "openUrl | skip, invalid scheme: $finalUrl")
            return
        }

        LogUtil.d(TAG, "openUrl | opening: $finalUrl")
        try {
            // ACTION_VIEW lets the system choose a handler. Failures, such as no activity able to
            // handle the URI, are caught and only logged.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
            startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e(TAG, "openUrl | failed: ${e.message}")
        }
    }
}
