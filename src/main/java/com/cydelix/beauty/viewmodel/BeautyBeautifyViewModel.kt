/*
 * Backs the beauty panel by building the adjustment list (light, skin, face, eye) and a sectioned
 * filter list from BeautyConfig data, then restoring saved values and the selection from the
 * BeautyBeautifyStatus held by BeautyService. The fetch methods must run before the select and
 * update methods, which index into the lists they fill. selectFilter and the update methods change
 * that shared status object in place and persist it with writeBeautifyStatus. Every select and
 * update method ends by calling updateBeautyParams to push the current state to the service.
 */
package com.cydelix.beauty.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.beauty.bean.BeautyBeautifyFilterStatus
import com.cydelix.beauty.bean.BeautyBeautifyStatus
import com.cydelix.beauty.bean.BeautyBeautifyUIData
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.beauty.bean.BeautyFilterUIData
import com.cydelix.service.BeautyService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

class BeautyBeautifyViewModel : BaseViewModel() {

    /**
     * Looks up BeautyService in ServiceManager.serviceMap, creating it with newInstance and
     * storing it there when it is absent, so later lookups of the map return the same instance.
     */
    private val beautyService: BeautyService by lazy {
        val manager = ServiceManager
        val clz: Class<*> = BeautyService::class.java
        // Create and register the service on first use; user and stream services are shared with their room variants
        if (manager.serviceMap[BeautyService::class.java] == null) {
            if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz!!.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz!!.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                manager.serviceMap[BeautyService::class.java] = BeautyService::class.java.newInstance()
            }
        }
        manager.serviceMap[BeautyService::class.java] as BeautyService
    }

    /**
     * Holds the saved levels, per-filter strengths and the selected filter id; the methods below
     * mutate this object and then persist it.
     */
    private val status: BeautyBeautifyStatus by lazy {
        beautyService.beautifyStatus
    }

    /**
     * Backs filterListLiveData; the same list instance is posted every time, so observers receive
     * items that were changed in place.
     */
    private val filterList = mutableListOf<BeautyFilterUIData>()

    val filterListLiveData by lazy {
        MutableLiveData<List<BeautyFilterUIData>>()
    }

    val selectedFilterLiveData by lazy {
        MutableLiveData<BeautyFilterUIData>()
    }

    private val beautifyList = mutableListOf<BeautyBeautifyUIData>()

    val beautifyListLiveData by lazy {
        MutableLiveData<List<BeautyBeautifyUIData>>()
    }

    val selectedBeautifyLiveData by lazy {
        MutableLiveData<BeautyBeautifyUIData>()
    }

    private fun getBeautifyString(name: String): String? {
        return BeautyConfig.getBeautyString(context, BeautyConfig.BeautyStatusEnum.BEAUTIFY, name)
    }

    /**
     * Rebuilds the items in config order. value starts at status.light and is replaced for each
     * known id; any other id keeps the light level and gets no image. skin is selected by default,
     * so the selected item is posted before the list.
     */
    fun fetchBeautifyList() {
        beautifyList.clear()
        BeautyConfig.getData().beauty.beautyList.forEach {
            val beautifyData = BeautyBeautifyUIData(
                id = it.id,
                title = getBeautifyString(it.id),
                max = it.max.toFloat(),
                default = it.default.toFloat(),
                value = status.light
            )
            when (it.id) {
                "light" -> {
                    beautifyData.imgPath = AppResources.drawable.gnet_ic_beauty_beautify_light
                    beautifyData.value = status.light
                }
                "skin" -> {
                    beautifyData.imgPath = AppResources.drawable.gnet_ic_beauty_beautify_skin
                    beautifyData.value = status.skin
                    beautifyData.isSelected = true
                }
                "face" -> {
                    beautifyData.imgPath = AppResources.drawable.gnet_ic_beauty_beautify_face
                    beautifyData.value = status.face
                }
                "eye" -> {
                    beautifyData.imgPath = AppResources.drawable.gnet_ic_beauty_beautify_eye
                    beautifyData.value = status.eye
                }
            }
            beautifyList.add(beautifyData)
        }
        beautifyList.forEach { beautyStatus ->
            if (beautyStatus.isSelected) {
                selectedBeautifyLiveData.postValue(beautyStatus)
            }
        }
        beautifyListLiveData.postValue(beautifyList)
    }

    /**
     * Flattens the config for a sectioned adapter: one type 0 entry, then for each group a type 1
     * title row followed by its type 2 filters. For example, two groups of three filters give 1 +
     * 2 + 6 = 9 entries.
     */
    fun fetchFilterList() {
        filterList.clear()
        filterList.add(BeautyFilterUIData(type = 0))
        BeautyConfig.getData().beauty.filter.forEach { filterGroup ->
            filterList.add(
                BeautyFilterUIData(
                    type = 1,
                    title = getBeautifyString(filterGroup.id)
                )
            )
            filterGroup.filterList.forEach { filterItem ->
                filterList.add(BeautyFilterUIData(
                    type = 2,
                    id = filterItem.id,
                    platformId = filterItem.platformId,
                    title = getBeautifyString(filterItem.id),
                    imgPath = "file:///android_asset/beauty/cover/${filterItem.cover}",
                    max = filterItem.max.toFloat(),
                    value = (filterItem.default.toFloat()),
                    default = (filterItem.default.toFloat())
                ))
            }
        }
        // Safe to index because the type 0 entry was always added, so the list has at least one
        // element.
        filterList[filterList.size - 1].isLast = true
        // Restores saved strengths, so a type 2 item whose platformId matches a saved filterId
        // shows that value instead of the config default.
        filterList.forEach {
            if (it.type != 2)
                return@forEach
            status.filterList.forEach { filterStatus ->
                if (it.platformId == filterStatus.filterId) {
                    it.value = filterStatus.value
                }
            }
        }
        // With no saved selection the type 0 entry is selected but nothing is posted; if nothing
        // was set earlier, updateBeautyParams then reads null and uses origin.
        if (status.selectedId.isNullOrEmpty()) {
            filterList.forEach {
                it.isSelected = it.type == 0
            }
        } else {
            filterList.forEach {
                it.isSelected = it.platformId == status.selectedId
                if (it.isSelected)
                    selectedFilterLiveData.postValue(it)
            }
        }
        filterListLiveData.postValue(filterList)
    }

    /**
     * Marks only index pos; an out-of-range pos leaves nothing selected. Selecting changes no
     * level, but the parameters are pushed again.
     */
    fun selectBeautify(pos: Int) {
        val count = beautifyList.size
        for (i in 0 until count) {
            beautifyList[i].isSelected = i == pos
            if (beautifyList[i].isSelected) {
                selectedBeautifyLiveData.postValue(beautifyList[i])
            }
        }
        beautifyListLiveData.postValue(beautifyList)
        updateBeautyParams()
    }

    fun selectFilter(pos: Int) {
        val count = filterList.size
        for (i in 0 until count) {
            filterList[i].isSelected = i == pos
            if (filterList[i].isSelected) {
                // Set synchronously because updateBeautyParams below reads
                // selectedFilterLiveData.value; with postValue the previous filter would still be
                // applied. setValue must be called on the main thread.
                selectedFilterLiveData.value = filterList[i]
                // The id is stored as platformId, which is the key updateBeautyParams looks up in
                // status.filterList.
                status.selectedId = filterList[i].platformId
            }
        }
        filterListLiveData.postValue(filterList)
        BeautyConfig.writeBeautifyStatus(status)
        updateBeautyParams()
    }

    /**
     * Only the selected item takes the slider value, which is mirrored into the matching status
     * field before saving and pushing; if no item is selected, nothing happens.
     */
    fun updateBeautify(value: Float) {
        beautifyList.forEach {
            if (it.isSelected) {
                it.value = value
                when (it.id) {
                    "light" -> status.light = value
                    "skin" -> status.skin = value
                    "face" -> status.face = value
                    "eye" -> status.eye = value
                }
                BeautyConfig.writeBeautifyStatus(status)
                updateBeautyParams()
            }
        }
    }

    /**
     * The filter is origin when the selected entry is type 0, when nothing is selected, or when it
     * has no platformId; otherwise it is that platformId. The strength comes from the saved entry
     * for status.selectedId, or 0.4 when none exists, as for a filter whose slider was never
     * moved. Returns the result of enableBeauty.
     */
    fun updateBeautyParams(): Boolean {
        val filterLiveData = selectedFilterLiveData.value
        val filter = if (filterLiveData != null && filterLiveData.type == 0) {
            "origin"
        } else {
            selectedFilterLiveData.value?.platformId ?: "origin"
        }
        val selectedFilter: BeautyBeautifyFilterStatus? = status.filterList.firstOrNull {
            it.filterId == status.selectedId
        }
        val filterLevel = selectedFilter?.value ?: 0.4f
        val face = status.face
        val skin = status.skin
        val eye = status.eye
        LogUtil.i(TAG, "updateBeautyParams ==> enable: true, filter: $filter, level: $filterLevel, face: $face, skin: $skin, eye: $eye")
        return beautyService.enableBeauty(true, filter, filterLevel, face, skin, eye)
    }

    /**
     * Stores the value on the selected filter, then updates or appends the status entry keyed by
     * its platformId so fetchFilterList and updateBeautyParams see it. If no filter is selected,
     * id stays null and the entry is keyed by null.
     */
    fun updateFilter(value: Float) {
        var id: String? = null
        filterList.forEach {
            if (it.isSelected) {
                it.value = value
                id = it.platformId
            }
        }
        var find = false
        status.filterList.forEach {
            if (it.filterId == id) {
                it.value = value
                find = true
            }
        }
        if (!find) {
            status.filterList += BeautyBeautifyFilterStatus(id, value)
        }
        BeautyConfig.writeBeautifyStatus(status)
        updateBeautyParams()
    }

    companion object {
        private const val TAG = "BeautyBeautifyViewModel"

        /**
         * This has no backing field, so each access asks TangSdkApp for the application context.
         */
        val context: Context
            get() = TangSdkApp.getAppContext()

        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }
    }
}
