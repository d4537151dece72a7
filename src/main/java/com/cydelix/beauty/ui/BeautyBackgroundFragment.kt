/*
 * Shows two horizontal pickers, one for a color option and one for virtual backgrounds, both
 * backed by a BeautyViewModel shared with the host activity. initView binds the views and sets the
 * color switch off, initData asks the view model to fetch colors and backgrounds, and initListener
 * observes the view model's LiveData. Each list's adapter is built on its first emission and only
 * refreshed afterwards. Taps, long presses and deletes go straight to the view model, whose state
 * comes back through the same observers. Adding a custom background runs a plugin check, a
 * permission check, a system content picker and onActivityResult, which hands the picked Uri to
 * insertVirtualBG.
 */
package com.cydelix.beauty.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.sellelor.common.utils.helper.runOnPermissions
import com.sellelor.common.widget.view.SwitchButton
import com.cydelix.beauty.bean.BeautyBackgroundUIData
import com.cydelix.beauty.bean.BeautyColorSelect
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.common.permission.PermissionManager
import com.cydelix.components.QsToast
import com.cydelix.service.BeautyService
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import app.adapter.MultiItemTypeSupport

/**
 * initListener reads the lateinit views assigned in initView, so initView has to run before
 * initListener or the first access throws UninitializedPropertyAccessException.
 */
class BeautyBackgroundFragment : BaseMvmFragment() {

    companion object {
        /**
         * Request code passed to startActivityForResult by launchAlbumActivity and matched again
         * in onActivityResult to recognise the picker's answer.
         */
        const val REQUEST_CUSTOM_VIRTUAL_BG = 1001
    }

    /**
     * Scoped to the activity, so every fragment of the same activity using activityViewModels sees
     * the same selection, list and color state.
     */
    val backgroundViewModel by activityViewModels<BeautyViewModel>()
    /**
     * Assigned the host activity in initView and stays null before that; it is the context for
     * layout managers, adapters, popups and toasts.
     */
    var mContext: Context? = null
    /**
     * Built on first use, so requireActivity runs only when showLoading or hideLoading is first
     * called; hideLoading also creates it if it does not exist yet.
     */
    private val loadingDialog by lazy { LoadingDialog(requireActivity()) }
    /**
     * A null adapter means "not built yet": the list observers create a new adapter only in that
     * case and otherwise just notify.
     */
    private var backgroundAdapter: MultiItemTypeAdapter<BeautyBackgroundUIData>? = null
    private var colorAdapter: CommonAdapter<BeautyColorSelect>? = null

    private lateinit var mCheckTextView: SwitchButton
    private lateinit var mColorRecyclerView: RecyclerView
    private lateinit var mBackgroundRecyclerView: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_beauty_background
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both adapters makes the next view build fresh adapters attached to its new
        // RecyclerViews instead of only notifying adapters bound to the old ones.
        backgroundAdapter = null
        colorAdapter = null
    }

    override fun initData() {
        super.initData()
        // Results come back asynchronously through colorListLiveData and backgroundListLiveData,
        // observed in initListener.
        backgroundViewModel.fetchColor()
        backgroundViewModel.fetchBackground()
    }

    override fun initListener() {
        super.initListener()
        // The switch only forwards the user's choice; the checked state and list visibility are
        // applied by the colorEnableLiveData observer below.
        mCheckTextView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                backgroundViewModel.openColor()
            } else {
                backgroundViewModel.closeColor()
            }
        }

        // The view model's flag drives both the switch and the color list, so the UI follows the
        // view model state.
        backgroundViewModel.colorEnableLiveData.observe(this) { isEnable ->
            if (isEnable) {
                mCheckTextView.setChecked(true)
                mColorRecyclerView.setVisibility(View.VISIBLE)
            } else {
                mCheckTextView.setChecked(false)
                // INVISIBLE rather than GONE keeps the list's space in the layout, so the views
                // below it do not shift when the switch is toggled.
                mColorRecyclerView.visibility = View.INVISIBLE
            }
        }

        // Only a true value opens the notice. Both callbacks are empty and touch-outside and back
        // dismissal are off, so the user can only close it with its buttons.
        backgroundViewModel.colorTipLiveData.observe(this) { isShow ->
            if (isShow) {
                GNetPopup.Builder(mContext)
                    .hasStatusBar(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asConfirm(
                        null, getString(R.string.gnet_beauty_color_notice),
                        null, getString(R.string.gnet_beauty_color_confirm),
                        {}, {}, true
                    )?.show()
            }
        }

        // The adapter keeps the list instance from the first emission, and later emissions only
        // call notifyDataSetChanged, so later changes appear only if the view model updates that
        // same list object.
        backgroundViewModel.colorListLiveData.observe(this) { list ->
            if (colorAdapter == null) {
                mColorRecyclerView.layoutManager =
                    LinearLayoutManager(mContext).apply {
                        orientation = RecyclerView.HORIZONTAL
                    }
                colorAdapter = object : CommonAdapter<BeautyColorSelect>(
                    mContext,
                    R.layout.gnet_layout_beauty_background_color_item, list
                ) {
                    override fun convert(
                        holder: ViewHolder,
                        item: BeautyColorSelect,
                        position: Int
                    ) {
                        // Every color item draws its color and a selected or unselected container
                        // background; the tap goes to selectColor, and the new selection comes
                        // back through colorListLiveData.
                        holder.d(R.id.tv_color, item.showColor).e(
                            R.id.container,
                            if (item.isSelected) R.drawable.gnet_virtual_color_select_s else R.drawable.gnet_virtual_color_select_n
                        ).setOnClickListener(R.id.container) {
                            backgroundViewModel.selectColor(item)
                        }
                        // Type 0 is the color tool item
                        if (item.type == 0) {
                            holder.l(R.id.tv_tool, true)
                            // With showColor equal to 0 the tool item gets the _n tool drawable
                            // and false for tv_color_stroke; any other value gets the _s drawable
                            // and true.
                            if (item.showColor == 0) {
                                holder.e(
                                    R.id.tv_tool, R.drawable.gnet_ic_beauty_color_tool_n
                                )
                                holder.l(R.id.tv_color_stroke, false)
                            } else {
                                holder.e(
                                    R.id.tv_tool, R.drawable.gnet_ic_beauty_color_tool_s
                                )
                                holder.l(R.id.tv_color_stroke, true)
                            }
                        } else {
                            // Items of any other type pass false for both the tool and stroke
                            // views, so reused holders do not keep the tool item's settings.
                            holder.l(R.id.tv_tool, false)
                            holder.l(R.id.tv_color_stroke, false)
                        }
                    }
                }
                mColorRecyclerView.adapter = colorAdapter
            } else {
                colorAdapter!!.notifyDataSetChanged()
            }
        }

        // Built like the color list, but with four delegates picked by item type: 0 none, 1 title,
        // 2 and 4 image background, 3 custom add button.
        backgroundViewModel.backgroundListLiveData.observe(this) { list ->
            if (backgroundAdapter == null) {
                mBackgroundRecyclerView.layoutManager =
                    LinearLayoutManager(mContext).apply {
                        orientation = RecyclerView.HORIZONTAL
                    }
                backgroundAdapter = MultiItemTypeAdapter<BeautyBackgroundUIData>(mContext, list)
                backgroundAdapter?.addItemViewDelegate(BackgroundNoneDelegate())
                backgroundAdapter?.addItemViewDelegate(BackgroundTitleDelegate())
                backgroundAdapter?.addItemViewDelegate(BackgroundBGDelegate())
                backgroundAdapter?.addItemViewDelegate(BackgroundCustomDelegate())
                mBackgroundRecyclerView.adapter = backgroundAdapter
            } else {
                backgroundAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        super.initView()
        // mContext is set before the views are looked up, so the observers and delegates that use
        // it get a non-null context once the view exists.
        mContext = activity
        mCheckTextView = requireView().findViewById(R.id.sbCheck)
        mColorRecyclerView = requireView().findViewById(R.id.recycler_color)
        mBackgroundRecyclerView = requireView().findViewById(R.id.recycler_background)

        // Start unchecked and hidden, then let colorEnableLiveData apply the real state when it
        // emits.
        mCheckTextView.setChecked(false)
        mColorRecyclerView.visibility = View.INVISIBLE
    }

    inner class BackgroundNoneDelegate : MultiItemTypeSupport<BeautyBackgroundUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_none
        }

        override fun isForViewType(item: BeautyBackgroundUIData, position: Int): Boolean {
            return item.type == 0
        }

        override fun convert(holder: ViewHolder, bean: BeautyBackgroundUIData, position: Int) {
            holder.e(
                R.id.container,
                if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n
            ).setOnClickListener(
                R.id.container
            ) {
                // The "none" entry is sent to selectVirtualBG like any other background.
                backgroundViewModel.selectVirtualBG(bean)
            }
        }
    }

    inner class BackgroundCustomDelegate : MultiItemTypeSupport<BeautyBackgroundUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_custom
        }

        override fun isForViewType(item: BeautyBackgroundUIData, position: Int): Boolean {
            return item.type == 3
        }

        override fun convert(holder: ViewHolder, bean: BeautyBackgroundUIData, position: Int) {
            // The custom entry has no selected state of its own; its only action is to start the
            // album picker flow.
            holder.setOnClickListener(R.id.tv_custom) {
                launchAlbumActivity()
            }
        }
    }

    inner class BackgroundBGDelegate : MultiItemTypeSupport<BeautyBackgroundUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyBackgroundUIData, position: Int): Boolean {
            return item.type == 2 ||
                    item.type == 4
        }

        override fun convert(holder: ViewHolder, bean: BeautyBackgroundUIData, position: Int) {
            holder.setText(R.id.tv_title, bean.title ?: "")
            holder.e(
                R.id.container,
                if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n
            )

            val image = holder.getView<ImageView>(R.id.image)
            // Falls back to the ImageView's own context if mContext is still null, so Glide always
            // gets a context.
            val context = mContext ?: image.context
            // Items with a local file load the cover from getCoverFile; the others load imgPath.
            // Both show the same placeholder and center-crop.
            if (bean.file != null) {
                Glide.with(context).load(bean.getCoverFile())
                    .placeholder(R.drawable.gnet_beauty_select_none_bg).centerCrop().into(image)
            } else {
                Glide.with(context).load(bean.imgPath).placeholder(R.drawable.gnet_beauty_select_none_bg).centerCrop()
                    .into(image)
            }
            // Type 4 items show the blur label
            holder.l(R.id.tv_blur, bean.type == 4)
            holder.l(R.id.tv_title, false)

            // The video label checks the file path first and, only if that is not MP4, checks
            // platformId. Null values are passed as an empty string.
            if (BeautyConfig.getType(bean.file?.absolutePath ?: "") == BeautyService.Type.MP4.type) {
                holder.l(R.id.iv_video_label, true)
            } else {
                if (BeautyConfig.getType(bean.platformId ?: "") == BeautyService.Type.MP4.type) {
                    holder.l(R.id.iv_video_label, true)
                } else {
                    holder.l(R.id.iv_video_label, false)
                }
            }

            // The delete button is offered only for a custom background that is in edit mode.
            if (bean.isCustom && bean.isEdit) {
                holder.l(R.id.tv_delete, true)
            } else {
                holder.l(R.id.tv_delete, false)
            }
            // A tap selects the background, the delete control asks for confirmation, and a long
            // press turns on edit mode and returns true so the press counts as handled.
            holder.setOnClickListener(R.id.container) {
                backgroundViewModel.selectVirtualBG(bean)
            }.setOnClickListener(R.id.tv_delete) {
                GNetPopup.Builder(mContext)
                    .hasStatusBar(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asConfirm(
                        null,
                        getString(R.string.gnet_beauty_background_delete_content),
                        getString(R.string.gnet_beauty_background_delete_cancel),
                        getString(R.string.gnet_beauty_background_delete_confirm),
                        {
                            // Confirming leaves edit mode before deleting, so the list does not
                            // stay in edit mode after the item is removed; cancelling only leaves
                            // edit mode.
                            backgroundViewModel.editVirtualBG(bean, false)
                            backgroundViewModel.deleteVirtualBG(bean)
                            QsToast.show(
                                mContext,
                                getString(R.string.gnet_beauty_background_delete_toast_confirm)
                            )
                        },
                        {
                            backgroundViewModel.editVirtualBG(bean, false)
                            QsToast.show(
                                mContext,
                                getString(R.string.gnet_beauty_background_delete_toast_cancel)
                            )
                        },
                        false
                    )?.show()
            }.setOnLongClickListener(R.id.container) {
                backgroundViewModel.editVirtualBG(bean, true)
                true
            }
        }
    }

    inner class BackgroundTitleDelegate : MultiItemTypeSupport<BeautyBackgroundUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_title
        }

        override fun isForViewType(item: BeautyBackgroundUIData, position: Int): Boolean {
            return item.type == 1
        }

        override fun convert(holder: ViewHolder, bean: BeautyBackgroundUIData, position: Int) {
            // A null title is shown as an empty string, which gets the minimum width of 3 ems.
            setItemTitleEms(holder, bean.title ?: "")
        }
    }

    // Title width in ems: 3 for short titles, otherwise half the length rounded up
    private fun setItemTitleEms(holder: ViewHolder, titleStr: String) {
        val tv = holder.getView<TextView>(R.id.tv_title)
        var ems = 3
        (titleStr.length).let {
            // Example: "Virtual" has 7 characters, so ems = (7 + 1) / 2 = 4. Lengths 5 and 6 also
            // give 3 because of the integer division.
            ems = if (it <= 4) {
                3
            } else {
                (it + 1) / 2
            }
        }
        tv.setEms(ems)
        holder.setText(R.id.tv_title, titleStr)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the album request code is handled; a result without a data Uri is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CUSTOM_VIRTUAL_BG) {
            data?.data?.let {
                // The callback gets false when the picked file is rejected. The popup's confirm
                // button reopens the picker and its cancel action is null.
                backgroundViewModel.insertVirtualBG(it) {
                    if (!it) {
                        GNetPopup.Builder(mContext)
                            .hasStatusBar(false)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .asConfirm(
                                null,
                                getString(R.string.gnet_beauty_isvalid_video_tip),
                                getString(R.string.gnet_beauty_background_delete_cancel),
                                getString(R.string.gnet_beauty_isvalid_video_confirm),
                                {
                                    launchAlbumActivity()
                                },
                                null,
                                false
                            )?.show()
                    }
                }
            }
        }
    }

    private fun launchAlbumActivity() {
        // Android 13 (TIRAMISU) and later ask for the media image and video permissions; older
        // versions ask for the external storage permissions.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        // When the plugin is not available nothing happens and the user gets no message.
        if (backgroundViewModel.checkPluginAvailable()) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // The wildcard type plus EXTRA_MIME_TYPES lets the picker offer only images and
            // videos.
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            // If the read permission is already granted the picker opens at once. Otherwise the
            // array above is requested, and the picker opens only from onAllGranted, so a partial
            // denial opens nothing.
            PermissionManager.checkReadStoragePermission(requireActivity()) {
                if (it) {
                    startActivityForResult(intent, REQUEST_CUSTOM_VIRTUAL_BG)
                } else {
                    runOnPermissions(requireActivity(),
                        permissions,
                        object : OnPermissionCallback {
                            override fun onAllGranted() {
                                startActivityForResult(intent, REQUEST_CUSTOM_VIRTUAL_BG)
                            }
                        })
                }
            }
        }
    }

    override fun showLoading() {
        // The loading popup has no shadow background and wraps the lazily created loadingDialog.
        GNetPopup.Builder(requireActivity())
            .hasShadowBg(false)
            .asCustom(loadingDialog)
            .show()
    }

    override fun hideLoading() {
        // Dismiss only while the dialog is showing, so hiding is a no-op when no loading popup is
        // up.
        if (loadingDialog.isShow) {
            loadingDialog.dismiss()
        }
    }
}
