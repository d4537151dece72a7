/*
 * Builds, once when the class loads, the protobuf file descriptor for a set of push-setting
 * messages from an embedded serialized descriptor that depends on no other file. From it, the
 * static block takes the descriptor and builds the field accessor table for each of four message
 * types. The descriptors are looked up by position, so indexes 0 to 3 must follow the order in
 * which the messages are declared in the file. The tables are package-private and are read for
 * reflection by the message classes of the same package. The class cannot be instantiated and
 * registers no extensions.
 */
package com.velberia.kim.proto.kim.push.v4;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class PushSettingV4Type {
    private PushSettingV4Type() {}
    /**
     * Each message type gets a descriptor and an accessor table; each table maps the camel-case
     * names given below to get and set methods of the message and builder classes.
     */
    static final Descriptors.Descriptor
            internal_static_kim_push_v4_GetPushSettingRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_kim_push_v4_GetPushSettingRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_kim_push_v4_GetPushSettingResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_kim_push_v4_GetPushSettingResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_kim_push_v4_UserLevelSetting_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_kim_push_v4_UserLevelSetting_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_kim_push_v4_UserDeviceLevelSetting_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_kim_push_v4_UserDeviceLevelSetting_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Assigned once in the static block below, before any of the lookups there call getDescriptor.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized file descriptor split into string chunks; its message order and field order
        // must stay in step with the indexes and name arrays used below.
        String[] descriptorData = {
                "\n&kim/push/v4/push_setting_v4_type.proto\022\013k" +
                        "im.push.v4\"I\n\025GetPushSettingRequest\022\021\n\td" +
                        "evice_id\030\001 \001(\t\022\016\n\006offset\030\002 \001(\003\022\r\n\005count" +
                        "\030\003 \001(\005\"\304\001\n\026GetPushSettingResponse\022:\n\023use" +
                        "r_level_settings\030\001 \003(\0132\035.kim.push.v4.Us" +
                        "erLevelSetting\022G\n\032user_device_level_sett" +
                        "ings\030\002 \003(\0132#.kim.push.v4.UserDeviceLevel" +
                        "Setting\022\023\n\013next_offset\030\003 \001(\003\022\020\n\010has_next" +
                        "\030\004 \001(\010\"^\n\020UserLevelSetting\022\013\n\003key\030\001 \001(\t\022" +
                        "=\n\024operate_status_value\030\002 \001(\0162\037.kim.push" +
                        ".v4.OperateStatusValue\"w\n\026UserDeviceLeve" +
                        "lSetting\022\013\n\003key\030\001 \001(\t\022\021\n\tdevice_id\030\002 \001(" +
                        "\t\022=\n\024operate_status_value\030\003 \001(\0162\037.kim.pu" +
                        "sh.v4.OperateStatusValue*\177\n\022OperateStatu" +
                        "sValue\022$\n OPERATE_STATUS_VALUE_UNSPECIFI" +
                        "ED\020\000\022 \n\034OPERATE_STATUS_VALUE_ENABLED\020\001\022!" +
                        "\n\035OPERATE_STATUS_VALUE_DISABLED\020\002B&\n\"com" +
                        ".kingsoft.kim.proto.kim.push.v4P\001b\006proto" +
                        "3"
        };
        // The empty array means no imported file descriptors have to be built first.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                    });
        internal_static_kim_push_v4_GetPushSettingRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Names are matched to the descriptor's fields by position, so these three entries must
        // follow the message's fields in declaration order.
        internal_static_kim_push_v4_GetPushSettingRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_kim_push_v4_GetPushSettingRequest_descriptor,
                new String[] { "DeviceId", "Offset", "Count", });
        internal_static_kim_push_v4_GetPushSettingResponse_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // Four names, one for each field of the second message type, again in declaration order.
        internal_static_kim_push_v4_GetPushSettingResponse_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_kim_push_v4_GetPushSettingResponse_descriptor,
                new String[] { "UserLevelSettings", "UserDeviceLevelSettings", "NextOffset", "HasNext", });
        internal_static_kim_push_v4_UserLevelSetting_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_kim_push_v4_UserLevelSetting_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_kim_push_v4_UserLevelSetting_descriptor,
                new String[] { "Key", "OperateStatusValue", });
        internal_static_kim_push_v4_UserDeviceLevelSetting_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_kim_push_v4_UserDeviceLevelSetting_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_kim_push_v4_UserDeviceLevelSetting_descriptor,
                new String[] { "Key", "DeviceId", "OperateStatusValue", });
    }

    /**
     * Casts and forwards to the lite overload, which does nothing because this file declares no
     * extensions.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
