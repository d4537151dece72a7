/*
 * Builds and holds the protocol-buffer file descriptor for a schema with two message types and one
 * nested map-entry type, and exposes it through getDescriptor. The static block parses
 * descriptorData into the file descriptor. It then looks up the message types at indexes 0 and 1,
 * and the first nested type of the second. Each is paired with a FieldAccessorTable listing its
 * field names for reflective access. These package-private fields are final and assigned once,
 * when the class is first initialized.
 */
package com.velberia.kim.proto.base.v3;

public final class Base {
    private Base() {
    }

    /**
     * The body is empty, so the registry is left unchanged; no extensions are declared here.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Upcasts and forwards to the lite overload, so both registry kinds share one registration
     * path.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    /**
     * Not final because it is assigned inside the static block after parsing, not at declaration.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static final com.google.protobuf.Descriptors.Descriptor internal_static_base_v3_ReceiveReply_descriptor;
    static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_base_v3_ReceiveReply_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor internal_static_base_v3_BaseMessage_descriptor;
    static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_base_v3_BaseMessage_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor internal_static_base_v3_BaseMessage_HeadersEntry_descriptor;
    static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_base_v3_BaseMessage_HeadersEntry_fieldAccessorTable;

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    static {
        // The serialized schema is split across concatenated literals whose escapes stand for raw
        // bytes; the builder receives the array unchanged.
        java.lang.String[] descriptorData = {
                "\n\022base/v3/base.proto\022\007base.v3\"9\n\014Receive" +
                        "Reply\022\016\n\006result\030\001 \001(\t\022\013\n\003msg\030\002 \001(\t\022\014\n\004dat" +
                        "a\030\003 \001(\f\"\234\001\n\013BaseMessage\0222\n\007headers\030\001 \003(\013" +
                        "2!.base.v3.BaseMessage.HeadersEntry\022\033\n\003c" +
                        "md\030\002 \001(\0162\016.base.v3.WSCmd\022\014\n\004data\030\003 \001(\f\032." +
                        "\n\014HeadersEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001" +
                        "(\t:\0028\001*\231\001\n\005WSCmd\022\036\n\032WS_CMD_RESERVE_UNS" +
                        "PECIFIED\020\000\022\035\n\031WS_CMD_QUERY_EVENT_OFFSET" +
                        "\020\001\022\026\n\022WS_CMD_QUERY_EVENT\020\002\022!\n\035WS_CMD_QUE" +
                        "RY_EVENT_MAX_OFFSET\020\003\022\026\n\022WS_CMD_HANDLE_C" +
                        "ALL\020\004B\"\n\036com.kingsoft.kim.proto.base.v3P\001" +
                        "b\006proto3"
        };
        // An empty dependency array is passed, so the schema may reference no types from other
        // descriptor files.
        descriptor = com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        });
        // Indexes 0 and 1 follow the order of message types in the serialized data; if that order
        // changed, accessor tables would pair with the wrong types.
        internal_static_base_v3_ReceiveReply_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Names are the capitalized property names used to find accessors; their order must match
        // the fields' declaration order.
        internal_static_base_v3_ReceiveReply_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_base_v3_ReceiveReply_descriptor,
                new java.lang.String[]{"Result", "Msg", "Data",});
        internal_static_base_v3_BaseMessage_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_base_v3_BaseMessage_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_base_v3_BaseMessage_descriptor,
                new java.lang.String[]{"Headers", "Cmd", "Data",});
        // The map entry type is nested under the second message type, so it is fetched from that
        // descriptor, not from the file.
        internal_static_base_v3_BaseMessage_HeadersEntry_descriptor =
                internal_static_base_v3_BaseMessage_descriptor.getNestedTypes().get(0);
        internal_static_base_v3_BaseMessage_HeadersEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_base_v3_BaseMessage_HeadersEntry_descriptor,
                new java.lang.String[]{"Key", "Value",});
    }

    // @@protoc_insertion_point(outer_class_scope)
}
