/*
 * Holds the schema for the chat v3 messages and exposes it to the protobuf runtime. A static
 * initializer turns an embedded serialized descriptor into a FileDescriptor, linked against the
 * Any schema. It then pulls one Descriptor per message type out of it by position and pairs each
 * with a FieldAccessorTable built from that message's camel-case field names. Message classes in
 * the same package read these package-private fields, so the class must finish loading before any
 * of them is used. Nothing here declares extensions, so the registration methods add nothing.
 */
package com.velberia.kim.proto.kim.chat.v3;

import com.google.protobuf.Descriptors;

public final class ChatType {
  /**
   * Stays null until the static initializer assigns it, and it is assigned only once; every
   * Descriptor below is taken from this object.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  /**
   * Each message type gets a pair of fields: its Descriptor and its FieldAccessorTable. They are
   * package-private rather than private so that the message classes in this package can reach
   * them.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_ListChatMembersRequest_descriptor;
  /**
   * A FieldAccessorTable couples a message Descriptor with the camel-case names of its fields. The
   * protobuf library uses those names to find the message's getter and setter methods by
   * reflection.
   */
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_ListChatMembersRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_ListChatMembersResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_ListChatMembersResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_ChatMemberInfo_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_ChatMemberInfo_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_MemberAttr_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_MemberAttr_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_HistoryMsgsAttr_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_HistoryMsgsAttr_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_GetChatRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_GetChatRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_GetChatResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_GetChatResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_ChatInfo_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_ChatInfo_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_P2PChatInfo_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_P2PChatInfo_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_GroupChatInfo_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_GroupChatInfo_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_ChatStatus_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_ChatStatus_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_ChatInfoSettings_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_ChatInfoSettings_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_BatchGetChatMembersRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_BatchGetChatMembersRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_kim_chat_v3_BatchGetChatMembersResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_kim_chat_v3_BatchGetChatMembersResponse_fieldAccessorTable;

  /**
   * Returns the FileDescriptor built in the static initializer. Because the initializer runs when
   * the class loads, outside callers never see null. The initializer itself calls this method only
   * after the assignment that builds the descriptor, and that order must be kept.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static {
    // The serialized schema is split across many concatenated string literals, and each character
    // carries one byte of the encoding. Changing any character changes the encoded schema, and a
    // malformed value makes the build below fail while the class is initializing.
    String[] descriptorData = {
      "\n\033kim/chat/v3/chat_type.proto\022\013kim.chat.v" +
      "3\032\031google/protobuf/any.proto\"r\n\026ListChat" +
      "MembersRequest\022\017\n\007chat_id\030\001 \001(\003\022\016\n\006offse" +
      "t\030\002 \001(\003\022\r\n\005limit\030\003 \001(\005\022(\n\006status\030\004 \001(\0162\030" +
      ".kim.chat.v3.MemberState\"G\n\027ListChatMemb" +
      "ersResponse\022,\n\007members\030\001 \003(\0132\033.kim.chat." +
      "v3.ChatMemberInfo\"\244\001\n\016ChatMemberInfo\022\017\n\007" +
      "biz_uid\030\001 \001(\t\022\r\n\005ctime\030\002 \001(\003\022\014\n\004role\030\003 \001(" +
      "\003\022\'\n\005state\030\004 \001(\0162\030.kim.chat.v3.MemberSta" +
      "te\022\023\n\013custom_data\030\005 \001(\t\022&\n\005attrs\030\006 \001(\0132\027" +
      ".kim.chat.v3.MemberAttr\"D\n\nMemberAttr\0226\n\020" +
      "history_msg_attr\030\001 \001(\0132\034.kim.chat.v3.His" +
      "toryMsgsAttr\"B\n\017HistoryMsgsAttr\022\034\n\024disab" +
      "le_history_msgs\030\001 \001(\b\022\021\n\tstart_seq\030\002 \001(\003" +
      "\"!\n\016GetChatRequest\022\017\n\007chat_id\030\001 \001(\003\";\n\017G" +
      "etChatResponse\022(\n\tchat_info\030\001 \001(\0132\025.kim.c" +
      "hat.v3.ChatInfo\"\277\002\n\010ChatInfo\022\n\n\002id\030\001 \001(\003" +
      "\022\014\n\004type\030\002 \001(\005\022\014\n\004name\030\003 \001(\t\022\r\n\005ctime\030\004 \001" +
      "(\003\022\"\n\004info\030\005 \001(\0132\024.google.protobuf.Any\022,\n" +
      "\013chat_status\030\006 \001(\0132\027.kim.chat.v3.ChatSta" +
      "tus\022/\n\010settings\030\007 \001(\0132\035.kim.chat.v3.Chat" +
      "InfoSettings\022\023\n\013custom_data\030\010 \001(\t\0223\n\017gro" +
      "up_chat_info\030\t \001(\0132\032.kim.chat.v3.GroupCh" +
      "atInfo\022/\n\rp2p_chat_info\030\n \001(\0132\030.kim.chat." +
      "v3.P2PChatInfo\"%\n\013P2PChatInfo\022\026\n\016target_" +
      "biz_uid\030\001 \001(\t\"D\n\rGroupChatInfo\022\024\n\014member_" +
      "count\030\001 \001(\005\022\r\n\005owner\030\002 \001(\t\022\016\n\006admins\030\003 \003(" +
      "\t\"S\n\nChatStatus\022\016\n\006forbid\030\001 \001(\b\022\034\n\024disabl" +
      "e_all_send_msg\030\002 \001(\b\022\027\n\017forbid_end_time\030\003" +
      " \001(\003\"~\n\020ChatInfoSettings\022\024\n\014join_approve" +
      "\030\001 \001(\b\022\026\n\016admin_add_only\030\002 \001(\b\022\036\n\026change_" +
      "info_constraint\030\003 \001(\b\022\034\n\024disable_history" +
      "_msgs\030\004 \001(\b\"?\n\032BatchGetChatMembersReques" +
      "t\022\017\n\007chat_id\030\001 \001(\003\022\020\n\010biz_uids\030\002 \003(\t\"K\n\033" +
      "BatchGetChatMembersResponse\022,\n\007members\030\001" +
      " \003(\0132\033.kim.chat.v3.ChatMemberInfo*g\n\013Mem" +
      "berState\022\034\n\030MEMBER_STATE_UNSPECIFIED\020\000\022\027" +
      "\n\023MEMBER_STATE_NORMAL\020\001\022!\n\035MEMBER_STATE_" +
      "DISABLE_SEND_MSG\020\002B&\n\"com.velberia.kim.pr" +
      "oto.kim.chat.v3P\001b\006proto3"
    };
    // Parses the bytes and resolves cross-references against the listed dependency files. Passing
    // the Any descriptor is what lets the ChatInfo info field, typed as Any, resolve. Dropping
    // that dependency would make the build fail.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.google.protobuf.AnyProto.getDescriptor(),
        });
    // Positions follow the order in which messages are declared in the schema: there are fourteen
    // of them, indexed 0 through 13. Reordering the schema without updating these indices would
    // attach each descriptor to the wrong message.
    internal_static_kim_chat_v3_ListChatMembersRequest_descriptor = getDescriptor().getMessageTypes().get(0);
    // The names must appear in the same order as the message's fields in its descriptor. Here that
    // is four entries, ChatId through Status, for the four request fields.
    internal_static_kim_chat_v3_ListChatMembersRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_ListChatMembersRequest_descriptor,
        new String[] { "ChatId", "Offset", "Limit", "Status", });
    internal_static_kim_chat_v3_ListChatMembersResponse_descriptor = getDescriptor().getMessageTypes().get(1);
    internal_static_kim_chat_v3_ListChatMembersResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_ListChatMembersResponse_descriptor,
        new String[] { "Members", });
    // ChatMemberInfo sits at position 2. It is listed after both list messages, even though
    // ListChatMembersResponse refers to it.
    internal_static_kim_chat_v3_ChatMemberInfo_descriptor = getDescriptor().getMessageTypes().get(2);
    // Six names, one for each ChatMemberInfo field, from BizUid through Attrs. Attrs names a
    // nested MemberAttr message rather than a scalar.
    internal_static_kim_chat_v3_ChatMemberInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_ChatMemberInfo_descriptor,
        new String[] { "BizUid", "Ctime", "Role", "State", "CustomData", "Attrs", });
    internal_static_kim_chat_v3_MemberAttr_descriptor = getDescriptor().getMessageTypes().get(3);
    internal_static_kim_chat_v3_MemberAttr_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_MemberAttr_descriptor,
        new String[] { "HistoryMsgAttr", });
    // HistoryMsgsAttr is index 4, directly after MemberAttr at index 3, which holds it as a field.
    internal_static_kim_chat_v3_HistoryMsgsAttr_descriptor = getDescriptor().getMessageTypes().get(4);
    internal_static_kim_chat_v3_HistoryMsgsAttr_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_HistoryMsgsAttr_descriptor,
        new String[] { "DisableHistoryMsgs", "StartSeq", });
    internal_static_kim_chat_v3_GetChatRequest_descriptor = getDescriptor().getMessageTypes().get(5);
    internal_static_kim_chat_v3_GetChatRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_GetChatRequest_descriptor,
        new String[] { "ChatId", });
    internal_static_kim_chat_v3_GetChatResponse_descriptor = getDescriptor().getMessageTypes().get(6);
    internal_static_kim_chat_v3_GetChatResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_GetChatResponse_descriptor,
        new String[] { "ChatInfo", });
    // ChatInfo is index 7 and has the largest table. Its ten names include the Any-typed Info and
    // the nested ChatStatus, Settings, GroupChatInfo and P2PChatInfo messages.
    internal_static_kim_chat_v3_ChatInfo_descriptor = getDescriptor().getMessageTypes().get(7);
    internal_static_kim_chat_v3_ChatInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_ChatInfo_descriptor,
        new String[] { "Id", "Type", "Name", "Ctime", "Info", "ChatStatus", "Settings", "CustomData", "GroupChatInfo", "P2PChatInfo", });
    // P2PChatInfo takes index 8 and GroupChatInfo takes 9. This is declaration order, which
    // differs from the order the two appear as fields inside ChatInfo.
    internal_static_kim_chat_v3_P2PChatInfo_descriptor = getDescriptor().getMessageTypes().get(8);
    internal_static_kim_chat_v3_P2PChatInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_P2PChatInfo_descriptor,
        new String[] { "TargetBizUid", });
    internal_static_kim_chat_v3_GroupChatInfo_descriptor = getDescriptor().getMessageTypes().get(9);
    // Admins is a repeated string field, but it still takes exactly one entry in the name list.
    // Repetition does not add names.
    internal_static_kim_chat_v3_GroupChatInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_GroupChatInfo_descriptor,
        new String[] { "MemberCount", "Owner", "Admins", });
    internal_static_kim_chat_v3_ChatStatus_descriptor = getDescriptor().getMessageTypes().get(10);
    internal_static_kim_chat_v3_ChatStatus_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_ChatStatus_descriptor,
        new String[] { "Forbid", "DisableAllSendMsg", "ForbidEndTime", });
    internal_static_kim_chat_v3_ChatInfoSettings_descriptor = getDescriptor().getMessageTypes().get(11);
    internal_static_kim_chat_v3_ChatInfoSettings_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_ChatInfoSettings_descriptor,
        new String[] { "JoinApprove", "AdminAddOnly", "ChangeInfoConstraint", "DisableHistoryMsgs", });
    // The last two messages are the batch member lookup, at indices 12 and 13. Adding a message
    // after them would need a new index, 14.
    internal_static_kim_chat_v3_BatchGetChatMembersRequest_descriptor = getDescriptor().getMessageTypes().get(12);
    internal_static_kim_chat_v3_BatchGetChatMembersRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_BatchGetChatMembersRequest_descriptor,
        new String[] { "ChatId", "BizUids", });
    internal_static_kim_chat_v3_BatchGetChatMembersResponse_descriptor = getDescriptor().getMessageTypes().get(13);
    // BatchGetChatMembersResponse reuses the same single Members name as ListChatMembersResponse,
    // but each table belongs to its own descriptor.
    internal_static_kim_chat_v3_BatchGetChatMembersResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_kim_chat_v3_BatchGetChatMembersResponse_descriptor,
        new String[] { "Members", });
    // The return value is discarded. The call only guarantees that the AnyProto class is
    // initialized along with this one.
    com.google.protobuf.AnyProto.getDescriptor();
  }

  /**
   * The private constructor prevents instances; all state is static.
   */
  private ChatType() {}
  /**
   * The body is empty because no extensions are declared in this schema, so the registry is left
   * unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * The overload for the full registry forwards to the lite one. This keeps a single place for
   * registration logic.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The explicit cast selects the ExtensionRegistryLite overload instead of this method, which
    // would otherwise call itself forever. The cast always succeeds because ExtensionRegistry
    // extends ExtensionRegistryLite.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
}
