/*
 * Holds an immutable request message with three UTF-8 string fields (wps_sids, wps_sid, wpsua) and
 * one boolean (separating_person_account), built through the nested Builder and read from or
 * written to the protocol buffers wire format. Each string field stores either a String or a
 * ByteString and converts lazily on first access to the other form, caching the result in the same
 * field. Parsing goes through PARSER, which fills a fresh Builder with
 * Builder.mergeFrom(CodedInputStream, ...) and then calls buildPartial. Serialization skips fields
 * left at their defaults (empty string, false) and appends unknown fields last, so they survive a
 * parse and write round trip. DEFAULT_INSTANCE is the shared all-default message used by
 * newBuilder, merging and the clear methods.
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
 * Message instances are not changed after build, which is what lets getSerializedSize and hashCode
 * cache their results.
 */
public final class AppUsersRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.velberia.kim.proto.identity.v3alpha1.AppUsersRequest)
        AppUsersRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * The field values are not copied here; buildPartial assigns them right after this constructor
     * returns.
     */
    private AppUsersRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }
    /**
     * Starts every string field at "" so the getters never see null; the boolean starts at false
     * by Java default. DEFAULT_INSTANCE and newInstance use this constructor.
     */
    private AppUsersRequest() {
        wpsSids_ = "";
        wpsSid_ = "";
        wpsua_ = "";
    }

    /**
     * Lets the base class create an all-default instance without reflection on the private
     * constructor.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new AppUsersRequest();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * The descriptor lives in AccountType, which holds the descriptors for this package's
     * messages.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return AccountType.internal_static_identity_v3alpha1_AppUsersRequest_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the reflective accessors to this class and its Builder
     * on first use, so descriptor-based calls such as setField work on either one.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return AccountType.internal_static_identity_v3alpha1_AppUsersRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        AppUsersRequest.class, AppUsersRequest.Builder.class);
    }

    /**
     * Field 1 is length-delimited, so its wire tag is (1 << 3) | 2 = 10, the value matched by case
     * 10 in Builder.mergeFrom.
     */
    public static final int WPS_SIDS_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString. It is volatile so that a cached conversion written by one
     * thread is seen whole by another; both forms carry the same text, so either thread's result
     * is correct.
     */
    @SuppressWarnings("serial")
    private volatile Object wpsSids_;
    /**
     * <code>string wps_sids = 1;</code>
     * @return The wpsSids.
     */
    @Override
    public String getWpsSids() {
        // After parsing, the field holds the raw ByteString. The first call decodes it as UTF-8
        // and stores the String back, so later calls return it without decoding again.
        Object ref = wpsSids_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            wpsSids_ = s;
            return s;
        }
    }

    /**
     * <code>string wps_sids = 1;</code>
     * @return The bytes for wpsSids.
     */
    @Override
    public ByteString
    getWpsSidsBytes() {
        // This is the mirror of getWpsSids. A String is encoded to UTF-8 once and the ByteString
        // is cached, so repeated serialization or byte access does not encode it again.
        Object ref = wpsSids_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            wpsSids_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 2 is length-delimited, giving tag (2 << 3) | 2 = 18, matched by case 18 in the parser.
     */
    public static final int WPS_SID_FIELD_NUMBER = 2;
    @SuppressWarnings("serial")
    private volatile Object wpsSid_;
    /**
     * <code>string wps_sid = 2;</code>
     * @return The wpsSid.
     */
    @Override
    public String getWpsSid() {
        // Decodes and caches the UTF-8 text the same way as getWpsSids.
        Object ref = wpsSid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            wpsSid_ = s;
            return s;
        }
    }

    /**
     * <code>string wps_sid = 2;</code>
     * @return The bytes for wpsSid.
     */
    @Override
    public ByteString
    getWpsSidBytes() {
        // Encodes and caches the bytes the same way as getWpsSidsBytes.
        Object ref = wpsSid_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            wpsSid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 3 is length-delimited, giving tag (3 << 3) | 2 = 26, matched by case 26 in the parser.
     */
    public static final int WPSUA_FIELD_NUMBER = 3;
    @SuppressWarnings("serial")
    private volatile Object wpsua_;
    /**
     * <code>string wpsua = 3;</code>
     * @return The wpsua.
     */
    @Override
    public String getWpsua() {
        Object ref = wpsua_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            wpsua_ = s;
            return s;
        }
    }

    /**
     * <code>string wpsua = 3;</code>
     * @return The bytes for wpsua.
     */
    @Override
    public ByteString
    getWpsuaBytes() {
        Object ref = wpsua_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            wpsua_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 4 is a varint, giving tag (4 << 3) | 0 = 32, matched by case 32 in the parser.
     */
    public static final int SEPARATING_PERSON_ACCOUNT_FIELD_NUMBER = 4;
    private boolean separatingPersonAccount_ = false;
    /**
     * <code>bool separating_person_account = 4;</code>
     * @return The separatingPersonAccount.
     */
    @Override
    public boolean getSeparatingPersonAccount() {
        return separatingPersonAccount_;
    }

    /**
     * Tri-state cache: -1 means not yet checked, 0 means not initialized, 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields to check, so the first call records 1 and every call
        // returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in field-number order. A field is skipped when its value equals the default,
     * so an all-default message writes nothing except any unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // isStringEmpty accepts either stored form, so an empty ByteString is skipped without
        // decoding it.
        if (!GeneratedMessageV3.isStringEmpty(wpsSids_)) {
            GeneratedMessageV3.writeString(output, 1, wpsSids_);
        }
        if (!GeneratedMessageV3.isStringEmpty(wpsSid_)) {
            GeneratedMessageV3.writeString(output, 2, wpsSid_);
        }
        if (!GeneratedMessageV3.isStringEmpty(wpsua_)) {
            GeneratedMessageV3.writeString(output, 3, wpsua_);
        }
        if (separatingPersonAccount_ != false) {
            output.writeBool(4, separatingPersonAccount_);
        }
        // Unknown fields read during parsing are written back after the known fields, so data from
        // newer field definitions is kept.
        getUnknownFields().writeTo(output);
    }

    /**
     * The size is cached in memoizedSize, where -1 means not computed. The cache stays valid
     * because the fields do not change after build.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Example: wpsSids "ab" costs 1 tag byte + 1 length byte + 2 data bytes = 4 bytes.
        if (!GeneratedMessageV3.isStringEmpty(wpsSids_)) {
            size += GeneratedMessageV3.computeStringSize(1, wpsSids_);
        }
        if (!GeneratedMessageV3.isStringEmpty(wpsSid_)) {
            size += GeneratedMessageV3.computeStringSize(2, wpsSid_);
        }
        if (!GeneratedMessageV3.isStringEmpty(wpsua_)) {
            size += GeneratedMessageV3.computeStringSize(3, wpsua_);
        }
        if (separatingPersonAccount_ != false) {
            // A true boolean always costs 2 bytes: one tag byte plus one varint byte.
            size += CodedOutputStream.computeBoolSize(4, separatingPersonAccount_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares the decoded strings rather than the stored objects, so a message holding a
     * ByteString equals one holding the same text as a String. An object of another type falls
     * back to the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppUsersRequest)) {
            return super.equals(obj);
        }
        AppUsersRequest other = (AppUsersRequest) obj;

        if (!getWpsSids()
                .equals(other.getWpsSids())) return false;
        if (!getWpsSid()
                .equals(other.getWpsSid())) return false;
        if (!getWpsua()
                .equals(other.getWpsua())) return false;
        if (getSeparatingPersonAccount()
                != other.getSeparatingPersonAccount()) return false;
        // Unknown fields take part in equality, so two messages with the same known values but
        // different unknown data are not equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    /**
     * The hash is cached in memoizedHashCode, where 0 means not computed; a hash that happens to
     * be 0 is therefore recomputed on each call.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor and then each field number with its value, so equal values in
        // different fields or message types tend to hash differently.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + WPS_SIDS_FIELD_NUMBER;
        hash = (53 * hash) + getWpsSids().hashCode();
        hash = (37 * hash) + WPS_SID_FIELD_NUMBER;
        hash = (53 * hash) + getWpsSid().hashCode();
        hash = (37 * hash) + WPSUA_FIELD_NUMBER;
        hash = (53 * hash) + getWpsua().hashCode();
        hash = (37 * hash) + SEPARATING_PERSON_ACCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getSeparatingPersonAccount());
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload delegates to PARSER. The byte-based ones
     * throw InvalidProtocolBufferException on malformed or non-UTF-8 input.
     */
    public static AppUsersRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static AppUsersRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AppUsersRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static AppUsersRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AppUsersRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static AppUsersRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * parseWithIOException unwraps a stream's IOException so callers see the original I/O failure
     * rather than a protocol error.
     */
    public static AppUsersRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static AppUsersRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static AppUsersRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static AppUsersRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AppUsersRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static AppUsersRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * DEFAULT_INSTANCE.toBuilder() takes the branch that returns an empty Builder without merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * The merge copies only the prototype's non-default fields onto the empty builder, which
     * reproduces the prototype.
     */
    public static Builder newBuilder(AppUsersRequest prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The default instance has nothing to copy, so the merge is skipped for it.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * A builder with a parent reports its changes through onChanged, so an enclosing builder can
     * mark itself changed.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Mutable counterpart of the message, with the same four fields. Setters return this for
     * chaining, and buildPartial hands the current references to a new message.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.velberia.kim.proto.identity.v3alpha1.AppUsersRequest)
            AppUsersRequestOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return AccountType.internal_static_identity_v3alpha1_AppUsersRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AccountType.internal_static_identity_v3alpha1_AppUsersRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AppUsersRequest.class, AppUsersRequest.Builder.class);
        }

        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }
        /**
         * Resets the fields to the same defaults as the private message constructor; super.clear
         * also drops unknown fields.
         */
        @Override
        public Builder clear() {
            super.clear();
            wpsSids_ = "";
            wpsSid_ = "";
            wpsua_ = "";
            separatingPersonAccount_ = false;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return AccountType.internal_static_identity_v3alpha1_AppUsersRequest_descriptor;
        }

        @Override
        public AppUsersRequest getDefaultInstanceForType() {
            return AppUsersRequest.getDefaultInstance();
        }

        /**
         * isInitialized always returns true for this message, so the exception branch is never
         * taken.
         */
        @Override
        public AppUsersRequest build() {
            AppUsersRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies references rather than contents. This is enough because String and ByteString do
         * not change, and the builder's setters replace references instead of altering the
         * objects, so later builder edits do not reach a built message.
         */
        @Override
        public AppUsersRequest buildPartial() {
            AppUsersRequest result = new AppUsersRequest(this);
            result.wpsSids_ = wpsSids_;
            result.wpsSid_ = wpsSid_;
            result.wpsua_ = wpsua_;
            result.separatingPersonAccount_ = separatingPersonAccount_;
            // Lets the base builder record that a message was produced from it.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        /**
         * These overrides only narrow the return type to Builder so that reflective calls can
         * still be chained.
         */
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
        /**
         * Takes the typed merge for another AppUsersRequest; any other message is merged field by
         * field through descriptors.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof AppUsersRequest) {
                return mergeFrom((AppUsersRequest)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Field values in other can only overwrite: a non-empty string or a true boolean replaces
         * this builder's value, but an empty string or false never clears it. Example: if this
         * holds wpsSid "x" and other holds "", the result keeps "x".
         */
        public Builder mergeFrom(AppUsersRequest other) {
            // Merging the default instance would change nothing, so it returns early by identity.
            if (other == AppUsersRequest.getDefaultInstance()) return this;
            if (!other.getWpsSids().isEmpty()) {
                // Copies the raw stored object, String or ByteString, so no conversion happens
                // during the merge.
                wpsSids_ = other.wpsSids_;
                onChanged();
            }
            if (!other.getWpsSid().isEmpty()) {
                wpsSid_ = other.wpsSid_;
                onChanged();
            }
            if (!other.getWpsua().isEmpty()) {
                wpsua_ = other.wpsua_;
                onChanged();
            }
            if (other.getSeparatingPersonAccount() != false) {
                // Goes through the setter, which also calls onChanged.
                setSeparatingPersonAccount(other.getSeparatingPersonAccount());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Reads tags until tag 0, which marks the end of input, or until an end-group tag. A
         * repeated field number overwrites the earlier value, so the last occurrence wins.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // The registry is rejected up front even though this message reads no extensions.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // readStringRequireUtf8 fails the parse on invalid UTF-8 instead of
                            // storing bad text.
                            wpsSids_ = input.readStringRequireUtf8();
                            break;
                        } // case 10
                        case 18: {
                            wpsSid_ = input.readStringRequireUtf8();
                            break;
                        } // case 18
                        case 26: {
                            wpsua_ = input.readStringRequireUtf8();
                            break;
                        } // case 26
                        case 32: {
                            separatingPersonAccount_ = input.readBool();
                            break;
                        } // case 32
                        // Unrecognized tags are kept in the unknown field set. A false return
                        // means an end-group tag, which ends this message.
                        default: {
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // unwrapIOException rethrows the original IOException if one was wrapped, so
                // stream errors and format errors stay distinguishable.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so a parent builder learns about fields already
                // set before the error.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Holds a String or a ByteString, starting at "". Unlike the message's field it is not
         * volatile.
         */
        private Object wpsSids_ = "";
        /**
         * <code>string wps_sids = 1;</code>
         * @return The wpsSids.
         */
        public String getWpsSids() {
            // Decodes and caches a ByteString the same way as the message getter.
            Object ref = wpsSids_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                wpsSids_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string wps_sids = 1;</code>
         * @return The bytes for wpsSids.
         */
        public ByteString
        getWpsSidsBytes() {
            // Encodes and caches a String the same way as the message getter.
            Object ref = wpsSids_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                wpsSids_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string wps_sids = 1;</code>
         * @param value The wpsSids to set.
         * @return This builder for chaining.
         */
        public Builder setWpsSids(
                String value) {
            // Null is rejected because the field has no null state; clearWpsSids restores the
            // default instead.
            if (value == null) { throw new NullPointerException(); }
            wpsSids_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string wps_sids = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearWpsSids() {
            // Copies the default instance's value, which is "".
            wpsSids_ = getDefaultInstance().getWpsSids();
            onChanged();
            return this;
        }
        /**
         * <code>string wps_sids = 1;</code>
         * @param value The bytes for wpsSids to set.
         * @return This builder for chaining.
         */
        public Builder setWpsSidsBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Rejects bytes that are not valid UTF-8, so invalid text is caught at set time rather
            // than when the message is serialized.
            checkByteStringIsUtf8(value);
            wpsSids_ = value;
            onChanged();
            return this;
        }

        private Object wpsSid_ = "";
        /**
         * <code>string wps_sid = 2;</code>
         * @return The wpsSid.
         */
        public String getWpsSid() {
            // Decodes and caches the UTF-8 text the same way as getWpsSids.
            Object ref = wpsSid_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                wpsSid_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string wps_sid = 2;</code>
         * @return The bytes for wpsSid.
         */
        public ByteString
        getWpsSidBytes() {
            Object ref = wpsSid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                wpsSid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string wps_sid = 2;</code>
         * @param value The wpsSid to set.
         * @return This builder for chaining.
         */
        public Builder setWpsSid(
                String value) {
            // Null is rejected; use clearWpsSid to reset the field to "".
            if (value == null) { throw new NullPointerException(); }
            wpsSid_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string wps_sid = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearWpsSid() {
            // Copies the default instance's value, which is "".
            wpsSid_ = getDefaultInstance().getWpsSid();
            onChanged();
            return this;
        }
        /**
         * <code>string wps_sid = 2;</code>
         * @param value The bytes for wpsSid to set.
         * @return This builder for chaining.
         */
        public Builder setWpsSidBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Accepts only valid UTF-8 bytes, matching the check the parser applies.
            checkByteStringIsUtf8(value);
            wpsSid_ = value;
            onChanged();
            return this;
        }

        private Object wpsua_ = "";
        /**
         * <code>string wpsua = 3;</code>
         * @return The wpsua.
         */
        public String getWpsua() {
            // Decodes and caches the UTF-8 text the same way as getWpsSids.
            Object ref = wpsua_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                wpsua_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string wpsua = 3;</code>
         * @return The bytes for wpsua.
         */
        public ByteString
        getWpsuaBytes() {
            Object ref = wpsua_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                wpsua_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string wpsua = 3;</code>
         * @param value The wpsua to set.
         * @return This builder for chaining.
         */
        public Builder setWpsua(
                String value) {
            // Null is rejected; use clearWpsua to reset the field to "".
            if (value == null) { throw new NullPointerException(); }
            wpsua_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string wpsua = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearWpsua() {
            // Copies the default instance's value, which is "".
            wpsua_ = getDefaultInstance().getWpsua();
            onChanged();
            return this;
        }
        /**
         * <code>string wpsua = 3;</code>
         * @param value The bytes for wpsua to set.
         * @return This builder for chaining.
         */
        public Builder setWpsuaBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Accepts only valid UTF-8 bytes, matching the check the parser applies.
            checkByteStringIsUtf8(value);
            wpsua_ = value;
            onChanged();
            return this;
        }

        /**
         * Has no initializer, so it starts false by Java default, the same as the message.
         */
        private boolean separatingPersonAccount_ ;
        /**
         * <code>bool separating_person_account = 4;</code>
         * @return The separatingPersonAccount.
         */
        @Override
        public boolean getSeparatingPersonAccount() {
            return separatingPersonAccount_;
        }
        /**
         * <code>bool separating_person_account = 4;</code>
         * @param value The separatingPersonAccount to set.
         * @return This builder for chaining.
         */
        public Builder setSeparatingPersonAccount(boolean value) {

            // Setting false leaves the field at its default, so it is then left out of
            // serialization.
            separatingPersonAccount_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>bool separating_person_account = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearSeparatingPersonAccount() {
            separatingPersonAccount_ = false;
            onChanged();
            return this;
        }

        /**
         * These overrides only narrow the return type to Builder for chaining.
         */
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


        // @@protoc_insertion_point(builder_scope:com.velberia.kim.proto.identity.v3alpha1.AppUsersRequest)
    }

    // @@protoc_insertion_point(class_scope:com.velberia.kim.proto.identity.v3alpha1.AppUsersRequest)
    private static final AppUsersRequest DEFAULT_INSTANCE;
    static {
        // Built through the private constructor, so every field holds its default. newBuilder, the
        // mergeFrom shortcut and the clear methods all rely on it.
        DEFAULT_INSTANCE = new AppUsersRequest();
    }

    public static AppUsersRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parses by filling a fresh builder. On any failure the exception carries the partly built
     * message, so callers can inspect the fields read before the error.
     */
    private static final Parser<AppUsersRequest>
            PARSER = new AbstractParser<AppUsersRequest>() {
        @Override
        public AppUsersRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Attaches whatever the builder holds at the point of failure.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // Converts a missing-required-fields failure into a protocol exception, keeping
                // the partial message.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // A plain I/O failure is wrapped as a protocol exception so that parsePartialFrom
                // keeps its declared exception type.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // Uses buildPartial rather than build; this makes no difference here, since there are
            // no required fields.
            return builder.buildPartial();
        }
    };

    /**
     * Exposes the shared stateless PARSER for callers that parse without the static helpers.
     */
    public static Parser<AppUsersRequest> parser() {
        return PARSER;
    }

    /**
     * Returns the same PARSER, for code that works with messages of any type.
     */
    @Override
    public Parser<AppUsersRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Returns the shared all-default instance, for code that works with messages of any type.
     */
    @Override
    public AppUsersRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
