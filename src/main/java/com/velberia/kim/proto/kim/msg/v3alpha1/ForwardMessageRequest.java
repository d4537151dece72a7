/*
 * Defines a protobuf message that carries one 64-bit chat id and three UTF-8 text fields, split
 * into an immutable message and a mutable Builder. Data comes in through the Builder setters or
 * through PARSER, which feeds a CodedInputStream into Builder.mergeFrom and then takes a snapshot
 * with buildPartial. Data goes out through writeTo, whose byte count getSerializedSize computes
 * once and caches. Each text field is held as an Object that is either a String or a ByteString,
 * and each getter swaps it to the form asked for and caches that form. A field equal to its
 * default (0 or an empty string) is never written, and never overwrites another value during a
 * merge.
 */
package com.velberia.kim.proto.kim.msg.v3alpha1;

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

public final class ForwardMessageRequest extends GeneratedMessageV3 implements ForwardMessageRequestOrBuilder {
  /**
   * Shared empty message with a zero chat id and three empty strings. newBuilder starts from it,
   * and Builder.mergeFrom treats it as a no-op by identity.
   */
  private static final ForwardMessageRequest DEFAULT_INSTANCE = new ForwardMessageRequest();
  
  /**
   * Parses by filling a fresh Builder. On a failure, the exception carries whatever fields were
   * read so far, taken through buildPartial, so the caller can inspect the partial message.
   */
  private static final Parser<ForwardMessageRequest> PARSER = new AbstractParser<ForwardMessageRequest>() {
      public ForwardMessageRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        ForwardMessageRequest.Builder builder = ForwardMessageRequest.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage((Message)builder.buildPartial());
        } catch (UninitializedMessageException e) {
          // Converts an uninitialized-message error so that all three caught failures surface as
          // InvalidProtocolBufferException.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage((Message)builder.buildPartial());
        } catch (IOException e) {
          throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage((Message)builder.buildPartial());
        } 
        // buildPartial skips the initialization check. This has no effect here, because
        // isInitialized in this class only ever stores and returns true.
        return builder.buildPartial();
      }
    };
  
  /**
   * Schema field numbers. Combined with a wire type they give the tags matched in
   * Builder.mergeFrom; for example, field 2 with length-delimited type 2 gives (2 << 3) | 2 = 18.
   */
  public static final int FROM_CHAT_ID_FIELD_NUMBER = 1;
  
  public static final int FROM_MSG_IDS_FIELD_NUMBER = 2;
  
  public static final int TO_USER_IDS_FIELD_NUMBER = 3;
  
  public static final int TO_CHAT_IDS_FIELD_NUMBER = 4;
  
  private static final long serialVersionUID = 0L;
  
  /**
   * Zero means unset: a zero value is neither serialized nor merged.
   */
  private long fromChatId_;
  
  /**
   * Holds either a String or a ByteString of the same UTF-8 text. It is volatile so that a form
   * cached by one getter call is visible to other threads.
   */
  private volatile Object fromMsgIds_;
  
  private volatile Object toUserIds_;
  
  private volatile Object toChatIds_;
  
  /**
   * Cache for isInitialized: -1 until the first check, then 1.
   */
  private byte memoizedIsInitialized = -1;
  
  public long getFromChatId() {
    return this.fromChatId_;
  }
  
  /**
   * Decodes the ByteString form on the first call and replaces the field with the String, so later
   * calls return it without decoding again.
   */
  public String getFromMsgIds() {
    Object ref = this.fromMsgIds_;
    if (ref instanceof String)
      return (String)ref; 
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    this.fromMsgIds_ = s;
    return s;
  }
  
  /**
   * Reverse of getFromMsgIds: encodes the String form once and caches the ByteString for later
   * byte-oriented calls.
   */
  public ByteString getFromMsgIdsBytes() {
    Object ref = this.fromMsgIds_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.fromMsgIds_ = b;
      return b;
    } 
    return (ByteString)ref;
  }
  
  /**
   * Same lazy String/ByteString swap as getFromMsgIds, applied to toUserIds_.
   */
  public String getToUserIds() {
    Object ref = this.toUserIds_;
    if (ref instanceof String)
      return (String)ref; 
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    this.toUserIds_ = s;
    return s;
  }
  
  public ByteString getToUserIdsBytes() {
    Object ref = this.toUserIds_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.toUserIds_ = b;
      return b;
    } 
    return (ByteString)ref;
  }
  
  /**
   * Same lazy String/ByteString swap as getFromMsgIds, applied to toChatIds_.
   */
  public String getToChatIds() {
    Object ref = this.toChatIds_;
    if (ref instanceof String)
      return (String)ref; 
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    this.toChatIds_ = s;
    return s;
  }
  
  public ByteString getToChatIdsBytes() {
    Object ref = this.toChatIds_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.toChatIds_ = b;
      return b;
    } 
    return (ByteString)ref;
  }
  
  /**
   * No field is required. The first call records 1 in the cache and returns true, and later calls
   * return straight from the cache.
   */
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1)
      return true; 
    if (isInitialized == 0)
      return false; 
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  /**
   * Writes fields in ascending number order, skipping defaults, then writes the unknown fields
   * kept from parsing. The bytes written must match getSerializedSize, which applies the same
   * skips.
   */
  public void writeTo(CodedOutputStream output) throws IOException {
    if (this.fromChatId_ != 0L)
      output.writeInt64(1, this.fromChatId_); 
    if (!isStringEmpty(this.fromMsgIds_))
      writeString(output, 2, this.fromMsgIds_); 
    if (!isStringEmpty(this.toUserIds_))
      writeString(output, 3, this.toUserIds_); 
    if (!isStringEmpty(this.toChatIds_))
      writeString(output, 4, this.toChatIds_); 
    // Re-emits fields this schema does not know, so a message that passes through keeps them.
    getUnknownFields().writeTo(output);
  }
  
  /**
   * memoizedSize is -1 until the first computation, and the cached total stays valid because the
   * message never changes. Example: fromChatId_ = 5 with all strings empty gives 1 tag byte + 1
   * varint byte = 2. A negative id needs a 10-byte varint, giving 11.
   */
  public int getSerializedSize() {
    int size = this.memoizedSize;
    if (size != -1)
      return size; 
    size = 0;
    if (this.fromChatId_ != 0L)
      size += CodedOutputStream.computeInt64Size(1, this.fromChatId_); 
    if (!isStringEmpty(this.fromMsgIds_))
      size += computeStringSize(2, this.fromMsgIds_); 
    if (!isStringEmpty(this.toUserIds_))
      size += computeStringSize(3, this.toUserIds_); 
    if (!isStringEmpty(this.toChatIds_))
      size += computeStringSize(4, this.toChatIds_); 
    size += getUnknownFields().getSerializedSize();
    this.memoizedSize = size;
    return size;
  }
  
  /**
   * Compares decoded text, so two messages are equal when one holds a ByteString and the other a
   * String with the same characters. Objects of other types fall back to the superclass
   * comparison.
   */
  public boolean equals(Object obj) {
    if (obj == this)
      return true; 
    if (!(obj instanceof ForwardMessageRequest))
      return super.equals(obj); 
    ForwardMessageRequest other = (ForwardMessageRequest)obj;
    if (getFromChatId() != other.getFromChatId())
      return false; 
    if (!getFromMsgIds().equals(other.getFromMsgIds()))
      return false; 
    if (!getToUserIds().equals(other.getToUserIds()))
      return false; 
    if (!getToChatIds().equals(other.getToChatIds()))
      return false; 
    return getUnknownFields().equals(other.getUnknownFields());
  }
  
  /**
   * Mixes in the descriptor, then each field number with its value hash using fixed multipliers,
   * then the unknown fields. Zero marks the cache as empty, so a hash that happens to compute to 0
   * is recomputed on every call.
   */
  public int hashCode() {
    if (this.memoizedHashCode != 0)
      return this.memoizedHashCode; 
    int hash = 41;
    hash = 19 * hash + getDescriptor().hashCode();
    hash = 37 * hash + 1;
    hash = 53 * hash + Internal.hashLong(getFromChatId());
    hash = 37 * hash + 2;
    hash = 53 * hash + getFromMsgIds().hashCode();
    hash = 37 * hash + 3;
    hash = 53 * hash + getToUserIds().hashCode();
    hash = 37 * hash + 4;
    hash = 53 * hash + getToChatIds().hashCode();
    hash = 29 * hash + getUnknownFields().hashCode();
    this.memoizedHashCode = hash;
    return hash;
  }
  
  /**
   * Each byte-source overload hands off to PARSER, which throws InvalidProtocolBufferException
   * carrying the partial message when the input is malformed.
   */
  public static ForwardMessageRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return (ForwardMessageRequest)PARSER.parseFrom(data);
  }
  
  public static ForwardMessageRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (ForwardMessageRequest)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static ForwardMessageRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return (ForwardMessageRequest)PARSER.parseFrom(data);
  }
  
  public static ForwardMessageRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (ForwardMessageRequest)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static ForwardMessageRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return (ForwardMessageRequest)PARSER.parseFrom(data);
  }
  
  public static ForwardMessageRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (ForwardMessageRequest)PARSER.parseFrom(data, extensionRegistry);
  }
  
  /**
   * Stream variants go through parseWithIOException, so an I/O failure reaches the caller as a
   * plain IOException rather than wrapped in a protobuf exception.
   */
  public static ForwardMessageRequest parseFrom(InputStream input) throws IOException {
    return (ForwardMessageRequest)GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  
  public static ForwardMessageRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (ForwardMessageRequest)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }
  
  /**
   * Reads a varint length prefix, then exactly that many bytes, so several messages can be read
   * one after another from a single stream.
   */
  public static ForwardMessageRequest parseDelimitedFrom(InputStream input) throws IOException {
    return (ForwardMessageRequest)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }
  
  public static ForwardMessageRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (ForwardMessageRequest)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  
  public static ForwardMessageRequest parseFrom(CodedInputStream input) throws IOException {
    return (ForwardMessageRequest)GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  
  public static ForwardMessageRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (ForwardMessageRequest)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }
  
  public Builder newBuilderForType() {
    return newBuilder();
  }
  
  /**
   * Starts from the default instance, which toBuilder turns into an empty Builder without merging.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  
  /**
   * Copies only the prototype's non-default fields and its unknown fields, following the rules of
   * Builder.mergeFrom.
   */
  public static Builder newBuilder(ForwardMessageRequest prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  
  /**
   * The default instance has nothing to copy, so it skips the merge.
   */
  public Builder toBuilder() {
    return (this == DEFAULT_INSTANCE) ? new Builder() : 
      (new Builder()).mergeFrom(this);
  }
  
  /**
   * Creates a Builder attached to a parent builder, so its onChanged calls notify that parent.
   */
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  
  /**
   * Mutable counterpart of the message, with the same four fields and the same String/ByteString
   * duality. buildPartial copies the current values into a new message and leaves the builder
   * usable.
   */
  public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ForwardMessageRequestOrBuilder {
    private long fromChatId_;
    
    /**
     * These defaults mirror the message's no-arg constructor, so a fresh Builder builds a message
     * equal to the default instance.
     */
    private Object fromMsgIds_ = "";
    
    private Object toUserIds_ = "";
    
    private Object toChatIds_ = "";
    
    public static final Descriptors.Descriptor getDescriptor() {
      return MsgType.internal_static_kim_msg_v3alpha1_ForwardMessageRequest_descriptor;
    }
    
    /**
     * Binds the reflective accessors used by setField, clearField and similar calls to this class
     * and its Builder.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return MsgType.internal_static_kim_msg_v3alpha1_ForwardMessageRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ForwardMessageRequest.class, Builder.class);
    }
    
    private Builder() {}
    
    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
    }
    
    /**
     * The superclass clears the unknown fields first; each declared field is then reset to its
     * default.
     */
    public Builder clear() {
      super.clear();
      this.fromChatId_ = 0L;
      this.fromMsgIds_ = "";
      this.toUserIds_ = "";
      this.toChatIds_ = "";
      return this;
    }
    
    public Descriptors.Descriptor getDescriptorForType() {
      return MsgType.internal_static_kim_msg_v3alpha1_ForwardMessageRequest_descriptor;
    }
    
    public ForwardMessageRequest getDefaultInstanceForType() {
      return ForwardMessageRequest.getDefaultInstance();
    }
    
    /**
     * Adds the initialization check to buildPartial. Because the check returns true for this
     * message, the exception branch is not taken.
     */
    public ForwardMessageRequest build() {
      ForwardMessageRequest result = buildPartial();
      if (!result.isInitialized())
        throw AbstractMessage.Builder.newUninitializedMessageException(result); 
      return result;
    }
    
    public ForwardMessageRequest buildPartial() {
      // Text fields are shared by reference in whichever form the builder holds them. Both forms
      // are immutable, so later builder changes do not reach the built message.
      ForwardMessageRequest result = new ForwardMessageRequest(this);
      result.fromChatId_ = this.fromChatId_;
      result.fromMsgIds_ = this.fromMsgIds_;
      result.toUserIds_ = this.toUserIds_;
      result.toChatIds_ = this.toChatIds_;
      onBuilt();
      return result;
    }
    
    public Builder clone() {
      return (Builder)super.clone();
    }
    
    public Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return (Builder)super.setField(field, value);
    }
    
    public Builder clearField(Descriptors.FieldDescriptor field) {
      return (Builder)super.clearField(field);
    }
    
    public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return (Builder)super.clearOneof(oneof);
    }
    
    public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return (Builder)super.setRepeatedField(field, index, value);
    }
    
    public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return (Builder)super.addRepeatedField(field, value);
    }
    
    public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return (Builder)super.setUnknownFields(unknownFields);
    }
    
    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return (Builder)super.mergeUnknownFields(unknownFields);
    }
    
    /**
     * A message of this exact type takes the typed path. Any other Message is merged field by
     * field through reflection in the superclass.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof ForwardMessageRequest)
        return mergeFrom((ForwardMessageRequest)other); 
      super.mergeFrom(other);
      return this;
    }
    
    /**
     * Non-default values in other overwrite this builder's values, and default values leave them
     * alone. For example, merging a message with fromChatId 0 into a builder holding 7 keeps 7.
     * The raw String or ByteString is copied without conversion.
     */
    public Builder mergeFrom(ForwardMessageRequest other) {
      // This is an identity shortcut only; another empty instance takes the full path and changes
      // nothing.
      if (other == ForwardMessageRequest.getDefaultInstance())
        return this; 
      if (other.getFromChatId() != 0L)
        setFromChatId(other.getFromChatId()); 
      if (!other.getFromMsgIds().isEmpty()) {
        this.fromMsgIds_ = other.fromMsgIds_;
        onChanged();
      } 
      if (!other.getToUserIds().isEmpty()) {
        this.toUserIds_ = other.toUserIds_;
        onChanged();
      } 
      if (!other.getToChatIds().isEmpty()) {
        this.toChatIds_ = other.toChatIds_;
        onChanged();
      } 
      mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }
    
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Reads tag by tag until the input ends. Each tag packs the field number and wire type: 8 is
     * field 1 as a varint, and 18, 26 and 34 are fields 2 to 4, length-delimited. When a field
     * appears twice, the last value read replaces the earlier one.
     */
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      // Rejects a null registry up front, rather than when an unknown field first needs it.
      if (extensionRegistry == null)
        throw new NullPointerException(); 
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of the input or the current limit.
            case 0:
              done = true;
              continue;
            case 8:
              this.fromChatId_ = input.readInt64();
              continue;
            case 18:
              // Stores a String after rejecting bytes that are not valid UTF-8, which raises
              // InvalidProtocolBufferException.
              this.fromMsgIds_ = input.readStringRequireUtf8();
              continue;
            case 26:
              this.toUserIds_ = input.readStringRequireUtf8();
              continue;
            case 34:
              this.toChatIds_ = input.readStringRequireUtf8();
              continue;
          } 
          // Any other tag is kept as an unknown field. parseUnknownField returns false on an
          // end-group tag, which ends this message.
          if (!super.parseUnknownField(input, extensionRegistry, tag))
            done = true; 
        } 
      } catch (InvalidProtocolBufferException e) {
        // Rethrows the underlying IOException when the protobuf exception only wraps one, so
        // stream errors keep their type.
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails, so fields read before the error are still reported as a
        // change.
        onChanged();
      } 
      return this;
    }
    
    public long getFromChatId() {
      return this.fromChatId_;
    }
    
    /**
     * Any value is accepted. Setting 0 makes the field count as unset for serialization and
     * merging.
     */
    public Builder setFromChatId(long value) {
      this.fromChatId_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearFromChatId() {
      this.fromChatId_ = 0L;
      onChanged();
      return this;
    }
    
    /**
     * Same lazy conversion as the message getter, but on mutable builder state that a later setter
     * can replace.
     */
    public String getFromMsgIds() {
      Object ref = this.fromMsgIds_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.fromMsgIds_ = s;
        return s;
      } 
      return (String)ref;
    }
    
    public ByteString getFromMsgIdsBytes() {
      Object ref = this.fromMsgIds_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.fromMsgIds_ = b;
        return b;
      } 
      return (ByteString)ref;
    }
    
    /**
     * Rejects null. Any String is accepted, since it is encoded to UTF-8 when serialized.
     */
    public Builder setFromMsgIds(String value) {
      if (value == null)
        throw new NullPointerException(); 
      this.fromMsgIds_ = value;
      onChanged();
      return this;
    }
    
    /**
     * Resets the field to the default instance's value, the empty string.
     */
    public Builder clearFromMsgIds() {
      this.fromMsgIds_ = ForwardMessageRequest.getDefaultInstance().getFromMsgIds();
      onChanged();
      return this;
    }
    
    public Builder setFromMsgIdsBytes(ByteString value) {
      if (value == null)
        throw new NullPointerException(); 
      // Throws IllegalArgumentException for bytes that are not valid UTF-8, so the String getters
      // can always decode the stored value.
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.fromMsgIds_ = value;
      onChanged();
      return this;
    }
    
    public String getToUserIds() {
      Object ref = this.toUserIds_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.toUserIds_ = s;
        return s;
      } 
      return (String)ref;
    }
    
    public ByteString getToUserIdsBytes() {
      Object ref = this.toUserIds_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.toUserIds_ = b;
        return b;
      } 
      return (ByteString)ref;
    }
    
    /**
     * Rejects null, like setFromMsgIds.
     */
    public Builder setToUserIds(String value) {
      if (value == null)
        throw new NullPointerException(); 
      this.toUserIds_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearToUserIds() {
      this.toUserIds_ = ForwardMessageRequest.getDefaultInstance().getToUserIds();
      onChanged();
      return this;
    }
    
    /**
     * Checks UTF-8 before storing, like setFromMsgIdsBytes.
     */
    public Builder setToUserIdsBytes(ByteString value) {
      if (value == null)
        throw new NullPointerException(); 
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.toUserIds_ = value;
      onChanged();
      return this;
    }
    
    public String getToChatIds() {
      Object ref = this.toChatIds_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.toChatIds_ = s;
        return s;
      } 
      return (String)ref;
    }
    
    public ByteString getToChatIdsBytes() {
      Object ref = this.toChatIds_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.toChatIds_ = b;
        return b;
      } 
      return (ByteString)ref;
    }
    
    /**
     * Rejects null, like setFromMsgIds.
     */
    public Builder setToChatIds(String value) {
      if (value == null)
        throw new NullPointerException(); 
      this.toChatIds_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearToChatIds() {
      this.toChatIds_ = ForwardMessageRequest.getDefaultInstance().getToChatIds();
      onChanged();
      return this;
    }
    
    /**
     * Checks UTF-8 before storing, like setFromMsgIdsBytes.
     */
    public Builder setToChatIdsBytes(ByteString value) {
      if (value == null)
        throw new NullPointerException(); 
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.toChatIds_ = value;
      onChanged();
      return this;
    }
  }
  
  public ForwardMessageRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
  
  public static ForwardMessageRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  /**
   * Gives the GeneratedMessageV3 runtime a fresh empty instance.
   */
  protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new ForwardMessageRequest();
  }
  
  public static Parser<ForwardMessageRequest> parser() {
    return PARSER;
  }
  
  public Parser<ForwardMessageRequest> getParserForType() {
    return PARSER;
  }
  
  /**
   * Holds fields read during parsing whose numbers this class does not handle. writeTo,
   * getSerializedSize, equals and hashCode all include them.
   */
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  
  /**
   * Used only for DEFAULT_INSTANCE and newInstance: the strings start empty and fromChatId_ starts
   * at 0.
   */
  private ForwardMessageRequest() {
    this.fromMsgIds_ = "";
    this.toUserIds_ = "";
    this.toChatIds_ = "";
  }
  
  /**
   * Used by buildPartial, which fills in the fields right after. The superclass takes the
   * builder's unknown fields.
   */
  private ForwardMessageRequest(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  
  /**
   * Schema descriptor held by MsgType; hashCode mixes it into every hash.
   */
  public static final Descriptors.Descriptor getDescriptor() {
    return MsgType.internal_static_kim_msg_v3alpha1_ForwardMessageRequest_descriptor;
  }
  
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return MsgType.internal_static_kim_msg_v3alpha1_ForwardMessageRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ForwardMessageRequest.class, Builder.class);
  }
}
