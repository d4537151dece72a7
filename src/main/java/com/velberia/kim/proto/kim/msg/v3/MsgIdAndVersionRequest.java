/*
 * Holds one immutable Protocol Buffers message with four fields: two 64-bit integers (msg_id,
 * msg_version), a boolean (real_data) and an optional nested Identity (operator_identity). Values
 * enter only through the nested Builder, either set field by field or read from wire bytes by
 * PARSER, which runs the builder's stream mergeFrom and then buildPartial copies the builder state
 * into a new message. writeTo and getSerializedSize skip every field still at its default, so a
 * zero id, zero version, false flag or absent identity costs no bytes. Serialized size and hash
 * code are cached on the instance, which holds because its fields are assigned only inside
 * buildPartial before the instance is returned.
 */
package com.velberia.kim.proto.kim.msg.v3;

import com.google.protobuf.AbstractMessage;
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.velberia.kim.proto.kim.user.v3.Identity;
import com.velberia.kim.proto.kim.user.v3.IdentityOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.velberia.kim.proto.kim.msg.v3.MsgIdAndVersionRequest}
 */
public final class MsgIdAndVersionRequest extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:com.velberia.kim.proto.kim.msg.v3.MsgIdAndVersionRequest)
    MsgIdAndVersionRequestOrBuilder {
private static final long serialVersionUID = 0L;
  // Use MsgIdAndVersionRequest.newBuilder() to construct.
  private MsgIdAndVersionRequest(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Leaves every field at its Java default (0, false, null), which matches the proto3 defaults, so
   * an instance built here equals an empty message.
   */
  private MsgIdAndVersionRequest() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Returns a fresh empty message with all fields at their defaults.
    return new MsgIdAndVersionRequest();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    // The same descriptor object is returned by the Builder's getDescriptor and
    // getDescriptorForType, so message and builder describe identical field numbers and types.
    return MsgType.internal_static_kim_msg_v3_MsgIdAndVersionRequest_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the reflective field accessors to this class and its Builder on first use; later calls
    // reuse the initialized table.
    return MsgType.internal_static_kim_msg_v3_MsgIdAndVersionRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            MsgIdAndVersionRequest.class, MsgIdAndVersionRequest.Builder.class);
  }

  /**
   * Field numbers 1 to 4 here are the numbers encoded in the wire tags that Builder.mergeFrom
   * switches on.
   */
  public static final int MSG_ID_FIELD_NUMBER = 1;
  private long msgId_;
  /**
   * <code>int64 msg_id = 1;</code>
   * @return The msgId.
   */
  @Override
  public long getMsgId() {
    return msgId_;
  }

  public static final int MSG_VERSION_FIELD_NUMBER = 2;
  private long msgVersion_;
  /**
   * <code>int64 msg_version = 2;</code>
   * @return The msgVersion.
   */
  @Override
  public long getMsgVersion() {
    return msgVersion_;
  }

  public static final int REAL_DATA_FIELD_NUMBER = 3;
  private boolean realData_;
  /**
   * <code>bool real_data = 3;</code>
   * @return The realData.
   */
  @Override
  public boolean getRealData() {
    return realData_;
  }

  public static final int OPERATOR_IDENTITY_FIELD_NUMBER = 4;
  /**
   * Null means the field is absent, which lets hasOperatorIdentity tell an unset identity apart
   * from one set to an empty Identity.
   */
  private com.velberia.kim.proto.kim.user.v3.Identity operatorIdentity_;
  /**
   * <code>.kim.user.v3.Identity operator_identity = 4;</code>
   * @return Whether the operatorIdentity field is set.
   */
  @Override
  public boolean hasOperatorIdentity() {
    return operatorIdentity_ != null;
  }
  /**
   * <code>.kim.user.v3.Identity operator_identity = 4;</code>
   * @return The operatorIdentity.
   */
  @Override
  public com.velberia.kim.proto.kim.user.v3.Identity getOperatorIdentity() {
    // Falls back to the empty default Identity instead of null, so callers can read nested fields
    // without checking; use hasOperatorIdentity to learn whether it was really set.
    return operatorIdentity_ == null ? com.velberia.kim.proto.kim.user.v3.Identity.getDefaultInstance() : operatorIdentity_;
  }
  /**
   * <code>.kim.user.v3.Identity operator_identity = 4;</code>
   */
  @Override
  public com.velberia.kim.proto.kim.user.v3.IdentityOrBuilder getOperatorIdentityOrBuilder() {
    return getOperatorIdentity();
  }

  /**
   * Cache of the initialization check: -1 not yet computed, 1 initialized, 0 not initialized.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // There are no required fields to verify, so the first call records 1 and every call returns
    // true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Proto3 omits scalars equal to their default: msgId_ of 0 writes nothing, while msgId_ of 5
    // writes tag byte 8 followed by varint 5.
    if (msgId_ != 0L) {
      output.writeInt64(1, msgId_);
    }
    if (msgVersion_ != 0L) {
      output.writeInt64(2, msgVersion_);
    }
    if (realData_ != false) {
      output.writeBool(3, realData_);
    }
    if (operatorIdentity_ != null) {
      // writeMessage emits the tag, then the nested message's length, then its bytes.
      output.writeMessage(4, getOperatorIdentity());
    }
    // Unrecognized fields read during parsing are written back after the known ones, so data from
    // fields this schema does not list survives a parse-then-write round trip.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first computation; later calls return the stored value without
    // walking the fields.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (msgId_ != 0L) {
      // Size includes tag and varint: msgId_ of 5 adds 1 + 1 = 2 bytes, while a negative value
      // such as -1 is sign-extended to a 10-byte varint and adds 11.
      size += CodedOutputStream
        .computeInt64Size(1, msgId_);
    }
    if (msgVersion_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, msgVersion_);
    }
    if (realData_ != false) {
      size += CodedOutputStream
        .computeBoolSize(3, realData_);
    }
    if (operatorIdentity_ != null) {
      // computeMessageSize counts the tag, the length prefix and the nested Identity's own
      // serialized size.
      size += CodedOutputStream
        .computeMessageSize(4, getOperatorIdentity());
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
    if (!(obj instanceof MsgIdAndVersionRequest)) {
      // Objects of another class fall back to the base comparison rather than returning false
      // directly.
      return super.equals(obj);
    }
    MsgIdAndVersionRequest other = (MsgIdAndVersionRequest) obj;

    if (getMsgId()
        != other.getMsgId()) return false;
    if (getMsgVersion()
        != other.getMsgVersion()) return false;
    if (getRealData()
        != other.getRealData()) return false;
    // Presence is compared before content, so an unset identity and one set to an empty Identity
    // make the messages unequal.
    if (hasOperatorIdentity() != other.hasOperatorIdentity()) return false;
    if (hasOperatorIdentity()) {
      if (!getOperatorIdentity()
          .equals(other.getOperatorIdentity())) return false;
    }
    // Unrecognized fields also take part, so two messages with the same known values but different
    // unknown bytes are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero stands for not yet computed; a hash that happens to come out as 0 is recomputed on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Seeding with the descriptor and mixing each field number before its value keeps messages of
    // different types, or equal values in different fields, from hashing alike.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + MSG_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getMsgId());
    hash = (37 * hash) + MSG_VERSION_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getMsgVersion());
    hash = (37 * hash) + REAL_DATA_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getRealData());
    // The identity is mixed in only when present, mirroring equals so equal messages keep equal
    // hash codes.
    if (hasOperatorIdentity()) {
      hash = (37 * hash) + OPERATOR_IDENTITY_FIELD_NUMBER;
      hash = (53 * hash) + getOperatorIdentity().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Byte-based parseFrom variants delegate to PARSER and report malformed input as
   * InvalidProtocolBufferException.
   */
  public static MsgIdAndVersionRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MsgIdAndVersionRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MsgIdAndVersionRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MsgIdAndVersionRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MsgIdAndVersionRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MsgIdAndVersionRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream-based variants go through parseWithIOException, so read failures reach the caller as
   * IOException rather than a wrapped protobuf exception.
   */
  public static MsgIdAndVersionRequest parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static MsgIdAndVersionRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then only that many bytes, which lets several messages
   * share one stream.
   */
  public static MsgIdAndVersionRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static MsgIdAndVersionRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static MsgIdAndVersionRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static MsgIdAndVersionRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // DEFAULT_INSTANCE.toBuilder() takes the branch that returns a blank Builder, so newBuilder
    // starts from all defaults.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(MsgIdAndVersionRequest prototype) {
    // Copies the prototype's non-default fields into a blank builder through mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge step is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its changes upward through onChanged, which is how a nested
    // builder keeps its enclosing builder informed.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.velberia.kim.proto.kim.msg.v3.MsgIdAndVersionRequest}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.velberia.kim.proto.kim.msg.v3.MsgIdAndVersionRequest)
      MsgIdAndVersionRequestOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return MsgType.internal_static_kim_msg_v3_MsgIdAndVersionRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return MsgType.internal_static_kim_msg_v3_MsgIdAndVersionRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              MsgIdAndVersionRequest.class, MsgIdAndVersionRequest.Builder.class);
    }

    // Construct using com.velberia.kim.proto.kim.msg.v3.MsgIdAndVersionRequest.newBuilder()
    private Builder() {
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
    }
    @Override
    public Builder clear() {
      super.clear();
      // Resets each field to its proto3 default, matching a freshly created builder.
      msgId_ = 0L;

      msgVersion_ = 0L;

      realData_ = false;

      // Both branches clear the value; dropping the field builder as well means a later
      // getOperatorIdentityFieldBuilder starts a new one from the default Identity.
      if (operatorIdentityBuilder_ == null) {
        operatorIdentity_ = null;
      } else {
        operatorIdentity_ = null;
        operatorIdentityBuilder_ = null;
      }
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return MsgType.internal_static_kim_msg_v3_MsgIdAndVersionRequest_descriptor;
    }

    @Override
    public MsgIdAndVersionRequest getDefaultInstanceForType() {
      return MsgIdAndVersionRequest.getDefaultInstance();
    }

    @Override
    public MsgIdAndVersionRequest build() {
      // Because isInitialized always returns true for this type, build never throws here and
      // yields the same result as buildPartial.
      MsgIdAndVersionRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public MsgIdAndVersionRequest buildPartial() {
      // Scalars are copied directly; the identity comes from the field builder when one exists,
      // otherwise from the plain field, which may be null and then reads as absent.
      MsgIdAndVersionRequest result = new MsgIdAndVersionRequest(this);
      result.msgId_ = msgId_;
      result.msgVersion_ = msgVersion_;
      result.realData_ = realData_;
      if (operatorIdentityBuilder_ == null) {
        result.operatorIdentity_ = operatorIdentity_;
      } else {
        result.operatorIdentity_ = operatorIdentityBuilder_.build();
      }
      // Signals the base builder that a message was produced from its current state.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        com.google.protobuf.Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // Messages of any other type are merged through the descriptor-based reflective path of the
      // base class.
      if (other instanceof MsgIdAndVersionRequest) {
        return mergeFrom((MsgIdAndVersionRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Proto3 merge rules: non-default scalars in other overwrite, defaults leave this builder
     * alone. Example: this msgId_ 7 merged with other msgId_ 0 stays 7, with other msgId_ 9
     * becomes 9.
     */
    public Builder mergeFrom(MsgIdAndVersionRequest other) {
      // Merging the default instance would change nothing, so it returns at once without calling
      // onChanged.
      if (other == MsgIdAndVersionRequest.getDefaultInstance()) return this;
      if (other.getMsgId() != 0L) {
        setMsgId(other.getMsgId());
      }
      if (other.getMsgVersion() != 0L) {
        setMsgVersion(other.getMsgVersion());
      }
      if (other.getRealData() != false) {
        setRealData(other.getRealData());
      }
      if (other.hasOperatorIdentity()) {
        // The nested identity is merged field by field into any existing one instead of replacing
        // it.
        mergeOperatorIdentity(other.getOperatorIdentity());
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
      // A null registry is rejected before any bytes are consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag is field number shifted left by 3, ORed with wire type: 8, 16 and 24 are
          // fields 1 to 3 as varints, 34 is field 4 length-delimited (4 * 8 + 2), and 0 marks end
          // of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              // If a scalar field appears more than once in the input, the last occurrence wins.
              msgId_ = input.readInt64();
              break;
            }
            case 16: {
              msgVersion_ = input.readInt64();
              break;
            }
            case 24: {
              realData_ = input.readBool();
              break;
            }
            case 34: {
              // Reads straight into the nested builder, creating it on demand, so repeated
              // occurrences of field 4 are merged together rather than replaced.
              input.readMessage(
                  getOperatorIdentityFieldBuilder().getBuilder(),
                  extensionRegistry);
              break;
            }
            default: {
              // an end-group tag stops parsing
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // If the parse failure wraps an underlying IOException, that exception is rethrown
        // instead.
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails, so changes already applied before the error are still
        // reported to any parent builder.
        onChanged();
      }
      return this;
    }

    private long msgId_ ;
    /**
     * <code>int64 msg_id = 1;</code>
     * @return The msgId.
     */
    @Override
    public long getMsgId() {
      return msgId_;
    }
    /**
     * <code>int64 msg_id = 1;</code>
     * @param value The msgId to set.
     * @return This builder for chaining.
     */
    public Builder setMsgId(long value) {
      
      msgId_ = value;
      // Each setter and clearer calls onChanged so a parent builder learns of the edit.
      onChanged();
      return this;
    }
    /**
     * <code>int64 msg_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearMsgId() {
      
      msgId_ = 0L;
      onChanged();
      return this;
    }

    private long msgVersion_ ;
    /**
     * <code>int64 msg_version = 2;</code>
     * @return The msgVersion.
     */
    @Override
    public long getMsgVersion() {
      return msgVersion_;
    }
    /**
     * <code>int64 msg_version = 2;</code>
     * @param value The msgVersion to set.
     * @return This builder for chaining.
     */
    public Builder setMsgVersion(long value) {
      
      msgVersion_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 msg_version = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearMsgVersion() {
      
      msgVersion_ = 0L;
      onChanged();
      return this;
    }

    private boolean realData_ ;
    /**
     * <code>bool real_data = 3;</code>
     * @return The realData.
     */
    @Override
    public boolean getRealData() {
      return realData_;
    }
    /**
     * <code>bool real_data = 3;</code>
     * @param value The realData to set.
     * @return This builder for chaining.
     */
    public Builder setRealData(boolean value) {
      
      realData_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool real_data = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearRealData() {
      
      realData_ = false;
      onChanged();
      return this;
    }

    /**
     * The identity lives in exactly one of two places: this plain field while no field builder
     * exists, or operatorIdentityBuilder_ once one is created, at which point the plain field is
     * set to null.
     */
    private com.velberia.kim.proto.kim.user.v3.Identity operatorIdentity_;
    private com.google.protobuf.SingleFieldBuilderV3<
        com.velberia.kim.proto.kim.user.v3.Identity, com.velberia.kim.proto.kim.user.v3.Identity.Builder, com.velberia.kim.proto.kim.user.v3.IdentityOrBuilder> operatorIdentityBuilder_;
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     * @return Whether the operatorIdentity field is set.
     */
    public boolean hasOperatorIdentity() {
      // Counts as set whenever a field builder exists, so calling getOperatorIdentityBuilder on an
      // unset field makes this return true.
      return operatorIdentityBuilder_ != null || operatorIdentity_ != null;
    }
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     * @return The operatorIdentity.
     */
    public com.velberia.kim.proto.kim.user.v3.Identity getOperatorIdentity() {
      if (operatorIdentityBuilder_ == null) {
        return operatorIdentity_ == null ? com.velberia.kim.proto.kim.user.v3.Identity.getDefaultInstance() : operatorIdentity_;
      } else {
        return operatorIdentityBuilder_.getMessage();
      }
    }
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     */
    public Builder setOperatorIdentity(com.velberia.kim.proto.kim.user.v3.Identity value) {
      if (operatorIdentityBuilder_ == null) {
        // Null is refused on the plain-field path before anything is stored.
        if (value == null) {
          throw new NullPointerException();
        }
        operatorIdentity_ = value;
        onChanged();
      } else {
        operatorIdentityBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     */
    public Builder setOperatorIdentity(
        com.velberia.kim.proto.kim.user.v3.Identity.Builder builderForValue) {
      if (operatorIdentityBuilder_ == null) {
        // The passed builder is built at call time, and the resulting message is what gets stored.
        operatorIdentity_ = builderForValue.build();
        onChanged();
      } else {
        operatorIdentityBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     */
    public Builder mergeOperatorIdentity(com.velberia.kim.proto.kim.user.v3.Identity value) {
      if (operatorIdentityBuilder_ == null) {
        if (operatorIdentity_ != null) {
          // With an existing value, a merged copy is built from it plus value; with none, value is
          // stored as it is.
          operatorIdentity_ =
            com.velberia.kim.proto.kim.user.v3.Identity.newBuilder(operatorIdentity_).mergeFrom(value).buildPartial();
        } else {
          operatorIdentity_ = value;
        }
        onChanged();
      } else {
        operatorIdentityBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     */
    public Builder clearOperatorIdentity() {
      if (operatorIdentityBuilder_ == null) {
        operatorIdentity_ = null;
        onChanged();
      } else {
        operatorIdentity_ = null;
        operatorIdentityBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     */
    public com.velberia.kim.proto.kim.user.v3.Identity.Builder getOperatorIdentityBuilder() {
      
      onChanged();
      // Creating or returning the field builder makes the identity present and lets callers edit
      // it in place.
      return getOperatorIdentityFieldBuilder().getBuilder();
    }
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     */
    public com.velberia.kim.proto.kim.user.v3.IdentityOrBuilder getOperatorIdentityOrBuilder() {
      // Prefers the live field builder's view, so edits made through getOperatorIdentityBuilder
      // are visible before build.
      if (operatorIdentityBuilder_ != null) {
        return operatorIdentityBuilder_.getMessageOrBuilder();
      } else {
        return operatorIdentity_ == null ?
            com.velberia.kim.proto.kim.user.v3.Identity.getDefaultInstance() : operatorIdentity_;
      }
    }
    /**
     * <code>.kim.user.v3.Identity operator_identity = 4;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        com.velberia.kim.proto.kim.user.v3.Identity, com.velberia.kim.proto.kim.user.v3.Identity.Builder, com.velberia.kim.proto.kim.user.v3.IdentityOrBuilder>
        getOperatorIdentityFieldBuilder() {
      if (operatorIdentityBuilder_ == null) {
        // The new field builder starts from the current value (or the default Identity) and is
        // linked to this builder as its parent.
        operatorIdentityBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            com.velberia.kim.proto.kim.user.v3.Identity, com.velberia.kim.proto.kim.user.v3.Identity.Builder, com.velberia.kim.proto.kim.user.v3.IdentityOrBuilder>(
                getOperatorIdentity(),
                getParentForChildren(),
                isClean());
        // Clearing the plain field keeps the rule that the identity is held in one place only.
        operatorIdentity_ = null;
      }
      return operatorIdentityBuilder_;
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


    // @@protoc_insertion_point(builder_scope:com.velberia.kim.proto.kim.msg.v3.MsgIdAndVersionRequest)
  }

  // @@protoc_insertion_point(class_scope:com.velberia.kim.proto.kim.msg.v3.MsgIdAndVersionRequest)
  private static final MsgIdAndVersionRequest DEFAULT_INSTANCE;
  static {
    // The shared empty instance returned by getDefaultInstance and used as the starting point for
    // newBuilder.
    DEFAULT_INSTANCE = new MsgIdAndVersionRequest();
  }

  public static MsgIdAndVersionRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<MsgIdAndVersionRequest>
      PARSER = new AbstractParser<MsgIdAndVersionRequest>() {
    @Override
    public MsgIdAndVersionRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse uses a fresh builder, so parses share no mutable state.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The partly read message is attached to the exception, letting callers inspect what was
        // decoded before the failure.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Other I/O failures are wrapped as InvalidProtocolBufferException, carrying the partial
        // message the same way.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips the initialization check; for this type that check would pass in any
      // case.
      return builder.buildPartial();
    }
  };

  public static Parser<MsgIdAndVersionRequest> parser() {
    return PARSER;
  }

  @Override
  public Parser<MsgIdAndVersionRequest> getParserForType() {
    return PARSER;
  }

  @Override
  public MsgIdAndVersionRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
