/*
 * Builds the selectable beauty-effect list shown to the user and keeps the chosen effect stored
 * between sessions. fetchEffectList rebuilds effectList from BeautyConfig's sticker, mask and
 * gesture data, placing a section title before each group. It marks the stored selection and posts
 * the list to effectListLiveData. selectEffect then changes the selection in that same list, may
 * post a gesture tip to tipLiveData, reposts the list and writes status back through BeautyConfig.
 * The lazily read status is shared by both methods, so fetchEffectList should run first, since
 * selectEffect's positions index the list it built.
 */
package com.cydelix.beauty.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.beauty.bean.BeautyEffectUIData
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

class BeautyEffectViewModel : BaseViewModel() {
    /**
     * Resolved on first access from the shared ServiceManager map: when no DeviceService is
     * registered, one is created and registered, then the map entry is read back and cast. The
     * user and stream branches create one instance and store it under both keys of their pair by
     * chaining an assignment on the map the registry returns.
     */
    private val deviceService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[DeviceService::class.java] == null) {
            if (DeviceService::class.java == UserService::class.java || DeviceService::class.java == RoomUserService::class.java) {
                // User services are shared by both user service keys
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
            } else if (DeviceService::class.java == StreamService::class.java || DeviceService::class.java == RoomStreamService::class.java) {
                // Stream services are shared by both stream service keys
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
            } else {
                ServiceFactory.createAndRegister(DeviceService::class.java, "newInstance(...)", manager.serviceMap, DeviceService::class.java)
            }
        }
        manager.serviceMap[DeviceService::class.java] as DeviceService
    }
    private val effectList = mutableListOf<BeautyEffectUIData>()
    /**
     * Looks up the localized name for an effect id; a missing string becomes empty text rather
     * than null.
     */
    private fun getEffectString(title: String) : String = BeautyConfig.getBeautyString(context, BeautyConfig.BeautyStatusEnum.EFFECT, title).orEmpty()

    val effectListLiveData by lazy {
        MutableLiveData<List<BeautyEffectUIData>>()
    }

    val tipLiveData by lazy {
        MutableLiveData<String>()
    }

    /**
     * Read once per view model, then changed and written back by selectEffect, so both methods see
     * the same selection state.
     */
    private val status by lazy {
        BeautyConfig.readEffectStatus()
    }

    companion object {
        /**
         * Taken from the SDK application on each access rather than held by the view model.
         */
        val context: Context
            get() = TangSdkApp.appContext
        fun getString(idRes: Int): String = context.resources.getString(idRes)
    }

    fun fetchEffectList() {
        // Clearing first keeps repeated calls from duplicating entries.
        effectList.clear()

        // Type 0: the "no effect" entry
        effectList.add(BeautyEffectUIData(0, null, isSelected = true))

        // Type 1: section titles; 2: stickers, 3: masks, 4: gestures
        effectList.add(BeautyEffectUIData(1,
            title = getString(AppResources.string.gnet_beauty_effect_sticker)))
        // Cover images load from the app's assets under beauty/cover, so each cover value is a
        // file name relative to that folder.
        BeautyConfig.getData().VFX.sticker.forEach { sticker ->
            effectList.add(BeautyEffectUIData(2,
                sticker.id,
                getEffectString(sticker.id),
                "file:///android_asset/beauty/cover/${sticker.cover}"))
        }

        effectList.add(BeautyEffectUIData(1,
            title = getString(AppResources.string.gnet_beauty_effect_mask)))
        BeautyConfig.getData().VFX.mask.forEach { mask ->
            effectList.add(BeautyEffectUIData(3,
                mask.id,
                getEffectString(mask.id),
                "file:///android_asset/beauty/cover/${mask.cover}"))
        }

        effectList.add(BeautyEffectUIData(1,
            title = getString(AppResources.string.gnet_beauty_effect_gesture)))
        BeautyConfig.getData().VFX.gesture.forEach { gesture ->
            effectList.add(BeautyEffectUIData(4,
                gesture.id,
                getEffectString(gesture.id),
                "file:///android_asset/beauty/cover/${gesture.cover}"))
        }

        // The list is never empty here, because the no-effect entry and three titles are always
        // added; with no gestures configured, the gesture title itself is marked last.
        effectList[effectList.size - 1].isLast = true

        // With no stored id, only the type 0 entry is selected. Otherwise every entry whose id
        // equals the stored one is selected, and if none matches, nothing is.
        if (status.selectedId.isNullOrEmpty()) {
            effectList.forEach { effect -> effect.isSelected = effect.type == 0 }
        } else {
            effectList.forEach { effect ->
                effect.isSelected = effect.id == status.selectedId
            }
        }

        // postValue allows this to run off the main thread. The posted object is effectList
        // itself, so later changes made by selectEffect alter what observers already hold.
        effectListLiveData.postValue(effectList)
    }

    /**
     * pos is an index into the list last built by fetchEffectList. An out-of-range pos leaves
     * every entry deselected, yet the list is still reposted and the status still written.
     */
    fun selectEffect(pos: Int) {
        effectList.indices.forEach {
            val effect = effectList[it]
            effect.isSelected = it == pos
            if (effect.isSelected) {
                when (effect.type) {
                    // Only the gesture ids like and heart trigger a tip, and the tip is posted
                    // before the updated list.
                    4 -> {
                        //这两个手势 加一个提示
                        when (effect.id) {
                            "like" -> {
                                tipLiveData.postValue(getString(AppResources.string.gnet_beauty_effect_like_toast))
                            }
                            "heart" -> {
                                tipLiveData.postValue(getString(AppResources.string.gnet_beauty_effect_heart_toast))
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }

                if (effect.type == 0) {
                    status.selectedId = null
                } else {
                    status.selectedId = effect.id
                }
                status.selectedId = effect.id
            }
        }
        effectListLiveData.postValue(effectList)

        // Writing on every call lets the next fetchEffectList restore this selection.
        BeautyConfig.writeEffectStatus(status)
    }
}
