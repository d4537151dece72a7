/*
 * Shows a bottom sheet with one user's avatar, name and contact details. onViewCreated hands this
 * dialog and its user to a UserInfoViewDelegate bound to the activity, which reports back through
 * the IUserInfoView callbacks; onDestroyView unbinds it. onUserInfoLoaded turns the details into
 * labelled rows and hides the loading view. The user is saved as JSON with the instance state and
 * read back in onCreateView, which runs before onViewCreated, so the delegate is built with the
 * restored user and not the empty one from the no-argument constructor.
 */
package com.cydelix.user.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.common.utils.GsonUtils
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.degelate.base.IUserInfoView
import com.cydelix.degelate.base.UserInfoData
import com.cydelix.meeting.team.ui.BaseBottomSheetDialog
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2
import com.cydelix.tangmeeting.databinding.GnetDialogUserInfoBinding
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class UserInfoDialog(var user: GNetUser) : BaseBottomSheetDialog(), IUserInfoView {

    // For the system's recreation after rotation or process restore; onCreateView then takes
    // the user back from the saved state.
    constructor() : this(GNetUser())

    /**
     * Read from the current user on each access, so it follows a restored user.
     */
    val userId: Long
        get() = user.userId

    private var mContext: Context? = null
    private lateinit var binding: GnetDialogUserInfoBinding

    private var userInfoViewDelegate: UserInfoViewDelegate? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Null on a first creation, in which case the user passed to the constructor is kept.
        if (savedInstanceState != null) {
            user = GsonUtils.fromJson(savedInstanceState.getString("user"), GNetUser::class.java)
        }
        mContext = activity

        ImmersionBar.with(this)
            .statusBarDarkFont(!SkinManager.isDark())
            .init()
        binding = GnetDialogUserInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // As JSON, the way GNetUser.deepCopy copies a user: its CustomStr is not Serializable.
        outState.putString("user", GsonUtils.toJson(user))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with bind in onViewCreated, so each new view gets its own delegate.
        userInfoViewDelegate?.unbind()
    }

    override fun onStart() {
        super.onStart()

        // Sets the window width each time the dialog starts: the screen height in landscape,
        // otherwise the screen width. The otherwise case also covers a null orientation when
        // mContext is null. Assigning the attributes back applies the change.
        val layoutParams = dialog?.window?.attributes
        val orientation = mContext?.resources?.configuration?.orientation
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                layoutParams?.width = DisplayHelper.getScreenHeight(context)
            }
            else -> {
                layoutParams?.width = DisplayHelper.getScreenWidth(context)
            }
        }
        dialog?.window?.attributes = layoutParams
    }

    override fun onUserAvatarLoaded(user: GNetUser) {
        UserAvatarHelper.updateUserAvatar(user, binding.gnetUserInfoAvatar)
    }

    override fun onUserInfoLoaded(userInfo: UserInfoData) {
        binding.gnetUserInfoLoading.visibility = View.GONE
        // mutableMapOf keeps insertion order, so rows come out as department, company, mobile,
        // email, position. Two labels with equal text would keep only the later value.
        val dataMap = mutableMapOf<String, String>()
        dataMap[getString(R_2.string.gnet_user_info_department)] = userInfo.department
        dataMap[getString(R_2.string.gnet_user_info_company)] = userInfo.company
        dataMap[getString(R_2.string.gnet_user_info_mobile)] = userInfo.mobile
        dataMap[getString(R_2.string.gnet_user_info_email)] = userInfo.mail
        dataMap[getString(R_2.string.gnet_user_info_position)] = userInfo.position

        // Empty values are dropped: with mobile and mail empty, three rows remain.
        val list = dataMap.toList().filter {
            it.second.isNotEmpty()
        }
        binding.gnetUserInfoRecycler.layoutManager = LinearLayoutManager(context)
        binding.gnetUserInfoRecycler.adapter = object : CommonAdapter<Pair<String, String>>(
            context,
            R_2.layout.gnet_dialog_user_info_item,
            list
        ) {
            override fun convert(holder: ViewHolder, data: Pair<String, String>, pos: Int) {
                val divider = holder.getView<View>(R_2.id.gnetDivider)
                // Every row except the last shows a divider. With three rows, positions 0 and 1
                // show it and position 2 hides it.
                divider.visibility = if (pos == list.size - 1) View.GONE else View.VISIBLE
                holder.i(R_2.id.tv_title, data.first)
                    .i(R_2.id.tv_content, data.second)
            }

        }
        // The default view appears only when all five values are empty.
        binding.gnetUserInfoDefault.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onUserNameLoaded(name: String) {
        binding.gnetUserInfoName.text = name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfoViewDelegate = UserInfoViewDelegate(this, user)
        userInfoViewDelegate?.bind(requireActivity())

        applyRtlLayout()
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        const val TAG = "UserInfoDialog"
    }
}
