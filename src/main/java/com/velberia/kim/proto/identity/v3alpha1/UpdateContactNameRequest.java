/*
 * Protocol buffer message holding a signed 64-bit user id (field 1), a UTF-8 name (field 2) and an
 * unsigned 64-bit pending id (field 3), plus a mutable Builder that creates it. Incoming bytes go
 * through PARSER into a fresh Builder, whose tag loop fills the fields; buildPartial then copies
 * them into a new message. Going out, getSerializedSize and writeTo apply the same skip rules:
 * fields are written in number order, values equal to zero or the empty string are left out, and
 * unknown fields are appended. The name is stored as either a String or a ByteString and is
 * converted lazily in both directions, with each conversion cached. The serialized size and hash
 * code are cached in inherited fields after their first computation.
 */
package com.velberia.kim.proto.identity.v3alpha1;

import com.google.protobuf.AbstractMessage;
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Instances come only from Builder.buildPartial or the parser. After that, only the cached name
 * representation and the memo fields change, never the field values.
 */
public final class UpdateContactNameRequest extends
        GeneratedMessageV3 implements
        UpdateContactNameRequestOrBuilder {
    /**
     * Wire tags are (field number << 3) | wire type, so these numbers give tags 1<<3|0 = 8 and
     * 2<<3|2 = 18 for the first two fields, and 3<<3|0 = 24 for the pending id; the Builder's
     * parse loop matches on these values.
     */
    public static final int NAME_FIELD_NUMBER = 2;
    public static final int PENDING_ID_FIELD_NUMBER = 3;
    public static final int USER_ID_FIELD_NUMBER = 1;
    /**
     * All fields of the default instance are zero or empty. mergeFrom treats it as a no-op source,
     * and toBuilder skips merging for it.
     */
    private static final UpdateContactNameRequest DEFAULT_INSTANCE;
    private static final Parser<UpdateContactNameRequest> PARSER;
    private static final long serialVersionUID = 0L;
    private long pendingId_;
    private long userId_;
    /**
     * Tri-state cache: -1 means not yet computed, 1 means true and 0 means false; the shown code
     * only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Holds a String or a ByteString, whichever form was last set, parsed or converted. Volatile
     * so a cached conversion made by one thread is visible to others.
     */
    private volatile Object name_;

    static {
        DEFAULT_INSTANCE = new UpdateContactNameRequest();
        // Each parse runs through a new Builder, so a failed parse leaves no shared state behind.
        PARSER = new AbstractParser<UpdateContactNameRequest>() {
            @Override
            public UpdateContactNameRequest parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                Builder builder = UpdateContactNameRequest.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Every failure kind is turned into InvalidProtocolBufferException carrying
                    // the fields read so far, so callers can inspect the partial message.
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
                // Returns buildPartial rather than build, so the initialization check is skipped.
                return builder.buildPartial();
            }
        };
    }

    private UpdateContactNameRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private UpdateContactNameRequest() {
        // Only used for the default instance and newInstance. The two longs keep their Java
        // default of 0, so together with "" every field is at its default.
        this.name_ = "";
    }

    public static UpdateContactNameRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AccountType.internal_static_identity_v3alpha1_UpdateContactNameRequest_descriptor;
    }

    public static UpdateContactNameRequest.Builder newBuilder() {
        // toBuilder on the default instance returns an empty Builder without a merge, so this is
        // just a fresh builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static UpdateContactNameRequest.Builder newBuilder(UpdateContactNameRequest prototype) {
        // Because of the merge rules, only the prototype's non-zero ids, its non-empty name and
        // its unknown fields are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes as the message, so
     * several messages can share one stream.
     */
    public static UpdateContactNameRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static UpdateContactNameRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateContactNameRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UpdateContactNameRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UpdateContactNameRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UpdateContactNameRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UpdateContactNameRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static UpdateContactNameRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateContactNameRequest parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static UpdateContactNameRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateContactNameRequest parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UpdateContactNameRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<UpdateContactNameRequest> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof UpdateContactNameRequest)) {
            // Objects of other types are left to the superclass comparison.
            return super.equals(obj);
        } else {
            UpdateContactNameRequest other = (UpdateContactNameRequest) obj;
            // Checks in order: user id, name by string content, pending id, then unknown fields.
            // It stops at the first mismatch, and because getName decodes any cached ByteString,
            // the stored representation does not affect the result.
            return getUserId() != other.getUserId() ? false : (!this.getName().equals(other.getName()) ? false : (getPendingId() != other.getPendingId() ? false : getUnknownFields().equals(other.getUnknownFields())));
        }
    }

    @Override
    public UpdateContactNameRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public String getName() {
        // If the name is held as bytes, decode it once as UTF-8 and keep the String, so later
        // calls return it directly.
        Object ref = this.name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.name_ = s;
            return s;
        }
    }

    public ByteString getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
            // Encodes to UTF-8 once and caches the ByteString, replacing the String form. getName
            // will then decode again on its next call.
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public Parser<UpdateContactNameRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public long getPendingId() {
        return this.pendingId_;
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet; the value is fixed once computed.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            long size1 = this.userId_;
            // A zero user id costs nothing. For example, userId 5 takes one tag byte plus one
            // varint byte, 2 in all, while a negative int64 is a 10-byte varint, 11 with its tag.
            size1 = (long) (size1 != 0L ? 0 + CodedOutputStream.computeInt64Size(1, size1) : 0);
            // The empty-string default is left out, matching the check in writeTo.
            if (!GeneratedMessageV3.isStringEmpty(this.name_)) {
                size1 += (long) computeStringSize(2, this.name_);
            }

            long pendingId = this.pendingId_;
            if (pendingId != 0L) {
                // Encoded as uint64, so large values such as the top bit set take the full 10-byte
                // varint.
                size1 += (long) CodedOutputStream.computeUInt64Size(3, pendingId);
            }

            // Unknown fields are included, so a message that was parsed and then re-serialized
            // keeps its length.
            this.memoizedSize = (int) (size1 + (long) getUnknownFields().getSerializedSize());
            return this.memoizedSize;
        }
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public long getUserId() {
        return this.userId_;
    }

    @Override
    public int hashCode() {
        // Zero marks "not computed", so a hash that really is 0 is recomputed on every call.
        int memoizedHashCode = this.memoizedHashCode;
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        } else {
            byte seed = 41;
            // Mixes in the descriptor, then each field number with its value, then unknown fields.
            // These are the same values equals compares, so equal messages hash equally.
            int hash = 19 * seed + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + Internal.hashLong(this.getUserId());
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getName().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + Internal.hashLong(this.getPendingId());
            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AccountType.internal_static_identity_v3alpha1_UpdateContactNameRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UpdateContactNameRequest.class, UpdateContactNameRequest.Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the first call stores 1 and every call returns
        // true.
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

    @Override
    public UpdateContactNameRequest.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected UpdateContactNameRequest.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new UpdateContactNameRequest.Builder(parent);
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new UpdateContactNameRequest();
    }

    @Override
    public UpdateContactNameRequest.Builder toBuilder() {
        // The default instance skips mergeFrom, because merging all defaults would change nothing.
        return this == DEFAULT_INSTANCE ? new UpdateContactNameRequest.Builder()
                : new UpdateContactNameRequest.Builder().mergeFrom(this);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The field order and skip rules must match getSerializedSize exactly; otherwise a length
        // prefix written from the size would disagree with the bytes that follow.
        long userId = this.userId_;
        if (userId != 0L) {
            output.writeInt64(1, userId);
        }

        if (!GeneratedMessageV3.isStringEmpty(this.name_)) {
            GeneratedMessageV3.writeString(output, 2, this.name_);
        }

        long pendingId = this.pendingId_;
        if (pendingId != 0L) {
            output.writeUInt64(3, pendingId);
        }

        // Unknown fields kept from parsing are written last, so data for field numbers this class
        // does not know survives a round trip.
        this.getUnknownFields().writeTo(output);
    }

    /**
     * Mutable counterpart of the message. Each setter and clearer calls onChanged so that an
     * enclosing parent builder sees the change.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<UpdateContactNameRequest.Builder> implements UpdateContactNameRequestOrBuilder {
        private long pendingId_;
        private long userId_;
        /**
         * Same String-or-ByteString dual form as the message field. It starts as "" so an
         * untouched builder builds the default name.
         */
        private Object name_ = "";

        private Builder() {
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AccountType.internal_static_identity_v3alpha1_UpdateContactNameRequest_descriptor;
        }

        public UpdateContactNameRequest.Builder clearName() {
            // Resets to the default instance's name, which is the empty string.
            this.name_ = getDefaultInstance().getName();
            this.onChanged();
            return this;
        }

        public UpdateContactNameRequest.Builder clearPendingId() {
            this.pendingId_ = 0L;
            this.onChanged();
            return this;
        }

        public UpdateContactNameRequest.Builder clearUserId() {
            this.userId_ = 0L;
            this.onChanged();
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AccountType.internal_static_identity_v3alpha1_UpdateContactNameRequest_descriptor;
        }

        @Override
        public String getName() {
            Object ref = this.name_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public long getPendingId() {
            return this.pendingId_;
        }

        @Override
        public long getUserId() {
            return this.userId_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AccountType.internal_static_identity_v3alpha1_UpdateContactNameRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UpdateContactNameRequest.class, UpdateContactNameRequest.Builder.class);
        }

        public UpdateContactNameRequest.Builder setName(String value) {
            if (value == null) {
                // Null is rejected up front, since the empty string is the only way to express "no
                // name".
                throw new NullPointerException();
            } else {
                this.name_ = value;
                this.onChanged();
                return this;
            }
        }

        public UpdateContactNameRequest.Builder setNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                // Rejects byte strings that are not valid UTF-8 before storing them, so getName
                // can always decode the value.
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.name_ = value;
                this.onChanged();
                return this;
            }
        }

        public UpdateContactNameRequest.Builder setPendingId(long value) {
            this.pendingId_ = value;
            this.onChanged();
            return this;
        }

        public UpdateContactNameRequest.Builder setUserId(long value) {
            this.userId_ = value;
            this.onChanged();
            return this;
        }

        @Override
        public UpdateContactNameRequest.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (UpdateContactNameRequest.Builder) super.addRepeatedField(field, value);
        }

        @Override
        public UpdateContactNameRequest build() {
            // The message's isInitialized always returns true, so this check passes and build
            // behaves like buildPartial.
            UpdateContactNameRequest result = this.buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        @Override
        public UpdateContactNameRequest buildPartial() {
            // Copies the current values into a new message. The builder stays usable afterwards,
            // and the name object is shared, not copied.
            UpdateContactNameRequest result = new UpdateContactNameRequest(this);
            result.userId_ = this.userId_;
            result.name_ = this.name_;
            result.pendingId_ = this.pendingId_;
            this.onBuilt();
            return result;
        }

        @Override
        public UpdateContactNameRequest.Builder clear() {
            // super.clear also drops unknown fields; the three assignments restore the same
            // defaults as a new Builder.
            super.clear();
            this.userId_ = 0L;
            this.name_ = "";
            this.pendingId_ = 0L;
            return this;
        }

        @Override
        public UpdateContactNameRequest.Builder clearField(Descriptors.FieldDescriptor field) {
            return (UpdateContactNameRequest.Builder) super.clearField(field);
        }

        @Override
        public UpdateContactNameRequest.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (UpdateContactNameRequest.Builder) super.clearOneof(oneof);
        }

        @Override
        public UpdateContactNameRequest.Builder clone() {
            return (UpdateContactNameRequest.Builder) super.clone();
        }

        @Override
        public UpdateContactNameRequest getDefaultInstanceForType() {
            return UpdateContactNameRequest.getDefaultInstance();
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public UpdateContactNameRequest.Builder mergeFrom(Message other) {
            // The same concrete type takes the field-by-field path below; any other Message goes
            // through the superclass's generic merge.
            return other instanceof UpdateContactNameRequest ? this.mergeFrom((UpdateContactNameRequest) other) : (UpdateContactNameRequest.Builder) super.mergeFrom(other);
        }

        public UpdateContactNameRequest.Builder mergeFrom(UpdateContactNameRequest other) {
            // Merging the default instance would change nothing, so it returns immediately.
            if (other == UpdateContactNameRequest.getDefaultInstance()) {
                return this;
            } else {
                // Only non-default values overwrite. For example, a builder with userId 7 merged
                // with a message whose userId is 0 keeps 7, so merging can never reset a field to
                // zero.
                if (other.getUserId() != 0L) {
                    this.setUserId(other.getUserId());
                }

                if (!other.getName().isEmpty()) {
                    // Copies the stored object as is, String or ByteString, without forcing a
                    // UTF-8 conversion.
                    this.name_ = other.name_;
                    this.onChanged();
                }

                if (other.getPendingId() != 0L) {
                    this.setPendingId(other.getPendingId());
                }

                // Unknown fields are combined with this builder's own rather than replacing them.
                this.mergeUnknownFields(other.getUnknownFields());
                this.onChanged();
                return this;
            }
        }

        @Override
        public UpdateContactNameRequest.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // The registry argument is required even though this message's fields never use it.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                boolean done = false;

                try {
                    while (!done) {
                        // readTag returns 0 at the end of input, which ends the loop with done
                        // set.
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tag 8 is field 1 as a varint, tag 18 is field 2 length-delimited and
                            // tag 24 is field 3 as a varint; any other tag goes to the
                            // unknown-field handling.
                            if (tag != 8) {
                                if (tag != 18) {
                                    if (tag == 24) {
                                        this.pendingId_ = input.readUInt64();
                                        continue;
                                    }

                                    // Unknown tags are stored for later re-serialization; a false
                                    // result ends the loop in the same way as end of input.
                                    if (this.parseUnknownField(input, extensionRegistry, tag)) {
                                        continue;
                                    }
                                } else {
                                    // Fails the parse on invalid UTF-8 instead of storing
                                    // undecodable bytes. A field that appears more than once keeps
                                    // the last value read.
                                    this.name_ = input.readStringRequireUtf8();
                                    continue;
                                }
                            } else {
                                // Read as a signed int64; a repeated occurrence overwrites the
                                // earlier value.
                                this.userId_ = input.readInt64();
                                continue;
                            }
                        }

                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // If the parse error wraps an underlying IOException, that IOException is
                    // rethrown instead, so stream errors reach the caller unwrapped.
                    throw e.unwrapIOException();
                } finally {
                    // Runs even when parsing fails, so a parent builder is notified about fields
                    // that were assigned before the error.
                    this.onChanged();
                }

                return this;
            }
        }

        @Override
        public final UpdateContactNameRequest.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (UpdateContactNameRequest.Builder) super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final UpdateContactNameRequest.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (UpdateContactNameRequest.Builder) super.setUnknownFields(unknownFields);
        }

        @Override
        public UpdateContactNameRequest.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (UpdateContactNameRequest.Builder) super.setField(field, value);
        }

        @Override
        public UpdateContactNameRequest.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index,
                Object value) {
            return (UpdateContactNameRequest.Builder) super.setRepeatedField(field, index, value);
        }
    }
}
