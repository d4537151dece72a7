/*
 * Defines an immutable protobuf message carrying a 64-bit userId, a string action and a 64-bit
 * utime, plus any unknown fields read from the wire. Values are set on the nested Builder, and
 * buildPartial copies them into a new message instance. PARSER reads bytes by creating a Builder,
 * letting its stream mergeFrom decode tags, then calling buildPartial. Serialization, size and
 * parsing all skip or default fields equal to 0 or the empty string. The descriptor and reflective
 * accessor table come from MessageEventType.
 */
package com.velberia.kim.proto.event.v3;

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

public final class EventUserChatSetting extends GeneratedMessageV3 implements EventUserChatSettingOrBuilder {
   private static final long serialVersionUID = 0L;
   public static final int USER_ID_FIELD_NUMBER = 1;
   private long userId_;
   public static final int ACTION_FIELD_NUMBER = 2;
   /**
    * Holds either a String or a UTF-8 ByteString for the same text; getAction and getActionBytes
    * swap in whichever form was last requested and cache it.
    */
   private volatile Object action_;
   public static final int UTIME_FIELD_NUMBER = 3;
   private long utime_;
   /**
    * Tri-state cache: -1 means not yet checked, 1 means initialized, 0 means not initialized.
    */
   private byte memoizedIsInitialized;
   /**
    * Shared all-default instance; newBuilder, clearAction and getDefaultInstance read from it, so
    * it must never be changed.
    */
   private static final EventUserChatSetting DEFAULT_INSTANCE = new EventUserChatSetting();
   private static final Parser<EventUserChatSetting> PARSER = new AbstractParser<EventUserChatSetting>() {
      // On any failure the exception carries the partially filled message, so callers can see the
      // fields read before the error; plain IOExceptions are wrapped into
      // InvalidProtocolBufferException for the same purpose.
      public EventUserChatSetting parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         EventUserChatSetting.Builder builder = EventUserChatSetting.newBuilder();

         try {
            builder.mergeFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
         } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
         }

         // buildPartial is enough here because the builder's isInitialized always returns true.
         return builder.buildPartial();
      }
   };

   /**
    * Field values are not copied here; buildPartial assigns them right after this constructor
    * returns.
    */
   private EventUserChatSetting(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   /**
    * Only action_ needs setting because the two long fields already default to 0 in Java.
    */
   private EventUserChatSetting() {
      this.memoizedIsInitialized = -1;
      this.action_ = "";
   }

   protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new EventUserChatSetting();
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return MessageEventType.internal_static_event_v3_EventUserChatSetting_descriptor;
   }

   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return MessageEventType.internal_static_event_v3_EventUserChatSetting_fieldAccessorTable.ensureFieldAccessorsInitialized(EventUserChatSetting.class, EventUserChatSetting.Builder.class);
   }

   public long getUserId() {
      return this.userId_;
   }

   /**
    * A ByteString is decoded once and the String replaces it in action_, so later calls return it
    * directly without decoding again.
    */
   public String getAction() {
      Object ref = this.action_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.action_ = s;
         return s;
      }
   }

   /**
    * Encodes the String to UTF-8 and caches the ByteString, so repeated calls on a message built
    * from a String do not encode again.
    */
   public ByteString getActionBytes() {
      Object ref = this.action_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.action_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public long getUtime() {
      return this.utime_;
   }

   /**
    * The message declares no required fields, so the first check stores 1 and later calls return
    * it from the cache.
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
    * Fields are written in field-number order, and any field holding 0 or the empty string is left
    * out, so an all-default message writes only its unknown fields.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      if (this.userId_ != 0L) {
         output.writeInt64(1, this.userId_);
      }

      if (!GeneratedMessageV3.isStringEmpty(this.action_)) {
         GeneratedMessageV3.writeString(output, 2, this.action_);
      }

      if (this.utime_ != 0L) {
         output.writeInt64(3, this.utime_);
      }

      // Unknown fields are written last so data read from a newer sender survives a
      // parse-and-write round trip.
      this.getUnknownFields().writeTo(output);
   }

   /**
    * The conditions here must match writeTo exactly, or the cached size will not match the bytes
    * written. Example: userId 5, action "ab", utime 0 gives 2 bytes for field 1 (tag plus one
    * varint byte) and 4 for field 2 (tag, length, two bytes), total 6. A negative long costs a
    * 10-byte varint.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.userId_ != 0L) {
            size += CodedOutputStream.computeInt64Size(1, this.userId_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.action_)) {
            size += GeneratedMessageV3.computeStringSize(2, this.action_);
         }

         if (this.utime_ != 0L) {
            size += CodedOutputStream.computeInt64Size(3, this.utime_);
         }

         size += this.getUnknownFields().getSerializedSize();
         // memoizedSize starts at -1, so the size is computed once per immutable instance and
         // reused afterwards.
         this.memoizedSize = size;
         return size;
      }
   }

   public boolean equals(final Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof EventUserChatSetting)) {
         // Objects of another type are left to the superclass comparison rather than being
         // rejected outright.
         return super.equals(obj);
      } else {
         EventUserChatSetting other = (EventUserChatSetting)obj;
         if (this.getUserId() != other.getUserId()) {
            return false;
         } else if (!this.getAction().equals(other.getAction())) {
            return false;
         } else if (this.getUtime() != other.getUtime()) {
            return false;
         } else {
            return this.getUnknownFields().equals(other.getUnknownFields());
         }
      }
   }

   /**
    * A stored value of 0 means not yet computed, so a hash that really works out to 0 is
    * recomputed on each call.
    */
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         // Mixing in the descriptor and each field number keeps messages of other types, or the
         // same values in other fields, from hashing alike.
         hash = 19 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + Internal.hashLong(this.getUserId());
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getAction().hashCode();
         hash = 37 * hash + 3;
         hash = 53 * hash + Internal.hashLong(this.getUtime());
         hash = 29 * hash + this.getUnknownFields().hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Every parseFrom and parseDelimitedFrom overload hands off to PARSER; the stream-based ones go
    * through parseWithIOException so real I/O errors surface as IOException.
    */
   public static EventUserChatSetting parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static EventUserChatSetting parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static EventUserChatSetting parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static EventUserChatSetting parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static EventUserChatSetting parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static EventUserChatSetting parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static EventUserChatSetting parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static EventUserChatSetting parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix first and parses only that many bytes, so several messages can
    * follow one another on one stream.
    */
   public static EventUserChatSetting parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static EventUserChatSetting parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static EventUserChatSetting parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static EventUserChatSetting parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public EventUserChatSetting.Builder newBuilderForType() {
      return newBuilder();
   }

   public static EventUserChatSetting.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Copies only the prototype's non-default fields and its unknown fields, following the merge
    * rules of mergeFrom.
    */
   public static EventUserChatSetting.Builder newBuilder(EventUserChatSetting prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   public EventUserChatSetting.Builder toBuilder() {
      // The default instance has nothing to copy, so a fresh builder is returned without running a
      // merge.
      return this == DEFAULT_INSTANCE ? new EventUserChatSetting.Builder() : (new EventUserChatSetting.Builder()).mergeFrom(this);
   }

   /**
    * The parent is notified through onChanged when this builder is edited while nested inside
    * another builder.
    */
   protected EventUserChatSetting.Builder newBuilderForType(BuilderParent parent) {
      EventUserChatSetting.Builder builder = new EventUserChatSetting.Builder(parent);
      return builder;
   }

   public static EventUserChatSetting getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<EventUserChatSetting> parser() {
      return PARSER;
   }

   public Parser<EventUserChatSetting> getParserForType() {
      return PARSER;
   }

   public EventUserChatSetting getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Mutable counterpart of the message; each setter and clear method calls onChanged so a parent
    * builder learns of edits.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<EventUserChatSetting.Builder> implements EventUserChatSettingOrBuilder {
      private long userId_;
      private Object action_ = "";
      private long utime_;

      public static final Descriptors.Descriptor getDescriptor() {
         return MessageEventType.internal_static_event_v3_EventUserChatSetting_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return MessageEventType.internal_static_event_v3_EventUserChatSetting_fieldAccessorTable.ensureFieldAccessorsInitialized(EventUserChatSetting.class, EventUserChatSetting.Builder.class);
      }

      private Builder() {
         super();
      }

      private Builder(BuilderParent parent) {
         super(parent);
      }

      /**
       * Resets every field to the same values DEFAULT_INSTANCE holds.
       */
      public EventUserChatSetting.Builder clear() {
         super.clear();
         this.userId_ = 0L;
         this.action_ = "";
         this.utime_ = 0L;
         return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return MessageEventType.internal_static_event_v3_EventUserChatSetting_descriptor;
      }

      public EventUserChatSetting getDefaultInstanceForType() {
         return EventUserChatSetting.getDefaultInstance();
      }

      /**
       * Since isInitialized always returns true, the exception branch is not reached and the
       * result equals buildPartial.
       */
      public EventUserChatSetting build() {
         EventUserChatSetting result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * action_ is shared by reference with the new message; it is a String or ByteString, and the
       * builder's setters replace it rather than altering it, so later builder edits do not reach
       * built messages.
       */
      public EventUserChatSetting buildPartial() {
         EventUserChatSetting result = new EventUserChatSetting(this);
         result.userId_ = this.userId_;
         result.action_ = this.action_;
         result.utime_ = this.utime_;
         this.onBuilt();
         return result;
      }

      public EventUserChatSetting.Builder clone() {
         return super.clone();
      }

      public EventUserChatSetting.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      public EventUserChatSetting.Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public EventUserChatSetting.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public EventUserChatSetting.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      public EventUserChatSetting.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * Messages of this exact type take the typed merge; any other Message goes through the
       * superclass's descriptor-based merge.
       */
      public EventUserChatSetting.Builder mergeFrom(Message other) {
         if (other instanceof EventUserChatSetting) {
            return this.mergeFrom((EventUserChatSetting)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Only non-default values of other overwrite this builder. Example: builder userId 7, other
       * userId 0 and utime 9 leaves userId 7 and sets utime 9. The empty action likewise never
       * clears an existing action.
       */
      public EventUserChatSetting.Builder mergeFrom(EventUserChatSetting other) {
         if (other == EventUserChatSetting.getDefaultInstance()) {
            return this;
         } else {
            if (other.getUserId() != 0L) {
               this.setUserId(other.getUserId());
            }

            if (!other.getAction().isEmpty()) {
               // Takes other's raw field; the getAction call just above has already cached the
               // String form in other.
               this.action_ = other.action_;
               this.onChanged();
            }

            if (other.getUtime() != 0L) {
               this.setUtime(other.getUtime());
            }

            // Unknown fields are merged into this builder's set instead of replacing it.
            this.mergeUnknownFields(other.getUnknownFields());
            this.onChanged();
            return this;
         }
      }

      public final boolean isInitialized() {
         return true;
      }

      public EventUserChatSetting.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         // A null registry is refused at the start, even though only parseUnknownField would use
         // it.
         if (extensionRegistry == null) {
            throw new NullPointerException();
         } else {
            try {
               boolean done = false;

               // Each tag is the field number shifted left by three bits ORed with the wire type:
               // 8 is field 1 varint, 18 is field 2 length-delimited, 24 is field 3 varint. Tag 0
               // marks the end of input. A field seen twice keeps the last value read.
               while(!done) {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  case 8:
                     this.userId_ = input.readInt64();
                     break;
                  case 18:
                     // Bytes that are not valid UTF-8 make parsing fail instead of being stored.
                     this.action_ = input.readStringRequireUtf8();
                     break;
                  case 24:
                     this.utime_ = input.readInt64();
                     break;
                  default:
                     // Unrecognized fields are kept as unknown fields; a false return, such as on
                     // an end-group tag, stops the loop.
                     if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                        done = true;
                     }
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               // An InvalidProtocolBufferException that only wraps an I/O error is turned back
               // into that IOException.
               throw e.unwrapIOException();
            } finally {
               // Runs even when parsing fails, so a parent builder is told about the fields
               // already decoded.
               this.onChanged();
            }

            return this;
         }
      }

      public long getUserId() {
         return this.userId_;
      }

      public EventUserChatSetting.Builder setUserId(long value) {
         this.userId_ = value;
         this.onChanged();
         return this;
      }

      public EventUserChatSetting.Builder clearUserId() {
         this.userId_ = 0L;
         this.onChanged();
         return this;
      }

      /**
       * Same lazy String and ByteString swap as the message's getAction, applied to the builder's
       * own field.
       */
      public String getAction() {
         Object ref = this.action_;
         if (!(ref instanceof String)) {
            String s = ((ByteString)ref).toStringUtf8();
            this.action_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getActionBytes() {
         Object ref = this.action_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.action_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Null is refused, so action_ is never null and getAction never returns null.
       */
      public EventUserChatSetting.Builder setAction(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.action_ = value;
            this.onChanged();
            return this;
         }
      }

      public EventUserChatSetting.Builder clearAction() {
         // Resets to the default instance's action, which is the empty string.
         this.action_ = EventUserChatSetting.getDefaultInstance().getAction();
         this.onChanged();
         return this;
      }

      /**
       * The bytes are checked for valid UTF-8 before being stored, so getAction can always decode
       * them.
       */
      public EventUserChatSetting.Builder setActionBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.action_ = value;
            this.onChanged();
            return this;
         }
      }

      public long getUtime() {
         return this.utime_;
      }

      public EventUserChatSetting.Builder setUtime(long value) {
         this.utime_ = value;
         this.onChanged();
         return this;
      }

      public EventUserChatSetting.Builder clearUtime() {
         this.utime_ = 0L;
         this.onChanged();
         return this;
      }

      /**
       * Both overrides only narrow the return type to this Builder so chained calls keep the
       * concrete type.
       */
      public final EventUserChatSetting.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      public final EventUserChatSetting.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }
   }
}
