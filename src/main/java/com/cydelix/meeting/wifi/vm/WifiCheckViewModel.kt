/*
 * Runs a network check and a repeating traffic-statistics query for a screen and exposes the
 * results as LiveData. The two services come lazily from ServiceManager's map, and are created and
 * registered first if the map has no entry. Construction wires the merged LiveData, then init
 * registers this object as callback on both services and seeds placeholder results. Each detection
 * callback swaps one entry, matched by typeName, into its list, and mergedDetectResult folds both
 * lists into one ordered list. onCleared unregisters the callbacks.
 */
package com.cydelix.meeting.wifi.vm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.wifi.NetworkDetectResult
import com.cydelix.meeting.wifi.NetworkDetectionType
import com.cydelix.meeting.wifi.NetworkStatisticInfoResult
import com.cydelix.service.DataStatisticService
import com.cydelix.service.NetDetectionService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WifiCheckViewModel : BaseViewModel(), NetDetectionService.NetDetectionServiceCallBack,
    DataStatisticService.DataStatisticServiceCallBack {

    companion object {
        const val TAG = "WifiCheckViewModel"
    }
    /**
     * Since clz is fixed to NetDetectionService, both class checks pass and a missing entry is
     * filled by ServiceFactory.putNewInstance; the final cast throws if the map still has no entry
     * afterwards.
     */
    private val netDetectionService by lazy {
        val manager = ServiceManager
        val clz: Class<*> = NetDetectionService::class.java
        // 服务未注册时先创建并注册
        if (manager.serviceMap[NetDetectionService::class.java] == null) {
            if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(
                        NetDetectionService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        NetDetectionService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[NetDetectionService::class.java] as NetDetectionService
    }
    /**
     * Same lookup as netDetectionService, keyed by DataStatisticService; first use is in init, so
     * the service exists from construction on.
     */
    private val dataStatisticService by lazy {
        val manager = ServiceManager
        val clz: Class<*> = DataStatisticService::class.java
        // 服务未注册时先创建并注册
        if (manager.serviceMap[DataStatisticService::class.java] == null) {
            if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(
                        DataStatisticService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        DataStatisticService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[DataStatisticService::class.java] as DataStatisticService
    }

    /**
     * These lazy holders are first touched by mergedDetectResult's initializer, which runs before
     * init, so they exist before init seeds them.
     */
    val networkDetectResult by lazy { MutableLiveData<List<NetworkDetectResult>>() }
    val mediaNetworkDetectResult by lazy { MutableLiveData<List<NetworkDetectResult>>() }
    val networkStatisticInfoResult by lazy { MutableLiveData<NetworkStatisticInfoResult>() }

    /**
     * Sources feed the merger only while this MediatorLiveData has an active observer; on
     * activation each source that holds a value triggers one merge.
     */
    val mergedDetectResult = MediatorLiveData<List<NetworkDetectResult>>().apply {
        // 上次合并后的结果（用来去重发射）
        var lastCombined: List<NetworkDetectResult> = emptyList()

        // 合并逻辑函数
        val merger = {
            val list1 = networkDetectResult.value.orEmpty()
            val list2 = mediaNetworkDetectResult.value.orEmpty()

            val mergedList = list1 + list2
            val reversedMergedList = mergedList.asReversed()
            // 去重 + 排序
            val newList = reversedMergedList
                .distinctBy { it.typeName }
                .sortedBy { it.typeName.ordinal } // enum.ordinal 自动按定义顺序

            // 如果合并结果和上一次不同，才发射
            if (newList != lastCombined) {
                // lastCombined is updated before the post, so the next merge compares against the
                // newest computed list even if the post has not yet been delivered.
                lastCombined = newList
                // postValue hands the value to the main thread; an equal list was already filtered
                // out above and posts nothing.
                postValue(newList)
            }
        }

        // 监听任一数据源更新
        addSource(networkDetectResult) { merger() }
        addSource(mediaNetworkDetectResult) { merger() }
    }

    /**
     * Callbacks are registered before seeding; a callback that arrives while a list is still null
     * maps over nothing and leaves it null.
     */
    init {
        netDetectionService.addNetDetectionCallBackCallback(this)
        dataStatisticService.addDataStatisticServiceCallBack(this)
        initWifiCheckResult()
    }

    /**
     * Calling this again resets both lists to fresh placeholders and drops earlier results.
     */
    fun initWifiCheckResult() {
        val networkPermissionResult = NetworkDetectResult(NetworkDetectionType.NETWORK_PERMISSION)
        val spaceResult = NetworkDetectResult(NetworkDetectionType.NETWORK_CONNECTION)
        val networkConnectionResult = NetworkDetectResult(NetworkDetectionType.SERVER_CONNECTION)
        val networkConnectionQualityResult =
            NetworkDetectResult(NetworkDetectionType.DOMAIN_PARSE_DURATION)
        val networkConnectionDelayResult =
            NetworkDetectResult(NetworkDetectionType.CONNECT_DURATION)
        val mediaNetworkConnectionResult = NetworkDetectResult(NetworkDetectionType.MEDIA_SERVER_CONNECTION)
        val connectList = listOf(
            networkPermissionResult,
            spaceResult,
            networkConnectionResult,
            networkConnectionQualityResult,
            networkConnectionDelayResult
        )
        val connectMediaList = listOf(
            mediaNetworkConnectionResult
        )
        // Assigning value is setValue, which LiveData allows only on the main thread.
        networkDetectResult.value = connectList
        mediaNetworkDetectResult.value = connectMediaList
    }

    /**
     * Rebuilds the media list with the entry of the same typeName replaced; a null result or a
     * type not in the list leaves every entry as it was, but a new list is still assigned.
     */
    override fun onMediaServerConnectResult(result: NetworkDetectResult?) {
        LogUtil.i(TAG, "onMediaServerConnectResult::result?.res?.size==${result?.res?.size}")
        val newData = mediaNetworkDetectResult.value?.map { item ->
            when (item.typeName) {
                result?.typeName -> result // 替换
                else -> item
            }
        }
        mediaNetworkDetectResult.value = newData
    }

    /**
     * Same replacement on the main list; a MEDIA_SERVER_CONNECTION result matches nothing here
     * because that type is seeded only in the media list.
     */
    override fun onNetworkDetectionResult(data: NetworkDetectResult?) {
        LogUtil.d(TAG, "onNetworkDetectionResult::result==$data")
        val newData = networkDetectResult.value?.map { item ->
            when (item.typeName) {
                data?.typeName -> data // 替换
                else -> item
            }
        }
        // 全量更新 LiveData
        networkDetectResult.value = newData

    }

    /**
     * Forwards the service's result unchanged, null included.
     */
    override fun onQueryNetworkStatisticInfo(dataStatisticResult: NetworkStatisticInfoResult?) {
        networkStatisticInfoResult.value = dataStatisticResult
    }
    /**
     * Each call launches another loop: the first query runs at once, then one every 3000 ms,
     * ending when viewModelScope is cancelled as the view model is cleared. Calling twice gives
     * two concurrent loops. Results come back through onQueryNetworkStatisticInfo.
     */
    fun queryNetworkStatisticInfo() {
        viewModelScope.launch {
            while (isActive) {
                dataStatisticService.queryNetworkStatisticInfo()
                delay(1*3000)
            }
        }
    }
    /**
     * Results are expected through the detection callbacks registered in init.
     */
    fun startWifiCheck() {
        netDetectionService.networkDetectionStart()
    }

    /**
     * The services stay in ServiceManager's map after this view model is gone, so removing the
     * callbacks stops them from holding and calling this object.
     */
    override fun onCleared() {
        netDetectionService.removeNetDetectionCallBackCallback(this)
        dataStatisticService.removeDataStatisticServiceCallback(this)
        super.onCleared()
    }
}
