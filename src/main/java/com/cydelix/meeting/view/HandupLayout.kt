/*
 * A hand-raise panel for a meeting screen, with a collapsed bar and an expanded editor that has an
 * emoji panel and a single photo attachment. The host pushes hand state through updateHandAskData
 * and receives user actions through HandUpListener. Text typed in the expanded editor is copied to
 * the collapsed bar, and each text or image change re-runs checkAskData to relabel the expanded
 * send button. That relabelling reads the selected flags that updateHandUpState sets, so state
 * must be pushed before content. expand does nothing until setListener has supplied a listener
 * that allows editing.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.emoji.EmojiLoader
import com.sellelor.emoji.EmojiTextMediator
import com.sellelor.emoji.loader.ResEmojiPackageLoader
import com.sellelor.emoji.model.EmojiPage
import com.sellelor.emoji.view.EmojiIconEditText
import com.sellelor.emoji.view.EmojiPanel
import com.cydelix.media.GNetMedia
import com.cydelix.media.GlideEngine
import com.cydelix.meeting.bizeditor.changeViewTransparency
import com.cydelix.meeting.handup.HandAskData
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2

/**
 * Screen orientation is read only during construction, in the inflate call and in initView, so the
 * layout and the emoji column count stay fixed for the life of the view.
 */
class HandupLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var collapseLayout: View? = null
    private var collapseSendBtn: Button? = null
    private var collapseMsgTv: TextView? = null

    private var expandLayout: View? = null
    private var expandSendBtn: Button? = null
    private var expandMsgTv: EmojiIconEditText? = null

    // 表情相关
    private var emojiPanel: EmojiPanel? = null
    private var emojiIv: AppCompatImageView? = null
    private var moreIv: AppCompatImageView? = null
    private var photoIv: AppCompatImageView? = null
    private var closeIv: AppCompatImageView? = null

    //图片
    private var contentPhotoIv: AppCompatImageView? = null
    private var contentPhotoClearIv: View? = null

    // 消息监听
    private val msgWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            collapseMsgTv?.text = s
            checkAskData()
        }
    }

    private var listener: HandUpListener? = null


    init {
        View.inflate(context, if (isLandScape()) R_2.layout.gnet_handup_landscape_layout else R_2.layout.gnet_handup_layout, this)
        init(context)
    }

    interface HandUpListener {
        fun cancelHandUp()
        fun selectPhoto()
        fun previewPhoto(media: GNetMedia)
        fun isEditEnabled(): Boolean
        /**
         * closeHandUp and showMoreAction have no-op defaults, so implementers may skip them.
         */
        fun closeHandUp() = Unit

        /**
         * 举手并提问
         */
        fun handUp(msg: String? = null, media: GNetMedia? = null): Boolean
        fun showMoreAction(view: View?) = Unit
    }

    private fun init(context: Context) {
        initView()
        initListener()

    }


    private fun initListener() {
        collapseMsgTv?.setOnClickListener {
            expand()
        }
        // The collapsed button is selected in states 1 and 2 (see updateHandUpState), and a tap
        // then cancels. Otherwise it raises the hand with no message or image.
        collapseSendBtn?.setOnClickListener {
            if (it?.isSelected == true) {
                cancelHandUp()
            } else {
                sendHandUp(true)
            }
        }
        moreIv?.setOnClickListener {
            listener?.showMoreAction(it)
        }
        closeIv?.setOnClickListener {
            close()
        }

        expandMsgTv?.addTextChangedListener(msgWatcher)

        emojiIv?.setOnClickListener {
            toggleEmoji()
        }
        photoIv?.setOnClickListener {
            addPhoto()
        }

        // The photo picker button is hidden when ConfigService.isFsOpen is false.
        if (!ConfigService.isFsOpen) {
            photoIv?.visibility = GONE
        }

        // The expanded button is selected only in state 2, where a tap cancels. In every other
        // state it sends the typed text together with the current attachment.
        expandSendBtn?.setOnClickListener {
            if (it?.isSelected == true) {
                cancelHandUp()
            } else {
                sendHandUp(false)
            }
        }
        contentPhotoIv?.setOnClickListener {
            previewPhoto()
        }

        contentPhotoClearIv?.setOnClickListener {
            clearPhoto()
        }

        // The mediator is attached only when both the panel and the editor exist in the inflated
        // layout.
        if (emojiPanel != null && expandMsgTv != null) {
            EmojiTextMediator(emojiPanel!!, expandMsgTv!!).attach()
        }

    }


    private fun initView() {
        collapseLayout = findViewById(R_2.id.gnet_handup_collapse_lt)
        collapseMsgTv = findViewById(R_2.id.gnet_handup_collapse_msg_et)
        moreIv = findViewById(R_2.id.gnet_handup_collapse_msg_helper_iv)
        closeIv = findViewById(R_2.id.gnet_handup_expand_close_iv)
        collapseSendBtn = findViewById(R_2.id.gnet_handup_collapse_send_btn)

        expandLayout = findViewById(R_2.id.gnet_handup_expand_lt)
        expandMsgTv = findViewById(R_2.id.gnet_handup_expand_msg_et)
        expandSendBtn = findViewById(R_2.id.gnet_handup_expand_send_btn)

        emojiIv = findViewById(R_2.id.gnet_handup_expand_emoji_iv)
        photoIv = findViewById(R_2.id.gnet_handup_expand_photo_iv)
        contentPhotoIv = findViewById(R_2.id.gnet_handup_expand_photo_content_iv)
        contentPhotoClearIv = findViewById(R_2.id.gnet_handup_photo_clear_iv)

        // 表情
        emojiPanel = findViewById(R_2.id.gnet_handup_emoji_panel)
        val packageId = "emoji"
        // Landscape pages use 15 emoji columns and portrait pages use 7.
        val column = if (isLandScape()) 15 else 7
        val loader = EmojiLoader().register(object : ResEmojiPackageLoader(packageId) {
            override fun generatePageInfo(): EmojiPage {
                return EmojiPage(packageId, 3, column)
            }
        })
        loader.load()
        emojiPanel?.initLoader(loader)
        initSkinLayout()
    }

    private fun initSkinLayout() {
        changeViewTransparency(1.0f, moreIv, emojiIv, photoIv, closeIv)
    }


    /** 收起输入框 */
    fun collapse() {
        // The editor's focus is cleared before the keyboard is hidden and the collapsed bar is
        // swapped in. Any open emoji panel is closed as well.
        expandMsgTv?.clearFocus()
        KeyboardUtils.hideSoftInput(expandMsgTv)
        expandLayout?.visibility = GONE
        collapseLayout?.visibility = View.VISIBLE
        hideEmoji()
    }

    /** 展开输入框  */
    fun expand() {
        // With no listener the comparison is null != true, so expand returns early.
        if (listener?.isEditEnabled() != true) {
            return
        }
        collapseLayout?.visibility = GONE
        expandLayout?.visibility = View.VISIBLE
        showKeyboard()
    }

    fun close() {
        collapse()
    }


    /**
     * A null result, which happens when no listener is set, or a false result leaves the keyboard
     * open. Only a confirmed hand-up hides it.
     */
    private fun sendHandUp(onlyHandUp: Boolean) {
        val result = if (onlyHandUp) {
            listener?.handUp()
        } else {
            listener?.handUp(expandMsgTv?.text?.toString(), media)
        }
        if (result == true) {
            KeyboardUtils.hideSoftInput(expandMsgTv)
        }
    }

    private fun showKeyboard() {
        expandMsgTv?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // The keyboard request is posted 100 ms later on the editor's queue, so it runs after
            // the focus and visibility changes made in the same call.
            it.postDelayed({
                KeyboardUtils.showSoftInput(it)
            }, 100)
        }
    }


    private fun toggleEmoji() {
        // When the panel is visible, a tap returns to the keyboard. Otherwise the keyboard is
        // hidden and the panel is shown.
        if (emojiPanel?.visibility == View.VISIBLE) {
            hideEmoji()
            showKeyboard()
        } else {
            showEmoji()
        }

    }


    fun hideEmoji() {
        emojiIv?.setImageResource(R_2.drawable.gnet_ic_handup_emoji)
        emojiPanel?.hide()
    }

    private fun showEmoji() {
        KeyboardUtils.hideSoftInput(expandMsgTv)
        // The panel appears 100 ms after the keyboard is asked to hide. The icon then switches to
        // a keyboard glyph, which hideEmoji later restores.
        expandMsgTv?.postDelayed({
            emojiPanel?.show()
            emojiIv?.setImageResource(R_2.drawable.gnet_ic_handup_keyboard)
        }, 100)

    }

    private fun isLandScape(): Boolean {
        val orientation = context.resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE

    }

    /**
     * This is the only attachment. It is set and cleared only through onImageSelected.
     */
    private var media: GNetMedia? = null

    private fun addPhoto() {
        KeyboardUtils.hideSoftInput(expandMsgTv)
        listener?.selectPhoto()
    }

    private fun cancelHandUp() {
        listener?.cancelHandUp()
    }

    private fun previewPhoto() {
        media?.let { listener?.previewPhoto(it) }
    }

    private fun clearPhoto() {
        onImageSelected(null)
    }

    /**
     * Examples: state 1 with ask data gives "cancel" on a selected collapsed button and "ask" on
     * an unselected expanded button. State 2 gives "cancel" on both, with both selected. Any other
     * state gives the hand-up and raise-and-ask labels, with neither button selected.
     */
    private fun updateHandUpState(handAskData: HandAskData) {
        val state = handAskData.handState
        // 1: hand raised, 2: holding the microphone
        val handed = state == 1 || state == 2
        if (handed) {
            collapseSendBtn?.setText(R_2.string.gnet_meeting_menu_handup_cancel)
        } else {
            collapseSendBtn?.setText(R_2.string.gnet_handup_action)
        }
        when (state) {
            1 -> {
                expandSendBtn?.setText(if (handAskData.hasAskData()) {
                    R_2.string.gnet_handup_ask
                } else {
                    R_2.string.gnet_raise_and_ask
                })
            }
            2 -> {
                expandSendBtn?.setText(R_2.string.gnet_meeting_menu_handup_cancel)
            }
            else -> expandSendBtn?.setText(R_2.string.gnet_raise_and_ask)
        }
        expandSendBtn?.isSelected = state == 2
        collapseSendBtn?.isSelected = handed
    }


    /**
     * The label is changed only when the collapsed button is selected and the expanded one is not,
     * which updateHandUpState produces only in state 1. Example: in state 1 with no text and no
     * image the label is raise-and-ask, and typing "a" switches it to ask. Whitespace-only text
     * counts as data because only isNullOrEmpty is checked.
     */
    private fun checkAskData() {
        var end = false
        val collapseSendBtnSelected = collapseSendBtn?.isSelected == true
        val expandSendBtnSelected = expandSendBtn?.isSelected == true
        val hand = collapseSendBtnSelected && !expandSendBtnSelected
        val askData = !getAskMsg().isNullOrEmpty() || getAskMedia() != null
        if (askData) end = true
        if (hand) {
            expandSendBtn?.setText(if (end) {
                R_2.string.gnet_handup_ask
            } else {
                R_2.string.gnet_raise_and_ask
            })
        }
    }

    fun getAskMsg(): String? {
        return expandMsgTv?.text?.toString()
    }

    fun getAskMedia(): GNetMedia? {
        return media
    }

    fun setContent(msg: String?) {
        expandMsgTv?.setText(msg)
    }

    /**
     * Passing null clears and hides the thumbnail and the clear button. A non-null value shows the
     * thumbnail, loads compressPath in preference to path, and shows the clear button only if the
     * thumbnail view exists.
     */
    fun onImageSelected(media: GNetMedia?) {
        this.media = media
        if (media == null) {
            contentPhotoIv?.let {
                it.setImageDrawable(null)
                it.isVisible = false
            }
            contentPhotoClearIv?.apply {
                visibility = GONE
            }
        } else {
            contentPhotoIv?.let {
                it.isVisible = true
                val path = media.compressPath ?: media.path
                GlideEngine.createGlideEngine().loadWaitLayout(context, path, it)
                contentPhotoClearIv?.apply {
                    visibility = View.VISIBLE
                }
            }
        }
        checkAskData()
    }

    /**
     * Setting the text goes through the watcher, so the collapsed bar is emptied too. clearPhoto
     * then re-runs checkAskData.
     */
    fun clear() {
        expandMsgTv?.setText("")
        clearPhoto()
        moreIv?.isVisible = false
    }

    fun setListener(listener: HandUpListener?) {
        this.listener = listener
    }


    /**
     * State is applied first because setContent triggers the watcher, which reads the selected
     * flags that updateHandUpState sets. A null askMedia leaves any current attachment in place.
     * The more button is shown only when the hand is up and ask data exists.
     */
    fun updateHandAskData(handAskData: HandAskData) {
        updateHandUpState(handAskData)
        setContent(handAskData.askMsg)
        if (handAskData.askMedia != null) {
            onImageSelected(handAskData.askMedia)
        }
        if (handAskData.isHanded() && handAskData.hasAskData()) {
            moreIv?.isVisible = true
        } else {
            moreIv?.isVisible = false
        }
    }

    /**
     * This returns the same result as checking getAskMedia for null.
     */
    fun hasImage(): Boolean {
        return getAskMedia() != null
    }
}
