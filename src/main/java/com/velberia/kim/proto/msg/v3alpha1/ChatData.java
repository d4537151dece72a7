/*
 * Holds one chat session record with two proto3 fields, a nickname string (field 1) and an int64
 * update time (field 2), plus any unknown fields read from the wire. Bytes enter through the
 * static parseFrom and parseDelimitedFrom methods, which all go through the shared PARSER. PARSER
 * fills a fresh Builder through its stream mergeFrom and then freezes it with buildPartial.
 * Writing runs the other way: writeTo emits only the fields that differ from their defaults, and
 * getSerializedSize must count exactly those same bytes. Each message caches its size, hash and
 * nickname form in fields it shares with its getters.
 */
package com.velberia.kim.proto.msg.v3alpha1;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 *聊天会话
 * </pre>
 *
 * Protobuf type {@code com.velberia.kim.proto.msg.v3alpha1.ChatData}
 */
public final class ChatData extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.velberia.kim.proto.msg.v3alpha1.ChatData)
        ChatDataOrBuilder {
    /**
     * Wire field number of chat_nickname; hashCode mixes it in, and the parse and write paths use
     * the literal 1 for it.
     */
    public static final int CHAT_NICKNAME_FIELD_NUMBER = 1;
    /**
     * Shared empty message with an empty nickname and zero time; toBuilder and mergeFrom compare
     * against it by identity to skip needless copying.
     */
    private static final ChatData DEFAULT_INSTANCE;
    private static final Parser<ChatData> PARSER;
    public static final int UPDATE_TIME_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;


    static {
        // The default instance has to exist before any builder is made, because newBuilder calls
        // DEFAULT_INSTANCE.toBuilder().
        DEFAULT_INSTANCE = new ChatData();
        PARSER = new AbstractParser<ChatData>() {
            @Override
            public ChatData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    Builder builder = newBuilder();
                    try {
                        builder.mergeFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(builder.buildPartial());
                    } catch (UninitializedMessageException e) {
                        // A builder check for missing fields is turned into the parse exception
                        // type so that callers see a single failure type.
                        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                    }
                    return builder.buildPartial();
                } catch (Throwable e) {
                    // Rethrows the exception unchanged, including checked ones such as
                    // InvalidProtocolBufferException, even though this override declares no
                    // checked exception.
                    throw rethrow(e);
                }
            }

            /**
             * 声明解析异常
             */
            private <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
                // The unchecked cast to T is erased at run time, so the original Throwable is
                // thrown as is and never wrapped; the RuntimeException return type only lets
                // callers write throw rethrow(e).
                throw (T) e;
            }
        };
    }
    /**
     * Cache for isInitialized, where -1 means not yet checked and 1 means checked and true.
     */
    private byte memoizedIsInitialized;
    /**
     * Holds either a String or a UTF-8 ByteString; each getter swaps in the form it was asked for.
     * The field is volatile so that a swap made by one thread is seen whole by others.
     */
    private volatile Object chatNickname_;
    private long updateTime_;

    /**
     * Leaves chatNickname_ null, and buildPartial sets it straight after this constructor returns.
     */
    private ChatData(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
    }

    private ChatData() {
        memoizedIsInitialized = -1;
        // Starts with an empty string so that the getters never see null on a message built with
        // this constructor.
        chatNickname_ = "";
    }

    public static ChatData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MsgType.internal_static_msg_v3alpha1_ChatData_descriptor;
    }

    public static Builder newBuilder() {
        // A builder made from the default instance starts empty, because toBuilder skips the merge
        // for it.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * 建造者设计模式
     */
    public static Builder newBuilder(ChatData chatData) {
        // Copies only the non-default fields of chatData, plus its unknown fields, onto a fresh
        // empty builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(chatData);
    }

    public static ChatData parseDelimitedFrom(InputStream input) throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so that several messages
        // can sit one after another in a single stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ChatData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ChatData parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ChatData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ChatData parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ChatData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ChatData parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ChatData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ChatData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<ChatData> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any object that is not a ChatData is handed to the superclass comparison and is never
        // compared field by field.
        if (!(obj instanceof ChatData)) {
            return super.equals(obj);
        }
        ChatData other = (ChatData) obj;

        // Compares the nicknames as decoded strings, so one side stored as a String and the other
        // as a ByteString still compare equal.
        if (!getChatNickname()
                .equals(other.getChatNickname())) {
            return false;
        }
        if (getUpdateTime()
                != other.getUpdateTime()) {
            return false;
        }
        // Unknown fields count too, so two messages with equal known fields but different extra
        // wire data are not equal.
        if (!getUnknownFields()
                .equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    /**
     * <code>string chat_nickname = 1;</code>
     */
    @Override
    public String getChatNickname() {
        Object ref = chatNickname_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // A ByteString only reaches this branch from parsing or from setChatNicknameBytes, and
            // both check that it is valid UTF-8 first.
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            // Caches the decoded string so that later calls skip the decode.
            chatNickname_ = s;
            return s;
        }
    }

    /**
     * <code>string chat_nickname = 1;</code>
     */
    @Override
    public ByteString getChatNicknameBytes() {
        Object ref = chatNickname_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            // Caches the encoded bytes, so a later getChatNickname call decodes them again; the
            // two getters keep swapping the stored form.
            chatNickname_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public ChatData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<ChatData> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize holds -1 until the first computation, and the message is immutable, so the
        // first result stays correct.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Default values are left out under proto3 rules. For example, nickname "ab" takes a
        // one-byte tag, a one-byte length and two bytes of data, 4 in all, and update time 1 takes
        // a tag byte and a one-byte varint, 2, for a total of 6 plus the unknown fields.
        if (!GeneratedMessageV3.isStringEmpty(chatNickname_)) {
            size += GeneratedMessageV3.computeStringSize(1, chatNickname_);
        }
        if (updateTime_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, updateTime_);
        }
        // Unknown fields kept from parsing are written back out, so their bytes must be counted
        // here as well.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * <code>int64 update_time = 2;</code>
     *
     * @return The updateTime.
     */
    @Override
    public long getUpdateTime() {
        return updateTime_;
    }

    @Override
    public int hashCode() {
        // A value of 0 means the hash is not computed yet; a hash that really works out to 0 is
        // simply computed again on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor hash keeps the result from matching that of another message
        // type that has the same field values.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CHAT_NICKNAME_FIELD_NUMBER;
        hash = (53 * hash) + getChatNickname().hashCode();
        hash = (37 * hash) + UPDATE_TIME_FIELD_NUMBER;
        // Internal.hashLong folds both halves of the 64-bit time into the int hash.
        hash = (53 * hash) + Internal.hashLong(
                getUpdateTime());
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MsgType.internal_static_msg_v3alpha1_ChatData_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ChatData.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        // Nothing in the code shown stores 0, and with no required fields the check below always
        // succeeds.
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new ChatData();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // For the default instance this returns an empty builder without a merge; for any other
        // message, its fields are copied in through mergeFrom(ChatData).
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Writes the same fields, under the same conditions, as getSerializedSize counts, in
        // field-number order with the unknown fields last; if either method changes alone, the
        // size given for delimited output goes wrong.
        if (!GeneratedMessageV3.isStringEmpty(chatNickname_)) {
            GeneratedMessageV3.writeString(output, 1, chatNickname_);
        }
        if (updateTime_ != 0L) {
            output.writeInt64(2, updateTime_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * <pre>
     *聊天会话
     * </pre>
     *
     * Protobuf type {@code com.velberia.kim.proto.msg.v3alpha1.ChatData}
     */
    public static final class Builder extends
            // @@protoc_insertion_point(builder_implements:com.velberia.kim.proto.msg.v3alpha1.ChatData)
            GeneratedMessageV3.Builder<Builder> implements ChatDataOrBuilder {
        /**
         * Holds a String or a ByteString, like the message field, so parsed bytes can pass through
         * buildPartial without being decoded.
         */
        private Object chatNickname_ = "";
        private long updateTime_;

        private Builder() {
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgType.internal_static_msg_v3alpha1_ChatData_descriptor;
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public ChatData build() {
            // isInitialized always returns true for this message, so build behaves just like
            // buildPartial.
            ChatData result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ChatData buildPartial() {
            // Copies the current field values into a new message; chatNickname_ is passed on in
            // whichever form it has, String or ByteString.
            ChatData result = new ChatData(this);
            result.chatNickname_ = chatNickname_;
            result.updateTime_ = updateTime_;
            // Tells the builder base class that a message was built, so a parent builder, if there
            // is one, can be notified of later changes.
            onBuilt();
            return result;
        }

        @Override
        public Builder clear() {
            super.clear();
            // Resets both fields to their proto3 defaults after the base class clears the unknown
            // fields.
            chatNickname_ = "";
            updateTime_ = 0L;
            return this;
        }

        public Builder clearChatNickname() {
            // Resets to the default instance's nickname, which is the empty string.
            chatNickname_ = getDefaultInstance().getChatNickname();
            onChanged();
            return this;
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearUpdateTime() {
            updateTime_ = 0L;
            onChanged();
            return this;
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public ChatData getDefaultInstanceForType() {
            return ChatData.getDefaultInstance();
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MsgType.internal_static_msg_v3alpha1_ChatData_descriptor;
        }

        /**
         * <code>string chat_nickname = 1;</code>
         */
        @Override
        public String getChatNickname() {
            Object ref = chatNickname_;
            // A ByteString here has already passed a UTF-8 check when it was stored, either in
            // stream parsing or in setChatNicknameBytes.
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                chatNickname_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string chat_nickname = 1;</code>
         */
        @Override
        public ByteString getChatNicknameBytes() {
            Object ref = chatNickname_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                chatNickname_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>int64 update_time = 2;</code>
         *
         * @return The updateTime.
         */
        @Override
        public long getUpdateTime() {
            return updateTime_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgType.internal_static_msg_v3alpha1_ChatData_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ChatData.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof ChatData) {
                return mergeFrom((ChatData) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ChatData other) {
            // Merging the shared empty message would change nothing, so it returns at once.
            if (other == ChatData.getDefaultInstance()) {
                return this;
            }
            // Only non-default values replace this builder's fields. Merging a message with an
            // empty nickname and time 5 keeps the builder's nickname and sets its time to 5.
            if (!other.getChatNickname().isEmpty()) {
                // Copies the stored form directly, so bytes are not decoded just to be copied.
                chatNickname_ = other.chatNickname_;
                onChanged();
            }
            if (other.getUpdateTime() != 0L) {
                setUpdateTime(other.getUpdateTime());
            }
            // Unknown fields from the other message are added to the ones already here, not used
            // in place of them.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any bytes are read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, and that ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2, length-delimited ((1 << 3) | 2);
                        // readStringRequireUtf8 throws on invalid UTF-8.
                        case 10: {
                            chatNickname_ = input.readStringRequireUtf8();

                            break;
                        } // case 10
                        // Tag 16 is field 2 with wire type 0, varint ((2 << 3) | 0).
                        case 16: {
                            updateTime_ = input.readInt64();

                            break;
                        } // case 16
                        default: {
                            // Any other tag is stored as an unknown field so that writeTo can emit
                            // it again; false means an end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // If the parse failure wraps an IOException, that IOException is thrown instead of
                // the wrapper.
                throw e.unwrapIOException();
            } finally {
                // Runs on success and on failure alike, so a parent builder is told about any
                // fields that were changed before an error.
                onChanged();
            } // finally
            return this;
        }

        public Builder setChatNickname(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            chatNickname_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string chat_nickname = 1;</code>
         */
        public Builder setChatNicknameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws if the bytes are not valid UTF-8, so getChatNickname can later decode them
            // without a check.
            checkByteStringIsUtf8(value);

            chatNickname_ = value;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * <code>int64 update_time = 2;</code>
         *
         * @param value The updateTime to set.
         * @return This builder for chaining.
         */
        public Builder setUpdateTime(long value) {
            // Zero is accepted here but counts as unset: writeTo skips it and mergeFrom does not
            // copy it.
            updateTime_ = value;
            onChanged();
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:com.velberia.kim.proto.msg.v3alpha1.ChatData)
    }

}
// @@protoc_insertion_point(class_scope:com.velberia.kim.proto.msg.v3alpha1.ChatData)
