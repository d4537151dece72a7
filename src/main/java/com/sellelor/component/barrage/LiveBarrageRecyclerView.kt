/*
 * Hosts a scrolling live chat list together with an unread-message tip, announcement, fading edge
 * wrapper, enter/shop float view and hand-up tip. All of these come from one inflated layout.
 * Styled attributes set the padding and backgrounds before the children are set up. Messages go
 * through addMessage or setMessageList, which rename role 4 senders, and then into
 * LiveMessageRecyclerHelper, which calls back here for DiffUtil results and for spannable text
 * built by LiveMessageTextViewHelper. Float messages appear only while the current orientation
 * equals the one given to setExpectOrientation. destroy stops the helper and clears the image span
 * cache.
 */
package com.sellelor.component.barrage

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.component.R
import com.sellelor.component.barrage.recycler.LiveMessageRecyclerHelper
import com.sellelor.component.barrage.span.ImageSpanCacheInstance
import com.sellelor.component.barrage.span.LiveMessageTextSpanMessageStrategy
import com.sellelor.component.barrage.span.LiveMessageTextSpanNameStrategy
import com.sellelor.component.barrage.span.LiveMessageTextSpanRoleStrategy
import com.sellelor.component.barrage.span.LiveMessageTextSpanStrategy
import com.sellelor.component.barrage.span.LiveMessageTextViewHelper
import com.sellelor.component.barrage.span.OnSpanClickListener
import com.sellelor.component.model.QSBarrageMessage
import com.sellelor.component.model.QSLiveUser

/**
 * 滚动聊天文本框
 *
 * @property keyBoardEnable 键盘打开状态
 */
open class LiveBarrageRecyclerView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * 当前屏幕朝向
     */
    private var currentOrientation = context.resources.configuration.orientation
    /**
     * 期待聊天框显示的屏幕朝向
     */
    private var expectOrientation = currentOrientation
    /**
     * 弹幕背景drawable
     */
    private var itemDrawable: Int = R.drawable.qs_bg_item_chat
    /**
     * 进出房背景drawable
     */
    private var floatDrawable: Int = R.drawable.qs_bg_audience_enter
    /**
     * 消息列表起始间距及条目间距
     */
    private var paddingStart: Float
    /**
     * Used by the item decoration as the top offset of every row; getDimension converts an XML
     * dimension to pixels, but the default of 10 is used as raw pixels, as is the 16 for
     * paddingStart.
     */
    private var itemPadding: Float

    private var keyBoardEnable = false

    /**
     * 聊天列表
     */
    private val recyclerView: RecyclerView
    /**
     * 未读消息提示
     */
    private val newMessageTipView: ConstraintLayout
    /**
     * 公告View
     */
    private val announcementView: AnnouncementView
    /**
     * 渐变背景View
     */
    private val transparentView: EdgeTransparentView
    /**
     * 进出房间View
     */
    private val audienceView: FloatEnterView
    /**
     * 举手发言提示
     */
    private val handUpTipView: HandUpTipView
    /**
     * 聊天适配器
     */
    private var adapter: ChatAdapter? = null

    /**
     * 滚动弹幕展示
     */
    private val liveMessageRecyclerHelper by lazy {
        // Created on first use, which is the adapter construction in initBarrageList; the adapter
        // is handed this helper's list, and all adds, removals and scrolling go through the
        // helper.
        LiveMessageRecyclerHelper<QSBarrageMessage>(context)
    }
    /**
     * 切换弹幕异步逻辑处理类
     */
    private val liveMessageTextViewHelper by lazy {
        // Image strategies (role) and text strategies (name, then message) are registered in this
        // order; span clicks go to chatViewListener and are dropped while no listener has been
        // set.
        LiveMessageTextViewHelper(context).apply {
            imageSpanStrategyList = ArrayList<LiveMessageTextSpanStrategy>().apply {
                add(LiveMessageTextSpanRoleStrategy())
            }
            textSpanStrategyList = ArrayList<LiveMessageTextSpanStrategy>().apply {
                add(LiveMessageTextSpanNameStrategy(object : OnSpanClickListener {
                    override fun onSpanClicked(barrageMessage: QSBarrageMessage) {
                        chatViewListener?.onNameClick(barrageMessage)
                    }
                }, {
                    // The lambda reads the flag each time it is called, so a later
                    // setShowBarrageSendTime affects text built after the change.
                    getShowBarrageSendTime()
                }))
                add(LiveMessageTextSpanMessageStrategy(object : OnSpanClickListener {
                    override fun onSpanClicked(barrageMessage: QSBarrageMessage) {
                        chatViewListener?.onMessageClick(barrageMessage)
                    }
                }))
            }
        }
    }

    private var chatViewListener: OnChatViewListener? = null

    /**
     * Defaults to true, so send times are requested until the host turns them off.
     */
    private var showBarrageSendTime: Boolean = true

    init {
        // Inflating with this view as root attaches the children first, which the findViewById
        // calls below need in order to assign the non-null vals.
        LayoutInflater.from(context).inflate(R.layout.qs_comp_barrage_recyclerview, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.LiveBarrageRecyclerView)
        paddingStart = array.getDimension(R.styleable.LiveBarrageRecyclerView_qs_barrage_padding_start, 16f)
        itemPadding = array.getDimension(R.styleable.LiveBarrageRecyclerView_qs_barrage_item_padding, 10f)
        itemDrawable = array.getResourceId(R.styleable.LiveBarrageRecyclerView_qs_barrage_item_drawable, R.drawable.qs_bg_item_chat)
        floatDrawable = array.getResourceId(R.styleable.LiveBarrageRecyclerView_qs_barrage_float_drawable, R.drawable.qs_bg_audience_enter)
        // The TypedArray must be recycled once all four values are read.
        array.recycle()

        recyclerView = findViewById(R.id.recycler)
        newMessageTipView = findViewById(R.id.new_message_layout)
        announcementView = findViewById(R.id.announcement)
        transparentView = findViewById(R.id.recycler_layout)
        audienceView = findViewById(R.id.audience_enter_text)
        handUpTipView = findViewById(R.id.qs_live_barrage_handup_tip)

        // Tapping the unread tip jumps the list to its newest message.
        newMessageTipView.setOnClickListener {
            liveMessageRecyclerHelper.scrollToBottom()
        }
        // Runs after the attributes are read, because it applies itemDrawable and floatDrawable;
        // initBarrageList then needs recyclerView and newMessageTipView already found.
        initCustomView()
        initBarrageList()
    }

    /**
     * 是否展示用户体验优化，超过聊天列表高度，则展示渐变背景
     */
    private fun checkEdgeTransparent() {
        // The 150 ms delay lets the list lay out new rows before its scroll range is measured; the
        // attach check skips runnables that fire after the view is detached.
        postDelayed({
            if (!isAttachedToWindow) return@postDelayed
            // Once the fade is on, this check returns early, so nothing here ever turns it back
            // off.
            if (transparentView.isTransparent()) return@postDelayed
            // Example: a content range of 900 px in a 600 px tall list turns the fade on, while
            // 500 px leaves it off.
            val edgeTransparent = recyclerView.computeVerticalScrollRange() > recyclerView.height
            transparentView.setTransparentEnable(edgeTransparent)
        }, 150L)
    }

    /**
     * 初始化聊天列表
     */
    private fun initBarrageList() {
        val manager = LinearLayoutManager(context)
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only the top offset is set, so the gap appears above each row, including the
                // first.
                outRect.top = itemPadding.toInt()
            }
        })
        adapter = ChatAdapter(context, liveMessageRecyclerHelper.list, itemDrawable).apply {
            onItemViewAttachedListener = object : ChatAdapter.OnItemViewAttachedListener {
                override fun onItemViewAttached(adapterPosition: Int) {
                }

                override fun onItemViewDetached(adapterPosition: Int) {
                }

                override fun onItemViewClick(bean: QSBarrageMessage) {
                }
            }
        }
        // Items are drawn with itemDrawable, the same background given to the tip and announcement
        // views.
        recyclerView.adapter = adapter

        // 绑定helper
        liveMessageRecyclerHelper.bindRecyclerView(recyclerView, newMessageTipView)
        // 设置最大的消息量
        liveMessageRecyclerHelper.setMaxMessageCount(300)
        // 设置最小刷新间隔
        liveMessageRecyclerHelper.setMinRefreshInterval(600L)
        // The helper asks this listener for diff results and for each message's spannable text.
        liveMessageRecyclerHelper.setMessageRecyclerHelperListener(object : LiveMessageRecyclerHelper.LiveMessageRecyclerHelperListener<QSBarrageMessage> {
            override fun getDiffResult(oldData: MutableList<QSBarrageMessage>, newData: MutableList<QSBarrageMessage>): DiffUtil.DiffResult {
                // detectMoves is true, so reordered messages with the same uuid are reported as
                // moves instead of a removal plus an insertion.
                return DiffUtil.calculateDiff(LiveDiffCallBack(oldData, newData), true)
            }

            override fun asyncParseSpannableString(message: QSBarrageMessage) {
                message.spannableString = liveMessageTextViewHelper.displaySpannableString(message)
            }
        })
    }

    private fun initCustomView() {
        // Only the start side gets padding; the other three sides are set to zero.
        setPadding(paddingStart.toInt(), 0, 0, 0)
        handUpTipView.setCustomBackground(itemDrawable)
        announcementView.setCustomBackground(itemDrawable)
        audienceView.setCustomBackground(floatDrawable)
    }

    /**
     * @return 判断是否当前为目标显示状态
     */
    private fun isValidOrientation(): Boolean {
        // Both values start from the initial configuration, so this is true until
        // setExpectOrientation or a configuration change makes them differ.
        return expectOrientation == currentOrientation
    }

    /**
     * 添加进出房推荐消息
     *
     * @param user 用户信息
     */
    private fun addFloatMessage(type: Int, user: QSLiveUser) {
        // 非对应方向不展示进出房消息
        if (!isValidOrientation()) return
        // The bottom state is read before the float view changes, so the list stays pinned only if
        // it was already pinned; a user who scrolled up keeps their place.
        var scrollToBottom = liveMessageRecyclerHelper.isScrollBottom()
        // The callers pass 0 for a room enter and 1 for a shop listing.
        user.type = type
        audienceView.addAudience(user)
        if (scrollToBottom) {
            liveMessageRecyclerHelper.scrollToBottom()
        }
    }

    /**
     * 添加聊天消息
     *
     * @param message 消息
     */
    fun addMessage(message: QSBarrageMessage) {
        // 管理员角色
        if (message.role == 4) {
            // The sender's nickname is overwritten in place with the qs_chat_role_admin string
            // before the message is stored.
            message.nickName = context.getString(R.string.qs_chat_role_admin)
        }
        liveMessageRecyclerHelper.addMessage(message)
        checkEdgeTransparent()
    }

    /**
     * 用户进房提示
     */
    fun addUserEnterMessage(user: QSLiveUser) {
        addFloatMessage(0, user)
    }

    /**
     * 用户上架商品提示
     */
    fun addUserShopMessage(user: QSLiveUser) {
        addFloatMessage(1, user)
    }

    fun destroy() {
        liveMessageRecyclerHelper.destroy()
        // This clears the cache held by ImageSpanCacheInstance.getInstance(), not only the entries
        // used by this view.
        ImageSpanCacheInstance.getInstance().clearAll()
    }

    /**
     * 是否展示公告
     * @param enable 是否开启
     */
    fun enableAnnouncement(enable: Boolean) {
        announcementView.enableAnnouncement(enable)
    }

    /**
     * 隐藏举手发言TIP
     */
    fun hideHandUpTip() {
        handUpTipView.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration is treated as portrait, which may make isValidOrientation false and
        // hide later float messages.
        currentOrientation = newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT
        // 判断当前是否需要展示
        checkEdgeTransparent()
        // After a rotation the list always jumps to the newest message, whatever its position was.
        liveMessageRecyclerHelper.scrollToBottom()
    }

    /**
     * 滚动到底部
     */
    fun onPositionChanged() {
        liveMessageRecyclerHelper.scrollToBottom()
    }

    fun removeMessage(uuid: String) {
        // The bottom state is read before removal, so a list that was at the bottom stays there.
        // An unknown uuid removes nothing but still scrolls when at the bottom.
        var scrollToBottom = liveMessageRecyclerHelper.isScrollBottom()
        // Only the first message with a matching uuid is removed.
        val model = liveMessageRecyclerHelper.list.find {
            it.uuid == uuid
        }
        if (model != null) {
            liveMessageRecyclerHelper.removeMessage(model)
        }
        if (scrollToBottom) {
            liveMessageRecyclerHelper.scrollToBottom()
        }
    }

    fun setAnnouncement(announcement: String) {
        announcementView.setAnnouncement(announcement)
    }

    fun setAnnouncementClickCallback(onClick: () -> Unit) {
        announcementView.setAnnouncementClickCallback(onClick)
    }

    fun setExpectOrientation(expect: Int) {
        // Compared against Configuration orientation values in isValidOrientation.
        expectOrientation = expect
    }

    /**
     * 设置键盘是否打开状态
     * @param enable true打开，false关闭
     */
    fun setKeyboardStatus(enable: Boolean) {
        keyBoardEnable = enable
    }

    /**
     * 设置弹幕view显示高度
     * @param px 像素
     */
    fun setMarginBottom(px: Int) {
        // Does nothing unless the parent is a ConstraintLayout; it also needs this view to have an
        // id for the constraints to target it.
        val parent = parent as? ConstraintLayout ?: return
        val constraintSet = ConstraintSet()
        // Cloning keeps the parent's other constraints, so only the start and bottom links of this
        // view change.
        constraintSet.clone(parent)
        constraintSet.connect(this.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(
            this.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            px
        )
        constraintSet.applyTo(parent)
    }

    fun setMessageList(list: MutableList<QSBarrageMessage>) {
        // 设置对应消息角色名
        list.forEach {
            // Same rename as in addMessage; it changes the caller's list items in place before the
            // helper receives them.
            if (it.role == 4) {
                it.nickName = context.getString(R.string.qs_chat_role_admin)
            }
        }
        liveMessageRecyclerHelper.setMessageList(list)
        checkEdgeTransparent()
    }

    fun setOnChatViewListener(listener: OnChatViewListener) {
        chatViewListener = listener
    }

    fun getShowBarrageSendTime(): Boolean {
        return showBarrageSendTime
    }

    fun setShowBarrageSendTime(show: Boolean) {
        showBarrageSendTime = show
    }

    /**
     * 显示举手发言TIP
     */
    fun showHandUpTip() {
        handUpTipView.visibility = View.VISIBLE
    }

    interface OnChatViewListener {
        fun onMessageClick(barrageMessage: QSBarrageMessage)

        fun onNameClick(barrageMessage: QSBarrageMessage)
    }
}
