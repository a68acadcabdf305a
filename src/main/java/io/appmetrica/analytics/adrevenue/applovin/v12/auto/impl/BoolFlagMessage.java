/*
 * Nano protobuf message with a single boolean field number 1. reset restores the default of true
 * and marks the cached size stale. Serializing writes the field only when it is false, and parsing
 * reads tags until the end of input, skipping unknown fields.
 */
package io.appmetrica.analytics.adrevenue.applovin.v12.auto.impl;

import io.appmetrica.analytics.protobuf.nano.CodedInputByteBufferNano;
import io.appmetrica.analytics.protobuf.nano.CodedOutputByteBufferNano;
import io.appmetrica.analytics.protobuf.nano.InternalNano;
import io.appmetrica.analytics.protobuf.nano.InvalidProtocolBufferNanoException;
import io.appmetrica.analytics.protobuf.nano.MessageNano;
import io.appmetrica.analytics.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A message containing 1 boolean flag.
 */
public final class BoolFlagMessage extends MessageNano {

    /**
     * A zero-length array shared by emptyArray. It is created under double-checked locking, and
     * volatile ensures a thread that sees it non-null also sees a fully built array.
     */
    public static volatile BoolFlagMessage[] cachedEmptyArray;

    /**
     * Defaults to "true" and is serialized only when "false".
     */
    public boolean enabled;

    public BoolFlagMessage() {
        reset();
    }

    public final BoolFlagMessage reset() {
        enabled = true;
        // -1 marks the cached size as not computed, so the next size request recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For field 1 this adds one tag byte and one value byte. A false message therefore counts
        // 2 bytes plus whatever the base class adds, and a true one counts only the base part.
        if (!enabled) size += CodedOutputByteBufferNano.computeBoolSize(
            /* tag= */ 1, this.enabled
        );

        return size;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The field is written before the base class output, and computeSerializedSize must count
        // the same bytes.
        if (!enabled) output.writeBool(
            /* fieldNumber= */ 1, this.enabled
        );

        super.writeTo(output);
    }

    @Override
    public final BoolFlagMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag gives 0 at the end of the input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
                default:
                    // Unknown fields are skipped. A false result, such as for an end-group tag,
                    // stops parsing and keeps the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                    break;
                case 0:
                    return this;
                // Tag 8 is field 1 shifted left 3 with varint wire type 0. For example, the bytes
                // 08 00 set enabled to false.
                case 8:
                    this.enabled = input.readBool();
                    break;
            }
        }
    }

    public static BoolFlagMessage[] emptyArray() {
        if (cachedEmptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedEmptyArray == null) {
                    cachedEmptyArray = new BoolFlagMessage[0];
                }
            }
        }

        return cachedEmptyArray;
    }

    /**
     * The fresh instance starts with enabled true, so empty input parses as true.
     */
    public static BoolFlagMessage parseFrom(byte[] bytesArray) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BoolFlagMessage(), bytesArray);
    }

    /**
     * Reads until readTag returns 0 or an unknown-field skip stops parsing.
     */
    public static BoolFlagMessage readFrom(CodedInputByteBufferNano input) throws IOException {
        return new BoolFlagMessage().mergeFrom(input);
    }
}
