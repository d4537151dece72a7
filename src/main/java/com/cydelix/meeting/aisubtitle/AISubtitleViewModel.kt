/*
 * Relays the AI subtitle, meeting and waiting room services to the UI, and keeps the subtitle-tip
 * state in persistent storage. The three services are looked up lazily. The init block touches all
 * three, so they are resolved on construction, and registers this object as a listener on each.
 * Every callback only posts its argument into a matching LiveData, so a callback on any thread
 * reaches observers on the main thread. The other methods read or change settings held by the
 * subtitle service. onCleared undoes the three registrations.
 */
package com.cydelix.meeting.aisubtitle

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.meeting.subtitle.SubtitleData
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.AISubtitleService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.audio.MeetingAudioService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.tang.meetingsdk.QuitReason

class AISubtitleViewModel : BaseViewModel(), AISubtitleService.AISubtitleServiceCallBack,
    MeetingServiceCallBack,
    WaitingRoomServiceListener {

    //字幕服务
    private val subtitleService: AISubtitleService by lazy {
        ServiceManager.getService<AISubtitleService>()
    }

    //退出原因
    var quitResult : MutableLiveData<String> = MutableLiveData()

    //会议服务
    private val mMeetingService: MeetingService by lazy {
        ServiceManager.getService<MeetingService>()
    }

    //是否位于等候室
    val inWaitingRoomResult : MutableLiveData<Boolean> = MutableLiveData()

    //等候室服务
    private val mWaitingRoomService: WaitingRoomService by lazy {
        ServiceManager.getService<WaitingRoomService>()
    }

    //音频服务
    private val mMeetingAudioService: MeetingAudioService by lazy {
        ServiceManager.getService<MeetingAudioService>()
    }

    /**
     * Registering here means callbacks can arrive as soon as the object exists. The lazy LiveData
     * below are created on the first callback or observer access, whichever comes first.
     */
    init {
        subtitleService.addSubtitleCallback(this)
        mMeetingService.addMeetingCallback(this)
        mWaitingRoomService.addWaitingRoomServiceListener(this)
    }

    //-------------------------------------------------------------------回调-----------------------------------------------------------------
    //字幕开始结束
    val subtitleEnableResult : MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    //字幕功能启用禁用
    val subtitleChangedResult : MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    //字幕类型改变
    val subtitleContentChangedResult : MutableLiveData<AISubtitleService.Companion.AISubtitleContentType> by lazy {
        MutableLiveData()
    }

    //语音类型（原音、AI、双语言）改变
    val subtitleAudioTypeChangedResult : MutableLiveData<AISubtitleService.Companion.AISubtitleAudioListenType> by lazy {
        MutableLiveData()
    }

    //AI语音音色改变
    val subtitleAudioTimbreChangedResult : MutableLiveData<AISubtitleService.Companion.AISubtitleAudioTimbre> by lazy {
        MutableLiveData()
    }

    //翻译目标语言
    val translateLangChangedResult : MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    //上屏字幕
    val subtitleShowResult: MutableLiveData<List<SubtitleData>> by lazy {
        MutableLiveData()
    }

    //历史字幕
    val subtitleDataResult: MutableLiveData<List<SubtitleData>> by lazy {
        MutableLiveData()
    }

    //字幕自动出错时提示
    val subtitleShowSelectResult : MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    /**
     * Uses postValue, not setValue, so it is safe to call from a non-main thread. If several posts
     * come before the main thread runs, observers see only the last one.
     */
    override fun onQuit(reason: QuitReason?) {
        quitResult.postValue(reason?.toString())
    }

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        inWaitingRoomResult.postValue(inWaitingRoom)
    }

    override fun onSubtitleAudioListenTypeChanged(type: AISubtitleService.Companion.AISubtitleAudioListenType) {
        subtitleAudioTypeChangedResult.postValue(type)
    }

    override fun onSubtitleAudioTimbreChanged(type: AISubtitleService.Companion.AISubtitleAudioTimbre) {
        subtitleAudioTimbreChangedResult.postValue(type)
    }

    /**
     * The automatic-language error is passed on only while audio is VOIP_ON. In any other audio
     * state the language is dropped and no prompt is posted.
     */
    override fun onSubtitleAutoError(lang: String) {
        if (mMeetingAudioService.getCurrentAudioStatus() == GNetUser.AudioStatus.VOIP_ON){
            subtitleShowSelectResult.postValue(lang)
        }
    }

    override fun onSubtitleChanged(enable: Boolean) {
        subtitleChangedResult.postValue(enable)
    }

    override fun onSubtitleContentTypeChanged(type: AISubtitleService.Companion.AISubtitleContentType) {
        subtitleContentChangedResult.postValue(type)
    }

    override fun onSubtitleEnable(enable: Boolean) {
        subtitleEnableResult.postValue(enable)
    }

    /**
     * The mutable list is posted as it is, so observers receive the same list object the service
     * passed in.
     */
    override fun onSubtitleHistoryListUpdate(list: MutableList<SubtitleData>) {
        subtitleDataResult.postValue(list)
    }

    override fun onSubtitleShowUpdate(list: List<SubtitleData>) {
        subtitleShowResult.postValue(list)
    }

    override fun onTranslateLangChanged(lang: String) {
        translateLangChangedResult.postValue(lang)
    }

    //--------------------------------------------------------------设置获取方法--------------------------------------------------------------
    //从SP获取是否应该显示开启字幕的tips按次数，key："hasShowAISubtitleEnableTimesTip"，默认三次
    //从SP获取是否应该显示开启字幕的tips，key："hasShowAISubtitleEnableTip"
    fun isShowEnableTip(): Boolean {
        // Both conditions must pass. The tip shows while do-not-remind has not been set (the flag
        // defaults to true) and the stored show count is below 3. For example, a count of 2
        // returns true and a count of 3 returns false.
        if (PersistUtil.getInstance().getBoolean("hasShowAISubtitleEnableTip", true)) {
            if (PersistUtil.getInstance().getInt("hasShowAISubtitleEnableTimesTip")>=3){
                return false
            }
            return true
        }
        return false
    }

    /**
     * Each call adds one to the stored count that isShowEnableTip compares against 3. The caller
     * decides when a showing counts.
     */
    fun plusEnableTipTimes() {
        val times = PersistUtil.getInstance().getInt("hasShowAISubtitleEnableTimesTip")
        PersistUtil.getInstance().putInt("hasShowAISubtitleEnableTimesTip", times+1)
    }

    //保存开启提示的 do not remind
    //保存key："hasShowAISubtitleEnableTip"
    fun setEnableTipDoNotRemind(doNot: Boolean) {
        // Stores the inverse of the argument. Passing true makes isShowEnableTip return false
        // whatever the count is.
        PersistUtil.getInstance().putBoolean("hasShowAISubtitleEnableTip", !doNot)
    }

    //从SP获取是否应该显示设置字幕的tips，key："hasShowAISubtitleSettingTip"
    fun isShowSettingTip(): Boolean {
        // Unlike the enable tip, this one has no show counter. Only the do-not-remind flag
        // controls it, and it defaults to showing.
        return PersistUtil.getInstance().getBoolean("hasShowAISubtitleSettingTip", true)
    }

    //保存设置提示的 do not remind
    //保存key："hasShowAISubtitleSettingTip"
    fun setSettingTipDoNotRemind(doNot: Boolean) {
        PersistUtil.getInstance().putBoolean("hasShowAISubtitleSettingTip", !doNot)
    }

    //字幕是否开启中
    fun isSubtitleOpen() = subtitleService.isSubtitleOpen

    //是否应该显示tips给主持人
    fun isTipsForHost(): Boolean {
        return ConfigService.isSelfMaster()
    }

    //开启字幕
    fun startSubtitle() {
        subtitleService.startSubtitle()
    }

    //关闭字幕
    fun stopSubtitle() {
        subtitleService.stopSubtitle()
    }

    //获取翻译语言
    fun getTranslateLangName(): String {
        // Falls back to an empty string when the service has no name for the target language code.
        return subtitleService.getLanguageName(subtitleService.targetLang) ?: ""
    }

    //获取翻译语言,不包含system
    fun getTranslateLangNameNoSystem(): String {
        val targetLang = subtitleService.targetLang
        // The special target "system" is swapped for the service's system language before the name
        // lookup. This gives a concrete language name instead of the system entry.
        return if (targetLang == "system") {
            subtitleService.getLanguageName(subtitleService.getSystemLang()) ?: ""
        } else {
            subtitleService.getLanguageName(targetLang) ?: ""
        }
    }

    //获取原语言
    fun getSourceLangName(): String {
        return subtitleService.getLanguageName(subtitleService.sourceLang) ?: ""
    }

    //获取历史字幕
    /** Property forms of getHistorySubtitle() and getSubtitleContentType() for callers that read them as properties. */
    val historySubtitle: List<SubtitleData>
        /**
         * The JvmName is needed because this getter would otherwise compile to
         * getHistorySubtitle(), which clashes with the method of the same name below. The same
         * applies to subtitleContentType.
         */
        @JvmName("historySubtitleValue") get() = getHistorySubtitle()
    val subtitleContentType: AISubtitleService.Companion.AISubtitleContentType
        @JvmName("subtitleContentTypeValue") get() = getSubtitleContentType()

    fun getHistorySubtitle(): List<SubtitleData> {
        return subtitleService.getHistorySubtitle()
    }

    //获取字幕内容配置
    fun getSubtitleContentType() = subtitleService.subtitleContentType

    //修改字幕内容配置
    fun setSubtitleContentType(type: AISubtitleService.Companion.AISubtitleContentType) {
        subtitleService.subtitleContentType = type
    }

    //获取AI音频配置
    fun getAudioSettingType() = subtitleService.aiSubtitleAudioListenType

    //修改AI音频配置
    //切回原音时记录当前的AI音频类型
    fun setAudioSettingType(type: AISubtitleService.Companion.AISubtitleAudioListenType) {
        // Switching to original-only audio first saves the current AI mode, if it is DUAL or
        // ONLY_AI, in lastAIAudioType. For example, DUAL followed by ONLY_ORI saves DUAL. If the
        // current mode is already ONLY_ORI, the saved value is left unchanged.
        if (type==AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_ORI){
            val currentType =subtitleService.aiSubtitleAudioListenType
            if (currentType==AISubtitleService.Companion.AISubtitleAudioListenType.DUAL||currentType==AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_AI) {
                subtitleService.lastAIAudioType = currentType
            }
        }
        subtitleService.aiSubtitleAudioListenType = type
    }

    //恢复上一次记录的AI音频类型
    fun startAIAudio(){
        // Restores the saved AI mode only when it is DUAL or ONLY_AI. Otherwise the listen type
        // stays as it is.
        val type = subtitleService.lastAIAudioType
        if (type==AISubtitleService.Companion.AISubtitleAudioListenType.DUAL||type==AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_AI) {
            subtitleService.aiSubtitleAudioListenType = type
        }
    }
    //记录当前的AI音频类型并切回原音
    fun stopAIAudio(){
        // Does the same as setAudioSettingType(ONLY_ORI): it saves an active AI mode for
        // startAIAudio, then always forces ONLY_ORI.
        val currentType =subtitleService.aiSubtitleAudioListenType
        if (currentType==AISubtitleService.Companion.AISubtitleAudioListenType.DUAL||currentType==AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_AI) {
            subtitleService.lastAIAudioType = currentType
        }
        subtitleService.aiSubtitleAudioListenType = AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_ORI
    }

    fun getAudioTimbre() = subtitleService.audioTimbre

    /**
     * The needSave flag, which may be null, is passed to the service unchanged. The service
     * decides whether the timbre is persisted.
     */
    fun setAudioTimbre(type: AISubtitleService.Companion.AISubtitleAudioTimbre, needSave:Boolean?) {
        subtitleService.setAudioTimbre(type, needSave)
    }

    /**
     * Reads and writes the service's stereoSoundValue directly, with no range check in this class.
     */
    fun getTwoAudioValue(): Float {
        return subtitleService.stereoSoundValue
    }

    fun setTwoAudioValue(value: Float) {
        subtitleService.stereoSoundValue = value
    }

    //是否有AI语音
    fun getAIAudio() :Boolean{
        // True for both modes that include AI audio, so dual-language counts as having AI voice.
        val type = subtitleService.aiSubtitleAudioListenType
        return type == AISubtitleService.Companion.AISubtitleAudioListenType.DUAL || type == AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_AI
    }

    /**
     * Uses the same host check as isTipsForHost. Only a user for whom ConfigService.isSelfMaster()
     * is true may change the timbre.
     */
    fun canChangeAudioTimbre(): Boolean {
        return ConfigService.isSelfMaster()
    }

    /**
     * Removes this object from all three services. Without this, the services would keep calling
     * and referencing a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        mMeetingService.removeMeetingCallback(this)
        mWaitingRoomService.removeWaitingRoomServiceListener(this)
        subtitleService.removeSubtitleCallback(this)
    }

    companion object {
        private const val TAG = "AISubtitleViewModel"
    }

}
