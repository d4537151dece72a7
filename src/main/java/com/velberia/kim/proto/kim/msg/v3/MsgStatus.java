/*
 * A protobuf message with two int32 fields (1 and 2), a bool (3) and a repeated UTF-8 string list
 * (4), plus a mutable Builder that produces it. Parsing always runs through PARSER, which makes a
 * Builder, feeds it the stream through Builder.mergeFrom(CodedInputStream) and then calls
 * buildPartial. Serialization goes the other way through writeTo and getSerializedSize, which skip
 * zero and false scalars and carry any unknown fields along. The Builder shares string lists
 * copy-on-write, tracked by bit 0 of bitField0_, so built messages and builders never modify a
 * list the other can see.
 */
package com.velberia.kim.proto.kim.msg.v3;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MsgStatus extends GeneratedMessageV3 implements MsgStatusOrBuilder {
    public static final int TOTAL_FIELD_NUMBER = 1;
    public static final int UNREAD_FIELD_NUMBER = 2;
    public static final int IS_READ_FIELD_NUMBER = 3;
    public static final int MENTION_READ_USERS_FIELD_NUMBER = 4;
    private static final long serialVersionUID = 0L;
    /**
     * Holds zero, zero, false and an empty list; newBuilder, toBuilder and Builder.mergeFrom
     * compare against or start from this instance.
     */
    private static final MsgStatus DEFAULT_INSTANCE = new MsgStatus();
    /**
     * On any failure the exception carries whatever the builder had decoded so far as the
     * unfinished message, and a plain IOException is wrapped into an
     * InvalidProtocolBufferException.
     */
    private static final Parser<MsgStatus> PARSER = new AbstractParser<MsgStatus>() {
        public MsgStatus parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();

            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
            }

            // buildPartial skips the initialization check, which makes no difference here because
            // this message has no required fields.
            return builder.buildPartial();
        }
    };
    private boolean isRead_;
    private int total_;
    private int unread_;
    /**
     * In a built message this is either the shared EMPTY list or the unmodifiable view that
     * Builder.buildPartial handed over.
     */
    private LazyStringList mentionReadUsers_;
    /**
     * Cache for isInitialized, where -1 means not yet checked, 1 means initialized and 0 means
     * not.
     */
    private byte memoizedIsInitialized;

    /**
     * Leaves mentionReadUsers_ unset; Builder.buildPartial assigns it right after this constructor
     * returns.
     */
    private MsgStatus(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private MsgStatus() {
        this.memoizedIsInitialized = -1;
        this.mentionReadUsers_ = LazyStringArrayList.EMPTY;
    }

    public static MsgStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<MsgStatus> parser() {
        return PARSER;
    }

    public static MsgStatus parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MsgStatus parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MsgStatus parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MsgStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MsgStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MsgStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MsgStatus parseFrom(InputStream input) throws IOException {
        // The InputStream variants go through parseWithIOException so stream errors reach the
        // caller as IOException rather than as a protocol exception.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static MsgStatus parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static MsgStatus parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static MsgStatus parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MsgType.internal_static_kim_msg_v3_MsgStatus_descriptor;
    }

    public static Builder newBuilder() {
        // Since toBuilder special-cases DEFAULT_INSTANCE, this yields a fresh Builder without any
        // merge work.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(MsgStatus prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * sit back to back in one stream.
     */
    public static MsgStatus parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static MsgStatus parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public MsgStatus getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public Parser<MsgStatus> getParserForType() {
        return PARSER;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * No field is required, so the uncached branch stores 1 and every later call returns true from
     * the cache.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Fields are written in ascending field-number order, and scalars equal to 0 or false are
     * omitted, matching proto3 default handling; a message with total 0 writes no field 1 at all.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.total_ != 0) {
            output.writeInt32(1, this.total_);
        }

        if (this.unread_ != 0) {
            output.writeInt32(2, this.unread_);
        }

        if (this.isRead_) {
            output.writeBool(3, this.isRead_);
        }

        for(int i = 0; i < this.mentionReadUsers_.size(); ++i) {
            // getRaw yields the element as stored, either a String or a ByteString, so no
            // conversion is forced just to write it.
            GeneratedMessageV3.writeString(output, 4, this.mentionReadUsers_.getRaw(i));
        }

        // Unknown fields kept from parsing are appended last, so a parse-then-write round trip
        // keeps fields this class does not know.
        this.getUnknownFields().writeTo(output);
    }

    /**
     * The result is cached in memoizedSize, where -1 means not computed; caching is sound because
     * a built message's fields are not reassigned.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.total_ != 0) {
                // Negative int32 values encode as 10-byte varints, so a negative count costs 11
                // bytes with its tag, while total = 5 costs 2.
                size += CodedOutputStream.computeInt32Size(1, this.total_);
            }

            if (this.unread_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, this.unread_);
            }

            if (this.isRead_) {
                size += CodedOutputStream.computeBoolSize(3, this.isRead_);
            }

            int dataSize = 0;

            int i;
            for(i = 0; i < this.mentionReadUsers_.size(); ++i) {
                dataSize += computeStringSizeNoTag(this.mentionReadUsers_.getRaw(i));
            }

            size += dataSize;
            // Every list element carries a one-byte tag, since field 4 with wire type 2 encodes as
            // 34, which fits in one varint byte. For the elements "ab" and "cde", dataSize is
            // (1+2)+(1+3) = 7, and adding 2 tag bytes gives 9.
            size += 1 * this.getMentionReadUsersList().size();
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    public int getTotal() {
        return this.total_;
    }

    public int getUnread() {
        return this.unread_;
    }

    public boolean getIsRead() {
        return this.isRead_;
    }

    /**
     * Returns the internal list itself, which is already unmodifiable or EMPTY in a built message.
     */
    public ProtocolStringList getMentionReadUsersList() {
        return this.mentionReadUsers_;
    }

    public int getMentionReadUsersCount() {
        return this.mentionReadUsers_.size();
    }

    public String getMentionReadUsers(int index) {
        return this.mentionReadUsers_.get(index);
    }

    public ByteString getMentionReadUsersBytes(int index) {
        return this.mentionReadUsers_.getByteString(index);
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MsgType.internal_static_kim_msg_v3_MsgStatus_fieldAccessorTable.ensureFieldAccessorsInitialized(MsgStatus.class, Builder.class);
    }

    /**
     * Compares field by field and then the unknown fields; an object that is not a MsgStatus is
     * left to the superclass comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof MsgStatus)) {
            return super.equals(obj);
        } else {
            MsgStatus other = (MsgStatus)obj;
            if (this.getTotal() != other.getTotal()) {
                return false;
            } else if (this.getUnread() != other.getUnread()) {
                return false;
            } else if (this.getIsRead() != other.getIsRead()) {
                return false;
            } else if (!this.getMentionReadUsersList().equals(other.getMentionReadUsersList())) {
                return false;
            } else {
                return this.getUnknownFields().equals(other.getUnknownFields());
            }
        }
    }

    /**
     * A memoized value of 0 counts as not computed, so a hash that happens to be 0 is recomputed
     * on every call. The three scalars are always mixed in, even at their defaults, but the list
     * only when it is non-empty, so an empty list and no list hash the same.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            hash = hash * 19 + getDescriptor().hashCode();
            hash = hash * 37 + 1;
            hash = hash * 53 + this.getTotal();
            hash = hash * 37 + 2;
            hash = hash * 53 + this.getUnread();
            hash = hash * 37 + 3;
            hash = hash * 53 + Internal.hashBoolean(this.getIsRead());
            if (getMentionReadUsersCount() > 0) {
                hash = hash * 37 + 4;
                hash = hash * 53 + this.getMentionReadUsersList().hashCode();
            }

            hash = hash * 29 + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    protected Object newInstance(UnusedPrivateParameter unused) {
        return new MsgStatus();
    }

    /**
     * Merging the default instance would change nothing, so it gets a plain new Builder.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
    }

    /**
     * Mutable counterpart of MsgStatus. Bit 0 of bitField0_ set means mentionReadUsers_ is a
     * private LazyStringArrayList this builder may change in place; clear means the list may be
     * shared (EMPTY, another message's list or a view given to a built message) and must be copied
     * before any write.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MsgStatusOrBuilder {
        private int bitField0_;
        private boolean isRead_;
        private int total_;
        private int unread_;
        private LazyStringList mentionReadUsers_;

        private Builder() {
            this.mentionReadUsers_ = LazyStringArrayList.EMPTY;
        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.mentionReadUsers_ = LazyStringArrayList.EMPTY;
        }

        public final static Descriptors.Descriptor getDescriptor() {
            return MsgType.internal_static_kim_msg_v3_MsgStatus_descriptor;
        }

        public MsgStatus.Builder clear() {
            super.clear();
            this.total_ = 0;
            this.unread_ = 0;
            this.isRead_ = false;
            this.mentionReadUsers_ = LazyStringArrayList.EMPTY;
            // -2 is the complement of 1, so this clears only bit 0 and marks the reset list as
            // shared.
            this.bitField0_ &= -2;
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return MsgType.internal_static_kim_msg_v3_MsgStatus_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgType.internal_static_kim_msg_v3_MsgStatus_fieldAccessorTable.ensureFieldAccessorsInitialized(MsgStatus.class, Builder.class);
        }

        public MsgStatus getDefaultInstanceForType() {
            return MsgStatus.getDefaultInstance();
        }

        public MsgStatus build() {
            MsgStatus result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * When the builder owns the list, the result receives an unmodifiable view and bit 0 is
         * cleared, so the builder's next list edit copies first and the built message never sees
         * later changes.
         */
        public MsgStatus buildPartial() {
            MsgStatus result = new MsgStatus(this);
            result.total_ = this.total_;
            result.unread_ = this.unread_;
            result.isRead_ = this.isRead_;
            if ((this.bitField0_ & 1) != 0) {
                this.mentionReadUsers_ = this.mentionReadUsers_.getUnmodifiableView();
                this.bitField0_ &= -2;
            }

            result.mentionReadUsers_ = this.mentionReadUsers_;
            this.onBuilt();
            return result;
        }

        public MsgStatus.Builder clone() {
            return super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        public Builder mergeFrom(Message other) {
            if (other instanceof MsgStatus) {
                return this.mergeFrom((MsgStatus) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Scalars are copied only when the source holds a non-default value, so merging can never
         * reset a field: a builder with total 3 merged with a message whose total is 0 keeps 3.
         * List elements are appended rather than replaced.
         */
        public Builder mergeFrom(MsgStatus other) {
            if (other == MsgStatus.getDefaultInstance()) {
                return this;
            } else {
                if (other.getTotal() != 0) {
                    this.setTotal(other.getTotal());
                }

                if (other.getUnread() != 0) {
                    this.setUnread(other.getUnread());
                }

                if (other.getIsRead()) {
                    this.setIsRead(other.getIsRead());
                }

                if (!other.mentionReadUsers_.isEmpty()) {
                    if (this.mentionReadUsers_.isEmpty()) {
                        // When this list is empty the other message's list is shared without
                        // copying, and bit 0 is cleared so a later add copies it instead of
                        // altering the other message.
                        this.mentionReadUsers_ = other.mentionReadUsers_;
                        this.bitField0_ &= -2;
                    } else {
                        this.ensureMentionReadUsersIsMutable();
                        this.mentionReadUsers_.addAll(other.mentionReadUsers_);
                    }

                    this.onChanged();
                }

                this.mergeUnknownFields(other.getUnknownFields());
                this.onChanged();
                return this;
            }
        }

        /**
         * There are no required fields, so build never throws for missing values.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Reads tags until tag 0 at end of input, or until parseUnknownField reports an end-group
         * tag. A scalar that appears more than once ends up with its last value, and strings are
         * appended in stream order.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                boolean done = false;

                try {
                    while(!done) {
                        int tag = input.readTag();
                        // tag = (field number << 3) | wire type
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // 8, 16 and 24 are fields 1, 2 and 3 with the varint wire type; 34 is
                            // field 4 as a length-delimited string.
                            case 8:
                                this.total_ = input.readInt32();
                                break;
                            case 16:
                                this.unread_ = input.readInt32();
                                break;
                            case 24:
                                this.isRead_ = input.readBool();
                                break;
                            case 34:
                                // Input that is not valid UTF-8 makes this throw, so the list
                                // holds only well-formed strings.
                                String s = input.readStringRequireUtf8();
                                this.ensureMentionReadUsersIsMutable();
                                this.mentionReadUsers_.add(s);
                                break;
                            default:
                                // Tags not matched above are kept in the unknown field set, which
                                // writeTo later emits again.
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // If the protocol exception wraps an IOException, the underlying IOException
                    // is rethrown instead.
                    throw e.unwrapIOException();
                } finally {
                    // Runs even when parsing fails, so fields already merged before the error
                    // still notify any parent builder.
                    this.onChanged();
                }

                return this;
            }
        }

        public int getTotal() {
            return this.total_;
        }

        public Builder setTotal(int value) {
            this.total_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearTotal() {
            this.total_ = 0;
            this.onChanged();
            return this;
        }

        public int getUnread() {
            return this.unread_;
        }

        public Builder setUnread(int value) {
            this.unread_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearUnread() {
            this.unread_ = 0;
            this.onChanged();
            return this;
        }

        public boolean getIsRead() {
            return this.isRead_;
        }

        public Builder setIsRead(boolean value) {
            this.isRead_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearIsRead() {
            this.isRead_ = false;
            this.onChanged();
            return this;
        }

        /**
         * Copy-on-write step: the first write after the list was shared or reset copies it into a
         * new LazyStringArrayList and sets bit 0; later writes reuse that copy.
         */
        private void ensureMentionReadUsersIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
                this.mentionReadUsers_ = new LazyStringArrayList(this.mentionReadUsers_);
                this.bitField0_ |= 1;
            }

        }

        /**
         * Returns an unmodifiable view, so callers cannot bypass the copy-on-write bookkeeping by
         * editing the returned list.
         */
        public ProtocolStringList getMentionReadUsersList() {
            return this.mentionReadUsers_.getUnmodifiableView();
        }

        public int getMentionReadUsersCount() {
            return this.mentionReadUsers_.size();
        }

        public String getMentionReadUsers(int index) {
            return this.mentionReadUsers_.get(index);
        }

        public ByteString getMentionReadUsersBytes(int index) {
            return this.mentionReadUsers_.getByteString(index);
        }

        /**
         * Null is rejected before the copy is made; an index outside the list fails in the list's
         * own set call.
         */
        public Builder setMentionReadUsers(int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureMentionReadUsersIsMutable();
                this.mentionReadUsers_.set(index, value);
                this.onChanged();
                return this;
            }
        }

        public Builder addMentionReadUsers(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureMentionReadUsersIsMutable();
                this.mentionReadUsers_.add(value);
                this.onChanged();
                return this;
            }
        }

        /**
         * The list is made private first, so the added values never land in a list shared with a
         * built message.
         */
        public Builder addAllMentionReadUsers(Iterable<String> values) {
            this.ensureMentionReadUsersIsMutable();
            AbstractMessageLite.Builder.addAll(values, this.mentionReadUsers_);
            this.onChanged();
            return this;
        }

        /**
         * Goes back to the shared EMPTY list and clears bit 0, so the next add copies instead of
         * writing into the shared instance.
         */
        public Builder clearMentionReadUsers() {
            this.mentionReadUsers_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -2;
            this.onChanged();
            return this;
        }

        /**
         * The bytes are checked as UTF-8 before storing, matching what parsing enforces for field
         * 4; the ByteString is kept as is and becomes a String only when read that way.
         */
        public Builder addMentionReadUsersBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.ensureMentionReadUsersIsMutable();
                this.mentionReadUsers_.add(value);
                this.onChanged();
                return this;
            }
        }

        public final MsgStatus.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
       }

        public final MsgStatus.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
