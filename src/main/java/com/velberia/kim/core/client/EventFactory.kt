package com.velberia.kim.core.client

import android.text.TextUtils
import com.google.protobuf.InvalidProtocolBufferException
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.KIMCoreChatHistoryMsgsAttr
import com.velberia.kim.core.api.KIMCoreChatMemberAttr
import com.velberia.kim.core.api.KIMCoreIdentity
import com.velberia.kim.core.api.event.KIMCoreBoxPropsResult
import com.velberia.kim.core.api.event.KIMCoreChatCustomDataResult
import com.velberia.kim.core.api.event.KIMCoreChatGroupAction
import com.velberia.kim.core.api.event.KIMCoreChatGroupActionResult
import com.velberia.kim.core.api.event.KIMCoreChatGroupActionTargetInfo
import com.velberia.kim.core.api.event.KIMCoreChatPropsResult
import com.velberia.kim.core.api.event.KIMCoreEventResult
import com.velberia.kim.core.api.event.KIMCoreGroupDisableResult
import com.velberia.kim.core.api.event.KIMCoreGroupDisbandResult
import com.velberia.kim.core.api.event.KIMCoreGroupInfoChangedResult
import com.velberia.kim.core.api.event.KIMCoreGroupMemberCustomDataChangedResult
import com.velberia.kim.core.api.event.KIMCoreGroupMemberEnterResult
import com.velberia.kim.core.api.event.KIMCoreGroupMemberKickedResult
import com.velberia.kim.core.api.event.KIMCoreGroupMemberLeaveResult
import com.velberia.kim.core.api.event.KIMCoreGroupMemberRoleOptResult
import com.velberia.kim.core.api.event.KIMCoreGroupMemberSendStatusResult
import com.velberia.kim.core.api.event.KIMCoreGroupRenameResult
import com.velberia.kim.core.api.event.KIMCoreGroupSettingResult
import com.velberia.kim.core.service.ws.event.KIMEvent
import com.velberia.kim.core.service.ws.event.util.KIMChatEventUtil
import com.velberia.kim.core.service.ws.event.util.KIMPersonalEventUtil
import com.velberia.kim.core.utils.KIMCollectionUtil
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.proto.event.v3.ChatEventActionMsg
import com.velberia.kim.proto.event.v3.ChatNameEvent
import com.velberia.kim.proto.event.v3.EventChatBoxSettingUpdate
import com.velberia.kim.proto.event.v3.EventChatMemberSendStatus
import com.velberia.kim.proto.event.v3.MsgGroupAction
import com.velberia.kim.proto.event.v3.OpType
import com.velberia.kim.proto.event.v3.PersonalEvent
import com.velberia.kim.proto.kim.user.v3.Identity
import com.norvavio.woa.lib.wlog.WLog
import java.util.Arrays

/**
 * Stateless singleton that turns raw event protobufs, and the intermediate results built from
 * them, into KIMCoreEventResult subtypes. The public methods either take the whole event batch
 * (fromEvents) or convert one intermediate result into the final notification type. Parse failures
 * are logged through WLog rather than thrown.
 */
internal object EventFactory {

    /**
     * A rename is reported as a general info-changed result, carrying the chat id, the operator
     * and the new name unchanged.
     */
    fun fromGroupRename(result: KIMCoreGroupRenameResult): KIMCoreEventResult {
        return KIMCoreGroupInfoChangedResult(result.chatId, result.operator, result.newName)
    }

    /**
     * Send-status changes become a disable result with the fixed action "notify", so receivers can
     * tell them apart from the setting-driven actions produced by fromGroupSetting. Both user
     * lists are assigned as they are, and either may be empty.
     */
    fun fromGroupMemberSendStatus(result: KIMCoreGroupMemberSendStatusResult): KIMCoreEventResult {
        val disableResult = KIMCoreGroupDisableResult(result.chatId)
        disableResult.action = "notify"
        disableResult.disableUserList = result.disableUserList
        disableResult.enableUserList = result.enableUserList
        return disableResult
    }

    /**
     * Only three setting actions give a result, and each becomes a disable result with the same
     * action string. Any other action returns null, such as "enable_history_msgs" or a
     * join-approve change. These strings match what fromChatSetting produces for send-message
     * settings. For example, a server "disable_portion_send_msg" becomes "disable_part" there, and
     * then a KIMCoreGroupDisableResult with action "disable_part" here.
     */
    fun fromGroupSetting(result: KIMCoreGroupSettingResult): KIMCoreEventResult? {
        var eventResult: KIMCoreEventResult? = null
        val chatId: String = result.chatId
        when (result.action) {
            "disable_part" -> {
                val disablePart = KIMCoreGroupDisableResult(chatId)
                disablePart.action = "disable_part"
                eventResult = disablePart
            }
            "disable_all" -> {
                val disableAll = KIMCoreGroupDisableResult(chatId)
                disableAll.action = "disable_all"
                eventResult = disableAll
            }
            "enable_all" -> {
                val enableAll = KIMCoreGroupDisableResult(chatId)
                enableAll.action = "enable_all"
                eventResult = enableAll
            }
        }

        return eventResult
    }

    /**
     * Chooses a result type by action. The `when` is an expression with no else branch, so it must
     * cover every KIMCoreChatGroupAction constant, and adding a constant will not compile until a
     * branch is added here. The per-target attribute list on the input is not carried into any of
     * these results.
     */
    fun fromChatGroupActionResult(
        chatGroupActionResult: KIMCoreChatGroupActionResult
    ): KIMCoreEventResult {
        val action: KIMCoreChatGroupAction = chatGroupActionResult.action
        val chatId: String = chatGroupActionResult.chatId
        // toMutableList creates a new list, so the result does not share the input's targets list.
        val targets: MutableList<String> = chatGroupActionResult.targets.toMutableList()
        val operator: String = chatGroupActionResult.operator
        // The three role changes share one result type and are told apart only by the action
        // string. MEMBER_ENTERED keeps no operator, and DISMISS keeps only the chat id.
        val groupActionResult = when (action) {
            KIMCoreChatGroupAction.SET_ADMIN -> KIMCoreGroupMemberRoleOptResult(
                chatId,
                "set_admin",
                operator,
                targets
            )
            KIMCoreChatGroupAction.DEL_ADMIN -> KIMCoreGroupMemberRoleOptResult(
                chatId,
                "del_admin",
                operator,
                targets
            )
            KIMCoreChatGroupAction.TRANSFER_OWNER -> KIMCoreGroupMemberRoleOptResult(
                chatId,
                "transfer_owner",
                operator,
                targets
            )
            KIMCoreChatGroupAction.MEMBER_KICKED -> KIMCoreGroupMemberKickedResult(
                chatId,
                operator,
                targets
            )
            KIMCoreChatGroupAction.MEMBER_ENTERED -> KIMCoreGroupMemberEnterResult(
                chatId,
                targets
            )
            KIMCoreChatGroupAction.MEMBER_LEAVED -> KIMCoreGroupMemberLeaveResult(
                chatId,
                operator,
                targets
            )
            KIMCoreChatGroupAction.DISMISS -> KIMCoreGroupDisbandResult(chatId)
        }
        return groupActionResult
    }

    // Converts the latest event of the first category that yields a result, in order of priority.
    fun fromEvents(events: List<KIMEvent>): KIMCoreEventResult? {
        // Each category is taken from the whole batch, and only its last element is converted. If
        // that conversion returns null, the search moves on to the next category. For example, a
        // batch with a member-left personal operation and a chat setting yields only the
        // member-left result. If every category is null, empty or converts to null, the method
        // returns null.
        var eventResult: KIMCoreEventResult? = null

        // Personal operations come first, so events about the receiving user outrank chat-wide
        // events in the same batch.
        val operationActions = KIMPersonalEventUtil.buildChatOperationActions(events)
        if (!operationActions.isNullOrEmpty()) {
            eventResult = fromPersonalOperation(operationActions.last())
        }
        if (eventResult != null) {
            return eventResult
        }

        val customDataActions = KIMPersonalEventUtil.buildCustomDataUpdateActions(events)
        if (!customDataActions.isNullOrEmpty()) {
            eventResult = fromChatCustomData(customDataActions.last())
        }
        if (eventResult != null) {
            return eventResult
        }

        val memberCustomActions = KIMChatEventUtil.getMemberCustomActions(events)
        if (!memberCustomActions.isNullOrEmpty()) {
            eventResult = fromMemberCustomData(memberCustomActions.last())
        }
        if (eventResult != null) {
            return eventResult
        }

        val chatEventActions = KIMChatEventUtil.getChatEventAndActions(events)
        if (!chatEventActions.isNullOrEmpty()) {
            eventResult = fromChatEventAction(chatEventActions.last())
        }
        if (eventResult != null) {
            return eventResult
        }

        val memberStateEvents = KIMChatEventUtil.getMemberStateEvents(events)
        if (!memberStateEvents.isNullOrEmpty()) {
            eventResult = fromChatMemberState(memberStateEvents.last())
        }
        if (eventResult != null) {
            return eventResult
        }

        // This is the last category, so its conversion result is returned directly, even when it
        // is null.
        val chatSettingEvents = KIMChatEventUtil.getChatSettingEvents(events)
        if (!chatSettingEvents.isNullOrEmpty()) {
            eventResult = fromChatSetting(chatSettingEvents.last())
        }

        return eventResult
    }

    /**
     * A null action message gives null. Otherwise the chat id is turned into a String by
     * concatenating it with an empty string.
     */
    private fun fromChatCustomData(action: KIMPersonalEventUtil.PersonalEventAndChatCustomDataUpdateAction): KIMCoreEventResult? {
        val personalEvent = action.personalEvent
        val customData = action.eventActionMsg
        var retEvent: KIMCoreEventResult? = null
        if (customData != null) {
            retEvent = KIMCoreChatCustomDataResult(
                "" + customData.getChatId(),
                customData.getCustomData()
            )
        }
        return retEvent
    }

    /**
     * The opType predicates are tested in a fixed order, and the first match returns. A rename
     * whose payload fails to parse does not return; it falls through to the entered, box-setting
     * and action-name checks. The targets list passed to the results is always empty here, and the
     * operator is "".
     */
    private fun fromPersonalOperation(action: KIMPersonalEventUtil.PersonalEventAndChatOperationAction): KIMCoreEventResult? {
        val personalEvent: PersonalEvent = action.personalEvent
        val operation = action.eventActionMsg
        val receiver: Identity? = action.receiver
        // Every branch that builds a group-action or props result uses this receiver identity. The
        // rename and box-setting results do not carry it.
        val identity = KIMCoreIdentity(receiver)
        val targets: MutableList<KIMCoreChatGroupActionTargetInfo> = ArrayList()

        val opType: OpType = personalEvent.getOpType()
        if (KIMPersonalEventUtil.isChatDismiss(opType)) {
            return KIMCoreChatGroupActionResult(
                operation.getChatId().toString(),
                "",
                KIMCoreChatGroupAction.DISMISS,
                emptyList(),
                targets,
                identity
            )
        }

        // A personal kick notice is about the logged-in user, so the only target is that user's
        // biz uid from KIMLoginDataCache. The left and entered branches below follow the same
        // rule.
        if (KIMPersonalEventUtil.isMemberKicked(opType)) {
            val chatId: String = operation.getChatId().toString()
            val action: KIMCoreChatGroupAction = KIMCoreChatGroupAction.MEMBER_KICKED
            // Arrays.asList returns a fixed-size list, so callers cannot add targets to it.
            val selfTargets: List<String> = Arrays.asList(KIMLoginDataCache.getBizUid())
            return KIMCoreChatGroupActionResult(
                chatId,
                "",
                action,
                selfTargets,
                targets,
                identity
            )
        }

        if (KIMPersonalEventUtil.isMemberLeft(opType)) {
            val chatId: String = operation.getChatId().toString()
            val action: KIMCoreChatGroupAction = KIMCoreChatGroupAction.MEMBER_LEAVED
            val selfTargets: List<String> = Arrays.asList(KIMLoginDataCache.getBizUid())
            return KIMCoreChatGroupActionResult(
                chatId,
                "",
                action,
                selfTargets,
                targets,
                identity
            )
        }

        if (KIMPersonalEventUtil.isChatRename(opType)) {
            try {
                // The rename details are read from the personal event's opData bytes, not from the
                // operation message. The operator here is the bizUser inside the name event.
                val nameEvent: ChatNameEvent =
                    ChatNameEvent.parseFrom(personalEvent.getOpData().value)
                return KIMCoreGroupRenameResult(
                    nameEvent.getChatId().toString(),
                    nameEvent.getBizUser(),
                    nameEvent.getName()
                )
            } catch (e: InvalidProtocolBufferException) {
                WLog.error("EventFactory", "isRename error = " + KIMExpUtil.toStackTraceString(e))
            }
        }

        if (KIMPersonalEventUtil.isMemberEntered(opType)) {
            val chatId: String = operation.getChatId().toString()
            val action: KIMCoreChatGroupAction = KIMCoreChatGroupAction.MEMBER_ENTERED
            val selfTargets: List<String> = Arrays.asList(KIMLoginDataCache.getBizUid())
            return KIMCoreChatGroupActionResult(
                chatId,
                "",
                action,
                selfTargets,
                targets,
                identity
            )
        }

        if (KIMPersonalEventUtil.isBoxSetting(opType)) {
            var action = ""
            var type = 0
            // A parse failure returns no result.
            try {
                // The whole operation message is serialized and parsed again as
                // EventChatBoxSettingUpdate, so the two message types must share a compatible wire
                // layout. The defaults "" and 0 above are only placeholders, because a parse
                // failure returns before they are used.
                val borderEvent: EventChatBoxSettingUpdate =
                    EventChatBoxSettingUpdate.parseFrom(operation.toByteArray())
                action = borderEvent.getAction()
                type = borderEvent.getType()
            } catch (e: InvalidProtocolBufferException) {
                WLog.error(
                    "EventFactory",
                    "isBox error = " + KIMExpUtil.toStackTraceString(e)
                )
                return null
            }

            return KIMCoreBoxPropsResult(type, action)
        }

        // This is the fallback for any other opType. A non-empty action name gives a props result
        // with both numeric fields set to 0. An empty name means the opType is not handled here,
        // so the method returns null.
        val actionName: String = KIMPersonalEventUtil.toActionName(opType)
        if (!TextUtils.isEmpty(actionName)) {
            val chatPropsResult = KIMCoreChatPropsResult(
                "" + operation.getChatId(),
                actionName,
                0,
                0,
                KIMCoreIdentity(action.receiver)
            )
            return chatPropsResult
        }
        return null
    }

    /**
     * A null member-custom message gives null. Otherwise the result carries the chat id as a
     * String, the member id list and the custom data.
     */
    private fun fromMemberCustomData(action: KIMChatEventUtil.ChatEventAndMemberCustomAction): KIMCoreEventResult? {
        val memberCustomData = action.eventActionMsg
        var retEvent: KIMCoreEventResult? = null
        if (memberCustomData != null) {
            retEvent = KIMCoreGroupMemberCustomDataChangedResult(
                "" + memberCustomData.getChatId(),
                memberCustomData.getMidsList(),
                memberCustomData.getCustomData()
            )
        }
        return retEvent
    }

    /**
     * Renames are handled here. Every other opType is passed to buildChatGroupActionResult, which
     * also receives a rename whose payload fails to parse.
     */
    private fun fromChatEventAction(action: KIMChatEventUtil.ChatEventAndAction): KIMCoreEventResult? {
        val eventActionMsg = action.eventActionMsg
        val chatEvent = action.chatEvent
        val opType: OpType = chatEvent.getOpType()
        val msgGroupAction: MsgGroupAction = eventActionMsg.getContent()
        val operator: String = msgGroupAction.getBizOperator()
        val targets: List<String?> = KIMCollectionUtil.copyList(msgGroupAction.getBizTargetsList())

        if (KIMChatEventUtil.isChatRename(opType)) {
            try {
                // The action message is serialized and parsed back as ChatEventActionMsg, and then
                // its content's opData is parsed as ChatNameEvent. Only the new name comes from
                // the name event. The operator comes from the group action, unlike the personal
                // rename path, which uses the name event's bizUser.
                val groupActionMsg: ChatEventActionMsg =
                    ChatEventActionMsg.parseFrom(eventActionMsg.toByteArray())
                val groupAction = groupActionMsg.getContent()
                val nameEvent: ChatNameEvent =
                    ChatNameEvent.parseFrom(groupAction.getOpData().value)
                return KIMCoreGroupRenameResult(
                    chatEvent.getChatId().toString(),
                    operator,
                    nameEvent.getName()
                )
            } catch (e: InvalidProtocolBufferException) {
                WLog.error(
                    "EventFactory",
                    "isChatReName error = " + KIMExpUtil.toStackTraceString(e)
                )
            }
        }
        return buildChatGroupActionResult(action)
    }

    /**
     * Builds a group-action result from a chat-wide event. It returns null when the opType is none
     * of the six member or role actions.
     */
    private fun buildChatGroupActionResult(action: KIMChatEventUtil.ChatEventAndAction): KIMCoreChatGroupActionResult? {
        val groupActionMsg = action.eventActionMsg
        val groupAction = groupActionMsg.getContent()
        val chatEvent = action.chatEvent
        val opType: OpType = chatEvent.getOpType()
        val operator: String = groupAction.getBizOperator()
        // The plain target ids are copied in full. The detailed target list below holds only
        // targets that carry history-message attributes, so it can be shorter than this list, or
        // empty.
        val targets: List<String> =
            KIMCollectionUtil.copyList(groupActionMsg.getContent().getBizTargetsList())
        val cActionTargets: MutableList<KIMCoreChatGroupActionTargetInfo> = ArrayList()
        for (targetInfo in groupAction.getBizTargetInfoList()) {
            // All three has-checks are needed. Targets without the nested history attribute are
            // skipped rather than given empty attributes.
            if (targetInfo.hasAttrs() && targetInfo.getAttrs().hasMemberAttr()
                && targetInfo.getAttrs().getMemberAttr().hasHistoryMsgAttr()
            ) {
                val hisAttr = targetInfo.getAttrs().getMemberAttr().getHistoryMsgAttr()
                val actionTargetInfo = KIMCoreChatGroupActionTargetInfo()
                actionTargetInfo.targetId = targetInfo.getBizTarget()
                val memberAttr = KIMCoreChatMemberAttr()
                val hisATTR = KIMCoreChatHistoryMsgsAttr()
                // startTime receives the start sequence value as it is, with no conversion.
                hisATTR.startTime = hisAttr.getStartSeq()
                hisATTR.disableHistoryMsgs = hisAttr.getDisableHistoryMsgs()
                memberAttr.historyMsgsAttr = hisATTR
                actionTargetInfo.attr = memberAttr
                cActionTargets.add(actionTargetInfo)
            }
        }

        // The checks are independent ifs rather than else-ifs, so if several predicates matched
        // one opType, the last one would win. DEL_ADMIN is checked last, so it has the highest
        // precedence.
        var chatGroupAction: KIMCoreChatGroupAction? = null
        if (KIMChatEventUtil.isMemberEntered(opType)) {
            chatGroupAction = KIMCoreChatGroupAction.MEMBER_ENTERED
        }
        if (KIMChatEventUtil.isMemberKicked(opType)) {
            chatGroupAction = KIMCoreChatGroupAction.MEMBER_KICKED
        }

        if (KIMChatEventUtil.isMemberLeaved(opType)) {
            chatGroupAction = KIMCoreChatGroupAction.MEMBER_LEAVED
        }
        if (KIMChatEventUtil.isTransferOwner(opType)) {
            chatGroupAction = KIMCoreChatGroupAction.TRANSFER_OWNER
        }
        if (KIMChatEventUtil.isSetAdmin(opType)) {
            chatGroupAction = KIMCoreChatGroupAction.SET_ADMIN
        }

        if (KIMChatEventUtil.isDelAdmin(opType)) {
            chatGroupAction = KIMCoreChatGroupAction.DEL_ADMIN
        }

        if (chatGroupAction != null) {
            // The receiver comes from the extracted action, and it may be null.
            val receiver: KIMCoreIdentity? = action.receiver
            return KIMCoreChatGroupActionResult(
                chatEvent.getChatId().toString(),
                operator,
                chatGroupAction,
                targets,
                cActionTargets,
                receiver
            )
        } else {
            return null
        }
    }

    /**
     * Only the send-status opType gives a result. Any other member-state opType returns null.
     */
    private fun fromChatMemberState(event: KIMChatEventUtil.ChatMemberStateEvent): KIMCoreEventResult? {
        val sendStatus = event.eventActionMsg
        val chatEvent = event.chatEvent
        val opType: OpType = chatEvent.getOpType()

        if (KIMChatEventUtil.isChatMemberSendStatus(opType)) {
            val result =
                KIMCoreGroupMemberSendStatusResult(chatEvent.getChatId().toString())
            // The action message bytes are parsed again as EventChatMemberSendStatus. If parsing
            // fails, the error is logged and the result is still returned with the chat id, but
            // both lists are left at their defaults.
            try {
                val statusEvent: EventChatMemberSendStatus =
                    EventChatMemberSendStatus.parseFrom(sendStatus.toByteArray())
                result.disableUserList = KIMCollectionUtil.copyList(
                    statusEvent.getDisableUidList()
                )
                result.enableUserList = KIMCollectionUtil.copyList(
                    statusEvent.getEnabledUidList()
                )
            } catch (e: InvalidProtocolBufferException) {
                WLog.error(
                    "EventFactory",
                    "isMemberDisable error = " + KIMExpUtil.toStackTraceString(e)
                )
            }
            return result
        }

        return null
    }

    /**
     * Any exception in this block is logged and turns into null, not only parse errors.
     */
    private fun fromChatSetting(event: KIMChatEventUtil.ChatSettingEvent): KIMCoreEventResult? {
        val chatSetting = event.eventActionMsg
        val chatEvent = event.chatEvent
        val opType: OpType = chatEvent.getOpType()
        try {
            if (KIMChatEventUtil.isChatSetting(opType)) {
                // A null or unrecognised action matches no branch. The result is still returned
                // with the chat id, and its action stays at the value KIMCoreGroupSettingResult
                // sets by default.
                val action: String? = chatSetting.getAction()
                val settingResult =
                    KIMCoreGroupSettingResult("" + chatEvent.getChatId())
                // Most server action names are passed through unchanged. Only the three
                // send-message settings are renamed, to "disable_all", "enable_all" and
                // "disable_part", which are the strings fromGroupSetting turns into disable
                // results.
                when (action) {
                    "enable_history_msgs" -> {
                        settingResult.action = "enable_history_msgs"
                    }
                    "disable_join_approve" -> {
                        settingResult.action = "disable_join_approve"
                    }
                    "disable_all_send_msg" -> {
                        settingResult.action = "disable_all"
                    }
                    "enable_admin_add_only" -> {
                        settingResult.action = "enable_admin_add_only"
                    }
                    "disable_change_info_constraint" -> {
                        settingResult.action = "disable_change_info_constraint"
                    }
                    "enable_join_approve" -> {
                        settingResult.action = "enable_join_approve"
                    }
                    "disable_admin_add_only" -> {
                        settingResult.action = "disable_admin_add_only"
                    }
                    "disable_history_msgs" -> {
                        settingResult.action = "disable_history_msgs"
                    }
                    "enable_all_send_msg" -> {
                        settingResult.action = "enable_all"
                    }
                    "disable_portion_send_msg" -> {
                        settingResult.action = "disable_part"
                    }
                    "enable_change_info_constraint" -> {
                        settingResult.action = "enable_change_info_constraint"
                    }
                }

                return settingResult
            }
        } catch (e: Exception) {
            WLog.error(
                "EventFactory",
                "create ChatSettingEvent error:" + KIMExpUtil.toStackTraceString(e)
            )
        }

        return null
    }
}
