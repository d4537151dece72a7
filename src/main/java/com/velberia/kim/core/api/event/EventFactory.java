/*
 * Turns a batch of incoming events into at most one KIMCoreEventResult. The list overload sorts
 * the events into six kinds with static helpers on c1c.c1a and c1a.c1a. It walks the kinds in a
 * fixed priority order, converts only the last event of each kind, and returns the first non-null
 * result. Each private create overload handles one kind. It reads the op type from the event's
 * ChatEvent or PersonalEvent, tests it with the helper predicates, and builds a result subclass
 * from protobuf payload fields. For op types it does not match, it returns null.
 */
package com.velberia.kim.core.api.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.velberia.kim.core.c1g.c1y.c1b;
import com.velberia.kim.core.c1i.c1g.c1c.c1i.c1a;
import com.velberia.kim.core.c1i.c1g.c1c.c1i.c1c;
import com.velberia.kim.proto.event.v3.EventTypeOuterClass;
import com.velberia.kim.proto.event.v3.MessageEventType;

import java.util.Arrays;
import java.util.List;

public class EventFactory {

    public EventFactory() {
    }

    @Nullable
    public static KIMCoreEventResult create(@NonNull c1b event) {

        if (event != null && event.c1j()) {
            event.c1j();
        }

        return null;
    }

    /**
     * Produces a result only when c1a.c1a.c1h accepts the op type. The custom payload is
     * serialized again and parsed as EventChatMemberSendStatus, which fills the disabled and
     * enabled uid lists under the action disable_part.
     */
    @Nullable
    private static KIMCoreEventResult create(@NonNull c1a.c1c event) {
        AbstractMessageLite customData = event.c1b();
        EventTypeOuterClass.ChatEvent chatEvent = event.c1a();
        EventTypeOuterClass.OpType opType = chatEvent.getOpType();

        if (c1a.c1a.c1h(opType)) {
            // Chat ids are turned into strings by concatenating with an empty string, so chat id
            // 42 becomes "42"; the other overloads do the same.
            KIMCoreGroupDisableResult result = new KIMCoreGroupDisableResult("" + chatEvent.getChatId());
            try {
                // A parse failure is printed and no result is returned.
                MessageEventType.EventChatMemberSendStatus temp = MessageEventType.EventChatMemberSendStatus.parseFrom(customData.toByteArray());
                result.disableUserList = temp.getDisableUidList();
                result.enableUserList = temp.getEnabledUidList();
                result.action = "disable_part";
            }catch (InvalidProtocolBufferException exception){
                exception.printStackTrace();
                return null;
            }
            return result;
        }else {
            return null;
        }
    }

    /**
     * Returns null when c1a gives no custom data; otherwise it wraps the chat id, the mids list
     * and the custom data in a member-custom-data-changed result.
     */
    @Nullable
    private static KIMCoreEventResult create(c1a.c1b customEvent) {
        MessageEventType.EventChatMemberCustomData custcomData = customEvent.c1a();
        if (custcomData != null) {
            return new KIMCoreGroupMemberCustomDataChangedResult("" + custcomData.getChatId(),custcomData.getMidsList(),custcomData.getCustomData());
        }

        return null;
    }

    /**
     * Only op types that pass c1a.c1a.c1b are handled. The action string of the setting event then
     * picks the result type and its action.
     */
    @Nullable
    private static KIMCoreEventResult create(@NonNull c1a.c1d event) {

        MessageEventType.EventChatSetting settingEvent = event.c1b();
        EventTypeOuterClass.ChatEvent chatEvent = event.c1a();
        EventTypeOuterClass.OpType opType = chatEvent.getOpType();
        String act = settingEvent.getAction();
        if(c1a.c1a.c1b(opType)){
            // Each of these six settings becomes a KIMCoreGroupSettingResult whose action is the
            // same string that was received.
            if ("enable_join_approve".equals(act)) {
                KIMCoreGroupSettingResult result = new KIMCoreGroupSettingResult("" + chatEvent.getChatId());
                result.action = "enable_join_approve";
                return result;
            } else if ("disable_join_approve".equals(act)) {
                KIMCoreGroupSettingResult result = new KIMCoreGroupSettingResult("" + chatEvent.getChatId());
                result.action = "disable_join_approve";
                return result;
            } else if ("enable_change_info_constraint".equals(act)) {
                KIMCoreGroupSettingResult result = new KIMCoreGroupSettingResult("" + chatEvent.getChatId());
                result.action = "enable_change_info_constraint";
                return result;
            } else if ("disable_change_info_constraint".equals(act)) {
                KIMCoreGroupSettingResult result = new KIMCoreGroupSettingResult("" + chatEvent.getChatId());
                result.action = "disable_change_info_constraint";
                return result;
            } else if ("enable_admin_add_only".equals(act)) {
                KIMCoreGroupSettingResult result = new KIMCoreGroupSettingResult("" + chatEvent.getChatId());
                result.action = "enable_admin_add_only";
                return result;
            } else if ("disable_admin_add_only".equals(act)) {
                KIMCoreGroupSettingResult result = new KIMCoreGroupSettingResult("" + chatEvent.getChatId());
                result.action = "disable_admin_add_only";
                return result;
            } else if ("disable_all_send_msg".equals(act)) {
                KIMCoreGroupDisableResult result = new KIMCoreGroupDisableResult("" + chatEvent.getChatId());
                result.action = "disable_all";
                return result;
            } else if ("enable_all_send_msg".equals(act)) {
                KIMCoreGroupDisableResult result = new KIMCoreGroupDisableResult("" + chatEvent.getChatId());
                result.action = "enable_all";
                return result;
            }
            // 未知设置项仍返回群设置结果，action 不赋值
            return new KIMCoreGroupSettingResult("" + chatEvent.getChatId());
        } else {
            return null;
        }
    }

    /**
     * Maps member-operation op types to results. Each result uses the operator op and the targets
     * taken from the action content.
     */
    @Nullable
    private static KIMCoreEventResult create(c1a.c1a_2 event) {
        MessageEventType.EventActionMsg actionMsg = event.c1b();
        EventTypeOuterClass.ChatEvent chatEvent = event.c1a();
        EventTypeOuterClass.OpType opType = chatEvent.getOpType();
        String op = actionMsg.getContent().getBizOperator();
        List<String> targets = actionMsg.getContent().getBizTargetsList();

        // For a name change, the whole action message is serialized again and parsed as
        // ChatEventActionMsg, and its op data value is parsed as ChatNameEvent. If parsing fails,
        // the stack trace is printed and control falls through to the checks below instead of
        // returning.
        if(c1a.c1a.c1a(opType)){
            try {
                MessageEventType.ChatNameEvent nameEvent = MessageEventType.ChatNameEvent.parseFrom(MessageEventType.ChatEventActionMsg.parseFrom(actionMsg.toByteArray()).getContent().getOpData().getValue());
                return new KIMCoreGroupInfoChangedResult(chatEvent.getChatId()+"",op,nameEvent.getName());
            }catch (InvalidProtocolBufferException exception){
                exception.printStackTrace();
            }
        }
        // The first matching op type wins. Enter results carry only the chat id and the targets,
        // without the operator.
        if(c1a.c1a.c1i(opType)){
            return new KIMCoreGroupMemberEnterResult(chatEvent.getChatId()+"",targets);
        }else if(c1a.c1a.c1e(opType)){
            return new KIMCoreGroupMemberInvitedResult(chatEvent.getChatId()+"",op,targets);
        }else if(c1a.c1a.c1f(opType)){

            return new KIMCoreGroupMemberKickedResult(chatEvent.getChatId()+"",op,targets);
        }else if(c1a.c1a.c1g(opType)){
            return new KIMCoreGroupMemberLeaveResult(chatEvent.getChatId()+"",op,targets);
        }else if(c1a.c1a.c1l(opType)){
            // The three role op types differ only in the role string: transfer_owner, set_admin or
            // del_admin.
            return new KIMCoreGroupMemberRoleOptResult(chatEvent.getChatId()+"","transfer_owner", op,targets);
        }else if(c1a.c1a.c1k(opType)){
            return new KIMCoreGroupMemberRoleOptResult(chatEvent.getChatId()+"","set_admin", op,targets);
        }else if(c1a.c1a.c1c(opType)){
            return new KIMCoreGroupMemberRoleOptResult(chatEvent.getChatId()+"","del_admin", op,targets);
        }else {
            return null;
        }
    }

    /**
     * Personal events take the chat id from the recent-chat operation. Name changes are the
     * exception: they take it from the parsed ChatNameEvent, along with its biz user as the
     * operator.
     */
    @Nullable
    private static KIMCoreEventResult create(@NonNull c1c.c1c_2 event) {
        EventTypeOuterClass.PersonalEvent chatEvent = event.c1b();
        MessageEventType.EventRecentChatOperation recentChatOperation = event.c1a();
        EventTypeOuterClass.OpType opType = chatEvent.getOpType();
        String act = "";
        int type = 0;
        if(c1c.c1a.c1e(opType)){
            return new KIMCoreGroupDisbandResult(recentChatOperation.getChatId()+"");
        }else if(c1c.c1a.c1g(opType)){
            // Kicked and leave results here carry an empty operator and null targets, unlike the
            // same result types built from member operations.
            return new KIMCoreGroupMemberKickedResult(recentChatOperation.getChatId()+"","",null);
        }else if(c1c.c1a.c1h(opType)){
            return new KIMCoreGroupMemberLeaveResult(recentChatOperation.getChatId()+"","",null);
        }else if(c1c.c1a.c1i(opType)){
            // As in the member-operation overload, a parse failure is printed and control falls
            // through to the checks below.
            try{
                MessageEventType.ChatNameEvent nameEvent = ((MessageEventType.ChatNameEvent)MessageEventType.ChatNameEvent.parseFrom(chatEvent.getOpData().getValue()));
                return new KIMCoreGroupInfoChangedResult(nameEvent.getChatId()+"",nameEvent.getBizUser(),nameEvent.getName());
            }catch (InvalidProtocolBufferException exception){
                exception.printStackTrace();
            }
        }
        if(c1c.c1a.c1f(opType)){
           // The target list holds exactly one element, the value returned by c1b.c1e().
           return new KIMCoreGroupMemberEnterResult(recentChatOperation.getChatId()+"", Arrays.asList(com.velberia.kim.core.c1b.c1e()));
        }else if(c1c.c1a.c1b(opType)){
            try{
                // If parsing fails, no result is returned.
                MessageEventType.EventChatBoxSettingUpdate settingUpdate = MessageEventType.EventChatBoxSettingUpdate.parseFrom(recentChatOperation.toByteArray());
                act = settingUpdate.getAction();
                type = settingUpdate.getType();

            }catch (InvalidProtocolBufferException exception){
                exception.printStackTrace();
                return null;
            }
            // This result carries only the parsed type and action, with no chat id.
            return new KIMCoreBoxPropsResult(type,act);
        }else {
            // Every other op type is mapped to an action string by c1c.c1a.c1a. TextUtils.isEmpty
            // treats null and "" alike, and either one gives a null result; otherwise the chat
            // props result gets 0 for both long fields.
            act = c1c.c1a.c1a(opType);

            if(!TextUtils.isEmpty(act)){

                return new KIMCoreChatPropsResult(recentChatOperation.getChatId()+"",act,0L,0L);
            }else {
                return null;
            }
        }
    }

    @Nullable
    private static KIMCoreEventResult create(c1c.c1b customDataEvent) {
        customDataEvent.c1b();

        MessageEventType.EventChatCustomData custcomData = customDataEvent.c1a();
        // A null custom-data payload gives no result, so the caller moves on to the next kind.
        if (custcomData != null) {
            return new KIMCoreChatCustomDataResult("" + custcomData.getChatId(), custcomData.getCustomData());
        }

        return null;
    }


    /**
     * 按优先级依次取各类事件中的最后一条转换为结果
     * @param eventList
     * @return
     */
    @Nullable
    public static KIMCoreEventResult create(@NonNull List<com.velberia.kim.core.c1i.c1g.c1c.c1b> eventList) {

        KIMCoreEventResult result = null;

        //第一步 个人会话事件
        List<c1c.c1c_2> personalEventList = c1c.c1a.c1b(eventList);
        // A null or empty list for a kind skips that step without stopping the chain.
        if (personalEventList != null && !personalEventList.isEmpty()) {
            c1c.c1c_2 calculatePersonalEvent = personalEventList.get(personalEventList.size() - 1);
            result = create(calculatePersonalEvent);
        }
        if (result != null)
            return result;

        //第二步 chat信息
        List<c1c.c1b> customEventList = c1c.c1a.c1a(eventList);
        if (customEventList != null && !customEventList.isEmpty()) {
            c1c.c1b customDataEvent = customEventList.get(customEventList.size() - 1);
            result = create(customDataEvent);
        }

        if (result != null)
            return result;

        //第三步 用户自定义信息
        List<c1a.c1b> memberCustomEventList = c1a.c1a.c1a(eventList);
        if (memberCustomEventList != null && !memberCustomEventList.isEmpty()) {
            c1a.c1b memberCustomEvent = memberCustomEventList.get(memberCustomEventList.size() - 1);
            result = create(memberCustomEvent);
        }

        if (result != null)
            return result;

        //第四步 特殊操作
        List<c1a.c1a_2> memberOpEventList = c1a.c1a.c1b(eventList);
        if (memberOpEventList != null && !memberOpEventList.isEmpty()) {
            c1a.c1a_2 memberOpEvent = memberOpEventList.get(memberOpEventList.size() - 1);
            result = create(memberOpEvent);
        }

        if (result != null)
            return result;

        //第五步 用户发送限制
        List<c1a.c1c> memberStatusEventList = c1a.c1a.c1c(eventList);
        if (memberStatusEventList != null && !memberStatusEventList.isEmpty()) {
            c1a.c1c memberStatusEvent = memberStatusEventList.get(memberStatusEventList.size() - 1);
            result = create(memberStatusEvent);
        }

        if (result != null)
            return result;

        //第六步 群设置
        List<c1a.c1d> settingEventList = c1a.c1a.c1d(eventList);
        if (settingEventList != null && !settingEventList.isEmpty()) {
            c1a.c1d chatSettingEvent = settingEventList.get(settingEventList.size() - 1);
            result = create(chatSettingEvent);
        }

        if (result != null) {
            return result;
        }

        // Null is returned when no kind yields a result, including when no events fall into any of
        // the six kinds.
        return null;
    }

}
