/*
 * Shows a bottom popup with a header holding a name and an optional avatar, above one card per
 * section of tappable menu rows, where each row gets a top, middle, bottom or single-row
 * background by its place in the section. The constructor stores the sections and installs
 * DefaultUserMenuAdapter. onCreate binds the layout, sizes the popup, fills the header and has the
 * current adapter build every row. Tapping an enabled row passes the menu and its section and row
 * indexes to menuChoseCallback and closes the popup, while a disabled row only shows its
 * disableHint. A configuration change closes a shown popup and resizes it.
 */
package com.cydelix.user.view

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.QsToast
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.meeting.util.handleRtlConfigurationChanged
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetDialogUserOperationBinding

class UserMenuDialog : BottomPopupView {
    /**
     * parentPosition is the section's index in menuSectionArray and childPosition is the row's
     * index inside that section, both counted from zero.
     */
    interface MenuChoseCallback {
        fun onMenuChose(menu: UserMenu, parentPosition: Int, childPosition: Int)
    }

    private lateinit var binding: GnetDialogUserOperationBinding
    /**
     * The outer list holds the sections and each inner list holds the rows of one section, shown
     * in this order; an empty inner list still adds an empty section card.
     */
    private val menuSectionArray: List<List<UserMenu>>
    var menuChoseCallback: MenuChoseCallback? = null
    /**
     * Builds each row view; if this is null when onCreate runs, no rows are built.
     */
    var menuAdapter: UserMenuAdapter? = null
    private val displayName: String?

    /**
     * 短uniKey，由外部指定
     */
    val uniKey: Long

    /**
     * 底部弹出菜单的主题，是否为白色主题。true：白色主题 false：黑色主题。默认为黑色主题
     */
    val isWhiteTheme: Boolean

    /** 当前点击的用户信息，用于显示头像等 */
    private val user: GNetUser?

    class DefaultUserMenuAdapter : UserMenuAdapter {
        // Keeps the last built view for each menu title, so that getItem can find a row such as
        // the rename row later; rows that share a title replace each other here.
        private val itemViewCache = mutableMapOf<String, View>()
        private var isWhiteTheme = false

        // Inflates a fresh row on every call and then colours its title. The rename row turns grey
        // when ConfigService.canRename() is false and otherwise takes menu.textColor. Other rows
        // take menu.textColor and then turn grey when menu.enabled is false, with the grey
        // replacing any custom colour.
        override fun convertMenu(parent: ViewGroup, menu: UserMenu, parentIndex: Int, childIndex: Int): View {
            val layoutId = if (isWhiteTheme) R.layout.gnet_dialog_user_menu_item_white else R.layout.gnet_dialog_user_menu_item
            val itemView: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            val title: TextView = itemView.findViewById<View>(R.id.item_title) as TextView
            val icon: ImageView = itemView.findViewById<View>(R.id.item_icon) as ImageView
            menu.icon?.let { icon.setImageResource(it) }
            // Hides the icon view when the menu has no icon, so an empty image takes no space next
            // to the title.
            icon.setVisibility(if (menu.icon == null) View.GONE else View.VISIBLE)
            title.text = menu.title

            //修改昵称选项，如果被禁止，要置灰
            val canRenameTitle =
                parent.context.resources.getString(R.string.gnet_meeting_change_user_name)
            // The rename row is found by comparing its title with the localized string, so a row
            // whose title differs from that string is styled like any other row.
            if (menu.title == canRenameTitle) {
                if (!ConfigService.canRename()) {
                    //需要置灰
                    val rgbColor: Int = if (isWhiteTheme) {
                        com.cydelix.tangmeeting.R.color.gnet_theme_color_black_30_000
                    } else {
                        com.cydelix.tangmeeting.R.color.gnet_theme_color_white_30_fff
                    }
                    title.setTextColor(ContextCompat.getColor(parent.context, rgbColor))
                } else {
                    menu.textColor?.let {
                        title.setTextColor(ContextCompat.getColor(parent.context, it))
                    }
                }
            } else {
                menu.textColor?.let {
                    title.setTextColor(ContextCompat.getColor(parent.context, it))
                }

                //被禁止的条目要置灰
                if (!menu.enabled) {
                    val rgbColor: Int = if (isWhiteTheme) {
                        com.cydelix.tangmeeting.R.color.gnet_theme_color_black_30_000
                    } else {
                        com.cydelix.tangmeeting.R.color.gnet_theme_color_white_30_fff
                    }
                    title.setTextColor(ContextCompat.getColor(parent.context, rgbColor))
                }
            }
            // The view is stored after styling, so getItem returns the same view that refreshUI
            // adds to the popup.
            itemViewCache[menu.title.toString()] = itemView
            return itemView
        }

        override fun getItem(title: String): View? = itemViewCache[title]
    }

    /**
     * Every instance starts with a new DefaultUserMenuAdapter; setAdapter can swap in another one.
     */
    constructor(
        context: Context,
        menuSectionArray: List<List<UserMenu>>,
        displayName: String?,
        uniKey: Long = 0,
        isWhiteTheme: Boolean = false,
        user: GNetUser? = null
    ) : super(context) {
        this.menuSectionArray = menuSectionArray
        this.displayName = displayName
        this.uniKey = uniKey
        this.isWhiteTheme = isWhiteTheme
        this.user = user
        menuAdapter = DefaultUserMenuAdapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_user_operation
    }

    /**
     * Lets the hosting activity pass on a configuration change, with the same steps as
     * onConfigurationChanged.
     */
    fun notifyConfigurationChangedFromActivity() {
        handleRtlConfigurationChanged()
        // A shown popup is closed rather than laid out again for the new configuration.
        if (isShow) {
            dismiss()
        }
        updateDialogSize()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        handleRtlConfigurationChanged()
        if (isShow) {
            dismiss()
        }
        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        // binding is set only here, so updateDialogSize and both configuration handlers that call
        // it need onCreate to have run first.
        binding = GnetDialogUserOperationBinding.bind(popupImplView)
        if (isWhiteTheme) {
            binding.gnetUserMenuContainer.setBackgroundResource(R.drawable.gnet_bg_top_corner_white)
        } else {
            binding.gnetUserMenuContainer.setBackgroundResource(R.drawable.gnet_bg_top_corner_242424_8)
        }
        updateDialogSize()
        bindHeader()
        // Rows are built only once here; a later change to the menus appears only if setAdapter is
        // called while the popup is shown.
        menuAdapter?.let { refreshUI(it) }
        binding.userCancelBtn.setOnClickListener { dismiss() }
        // Tapping the row container outside any row also closes the popup.
        binding.userMenuContainer.setOnClickListener { dismiss() }
        applyRtlLayout()
    }

    /**
     * The popup content is made as wide as the real screen width. The menu card is 20 dp narrower
     * than the screen width in portrait, or than the screen height in landscape. For example, a
     * portrait screen 1080 px wide at 3x density gives 1080 - 60 = 1020 px.
     */
    private fun updateDialogSize() {
        val popupView = popupContentView
        val layoutParams = popupView.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = DisplayHelper.getRealScreenSize(context)[0]
        popupView.layoutParams = layoutParams
        val orientation = context.resources.configuration.orientation
        val menuLayoutParams = binding.gnetUserMenuContainer.layoutParams
        menuLayoutParams.width = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayHelper.getScreenHeight(context) - DisplayHelper.dpToPx(20)
        } else {
            DisplayHelper.getScreenWidth(context) - DisplayHelper.dpToPx(20)
        }
    }

    /**
     * Before the dialog is shown, the adapter is only stored, and onCreate builds the items. While
     * it shows, the items are built again in place of the old ones.
     */
    fun setAdapter(userMenuAdapter: UserMenuAdapter) {
        menuAdapter = userMenuAdapter
        if (isShow) {
            // The old rows are removed first so that the sections do not appear twice.
            binding.userMenuContainer.removeAllViews()
            refreshUI(userMenuAdapter)
        }
    }

    // 对于昵称修改禁止与否，可以动态更新到item上

    fun updateRenameItem() {
        // Finds the rename row through the adapter's getItem. If the adapter returns no view,
        // nothing changes. Otherwise the title turns grey when renaming is not allowed, or takes
        // the theme's 90 colour, which replaces any menu.textColor.
        var item: View? = null
        item = menuAdapter?.getItem(resources.getString(R.string.gnet_meeting_change_user_name))
        var title: TextView? = null
        if (item != null) {
            title = item.findViewById<View>(R.id.item_title) as TextView
        }

        //如果item不为空，修改昵称选项，如果被禁止，要置灰
        if (!ConfigService.canRename()) {
            //需要置灰
            val rgbColor = if (isWhiteTheme) R.color.gnet_theme_color_black_30_000 else R.color.gnet_theme_color_white_30_fff
            title?.setTextColor(ContextCompat.getColor(context, rgbColor))
        } else {
            //恢复正常颜色
            val rgbColor = if (isWhiteTheme) R.color.gnet_theme_color_black_90_000 else R.color.gnet_theme_color_white_90_fff
            title?.setTextColor(ContextCompat.getColor(context, rgbColor))
        }
    }

    private fun refreshUI(menuAdapter: UserMenuAdapter) {
        menuSectionArray.forEachIndexed { parentIndex, section ->
            val sectionView = LayoutInflater.from(context)
                .inflate(R.layout.gnet_dialog_user_section, binding.userMenuContainer, false) as LinearLayout
            // For a section with three rows, row 0 gets the top background with a divider, row 1
            // the middle background with a divider, and row 2 the bottom background without one. A
            // section with one row gets the single-row background and no divider.
            val itemCount = section.size
            section.forEachIndexed { subIndex, menu ->
                val itemView: View = menuAdapter.convertMenu(sectionView, menu, parentIndex, subIndex)
                // Every row view that the adapter returns must contain a vDivider view.
                val divider: View = itemView.findViewById<View>(R.id.vDivider)
                when {
                    itemCount == 1 -> {
                        divider.hide()
                        itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector)
                    }
                    subIndex == 0 -> {
                        itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_top)
                        divider.show()
                    }
                    subIndex == itemCount - 1 -> {
                        itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_bottom)
                        divider.hide()
                    }
                    else -> {
                        itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_middle)
                        divider.show()
                    }
                }
                itemView.setOnClickListener {
                    // A disabled row stays open and shows its disableHint if it has one; the
                    // callback is not called.
                    if (!menu.enabled) {
                        menu.disableHint?.let { QsToast.show(context, it) }
                        return@setOnClickListener
                    }
                    menuChoseCallback?.onMenuChose(menu, parentIndex, subIndex)
                    // The popup is closed after the callback returns, so the callback runs while
                    // the popup is still shown.
                    dismiss()
                }
                sectionView.addView(itemView)
            }
            binding.userMenuContainer.addView(sectionView)
        }
    }

    private fun resolveDisplayName(): String? {
        // A user flagged isMtgRoom or isTeamsHubRoom shows its own userName. Any other user, or no
        // user, shows the displayName that was passed in, which may be null and leaves the name
        // blank.
        return if (user != null && (user.isMtgRoom || user.isTeamsHubRoom)) {
            user.userName
        } else {
            displayName
        }
    }

    private fun bindHeader() {
       binding.gnetTvUserName.text = resolveDisplayName()
        val resolvedUser = user
        // The avatar is shown only when a user was passed in, and it is hidden otherwise.
        if (resolvedUser != null) {
            binding.gnetUserAvatar.show()
            UserAvatarHelper.updateUserAvatar(resolvedUser, binding.gnetUserAvatar)
        } else {
            binding.gnetUserAvatar.hide()
        }
    }
}
