/*
 * Holds an immutable protobuf message with two fields: a byte payload as field 1 and an optional
 * Identity receiver as field 2. It also keeps any unknown fields read from the wire. Instances
 * come either from the nested Builder, whose buildPartial copies its state into a new object, or
 * from PARSER, which fills a fresh builder from a CodedInputStream and then builds it. Encoding
 * lives in writeTo and getSerializedSize, and decoding lives in the builder's tag loop. Size and
 * hash are cached in inherited fields after the first computation, which holds only because a
 * built instance never changes.
 */
package com.velberia.kim.proto.kim.push.v4;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.velberia.kim.proto.kim.user.v3.Identity;
import com.velberia.kim.proto.kim.user.v3.IdentityOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.velberia.kim.proto.kim.push.v4.PushData}
 */
public final class PushData extends GeneratedMessageV3
        implements
        // @@protoc_insertion_point(message_implements:com.velberia.kim.proto.kim.push.v4.PushData)
        PushDataOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use PushData.newBuilder() to construct.
    private PushData(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Used for the default instance and by newInstance; the payload starts as the empty ByteString
     * and the receiver as null, which reads as unset.
     */
    private PushData() {
        data_ = ByteString.EMPTY;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new PushData();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * The descriptor is taken from PushType, which keeps the field names and numbers that
     * reflection uses for this message.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return PushType.internal_static_kim_push_v4_PushData_descriptor;
    }

    /**
     * Pairs the descriptor with this class and its Builder so reflective get and set calls find
     * the matching accessors; the table finishes its setup on first use.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return PushType.internal_static_kim_push_v4_PushData_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PushData.class, Builder.class);
    }

    public static final int DATA_FIELD_NUMBER = 1;
    /**
     * Never null, because the constructors start it empty and setData rejects null; an empty value
     * counts as the default and is left out of the wire form.
     */
    private ByteString data_;
    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>bytes data = 1;</code>
     *
     * @return The data.
     */
    @Override
    public ByteString getData() {
        return data_;
    }

    public static final int RECEIVER_FIELD_NUMBER = 2;
    /**
     * Null means the receiver was not set; hasReceiver reads that directly, while getReceiver
     * substitutes Identity's default instance so callers never get null.
     */
    private Identity receiver_;
    /**
     * <code>.kim.user.v3.Identity receiver = 2;</code>
     *
     * @return Whether the receiver field is set.
     */
    @Override
    public boolean hasReceiver() {
        return receiver_ != null;
    }
    /**
     * <code>.kim.user.v3.Identity receiver = 2;</code>
     *
     * @return The receiver.
     */
    @Override
    public Identity getReceiver() {
        return receiver_ == null ? Identity.getDefaultInstance() : receiver_;
    }
    /**
     * <code>.kim.user.v3.Identity receiver = 2;</code>
     */
    @Override
    public IdentityOrBuilder getReceiverOrBuilder() {
        return getReceiver();
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized and 0 means not; the
     * shown code only ever stores 1, as this message has no required fields.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // An empty payload is the proto3 default and is not written, so a reader that finds no
        // field 1 gets the empty value back.
        if (!data_.isEmpty()) {
            output.writeBytes(1, data_);
        }
        // Fields are written in field-number order, then the unknown fields, so a parse followed
        // by a write keeps data this schema does not know.
        if (receiver_ != null) {
            output.writeMessage(2, getReceiver());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call, and later calls return the cached value; for a
        // 3-byte payload and no receiver, computeBytesSize gives 1 tag byte + 1 length byte + 3 =
        // 5.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!data_.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(1, data_);
        }
        if (receiver_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getReceiver());
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Any object that is not a PushData is handed to the inherited equality check.
        if (!(obj instanceof PushData)) {
            return super.equals(obj);
        }
        PushData other = (PushData) obj;

        if (!getData()
                .equals(other.getData())) return false;
        // Presence is compared before values, so an unset receiver differs from one set to an
        // empty Identity even though getReceiver returns equal values for both.
        if (hasReceiver() != other.hasReceiver()) return false;
        if (hasReceiver()) {
            if (!getReceiver()
                    .equals(other.getReceiver())) return false;
        }
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero marks "not computed", so a hash that happens to come out as 0 is recomputed on
        // every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor, then each field number with its value; the receiver counts only
        // when set, matching the presence check in equals.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + DATA_FIELD_NUMBER;
        hash = (53 * hash) + getData().hashCode();
        if (hasReceiver()) {
            hash = (37 * hash) + RECEIVER_FIELD_NUMBER;
            hash = (53 * hash) + getReceiver().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload goes through PARSER; the stream overloads use the
     * GeneratedMessageV3 helpers, which report read failures as IOException.
     */
    public static PushData parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PushData parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PushData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PushData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushData parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static PushData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another in a single stream.
     */
    public static PushData parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static PushData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PushData parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static PushData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Starts from the default instance, which toBuilder turns into an empty builder.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PushData prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance holds nothing to copy, so it gets a bare builder; any other
        // instance is copied in through mergeFrom.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * A builder with a parent is used when this message is edited as a field of an enclosing
     * builder, so that its changes are reported upward.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.velberia.kim.proto.kim.push.v4.PushData}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.velberia.kim.proto.kim.push.v4.PushData)
            PushDataOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PushType.internal_static_kim_push_v4_PushData_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PushType.internal_static_kim_push_v4_PushData_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PushData.class, Builder.class);
        }

        // Construct using PushData.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }
        @Override
        public Builder clear() {
            // super.clear drops the unknown fields; both receiver branches end with nothing set,
            // and dropping the nested builder detaches it from this builder.
            super.clear();
            data_ = ByteString.EMPTY;

            if (receiverBuilder_ == null) {
                receiver_ = null;
            } else {
                receiver_ = null;
                receiverBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return PushType.internal_static_kim_push_v4_PushData_descriptor;
        }

        @Override
        public PushData getDefaultInstanceForType() {
            return PushData.getDefaultInstance();
        }

        @Override
        public PushData build() {
            PushData result = buildPartial();
            // The isInitialized of this type always returns true, so build does not throw here and
            // gives the same result as buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public PushData buildPartial() {
            // The new message takes data_ directly; ByteString is immutable, so the builder and
            // the message can share it.
            PushData result = new PushData(this);
            result.data_ = data_;
            if (receiverBuilder_ == null) {
                result.receiver_ = receiver_;
            } else {
                // When a nested builder exists it holds the current receiver, because receiver_
                // was set to null when that builder was created.
                result.receiver_ = receiverBuilder_.build();
            }
            // onBuilt tells the base builder that a message has been produced from it.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            // A PushData goes to the typed merge; any other message type goes through the
            // descriptor-based merge in the superclass.
            if (other instanceof PushData) {
                return mergeFrom((PushData)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(PushData other) {
            // Merging the default instance changes nothing, so the method returns early without
            // marking the builder changed.
            if (other == PushData.getDefaultInstance()) return this;
            // The incoming payload replaces the current one rather than being appended to it; the
            // check compares against the shared ByteString.EMPTY instance.
            if (other.getData() != ByteString.EMPTY) {
                setData(other.getData());
            }
            // Unlike the payload, the receiver is merged field by field into any receiver already
            // present.
            if (other.hasReceiver()) {
                mergeReceiver(other.getReceiver());
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any byte is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left by 3 plus the wire type, and readTag
                    // returns 0 at the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // 10 = (1 << 3) | 2, which is field 1 with the length-delimited wire type;
                        // if field 1 appears again, the later value overwrites the earlier one.
                        case 10: {
                            data_ = input.readBytes();

                            break;
                        } // case 10
                        // 18 = (2 << 3) | 2, which is field 2 as a length-delimited message; it is
                        // read into the nested receiver builder, so repeated occurrences merge.
                        case 18: {
                            input.readMessage(
                                    getReceiverFieldBuilder().getBuilder(),
                                    extensionRegistry);

                            break;
                        } // case 18
                        default: {
                            // Unknown tags are kept in the unknown field set; a false result means
                            // an end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // Wrapped IOExceptions are unwrapped so callers see the original stream error.
                throw e.unwrapIOException();
            } finally {
                // Runs even on failure, so listeners learn about the fields read before the error.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Follows the same rules as the message field: it starts empty and is never null.
         */
        private ByteString data_ = ByteString.EMPTY;
        /**
         * <pre>
         * 数据
         * </pre>
         *
         * <code>bytes data = 1;</code>
         *
         * @return The data.
         */
        @Override
        public ByteString getData() {
            return data_;
        }
        /**
         * <pre>
         * 数据
         * </pre>
         *
         * <code>bytes data = 1;</code>
         *
         * @param value The data to set.
         */
        public Builder setData(ByteString value) {
            // Null is refused; to unset the payload, pass ByteString.EMPTY or call clearData.
            if (value == null) {
                throw new NullPointerException();
            }

            data_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 数据
         * </pre>
         *
         * <code>bytes data = 1;</code>
         */
        public Builder clearData() {

            // Resets to the default instance's payload, which is the empty ByteString.
            data_ = getDefaultInstance().getData();
            onChanged();
            return this;
        }

        /**
         * The receiver lives in only one of these two fields: in receiver_ until a nested builder
         * is made, then in receiverBuilder_ from then on.
         */
        private Identity receiver_;
        private SingleFieldBuilderV3<
                Identity, Identity.Builder, IdentityOrBuilder> receiverBuilder_;
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         *
         * @return Whether the receiver field is set.
         */
        @Override
        public boolean hasReceiver() {
            // True when either holder is present, so once a nested builder exists this stays true
            // even if its message is empty.
            return receiverBuilder_ != null || receiver_ != null;
        }
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         *
         * @return The receiver.
         */
        @Override
        public Identity getReceiver() {
            if (receiverBuilder_ == null) {
                return receiver_ == null ? Identity.getDefaultInstance() : receiver_;
            } else {
                return receiverBuilder_.getMessage();
            }
        }
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         */
        public Builder setReceiver(Identity value) {
            // Without a nested builder the value is stored here and null throws; with one, the
            // value is handed to setMessage.
            if (receiverBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                receiver_ = value;
                onChanged();
            } else {
                receiverBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         */
        public Builder setReceiver(
                Identity.Builder builderForValue) {
            if (receiverBuilder_ == null) {
                // builderForValue is built at call time, so edits made to it afterwards do not
                // reach this builder.
                receiver_ = builderForValue.build();
                onChanged();
            } else {
                receiverBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         */
        public Builder mergeReceiver(Identity value) {
            // With an existing receiver, the set fields of value are merged over it through a
            // fresh Identity builder; with none, value is stored as it is.
            if (receiverBuilder_ == null) {
                if (receiver_ != null) {
                    receiver_ =
                            Identity.newBuilder(receiver_).mergeFrom(value).buildPartial();
                } else {
                    receiver_ = value;
                }
                onChanged();
            } else {
                receiverBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         */
        public Builder clearReceiver() {
            // Either way the field ends up unset; in the second branch it is dropping the nested
            // builder that clears it.
            if (receiverBuilder_ == null) {
                receiver_ = null;
                onChanged();
            } else {
                receiver_ = null;
                receiverBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         */
        public Identity.Builder getReceiverBuilder() {

            // Switches the field to nested builder mode, so edits made through the returned
            // builder show up in later builds.
            onChanged();
            return getReceiverFieldBuilder().getBuilder();
        }
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         */
        @Override
        public IdentityOrBuilder getReceiverOrBuilder() {
            // Returns the live nested view when one exists, otherwise the stored value or
            // Identity's default instance.
            if (receiverBuilder_ != null) {
                return receiverBuilder_.getMessageOrBuilder();
            } else {
                return receiver_ == null ?
                        Identity.getDefaultInstance() : receiver_;
            }
        }
        /**
         * <code>.kim.user.v3.Identity receiver = 2;</code>
         */
        private SingleFieldBuilderV3<
                Identity, Identity.Builder, IdentityOrBuilder>
        getReceiverFieldBuilder() {
            // Created lazily and seeded with the current receiver, or the default instance when
            // unset, together with the parent for change notices and the current clean state.
            if (receiverBuilder_ == null) {
                receiverBuilder_ = new SingleFieldBuilderV3<>(
                        getReceiver(),
                        getParentForChildren(),
                        isClean());
                // Set to null so that the nested builder is the only holder of the receiver.
                receiver_ = null;
            }
            return receiverBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:com.velberia.kim.proto.kim.push.v4.PushData)
    }

    // @@protoc_insertion_point(class_scope:com.velberia.kim.proto.kim.push.v4.PushData)
    private static final PushData DEFAULT_INSTANCE;
    static {
        // Shared empty message returned by getDefaultInstance and used as the starting point of
        // newBuilder.
        DEFAULT_INSTANCE = new PushData();
    }

    public static PushData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<PushData>
            PARSER = new com.google.protobuf.AbstractParser<PushData>() {
        @Override
        public PushData parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each call fills its own new builder and finishes with buildPartial, which skips the
            // initialization check.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Every failure path attaches what was read so far as the unfinished message, and
                // every failure is reported as InvalidProtocolBufferException.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    public static Parser<PushData> parser() {
        return PARSER;
    }

    @Override
    public Parser<PushData> getParserForType() {
        return PARSER;
    }

    @Override
    public PushData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
