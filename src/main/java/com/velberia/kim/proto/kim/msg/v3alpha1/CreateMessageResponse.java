/*
 * A protocol buffer message with one string field, number 1 (jsonBody), plus its mutable Builder.
 * Parsing goes through PARSER, which creates a Builder, runs Builder.mergeFrom over the tag stream
 * and calls buildPartial to make the immutable message. Both classes keep the field as an Object
 * that is either a String or a UTF-8 ByteString, and convert between them lazily, caching the
 * result. Serialized size and hash code are computed once and memoized in inherited fields; this
 * is valid because a built message never changes.
 */
package com.velberia.kim.proto.kim.msg.v3alpha1;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CreateMessageResponse extends GeneratedMessageV3 implements CreateMessageResponseOrBuilder {

    /**
     * Field 1 is length-delimited (wire type 2), so its tag on the wire is (1 << 3) | 2 = 10, the
     * case value matched in Builder.mergeFrom.
     */
    public static final int JSON_BODY_FIELD_NUMBER = 1;

    private static final long serialVersionUID = 0L;

    /**
     * Shared empty instance with jsonBody_ set to "". newBuilder and toBuilder compare against it
     * by identity, so it must stay a single object.
     */
    private static final CreateMessageResponse DEFAULT_INSTANCE = new CreateMessageResponse();

    private static final Parser<CreateMessageResponse> PARSER = new AbstractParser<CreateMessageResponse>() {

        @Override
        public CreateMessageResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // The builder gathers fields as they are read, so each failure path below can still
            // attach what was parsed so far.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Each catch turns the error into an InvalidProtocolBufferException carrying the
                // partial message, so callers see one exception type.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    /**
     * Three-state cache: -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Holds a String or a ByteString with the same text. The getters swap in the other form, and
     * volatile makes that replaced reference visible to other threads.
     */
    private volatile Object jsonBody_;

    public static CreateMessageResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MsgType.internal_static_kim_msg_v3alpha1_CreateMessageResponse_descriptor;
    }

    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder hits the identity check in toBuilder, so this returns a fresh
        // empty Builder without merging anything.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static CreateMessageResponse parseDelimitedFrom(InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static CreateMessageResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static Parser<CreateMessageResponse> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreateMessageResponse)) {
            // Objects of any other type are handed to the generic, descriptor-based equality in
            // the superclass.
            return super.equals(obj);
        }
        CreateMessageResponse other = (CreateMessageResponse) obj;

        // Compares decoded text, so two messages are equal even when one stores a String and the
        // other a ByteString.
        if (!getJsonBody().equals(other.getJsonBody())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public String getJsonBody() {
        // The bytes were checked as UTF-8 when they were stored, either by readStringRequireUtf8
        // or by checkByteStringIsUtf8. Decoding them once and caching the String lets later calls
        // skip the conversion.
        Object ref = jsonBody_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            jsonBody_ = s;
            return s;
        }
    }

    @Override
    public ByteString getJsonBodyBytes() {
        Object ref = jsonBody_;
        if (ref instanceof String) {
            // Encodes once and keeps the ByteString so that repeated serialization reuses it.
            ByteString b = ByteString.copyFromUtf8((String) ref);
            jsonBody_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public Parser<CreateMessageResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        // -1 means the size has not been computed yet.
        if (size != -1) return size;

        size = 0;
        // An empty string is not written, so the default instance has size 0 plus any unknown
        // fields. For example, "ab" costs 1 tag byte + 1 length byte + 2 data bytes = 4.
        if (!GeneratedMessageV3.isStringEmpty(jsonBody_)) {
            size += GeneratedMessageV3.computeStringSize(1, jsonBody_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public int hashCode() {
        // A hash of 0 counts as "not computed", so a message whose hash happens to be 0 is
        // rehashed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes the descriptor, the field number and the value with different multipliers, so a
        // message of another type holding the same text is unlikely to get the same hash.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + JSON_BODY_FIELD_NUMBER;
        hash = (53 * hash) + getJsonBody().hashCode();
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MsgType.internal_static_kim_msg_v3alpha1_CreateMessageResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CreateMessageResponse.class, CreateMessageResponse.Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // The message has no required fields, so the check always succeeds and caches 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new CreateMessageResponse();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Uses the same skip rule as getSerializedSize, so the computed size matches the bytes
        // actually written.
        if (!GeneratedMessageV3.isStringEmpty(jsonBody_)) {
            GeneratedMessageV3.writeString(output, 1, jsonBody_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Used by buildPartial; the superclass constructor takes the unknown fields from the builder.
     */
    private CreateMessageResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    public static Builder newBuilder(CreateMessageResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static CreateMessageResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistry);
    }

    public static CreateMessageResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static CreateMessageResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    @Override
    public CreateMessageResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder toBuilder() {
        // For the default instance there is nothing to copy, so the merge is skipped.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    private CreateMessageResponse() {
        // The field starts empty, which is the value for "unset". DEFAULT_INSTANCE and newInstance
        // both use this constructor.
        jsonBody_ = "";
    }

    public static CreateMessageResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static CreateMessageResponse parseFrom(byte[] buf) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(buf);
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    public static CreateMessageResponse parseFrom(byte[] buf, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(buf, extensionRegistry);
    }

    public static CreateMessageResponse parseFrom(InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CreateMessageResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CreateMessageResponse parseFrom(CodedInputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CreateMessageResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CreateMessageResponseOrBuilder {

        /**
         * Builder-side copy of the field, using the same String-or-ByteString scheme as the
         * message.
         */
        private Object jsonBody_ = "";

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgType.internal_static_kim_msg_v3alpha1_CreateMessageResponse_descriptor;
        }

        public Builder clearJsonBody() {
            // Resets the field to the default instance's value, the empty string.
            jsonBody_ = getDefaultInstance().getJsonBody();
            onChanged();
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MsgType.internal_static_kim_msg_v3alpha1_CreateMessageResponse_descriptor;
        }

        @Override
        public String getJsonBody() {
            Object ref = jsonBody_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                jsonBody_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getJsonBodyBytes() {
            Object ref = jsonBody_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                jsonBody_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgType.internal_static_kim_msg_v3alpha1_CreateMessageResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CreateMessageResponse.class, CreateMessageResponse.Builder.class);
        }

        public Builder setJsonBody(String value) {
            // getClass() throws NullPointerException on null before anything is stored, so a null
            // value never reaches the field.
            value.getClass();
            jsonBody_ = value;
            onChanged();
            return this;
        }

        public Builder setJsonBodyBytes(ByteString value) {
            value.getClass();
            // Throws if the bytes are not valid UTF-8, which keeps the invariant that getJsonBody
            // relies on.
            checkByteStringIsUtf8(value);
            jsonBody_ = value;
            onChanged();
            return this;
        }

        private Builder() {
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public CreateMessageResponse build() {
            // isInitialized always returns true for this type, so in practice the exception is
            // never thrown.
            CreateMessageResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public CreateMessageResponse buildPartial() {
            CreateMessageResponse result = new CreateMessageResponse(this);
            // Copies the reference; both String and ByteString are immutable, so later builder
            // changes do not reach the built message.
            result.jsonBody_ = jsonBody_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public CreateMessageResponse getDefaultInstanceForType() {
            return CreateMessageResponse.getDefaultInstance();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        private Builder(BuilderParent parent) {
            super(parent);
        }

        @Override
        public Builder clear() {
            super.clear();
            jsonBody_ = "";
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Messages of other types are merged field by field through reflection in the
            // superclass.
            if (other instanceof CreateMessageResponse) return mergeFrom((CreateMessageResponse) other); else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(CreateMessageResponse other) {
            // Merging the default instance would change nothing, so it returns early.
            if (other == CreateMessageResponse.getDefaultInstance()) return this;
            // Merge follows proto3 rules: an empty source value never overwrites. For example, a
            // builder holding "x" merged with a message holding "" keeps "x".
            if (!other.getJsonBody().isEmpty()) {
                jsonBody_ = other.jsonBody_;
                onChanged();
            }
            // Unknown fields from the other message are combined with the builder's own, not
            // replaced.
            mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Fails fast with NullPointerException when the registry is null.
            extensionRegistry.getClass();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop through case
                    // 0.
                    int tag = input.readTag();
                    switch(tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 10:
                            {
                                // Rejects invalid UTF-8 with an exception. If field 1 appears more
                                // than once, the last value read wins.
                                jsonBody_ = input.readStringRequireUtf8();
                                break;
                            }
                        default:
                            {
                                // Keeps unrecognized fields in the unknown set. A false result
                                // means an end-group tag, which stops parsing here.
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // If the parse error wraps an IOException, the original IOException is rethrown
                // instead.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so any parent builder is told about the fields
                // already merged.
                onChanged();
            }
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields exist, so a builder is always complete.
            return true;
        }
    }
}
