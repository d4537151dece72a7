/*
 * Bridges a speech transcription engine to the UI by implementing its listener callbacks. Live
 * transcription, live translation, history and voiceprint updates all merge into one
 * insertion-ordered message map, and each change republishes it as a list. State, socket, title,
 * volume and record-tip events go out through live data. Record, end and interrupt actions go to
 * the local manager, depending on the latest state. The current shorthand id and speech state are
 * also tracked, so that late translation-config responses for an old task are dropped. manager or
 * remoteManager must be assigned before init or initRemote, because both calls reach them through
 * nullable references.
 */
package cn.norvavio.yun.meetingsdk.speech.vm

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel

import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsContentBean
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.speech.ISpeechActListener
import cn.norvavio.yun.meetingsdk.speech.ISpeechListener
import cn.norvavio.yun.meetingsdk.speech.SpeechBenefitError
import cn.norvavio.yun.meetingsdk.speech.SpeechManager
import cn.norvavio.yun.meetingsdk.speech.SpeechRemoteManager
import cn.norvavio.yun.meetingsdk.speech.SpeechSocketState
import cn.norvavio.yun.meetingsdk.speech.SpeechState
import cn.norvavio.yun.meetingsdk.speech.SpeechSummaryAccessState
import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechMessageBean
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig
import cn.norvavio.yun.meetingsdk.speech.monitor.SpeechPerformanceMonitor
import cn.norvavio.yun.meetingsdk.speech.net.SpeechTranslationRepository
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManager
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintSpeakerInfoManager

import java.util.Objects
import kotlin.math.sqrt

/**
 * 会议会中录音转写 VM - 处理语言录音 UI 与 ViewModel
 */
class MeetingSpeechVM(application: Application) : AndroidViewModel(application), ISpeechListener {

    /**
     * 实时翻译任务状态：速记任务 ID、已确认生效的配置，以及是否正在提交更新。
     */
    data class TranslationTaskState(
        val shorthandId: Long,
        val config: SpeechTranslationConfig,
        val isUpdating: Boolean = false
    )

    /** 会议混录状态 */
    var isRemote = false
    // 用于观察音量
    val volumeLiveData = ProtectedUnPeekLiveData<Float>()
    // 用于观察开始暂停录音
    var isRecordLiveData = MeetingLiveData<Boolean>()
    // 用于观察标题变化
    var titleLiveData = ProtectedUnPeekLiveData<String>()
    // 用于显示录音状态提示
    var recordStateTipsLiveData = MeetingLiveData<Int>()

    //用于保存所有消息
    val messageMap = LinkedHashMap<String, SpeechMessageBean>()
    //用于观查所有消息
    val messagesLiveData = ProtectedUnPeekLiveData<List<SpeechMessageBean>>()

    //用于观察状态变化
    val stateLiveData = MeetingLiveData<SpeechState>()

    // 用于观察 socket 状态
    val wssStateLiveData = MeetingLiveData<SpeechSocketState>()

    /** 当前速记 ID */
    val shorthandIdLiveData = MeetingLiveData<Long>(0L, false)

    /** 会议内容底页当前选中的标签位置 */
    val selectedSpeechPageLiveData = MeetingLiveData<Int>(0, false)

    /**
     * 当前速记任务生效的实时翻译状态。
     */
    val translationStateLiveData = MeetingLiveData<TranslationTaskState?>()

    /**
     * Issues the translation-config update requests; any request still pending is cancelled in
     * onCleared.
     */
    private val translationRepository = SpeechTranslationRepository(this)

    /**
     * Fed by the benefit-error callback that init attaches to the manager.
     */
    internal val benefitErrorLiveData = MeetingLiveData<SpeechBenefitError>()

    /**
     * 智能总结加载闸门状态。
     */
    internal val summaryAccessStateLiveData =
        MeetingLiveData(SpeechSummaryAccessState.CHECKING, false)

    /**
     * The setter copies the flag only into the manager present at that moment. A manager assigned
     * later does not get the value until the flag is set again.
     */
    var isNetworkConnected = true
        set(value) {
            field = value
            manager?.isNetworkConnected = value
        }

    /**
     * Both are plain properties that the caller fills in; a null manager turns every record, end
     * and interrupt action into a no-op.
     */
    var manager: SpeechManager? = null
    var remoteManager: SpeechRemoteManager? = null

    /**
     * Updated in stateCb and shorthandIdCb at the moment of the callback. Unlike the posted live
     * data, they can be read synchronously by isTranslationTaskActive.
     */
    private var currentSpeechState: SpeechState = SpeechState.IDLE
    private var currentShorthandId: Long = 0L
    /**
     * Guard so that at most one translation-config update is in flight. It is reset on success, on
     * failure, on a task change, and when the state leaves the active set.
     */
    private var translationUpdating = false

    /**
     * Callbacks are attached before manager.init, so summary-gate and benefit-error results are
     * already wired when the manager starts.
     */
    fun init(context: FragmentActivity,actListener:ISpeechActListener?) {
        LogUtil.d(TAG, "init")
        // Set on every init: SpeechManager.release clears it, while this ViewModel outlives the
        // activity.
        VoiceprintSpeakerInfoManager.setUpdateListener(object : VoiceprintSpeakerInfoManager.OnSpeakerInfoUpdateListener {
            override fun onSpeakerInfoUpdated(updatedIds: List<String>) = onVoiceprintSpeakerInfoUpdated(updatedIds)
        })
        manager?.summaryAccessStateCallback = { state ->
            updateSummaryAccessState(state, "实时转写启动结果")
        }
        manager?.benefitErrorCallback = { error ->
            LogUtil.d(TAG, "收到智能录音权益错误：$error")
            benefitErrorLiveData.postValue(error)
        }
        manager?.init(context,this,actListener)
    }

    /**
     * 以远端查看模式初始化，id 为要查看的速记 ID
     */
    fun initRemote(context: Context,id:Long,actListener:ISpeechActListener?) {
        LogUtil.d(TAG, "initRemote id=$id")
        // Remote viewing opens the summary gate straight away instead of waiting for a check
        // result.
        updateSummaryAccessState(SpeechSummaryAccessState.ALLOWED, "远端查看模式")
        remoteManager?.init(context,id,this,actListener)
    }

    private fun updateSummaryAccessState(state: SpeechSummaryAccessState, source: String) {
        // The logged old value is whatever the live data held before this post, which may not yet
        // include earlier posts still queued.
        LogUtil.d(TAG, "更新智能总结加载门禁 | 来源=$source，原状态=${summaryAccessStateLiveData.value}，新状态=$state")
        summaryAccessStateLiveData.postValue(state)
    }

    /**
     * Example: with currentShorthandId 42 and state PAUSED, id 42 gives true. Id 41, id 0, or
     * state END gives false.
     */
    fun isTranslationTaskActive(id: Long): Boolean {
        return id > 0L && id == currentShorthandId && isTranslationStateActive(currentSpeechState)
    }

    /**
     * Accepted only when no update is running, a translation state exists for this same shorthand
     * id, and that task is still active. Otherwise completion(false, null) is called at once. On
     * success, both the live data and the manager's cache take the server-returned config.
     */
    fun updateTranslationConfig(
        shorthandId: Long,
        draft: SpeechTranslationConfig,
        completion: (Boolean, SpeechTranslationConfig?) -> Unit
    ) {
        val current = translationStateLiveData.value
        if (!translationUpdating && current != null && current.shorthandId == shorthandId &&
            isTranslationTaskActive(shorthandId)) {
            translationUpdating = true
            // Marks the state as updating so observers can reflect the pending submit. The
            // confirmed config stays in place until the server answers.
            translationStateLiveData.value = current.copy(isUpdating = true)
            translationRepository.update(shorthandId, draft, object : SpeechTranslationRepository.Callback {
                override fun onFailure(code: Int, message: String?) {
                    translationUpdating = false
                    val latest = translationStateLiveData.value
                    // The updating flag is cleared only if the state still belongs to this task.
                    // If the task changed meanwhile, shorthandIdCb or stateCb has already cleared
                    // it.
                    if (latest != null && latest.shorthandId == shorthandId && isTranslationTaskActive(shorthandId)) {
                        translationStateLiveData.value = latest.copy(isUpdating = false)
                    }
                    LogUtil.e(TAG, "更新翻译配置失败：速记ID=$shorthandId，错误码=$code，原因=${message ?: ""}")
                    completion(false, null)
                }

                override fun onSuccess(config: SpeechTranslationConfig) {
                    translationUpdating = false
                    // A success that arrives after the task ended or changed is treated as stale.
                    // It is reported as a failure and nothing is stored.
                    if (!isTranslationTaskActive(shorthandId)) {
                        LogUtil.d(TAG, "翻译配置已过期，忽略更新结果：速记ID=$shorthandId")
                        completion(false, null)
                        return
                    }
                    // A new state object is built, so isUpdating falls back to its default of
                    // false.
                    translationStateLiveData.value = TranslationTaskState(shorthandId = shorthandId, config = config)
                    manager?.updateTranslationConfigCache(shorthandId, config)
                    completion(true, config)
                }
            })
            return
        }
        LogUtil.d(TAG, "更新翻译配置已忽略：任务已变化或正在更新")
        completion(false, null)
    }

    override fun trans(msg: MessageOuterClass.TranscriptionResult, event: MessageOuterClass.TranscriptionEvent) {
        // The sentence id keys messageMap, so a message with a blank id cannot be placed and is
        // dropped.
        if (msg.sentenceId.isBlank()) {
            LogUtil.d(TAG, "收到实时原文但句子ID为空，忽略本条消息")
            return
        }

        if (msg.text.isNotEmpty()){
            // The performance monitor counts only frames that carry text.
            SpeechPerformanceMonitor.markTransFrame()
        }
        try {
            // The merger reports whether the map changed. A copy of the values is posted, so later
            // map changes do not alter the list observers already hold.
            if (SpeechMessageMerger.mergeTranscription(messageMap, msg)) {
                messagesLiveData.postValue(messageMap.values.toList())
            }
        } catch (e: Exception) {
            // A merge error is logged and the message is skipped; the callback does not rethrow.
            logMessageMergeException("实时原文", e)
        }
    }

    override fun translationCb(msg: MessageOuterClass.TranslateResult) {
        // Translation entries lacking a sentence id or text are discarded before merging. If none
        // remain, the list is not touched.
        val translations = msg.translatesList.filter {
            it.sentenceId.isNotBlank() && it.text.isNotBlank()
        }
        if (translations.isEmpty()) {
            LogUtil.d(TAG, "收到实时译文，但没有可用的句子")
            return
        }

        LogUtil.d(TAG, "收到实时译文：目标语言=${msg.targetLanguage}，有效句子数=${translations.size}")
        try {
            // Returns how many sentences actually changed; zero skips the republish.
            val changedCount = SpeechMessageMerger.mergeTranslations(messageMap, translations)
            if (changedCount > 0) {
                LogUtil.d(TAG, "实时译文已合并到转写列表：变化句子数=$changedCount")
                messagesLiveData.postValue(messageMap.values.toList())
            } else {
                LogUtil.d(TAG, "实时译文内容未变化，跳过列表刷新")
            }
        } catch (e: Exception) {
            logMessageMergeException("实时译文", e)
        }
    }

    override fun translationConfigCb(id: Long, config: SpeechTranslationConfig?) {
        // 配置回调是异步的，不属于当前速记任务的配置作为过期事件丢弃
        if (id <= 0L || id != currentShorthandId) {
            LogUtil.d(TAG, "翻译配置已过期，忽略响应：响应速记ID=$id，当前速记ID=$currentShorthandId")
            return
        }

        // null 表示当前没有生效的翻译配置
        if (config == null) {
            translationStateLiveData.postValue(null)
            return
        }

        translationStateLiveData.postValue(
            TranslationTaskState(shorthandId = id, config = config)
        )
    }

    /**
     * When the id changes, the summary gate returns to CHECKING (local mode only), the update
     * guard is reset, and translation state is cleared for the new task. The same id is still
     * reposted without clearing anything.
     */
    override fun shorthandIdCb(id: Long) {
        LogUtil.d(TAG, "收到本地录音服务的速记ID回调 | 速记ID=$id")
        if (currentShorthandId != id) {
            if (!isRemote) {
                updateSummaryAccessState(SpeechSummaryAccessState.CHECKING, "本地速记任务变更")
            }
            translationUpdating = false
            translationStateLiveData.postValue(null)
        }
        currentShorthandId = id
        shorthandIdLiveData.postValue(id)
    }

    override fun pcmCb(pcm: ByteArray) {
        // Scales the RMS fraction by ten and clamps it. For example, 0.05 becomes 0.5, and
        // anything from 0.1 upward shows as full volume.
        val volume = (calculateVolume(pcm) * 10f).coerceIn(0f, 1f)
        volumeLiveData.postValue(volume)
    }

    /**
     * Reads the buffer as 16-bit little-endian samples and returns their root mean square as a
     * fraction of Short.MAX_VALUE. For example, bytes 0x10, 0x00 form sample 16. Buffers under two
     * bytes return 0.
     */
    private fun calculateVolume(audioData: ByteArray): Float {
        if (audioData.size < 2) return 0f
        var sum = 0L
        for (i in audioData.indices step 2) {
            val sample = (audioData[i].toInt() and 0xFF) or (audioData[i + 1].toInt() shl 8)
            // Squares are summed into a Long, so a long buffer of loud samples stays well within
            // range.
            sum += sample * sample
        }
        // Divides by the sample count (half the byte count), not by the byte count.
        val rms = sqrt(sum.toDouble() / (audioData.size / 2)).toFloat()
        return (rms / Short.MAX_VALUE).coerceIn(0f, 1f)
    }

    private fun onStartRecord() {
        manager?.clickStartRecord()
    }

    private fun onStopRecord() {
        manager?.clickPauseRecord()
    }

    fun clickRecordBt() {
        LogUtil.d(TAG, "clickRecordBt")
        // A missing value counts as not recording. The live data is set to the inverse, and the
        // action taken follows the old value: true pauses, false starts.
        val isRecord  = isRecordLiveData.value ?: false
        isRecordLiveData.postValue(isRecord.not())
        if (isRecord){
            onStopRecord()
        }else{
            onStartRecord()
        }
    }

    /**
     * 返回
     */
    fun back(finish:()->Unit){
        LogUtil.d(TAG, "back statue = ${stateLiveData.value} isRemote=${isRemote}")
        // Remote viewing and an idle state leave immediately. Otherwise an end is requested unless
        // one is already underway or done, and finish is not invoked here in that path.
        if (isRemote){
            //混录模式下直接退出
            finish.invoke()
            return
        }

        if (stateLiveData.value == SpeechState.IDLE){
            //如果是空闲状态,直接退出
            finish.invoke()
            return
        }

        // Ending, ended or discarded sessions need no further end request.
        if (stateLiveData.value == SpeechState.END_ING ||
            stateLiveData.value == SpeechState.END ||
            stateLiveData.value == SpeechState.END_DISCARD ){
        }else{
            manager?.clickEndRecord()
        }
    }

    /**
     * 结束录音
     */
    fun onEndRecord() {
        LogUtil.d(TAG, "onEndRecord")
        // Same state rules as back, but it never leaves the screen; an idle session ignores the
        // call.
        if (stateLiveData.value == SpeechState.IDLE){
            return
        }

        if (stateLiveData.value == SpeechState.END_ING ||
            stateLiveData.value == SpeechState.END ||
            stateLiveData.value == SpeechState.END_DISCARD ){
        }else{
            manager?.clickEndRecord()
        }
    }

    /**
     * 打断退出
     */
    fun onInterrupt(finish:()->Unit) {
        LogUtil.d(TAG, "onEndRecord stateLiveData=${stateLiveData.value}")
        // Idle sessions leave immediately. An active session is interrupted rather than ended
        // normally, and an ending or finished session is left alone.
        if (stateLiveData.value == SpeechState.IDLE ){
            finish.invoke()
            return
        }

        if (stateLiveData.value == SpeechState.END_ING ||
            stateLiveData.value == SpeechState.END ||
            stateLiveData.value == SpeechState.END_DISCARD ){
        }else{
            manager?.interruptRecord()
        }
    }


    /**
     * 加载历史转写内容，合并后一次性发布列表。
     */
    override fun load(msgs: List<ShortHandsContentBean.SentencesDTO>) {
        LogUtil.d(TAG, "加载历史转写内容：句子数=${msgs.size}")
        // An empty history neither merges nor republishes.
        if (msgs.isEmpty()) {
            return
        }
        try {
            if (SpeechMessageMerger.mergeHistory(messageMap, msgs)) {
                LogUtil.d(TAG, "历史转写已合并到列表：当前句子数=${messageMap.size}")
                messagesLiveData.postValue(messageMap.values.toList())
            } else {
                LogUtil.d(TAG, "历史转写未产生数据变化，跳过列表刷新")
            }
        } catch (e: Exception) {
            logMessageMergeException("历史转写", e)
        }
    }

    private fun logMessageMergeException(scene: String, exception: Exception) {
        LogUtil.e(TAG, "合并${scene}失败，已忽略当前消息：异常=${exception.javaClass.simpleName}")
    }

    /**
     * Runs through the listener registered in init. It fills a name and avatar from the cache only
     * for messages whose voiceprint id is listed and whose name is still empty, then posts once if
     * anything changed.
     */
    private fun onVoiceprintSpeakerInfoUpdated(updatedIds: List<String>) {
        var changed = false
        for (bean in messageMap.values) {
            val speakerId = bean.voiceprintSpeakerId
            if (speakerId == null || !updatedIds.contains(speakerId)) {
                continue
            }
            // 已有名称的消息不覆盖
            if (!bean.name.isNullOrEmpty()) {
                continue
            }
            val cached = VoiceprintSpeakerInfoManager.getFromCache(speakerId)
            if (cached != null) {
                bean.name = cached.userName
                bean.avatarUrl = cached.userAvatar
                changed = true
            }
        }
        if (changed) {
            messagesLiveData.postValue(messageMap.values.toList())
        }
    }

    private fun resolveVoiceprintSpeakerInfo(bean: SpeechMessageBean, vpSpeakerId: String?) {
        // With the voiceprint switch off, the message keeps its current speaker fields untouched.
        if (!VoiceprintManager.isSwitchEnabled()) {
            LogUtil.d(TAG, "resolveVoiceprintSpeakerInfo | switch is off")
            return
        }
        // 同一声纹且名称、头像都已填充时无需处理
        if (bean.voiceprintSpeakerId == vpSpeakerId && !bean.name.isNullOrEmpty() && !bean.avatarUrl.isNullOrEmpty()) {
            return
        }
        // A different voiceprint id clears the old name and avatar, so the previous speaker's
        // identity is not kept on this message.
        if (!Objects.equals(bean.voiceprintSpeakerId, vpSpeakerId)) {
            bean.name = null
            bean.avatarUrl = null
        }
        bean.voiceprintSpeakerId = vpSpeakerId
        if (!vpSpeakerId.isNullOrEmpty()) {
            // If nothing is returned yet, the fields stay empty. A later update callback for this
            // id can fill them through onVoiceprintSpeakerInfoUpdated, which only fills empty
            // names.
            val info = VoiceprintSpeakerInfoManager.getOrFetch(vpSpeakerId)
            if (info != null) {
                bean.name = info.userName
                bean.avatarUrl = info.userAvatar
            }
        }
    }

    override fun recordState(code: Int) {
        LogUtil.d(TAG, "recordState | code = $code")
        // The raw code is forwarded unchanged for the UI to map to a tip.
        recordStateTipsLiveData.postValue(code)
    }

    override fun stateCb(state: SpeechState) {
        LogUtil.d(TAG, "stateCb | state=${state}")
        // Stored before posting, so translation checks made right after this callback already see
        // the new state.
        currentSpeechState = state
        if (!isTranslationStateActive(state)) {
            // 转写已不在进行中，清除实时翻译状态
            translationUpdating = false
            translationStateLiveData.postValue(null)
        }
        stateLiveData.postValue(state)
    }

    override fun wssStateCb(state: SpeechSocketState) {
        LogUtil.d(TAG, "wssStateCb | state = $state")
        wssStateLiveData.postValue(state)
    }

    override fun titleCb(title: String) {
        LogUtil.d(TAG, "titleCb: $title")
        titleLiveData.postValue(title)
    }

    override fun uploadProgress(progress: Long, total: Long) {
        LogUtil.d(TAG, "uploadProgress: $progress/$total")
        // TODO 上传进度UI
        if (total > 0) {
            progress * 100 / total
        } else {
        }
    }

    override fun onDeleteResult(success: Boolean) {
        LogUtil.d(TAG, "onDeleteResult | success = $success")
        // TODO 删除结果UI
    }

    /**
     * Recording, record-stop, pausing and paused count as active. Any other state clears the
     * translation state in stateCb and makes update requests be rejected.
     */
    private fun isTranslationStateActive(state: SpeechState): Boolean {
        return state == SpeechState.RECORD_ING ||
            state == SpeechState.RECORD_STOP ||
            state == SpeechState.PAUSED_ING ||
            state == SpeechState.PAUSED
    }

    override fun onCleared() {
        super.onCleared()
        LogUtil.d(TAG, "onCleared")
        // 取消未完成的翻译配置请求
        translationRepository.cancel()
        // 释放当前 ViewModel 注册的声纹信息更新回调，避免页面销毁后仍收到回调
        VoiceprintSpeakerInfoManager.setUpdateListener(null)
        // These manager callbacks capture this view model; clearing them removes those references
        // from the manager.
        manager?.benefitErrorCallback = null
        manager?.summaryAccessStateCallback = null
    }

    companion object {
        const val TAG = "MeetingSpeechVM"
    }
}
