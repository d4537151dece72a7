/*
 * Builds the protobuf schema for a family of chat event messages in the event.v3 package and
 * exposes it for reflection. At class load, the static block turns a serialized file descriptor
 * into a FileDescriptor, resolving it against three dependency schemas (the well-known Any type,
 * an identity schema and a chat schema). It then takes each message type's Descriptor by its index
 * in that file and pairs it with a FieldAccessorTable naming the message's fields. The file
 * descriptor must exist before any index lookup, so the order inside the static block matters. All
 * twenty-six descriptor and table pairs are package-private static fields, so other classes in
 * this package can read them without instances.
 */
package com.velberia.kim.proto.event.v3;

/**
 * Pure static holder: it is final and never instantiated, and all its state is set once by the
 * static initializer when the class is first used.
 */
public final class MessageEventType {
  /**
   * The private constructor blocks instantiation from outside; nothing in the class creates an
   * instance either.
   */
  private MessageEventType() {}

  /**
   * The body is empty, so passing any registry leaves it unchanged; calling it is harmless and
   * registers no extensions for these messages.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {}

  /**
   * ExtensionRegistry is a subclass of ExtensionRegistryLite, so without the cast overload
   * resolution would pick this same method again and recurse until the stack overflows; the cast
   * routes the call to the no-op lite overload above.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions((com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Descriptor for the message at index 0 of the file; like every descriptor field here it is
   * assigned exactly once in the static block, which static final enforces.
   */
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_Message_descriptor;
  /**
   * Reflection table for the same message, built from its descriptor and a fixed list of field
   * names; each descriptor field below has a matching table field.
   */
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_Message_fieldAccessorTable;
  /**
   * Descriptor at index 1; its table lists the same three names as index 7, but the two tables are
   * separate objects tied to different descriptors.
   */
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventChatNameChange_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventChatNameChange_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventActionMsg_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventActionMsg_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_MsgGroupAction_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_MsgGroupAction_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_TargetInfo_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_TargetInfo_fieldAccessorTable;
  /**
   * Descriptor at index 5; its field names match those of index 2 but in a different order, so the
   * two name lists are not interchangeable.
   */
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_ChatEventActionMsg_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_ChatEventActionMsg_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_ChatCommonAction_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_ChatCommonAction_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventUserMarkChange_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventUserMarkChange_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventRecentChatOperation_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventRecentChatOperation_fieldAccessorTable;
  /**
   * Descriptor at index 9, a single-field message whose table holds one name.
   */
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_OperationAttrs_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_OperationAttrs_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_ChatNameEvent_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_ChatNameEvent_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventUpdateRecentChatGroup_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventUpdateRecentChatGroup_fieldAccessorTable;
  /**
   * Descriptor at index 12; its name list equals that of index 16, yet each table stays bound to
   * its own descriptor.
   */
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_RecentChatGroupUpdate_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_RecentChatGroupUpdate_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventCreateRecentChatTag_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventCreateRecentChatTag_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventUpdateRecentChatTagName_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventUpdateRecentChatTagName_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventUpdateRecentChatTag_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventUpdateRecentChatTag_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_RecentChatTagUpdate_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_RecentChatTagUpdate_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventDeleteRecentChatTag_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventDeleteRecentChatTag_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventMarkRecentChatTag_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventMarkRecentChatTag_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventChatBoxSettingUpdate_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventChatBoxSettingUpdate_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventChatSetting_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventChatSetting_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventChatMemberSendStatus_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventChatMemberSendStatus_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventTagBatchMarkChat_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventTagBatchMarkChat_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventChatCustomData_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventChatCustomData_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventChatMemberCustomData_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventChatMemberCustomData_fieldAccessorTable;
  /**
   * Descriptor at index 25, the last message type; there are twenty-six pairs in total, covering
   * indices 0 through 25.
   */
  static final com.google.protobuf.Descriptors.Descriptor internal_static_event_v3_EventUserChatSetting_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_event_v3_EventUserChatSetting_fieldAccessorTable;

  /**
   * Returns the file-level descriptor; any outside call first triggers class initialization, so
   * the static block has already assigned the field by the time this returns.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Assigned once, at the top of the static block, before any of the per-message descriptors are
   * read from it.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema held as string literals split into pieces and joined with +; the protobuf
    // library turns each character back into one byte before parsing, so the text must not be
    // edited or re-encoded by hand.
    String[] descriptorData = {
      "\n!event/v3/message_event_type.proto\022\010eve" +
      "nt.v3\032\031google/protobuf/any.proto\032\037identi" +
      "ty/v3/identity_type.proto\032\033kim/chat/v3/c" +
      "hat_type.proto\"A\n\007Message\022\017\n\007chat_id\030\001 \001" +
      "(\003\022\n\n\002id\030\002 \001(\003\022\013\n\003ver\030\003 \001(\003\022\014\n\004type\030\004 \001(\003" +
      "\"C\n\023EventChatNameChange\022\017\n\007user_id\030\001 \001(\003" +
      "\022\014\n\004name\030\002 \001(\t\022\r\n\005utime\030\003 \001(\003\"\302\001\n\016EventAc" +
      "tionMsg\022\017\n\007chat_id\030\001 \001(\003\022%\n\006sender\030\002 \001(\013" +
      "2\025.identity.v3.Identity\022\014\n\004type\030\003 \001(\003\022\013\n" +
      "\003seq\030\004 \001(\003\022\r\n\005ctime\030\005 \001(\003\022)\n\007content\030\006 \001" +
      "(\0132\030.event.v3.MsgGroupAction\022\017\n\007msg_pos\030" +
      "\007 \001(\003\022\022\n\nbiz_sender\030\010 \001(\t\"\313\001\n\016MsgGroupAc" +
      "tion\022\016\n\006action\030\001 \001(\t\022\'\n\010operator\030\002 \001(\0132\025" +
      ".identity.v3.Identity\022&\n\007targets\030\003 \003(\0132\025" +
      ".identity.v3.Identity\022\024\n\014biz_operator\030\004 \001" +
      "(\t\022\023\n\013biz_targets\030\005 \003(\t\022-\n\017biz_target_i" +
      "nfo\030\006 \003(\0132\024.event.v3.TargetInfo\"I\n\nTarge" +
      "tInfo\022\022\n\nbiz_target\030\001 \001(\t\022\'\n\005attrs\030\005 \001(\013" +
      "2\030.event.v3.OperationAttrs\"\310\001\n\022ChatEvent" +
      "ActionMsg\022\017\n\007chat_id\030\001 \001(\003\022%\n\006sender\030\002 \001" +
      "(\0132\025.identity.v3.Identity\022\022\n\nbiz_sender\030" +
      "\003 \001(\t\022\014\n\004type\030\004 \001(\003\022\013\n\003seq\030\005 \001(\003\022\r\n\005ctim" +
      "e\030\006 \001(\003\022+\n\007content\030\007 \001(\0132\032.event.v3.Cha" +
      "tCommonAction\022\017\n\007msg_pos\030\010 \001(\003\"\305\001\n\020ChatC" +
      "ommonAction\022\016\n\006action\030\001 \001(\t\022\'\n\010operator\030" +
      "\002 \001(\0132\025.identity.v3.Identity\022\024\n\014biz_oper" +
      "ator\030\003 \001(\t\022&\n\007targets\030\004 \003(\0132\025.identity.v3" +
      ".Identity\022\023\n\013biz_targets\030\005 \003(\t\022%\n\007op_dat" +
      "a\030\006 \001(\0132\024.google.protobuf.Any\"C\n\023EventUs" +
      "erMarkChange\022\017\n\007user_id\030\001 \001(\003\022\014\n\004name\030\002 " +
      "\001(\t\022\r\n\005utime\030\003 \001(\003\"\203\001\n\030EventRecentChatOpe" +
      "ration\022\017\n\007chat_id\030\001 \001(\003\022\016\n\006action\030\002 \001(\t\022" +
      "\020\n\010operator\030\003 \001(\t\022\013\n\003seq\030\004 \001(\003\022\'\n\005attrs\030" +
      "\005 \001(\0132\030.event.v3.OperationAttrs\">\n\016Opera" +
      "tionAttrs\022,\n\013member_attr\030\001 \001(\0132\027.kim.cha" +
      "t.v3.MemberAttr\"`\n\rChatNameEvent\022\017\n\007user" +
      "_id\030\001 \001(\003\022\020\n\010biz_user\030\002 \001(\t\022\014\n\004name\030\003 \001(" +
      "\t\022\r\n\005utime\030\004 \001(\003\022\017\n\007chat_id\030\005 \001(\003\"K\n\032Event" +
      "UpdateRecentChatGroup\022-\n\004list\030\001 \003(\0132\037.ev" +
      "ent.v3.RecentChatGroupUpdate\"U\n\025RecentCh" +
      "atGroupUpdate\022\n\n\002id\030\001 \001(\003\022\016\n\006pre_id\030\002 \001(\003" +
      "\022\017\n\007next_id\030\003 \001(\003\022\017\n\007is_show\030\004 \001(\010\"I\n\030Eve" +
      "ntCreateRecentChatTag\022\014\n\004name\030\001 \001(\t\022\017\n\007ch" +
      "at_id\030\002 \001(\003\022\016\n\006tag_id\030\003 \001(\003\"<\n\034EventUpdat" +
      "eRecentChatTagName\022\016\n\006tag_id\030\001 \001(\003\022\014\n\004nam" +
      "e\030\002 \001(\t\"G\n\030EventUpdateRecentChatTag\022+\n\004l" +
      "ist\030\001 \003(\0132\035.event.v3.RecentChatTagUpdate" +
      "\"S\n\023RecentChatTagUpdate\022\n\n\002id\030\001 \001(\003\022\016\n\006p" +
      "re_id\030\002 \001(\003\022\017\n\007next_id\030\003 \001(\003\022\017\n\007is_show\030" +
      "\004 \001(\010\"*\n\030EventDeleteRecentChatTag\022\016\n\006tag_" +
      "id\030\001 \001(\003\"Z\n\026EventMarkRecentChatTag\022\017\n\007ch" +
      "at_id\030\001 \001(\003\022\026\n\016marked_tag_ids\030\002 \003(\003\022\027\n\017d" +
      "eleted_tag_ids\030\003 \003(\003\"I\n\031EventChatBoxSett" +
      "ingUpdate\022\014\n\004type\030\001 \001(\005\022\016\n\006action\030\002 \001(\t\022" +
      "\016\n\006box_id\030\003 \001(\003\"3\n\020EventChatSetting\022\017\n\007ch" +
      "at_id\030\001 \001(\003\022\016\n\006action\030\002 \001(\t\"V\n\031EventChat" +
      "MemberSendStatus\022\017\n\007chat_id\030\001 \001(\003\022\023\n\013ena" +
      "bled_uid\030\003 \003(\t\022\023\n\013disable_uid\030\004 \003(\t\"9\n\025E" +
      "ventTagBatchMarkChat\022\016\n\006tag_id\030\001 \001(\003\022\020\n\010" +
      "chat_ids\030\002 \003(\003\";\n\023EventChatCustomData\022\017\n" +
      "\007chat_id\030\001 \001(\003\022\023\n\013custom_data\030\002 \001(\t\"O\n\031E" +
      "ventChatMemberCustomData\022\017\n\007chat_id\030\001 \001(" +
      "\003\022\014\n\004mids\030\002 \003(\t\022\023\n\013custom_data\030\003 \001(\t\"F\n\024" +
      "EventUserChatSetting\022\017\n\007user_id\030\001 \001(\003\022\016\n" +
      "\006action\030\002 \001(\t\022\r\n\005utime\030\003 \001(\003B#\n\037com.king" +
      "soft.kim.proto.event.v3P\001b\006proto3"
    };
    // Parses the serialized bytes into a FileDescriptor, resolving type references against the
    // three dependency descriptors passed here; if a reference cannot be resolved or the bytes are
    // malformed, building fails and class initialization is aborted, leaving every field in this
    // class unusable.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.google.protobuf.AnyProto.getDescriptor(),
          com.velberia.kim.proto.identity.v3.IdentityType.getDescriptor(),
          com.velberia.kim.proto.kim.chat.v3.ChatType.getDescriptor(),
        });
    // Index 0 selects the first message type declared in the schema; every lookup below uses a
    // fixed position, so the indices 0 to 25 must follow the declaration order in the serialized
    // data, and reordering either side would pair a field with the wrong message.
    internal_static_event_v3_Message_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each entry is a camel-case field name that the table later uses to find accessor methods,
    // for example ChatId leads to getChatId on the message and setChatId on its builder; entries
    // are matched to the descriptor's fields by position, so this list holds four names for the
    // four fields in order.
    internal_static_event_v3_Message_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_Message_descriptor,
        new String[] { "ChatId", "Id", "Ver", "Type", });
    internal_static_event_v3_EventChatNameChange_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Three names, UserId, Name and Utime, matched by position to the descriptor's fields.
    internal_static_event_v3_EventChatNameChange_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventChatNameChange_descriptor,
        new String[] { "UserId", "Name", "Utime", });
    internal_static_event_v3_EventActionMsg_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Eight names in declaration order; Content is the fifth-from-last entry here, and moving any
    // name would mismatch accessors with fields.
    internal_static_event_v3_EventActionMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventActionMsg_descriptor,
        new String[] { "ChatId", "Sender", "Type", "Seq", "Ctime", "Content", "MsgPos", "BizSender", });
    internal_static_event_v3_MsgGroupAction_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Six names; whether an entry is treated as a single value or a list is decided by the
    // descriptor, not by this array, so list-valued fields still appear here as plain names such
    // as Targets.
    internal_static_event_v3_MsgGroupAction_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_MsgGroupAction_descriptor,
        new String[] { "Action", "Operator", "Targets", "BizOperator", "BizTargets", "BizTargetInfo", });
    internal_static_event_v3_TargetInfo_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Two names; Attrs refers to a nested message whose own table is built at index 9 below.
    internal_static_event_v3_TargetInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_TargetInfo_descriptor,
        new String[] { "BizTarget", "Attrs", });
    internal_static_event_v3_ChatEventActionMsg_descriptor =
      getDescriptor().getMessageTypes().get(5);
    // Same eight names as index 2 but with BizSender third instead of last, reflecting a different
    // field order in this message.
    internal_static_event_v3_ChatEventActionMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_ChatEventActionMsg_descriptor,
        new String[] { "ChatId", "Sender", "BizSender", "Type", "Seq", "Ctime", "Content", "MsgPos", });
    internal_static_event_v3_ChatCommonAction_descriptor =
      getDescriptor().getMessageTypes().get(6);
    // Six names; OpData is the last entry and relies on the Any dependency passed to the file
    // builder above being resolvable.
    internal_static_event_v3_ChatCommonAction_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_ChatCommonAction_descriptor,
        new String[] { "Action", "Operator", "BizOperator", "Targets", "BizTargets", "OpData", });
    internal_static_event_v3_EventUserMarkChange_descriptor =
      getDescriptor().getMessageTypes().get(7);
    // Identical names to index 1; reusing the array is not possible because each table is
    // constructed with its own descriptor.
    internal_static_event_v3_EventUserMarkChange_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventUserMarkChange_descriptor,
        new String[] { "UserId", "Name", "Utime", });
    internal_static_event_v3_EventRecentChatOperation_descriptor =
      getDescriptor().getMessageTypes().get(8);
    // Five names, with Attrs last; like index 4 it points to the nested message defined at index
    // 9.
    internal_static_event_v3_EventRecentChatOperation_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventRecentChatOperation_descriptor,
        new String[] { "ChatId", "Action", "Operator", "Seq", "Attrs", });
    internal_static_event_v3_OperationAttrs_descriptor =
      getDescriptor().getMessageTypes().get(9);
    // One entry, so the table covers a single field named MemberAttr, whose type comes from the
    // chat dependency schema.
    internal_static_event_v3_OperationAttrs_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_OperationAttrs_descriptor,
        new String[] { "MemberAttr", });
    internal_static_event_v3_ChatNameEvent_descriptor =
      getDescriptor().getMessageTypes().get(10);
    // Five names, ending with ChatId, which is absent from the similar three-name tables at
    // indices 1 and 7.
    internal_static_event_v3_ChatNameEvent_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_ChatNameEvent_descriptor,
        new String[] { "UserId", "BizUser", "Name", "Utime", "ChatId", });
    internal_static_event_v3_EventUpdateRecentChatGroup_descriptor =
      getDescriptor().getMessageTypes().get(11);
    // A single entry named List, so the message exposes one field whose accessors are derived from
    // that name.
    internal_static_event_v3_EventUpdateRecentChatGroup_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventUpdateRecentChatGroup_descriptor,
        new String[] { "List", });
    internal_static_event_v3_RecentChatGroupUpdate_descriptor =
      getDescriptor().getMessageTypes().get(12);
    // Four names, Id, PreId, NextId and IsShow, describing one update entry used by the message at
    // index 11.
    internal_static_event_v3_RecentChatGroupUpdate_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_RecentChatGroupUpdate_descriptor,
        new String[] { "Id", "PreId", "NextId", "IsShow", });
    internal_static_event_v3_EventCreateRecentChatTag_descriptor =
      getDescriptor().getMessageTypes().get(13);
    // Three names; TagId comes last here while it comes first at index 14, so positions differ
    // between these tables.
    internal_static_event_v3_EventCreateRecentChatTag_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventCreateRecentChatTag_descriptor,
        new String[] { "Name", "ChatId", "TagId", });
    internal_static_event_v3_EventUpdateRecentChatTagName_descriptor =
      getDescriptor().getMessageTypes().get(14);
    // Two names in the order TagId then Name, matched by position to this message's two fields.
    internal_static_event_v3_EventUpdateRecentChatTagName_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventUpdateRecentChatTagName_descriptor,
        new String[] { "TagId", "Name", });
    internal_static_event_v3_EventUpdateRecentChatTag_descriptor =
      getDescriptor().getMessageTypes().get(15);
    // Again a single List entry, this time for the message whose entries use the table at index
    // 16.
    internal_static_event_v3_EventUpdateRecentChatTag_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventUpdateRecentChatTag_descriptor,
        new String[] { "List", });
    internal_static_event_v3_RecentChatTagUpdate_descriptor =
      getDescriptor().getMessageTypes().get(16);
    // Same four names as index 12, with a separate descriptor and table so the two message types
    // remain distinct.
    internal_static_event_v3_RecentChatTagUpdate_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_RecentChatTagUpdate_descriptor,
        new String[] { "Id", "PreId", "NextId", "IsShow", });
    internal_static_event_v3_EventDeleteRecentChatTag_descriptor =
      getDescriptor().getMessageTypes().get(17);
    // One name, TagId, so this table covers a single field.
    internal_static_event_v3_EventDeleteRecentChatTag_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventDeleteRecentChatTag_descriptor,
        new String[] { "TagId", });
    internal_static_event_v3_EventMarkRecentChatTag_descriptor =
      getDescriptor().getMessageTypes().get(18);
    // Three names; MarkedTagIds and DeletedTagIds are separate fields, each with its own
    // accessors.
    internal_static_event_v3_EventMarkRecentChatTag_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventMarkRecentChatTag_descriptor,
        new String[] { "ChatId", "MarkedTagIds", "DeletedTagIds", });
    internal_static_event_v3_EventChatBoxSettingUpdate_descriptor =
      getDescriptor().getMessageTypes().get(19);
    // Three names starting with Type; the accessor types come from the descriptor, so identical
    // names in other tables need not share a Java type.
    internal_static_event_v3_EventChatBoxSettingUpdate_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventChatBoxSettingUpdate_descriptor,
        new String[] { "Type", "Action", "BoxId", });
    internal_static_event_v3_EventChatSetting_descriptor =
      getDescriptor().getMessageTypes().get(20);
    // Two names, ChatId then Action, in the message's field order.
    internal_static_event_v3_EventChatSetting_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventChatSetting_descriptor,
        new String[] { "ChatId", "Action", });
    internal_static_event_v3_EventChatMemberSendStatus_descriptor =
      getDescriptor().getMessageTypes().get(21);
    // Three names; EnabledUid and DisableUid are distinct fields matched by position.
    internal_static_event_v3_EventChatMemberSendStatus_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventChatMemberSendStatus_descriptor,
        new String[] { "ChatId", "EnabledUid", "DisableUid", });
    internal_static_event_v3_EventTagBatchMarkChat_descriptor =
      getDescriptor().getMessageTypes().get(22);
    // Two names, TagId then ChatIds.
    internal_static_event_v3_EventTagBatchMarkChat_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventTagBatchMarkChat_descriptor,
        new String[] { "TagId", "ChatIds", });
    internal_static_event_v3_EventChatCustomData_descriptor =
      getDescriptor().getMessageTypes().get(23);
    // Two names, ChatId then CustomData.
    internal_static_event_v3_EventChatCustomData_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventChatCustomData_descriptor,
        new String[] { "ChatId", "CustomData", });
    internal_static_event_v3_EventChatMemberCustomData_descriptor =
      getDescriptor().getMessageTypes().get(24);
    // Three names with Mids between ChatId and CustomData, matching the field order of this
    // message.
    internal_static_event_v3_EventChatMemberCustomData_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventChatMemberCustomData_descriptor,
        new String[] { "ChatId", "Mids", "CustomData", });
    internal_static_event_v3_EventUserChatSetting_descriptor =
      getDescriptor().getMessageTypes().get(25);
    // The last table, for index 25; its names match index 1 except that Action replaces Name.
    internal_static_event_v3_EventUserChatSetting_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_event_v3_EventUserChatSetting_descriptor,
        new String[] { "UserId", "Action", "Utime", });
    // The returned descriptors are discarded, so these three calls only make sure each dependency
    // class has been initialized once this class finishes loading.
    com.google.protobuf.AnyProto.getDescriptor();
    com.velberia.kim.proto.identity.v3.IdentityType.getDescriptor();
    com.velberia.kim.proto.kim.chat.v3.ChatType.getDescriptor();
  }

}
