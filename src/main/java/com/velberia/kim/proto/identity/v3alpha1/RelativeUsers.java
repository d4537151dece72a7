/*
 * Holds one user ID and a repeated list of related-user messages as an immutable protobuf message,
 * with a mutable Builder that assembles it. Data comes in through the Builder's setters, its
 * mergeFrom methods, or PARSER, which runs the Builder's tag loop over a CodedInputStream and
 * finishes with buildPartial. Data goes out through writeTo and getSerializedSize, which walk the
 * fields in the same order and skip the same zero user ID. The Builder keeps the list either as a
 * plain List guarded by an ownership bit in bitField0_ or, once a nested-builder accessor is
 * called, inside a RepeatedFieldBuilderV3, and each list accessor branches on which form is
 * active.
 */
package com.velberia.kim.proto.identity.v3alpha1;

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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *用户关联关系列表
 * </pre>
 *
 * Protobuf type {@code com.velberia.kim.proto.identity.v3alpha1.RelativeUsers}
 */
public  final class RelativeUsers extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.velberia.kim.proto.identity.v3alpha1.RelativeUsers)
        RelativeUsersOrBuilder {
private static final long serialVersionUID = 0L;
    // Use RelativeUsers.newBuilder() to construct.
    private RelativeUsers(GeneratedMessageV3.Builder<?> builder) {
        // Leaves the fields at their Java defaults; buildPartial assigns userId_ and
        // relativeUsers_ right after this constructor returns.
        super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and for reflective creation, so the list starts as the shared
     * empty list instead of null and the getters below never need a null check.
     */
    private RelativeUsers() {
        relativeUsers_ = java.util.Collections.emptyList();
    }

    /**
     * Lets the reflection machinery in GeneratedMessageV3 obtain a fresh empty message without
     * going through the Builder.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new RelativeUsers();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor lives in AccountType, so this message's schema is defined by that class
        // and not here.
        return AccountType.internal_static_identity_v3alpha1_RelativeUsers_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is filled in on first use and binds reflective field access to this
        // class and its Builder; later calls reuse the initialized table.
        return AccountType.internal_static_identity_v3alpha1_RelativeUsers_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        RelativeUsers.class, Builder.class);
    }

    public static final int USER_ID_FIELD_NUMBER = 1;
    /**
     * Zero is the proto3 default, so a zero here cannot be told apart from an absent field and is
     * never written to the wire.
     */
    private long userId_;
    /**
     * <pre>
     *用户ID
     * </pre>
     *
     * <code>int64 user_id = 1;</code>
     * @return The userId.
     */
    @Override
    public long getUserId() {
        return userId_;
    }

    public static final int RELATIVE_USERS_FIELD_NUMBER = 2;
    /**
     * Always a list that nobody can modify: the shared empty list, an unmodifiable wrapper made in
     * buildPartial, a list shared from another built message, or the field builder's built list.
     * The getters below hand it out directly without copying.
     */
    @SuppressWarnings("serial")
    private List<RelativeUser> relativeUsers_;
    /**
     * <pre>
     *关联账号列表
     * </pre>
     *
     * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
     */
    @Override
    public List<RelativeUser> getRelativeUsersList() {
        return relativeUsers_;
    }
    /**
     * <pre>
     *关联账号列表
     * </pre>
     *
     * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
     */
    @Override
    public List<? extends RelativeUserOrBuilder>
    getRelativeUsersOrBuilderList() {
        return relativeUsers_;
    }
    /**
     * <pre>
     *关联账号列表
     * </pre>
     *
     * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
     */
    @Override
    public int getRelativeUsersCount() {
        return relativeUsers_.size();
    }
    /**
     * <pre>
     *关联账号列表
     * </pre>
     *
     * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
     */
    @Override
    public RelativeUser getRelativeUsers(int index) {
        return relativeUsers_.get(index);
    }
    /**
     * <pre>
     *关联账号列表
     * </pre>
     *
     * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
     */
    @Override
    public RelativeUserOrBuilder getRelativeUsersOrBuilder(
            int index) {
        return relativeUsers_.get(index);
    }

    /**
     * Three-state cache where -1 means not yet checked, 1 means initialized and 0 means not
     * initialized.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Neither field imposes a requirement, so the first check always resolves to true and is
        // cached for later calls.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Skipping zero keeps the output minimal; a reader that gets no tag 1 leaves userId at 0,
        // so the value survives the round trip.
        if (userId_ != 0L) {
            output.writeInt64(1, userId_);
        }
        // Each element is written as its own length-delimited field 2 entry in list order, so
        // parsing appends them back in the same order.
        for (int i = 0; i < relativeUsers_.size(); i++) {
            output.writeMessage(2, relativeUsers_.get(i));
        }
        // Fields this schema does not know were kept during parsing and are written last, so
        // passing a message through this code does not drop them.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1; caching is valid because the message is not changed after it
        // is built.
        int size = memoizedSize;
        if (size != -1) return size;

        // This sum has to follow writeTo field for field, including skipping a zero userId, or the
        // length prefixes used by delimited and nested writes would be wrong.
        size = 0;
        if (userId_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(1, userId_);
        }
        for (int i = 0; i < relativeUsers_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(2, relativeUsers_.get(i));
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // A non-RelativeUsers argument goes to the base class comparison, which gives false for
        // unrelated types.
        if (!(obj instanceof RelativeUsers)) {
            return super.equals(obj);
        }
        RelativeUsers other = (RelativeUsers) obj;

        // Equality compares the user ID, the list element by element in order, and the unknown
        // fields, so two messages with the same entries in a different order are not equal.
        if (getUserId()
                != other.getUserId()) return false;
        if (!getRelativeUsersList()
                .equals(other.getRelativeUsersList())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed; if the mixed value happens to be zero, it is recomputed on
        // each call but the result stays the same.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor hash keeps messages of other types with the same field values
        // from colliding as easily.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + USER_ID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getUserId());
        // The list contributes only when it has entries, so an empty list and the default list
        // hash the same, matching equals, which also treats them as equal.
        if (getRelativeUsersCount() > 0) {
            hash = (37 * hash) + RELATIVE_USERS_FIELD_NUMBER;
            hash = (53 * hash) + getRelativeUsersList().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload passes the input to PARSER; these byte-based forms report malformed
     * data as InvalidProtocolBufferException.
     */
    public static RelativeUsers parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static RelativeUsers parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RelativeUsers parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static RelativeUsers parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RelativeUsers parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static RelativeUsers parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream-based forms let a plain IOException from the stream pass to the caller unchanged
     * instead of wrapping it.
     */
    public static RelativeUsers parseFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static RelativeUsers parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can be read one after another from one stream.
     */
    public static RelativeUsers parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static RelativeUsers parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static RelativeUsers parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static RelativeUsers parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder() takes the identity branch below and returns an empty
        // Builder without merging.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(RelativeUsers prototype) {
        // Copies the prototype's non-zero user ID, its list entries and its unknown fields into a
        // fresh Builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // Merging the default instance would change nothing, so that case skips mergeFrom and
        // returns an empty Builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A parent-linked builder reports its changes to the enclosing builder, so a containing
        // message's cached state is invalidated when this nested value is edited.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     *用户关联关系列表
     * </pre>
     *
     * Protobuf type {@code com.velberia.kim.proto.identity.v3alpha1.RelativeUsers}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.velberia.kim.proto.identity.v3alpha1.RelativeUsers)
            RelativeUsersOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Same descriptor as the message's static getDescriptor, so reflection through a
            // Builder or a message sees one schema.
            return AccountType.internal_static_identity_v3alpha1_RelativeUsers_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AccountType.internal_static_identity_v3alpha1_RelativeUsers_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RelativeUsers.class, Builder.class);
        }

        // Construct using com.velberia.kim.proto.identity.v3alpha1.RelativeUsers.newBuilder()
        private Builder() {
        }

        private Builder(
                BuilderParent parent) {
            // The parent is notified through onChanged whenever this builder is modified.
            super(parent);
        }
        @Override
        public Builder clear() {
            // Once a field builder exists, clear keeps it and empties it, so builders already
            // handed out through getRelativeUsersBuilder stay tied to this Builder.
            super.clear();
            userId_ = 0L;
            if (relativeUsersBuilder_ == null) {
                // Going back to the shared immutable empty list is only correct because the
                // ownership bit is cleared below, forcing a copy before the next edit.
                relativeUsers_ = java.util.Collections.emptyList();
            } else {
                // While the field builder exists it owns the elements, and relativeUsers_ stays
                // null so nothing edits a stale list.
                relativeUsers_ = null;
                relativeUsersBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return AccountType.internal_static_identity_v3alpha1_RelativeUsers_descriptor;
        }

        @Override
        public RelativeUsers getDefaultInstanceForType() {
            return RelativeUsers.getDefaultInstance();
        }

        @Override
        public RelativeUsers build() {
            // isInitialized is true for this type, so build does not throw here and returns the
            // same result as buildPartial.
            RelativeUsers result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public RelativeUsers buildPartial() {
            // Hands the list to the message and gives up the right to mutate it. For example,
            // after two addRelativeUsers calls bit 0x1 is set; buildPartial wraps the ArrayList
            // and clears the bit, so a third add copies into a new ArrayList and the built message
            // keeps its two entries.
            RelativeUsers result = new RelativeUsers(this);
            result.userId_ = userId_;
            if (relativeUsersBuilder_ == null) {
                if (((bitField0_ & 0x00000001) != 0)) {
                    relativeUsers_ = java.util.Collections.unmodifiableList(relativeUsers_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.relativeUsers_ = relativeUsers_;
            } else {
                // In field-builder mode the list is produced by the field builder, which builds
                // each nested builder's current state.
                result.relativeUsers_ = relativeUsersBuilder_.build();
            }
            // Marks the builder as built so later changes are reported to the parent again.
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
            // Messages of this exact type take the typed merge; any other Message goes through the
            // reflective merge in the base class.
            if (other instanceof RelativeUsers) {
                return mergeFrom((RelativeUsers)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(RelativeUsers other) {
            // Compared by identity: the default instance has nothing to merge, so the method
            // returns without calling onChanged.
            if (other == RelativeUsers.getDefaultInstance()) return this;
            // A zero user ID in other is treated as unset and never overwrites a value already set
            // here.
            if (other.getUserId() != 0L) {
                setUserId(other.getUserId());
            }
            if (relativeUsersBuilder_ == null) {
                if (!other.relativeUsers_.isEmpty()) {
                    if (relativeUsers_.isEmpty()) {
                        // Shares other's immutable list instead of copying it; clearing the bit
                        // makes the next edit copy it first, so other is never changed.
                        relativeUsers_ = other.relativeUsers_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureRelativeUsersIsMutable();
                        // Appends after the existing entries, so merging keeps this builder's
                        // entries first, then other's in their order.
                        relativeUsers_.addAll(other.relativeUsers_);
                    }
                    onChanged();
                }
            } else {
                if (!other.relativeUsers_.isEmpty()) {
                    if (relativeUsersBuilder_.isEmpty()) {
                        // An empty field builder is dropped so other's list can be shared without
                        // copying; a new field builder is made only when alwaysUseFieldBuilders
                        // forces that mode.
                        relativeUsersBuilder_.dispose();
                        relativeUsersBuilder_ = null;
                        relativeUsers_ = other.relativeUsers_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        relativeUsersBuilder_ =
                                com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getRelativeUsersFieldBuilder() : null;
                    } else {
                        // A non-empty field builder gets other's entries appended after its own.
                        relativeUsersBuilder_.addAllMessages(other.relativeUsers_);
                    }
                }
            }
            // Unknown fields from other are merged in as well, so they survive the merge along
            // with the known fields.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Neither field has a requirement, so a builder in any state counts as complete.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any byte is read, so a failed call consumes no
            // input.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop in the case
                    // below.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 shifted left by three with wire type 0 (varint); if the
                        // tag repeats, the last value read wins.
                        case 8: {
                            userId_ = input.readInt64();
                            break;
                        } // case 8
                        // Tag 18 is field 2 shifted left by three with wire type 2
                        // (length-delimited); each occurrence adds one element, so entries build
                        // up in wire order.
                        case 18: {
                            RelativeUser m =
                                    input.readMessage(
                                            RelativeUser.parser(),
                                            extensionRegistry);
                            if (relativeUsersBuilder_ == null) {
                                ensureRelativeUsersIsMutable();
                                relativeUsers_.add(m);
                            } else {
                                relativeUsersBuilder_.addMessage(m);
                            }
                            break;
                        } // case 18
                        default: {
                            // Tags not listed above are stored as unknown fields;
                            // parseUnknownField returns false on an end-group tag, which ends this
                            // message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // unwrapIOException gives back the underlying IOException when the parse error
                // only wrapped one, so stream failures reach the caller as themselves.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so a parent builder still learns about the fields
                // merged before the error.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Bit 0x1 set means relativeUsers_ is an ArrayList that only this builder owns and may
         * edit in place; clear means it may be shared and must be copied before any change.
         */
        private int bitField0_;

        /**
         * Zero is both the initial value and the value that writeTo omits.
         */
        private long userId_ ;
        /**
         * <pre>
         *用户ID
         * </pre>
         *
         * <code>int64 user_id = 1;</code>
         * @return The userId.
         */
        @Override
        public long getUserId() {
            return userId_;
        }
        /**
         * <pre>
         *用户ID
         * </pre>
         *
         * <code>int64 user_id = 1;</code>
         * @param value The userId to set.
         * @return This builder for chaining.
         */
        public Builder setUserId(long value) {

            // Any long is accepted, including 0, which then looks the same as unset once
            // serialized.
            userId_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *用户ID
         * </pre>
         *
         * <code>int64 user_id = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearUserId() {

            userId_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared empty list with the ownership bit clear, so the first edit replaces
         * it with a private ArrayList.
         */
        private List<RelativeUser> relativeUsers_ =
                java.util.Collections.emptyList();
        private void ensureRelativeUsersIsMutable() {
            // Copy-on-write: at most one copy is made until buildPartial, mergeFrom or
            // clearRelativeUsers clears the bit again.
            if (!((bitField0_ & 0x00000001) != 0)) {
                relativeUsers_ = new ArrayList<RelativeUser>(relativeUsers_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Null until a nested-builder accessor runs getRelativeUsersFieldBuilder; once set, it
         * holds the elements in place of relativeUsers_.
         */
        private RepeatedFieldBuilderV3<
                RelativeUser, RelativeUser.Builder, RelativeUserOrBuilder> relativeUsersBuilder_;

        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public List<RelativeUser> getRelativeUsersList() {
            if (relativeUsersBuilder_ == null) {
                // Returns a read-only view, so callers cannot bypass the ownership bit by editing
                // the list directly.
                return java.util.Collections.unmodifiableList(relativeUsers_);
            } else {
                return relativeUsersBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public int getRelativeUsersCount() {
            if (relativeUsersBuilder_ == null) {
                return relativeUsers_.size();
            } else {
                return relativeUsersBuilder_.getCount();
            }
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public RelativeUser getRelativeUsers(int index) {
            if (relativeUsersBuilder_ == null) {
                return relativeUsers_.get(index);
            } else {
                return relativeUsersBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder setRelativeUsers(
                int index, RelativeUser value) {
            if (relativeUsersBuilder_ == null) {
                // In list mode a null element is rejected here, before the list is copied or
                // changed.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRelativeUsersIsMutable();
                relativeUsers_.set(index, value);
                onChanged();
            } else {
                relativeUsersBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder setRelativeUsers(
                int index, RelativeUser.Builder builderForValue) {
            if (relativeUsersBuilder_ == null) {
                ensureRelativeUsersIsMutable();
                // builderForValue is built right away, so later edits to that builder do not reach
                // this list.
                relativeUsers_.set(index, builderForValue.build());
                onChanged();
            } else {
                relativeUsersBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder addRelativeUsers(RelativeUser value) {
            if (relativeUsersBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRelativeUsersIsMutable();
                relativeUsers_.add(value);
                onChanged();
            } else {
                relativeUsersBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder addRelativeUsers(
                int index, RelativeUser value) {
            if (relativeUsersBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRelativeUsersIsMutable();
                // Inserts at index and shifts later entries right; the index may equal the count
                // to append, and any other out-of-range index makes the List throw.
                relativeUsers_.add(index, value);
                onChanged();
            } else {
                relativeUsersBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder addRelativeUsers(
                RelativeUser.Builder builderForValue) {
            if (relativeUsersBuilder_ == null) {
                ensureRelativeUsersIsMutable();
                relativeUsers_.add(builderForValue.build());
                onChanged();
            } else {
                relativeUsersBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder addRelativeUsers(
                int index, RelativeUser.Builder builderForValue) {
            if (relativeUsersBuilder_ == null) {
                ensureRelativeUsersIsMutable();
                relativeUsers_.add(index, builderForValue.build());
                onChanged();
            } else {
                relativeUsersBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder addAllRelativeUsers(
                Iterable<? extends RelativeUser> values) {
            if (relativeUsersBuilder_ == null) {
                ensureRelativeUsersIsMutable();
                // Copies the elements of values into the owned list in iteration order, so later
                // changes to values do not affect this builder.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, relativeUsers_);
                onChanged();
            } else {
                relativeUsersBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder clearRelativeUsers() {
            if (relativeUsersBuilder_ == null) {
                // The list is replaced instead of emptied in place, so a message built earlier
                // that shares the old list keeps its entries.
                relativeUsers_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                relativeUsersBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public Builder removeRelativeUsers(int index) {
            if (relativeUsersBuilder_ == null) {
                ensureRelativeUsersIsMutable();
                // Removes the entry at index and shifts later ones left; the list is made private
                // first so a shared list is never changed.
                relativeUsers_.remove(index);
                onChanged();
            } else {
                relativeUsersBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public RelativeUser.Builder getRelativeUsersBuilder(
                int index) {
            // Calling this switches the Builder into field-builder mode for good; the returned
            // nested builder stays linked, so later edits to it show up in the next build.
            return getRelativeUsersFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public RelativeUserOrBuilder getRelativeUsersOrBuilder(
                int index) {
            if (relativeUsersBuilder_ == null) {
                // In list mode the stored message itself is returned; there is no nested builder
                // to return.
                return relativeUsers_.get(index);  } else {
                return relativeUsersBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public List<? extends RelativeUserOrBuilder>
        getRelativeUsersOrBuilderList() {
            if (relativeUsersBuilder_ != null) {
                return relativeUsersBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(relativeUsers_);
            }
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public RelativeUser.Builder addRelativeUsersBuilder() {
            // Appends a builder seeded from the default RelativeUser, so the new entry starts with
            // all fields at their defaults.
            return getRelativeUsersFieldBuilder().addBuilder(
                    RelativeUser.getDefaultInstance());
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public RelativeUser.Builder addRelativeUsersBuilder(
                int index) {
            // Inserts the new default-seeded builder at index and shifts the entries after it
            // right.
            return getRelativeUsersFieldBuilder().addBuilder(
                    index, RelativeUser.getDefaultInstance());
        }
        /**
         * <pre>
         *关联账号列表
         * </pre>
         *
         * <code>repeated .identity.v3alpha1.RelativeUser relative_users = 2;</code>
         */
        public List<RelativeUser.Builder>
        getRelativeUsersBuilderList() {
            // The returned builders are linked to this Builder, so editing any of them changes the
            // corresponding entry.
            return getRelativeUsersFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                RelativeUser, RelativeUser.Builder, RelativeUserOrBuilder>
        getRelativeUsersFieldBuilder() {
            if (relativeUsersBuilder_ == null) {
                // Passes the current list, whether this builder owns it (so the field builder
                // knows if it must copy first), the parent for change notifications, and whether
                // the builder is clean.
                relativeUsersBuilder_ = new RepeatedFieldBuilderV3<
                        RelativeUser, RelativeUser.Builder, RelativeUserOrBuilder>(
                        relativeUsers_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                // From here on the field builder owns the elements; nulling the list makes sure
                // each accessor takes the field-builder branch.
                relativeUsers_ = null;
            }
            return relativeUsersBuilder_;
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


        // @@protoc_insertion_point(builder_scope:com.velberia.kim.proto.identity.v3alpha1.RelativeUsers)
    }

    // @@protoc_insertion_point(class_scope:com.velberia.kim.proto.identity.v3alpha1.RelativeUsers)
    private static final RelativeUsers DEFAULT_INSTANCE;
    static {
        // Created once when the class loads, with userId 0 and an empty list; newBuilder and
        // toBuilder compare against it by identity.
        DEFAULT_INSTANCE = new RelativeUsers();
    }

    public static RelativeUsers getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<RelativeUsers>
            PARSER = new com.google.protobuf.AbstractParser<RelativeUsers>() {
        @Override
        public RelativeUsers parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Parsing always goes through a fresh Builder, so the tag loop in mergeFrom is the
            // only decoding logic for this type.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The fields read before the failure are attached to the exception as a partial
                // message that the caller can inspect.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // A plain stream failure is wrapped so parsePartialFrom reports every failure as
                // InvalidProtocolBufferException, still carrying the partial message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial skips the initialization check, which changes nothing here because this
            // type has no required fields.
            return builder.buildPartial();
        }
    };

    public static Parser<RelativeUsers> parser() {
        return PARSER;
    }

    @Override
    public Parser<RelativeUsers> getParserForType() {
        // Returns the same shared parser as the static parser(), so generic code and typed callers
        // decode in the same way.
        return PARSER;
    }

    @Override
    public RelativeUsers getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
