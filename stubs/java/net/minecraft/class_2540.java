// Stand-in of PacketByteBuf (a byte buffer with Minecraft's read/write helpers and string limits), for running the mod here.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] data = new byte[64];
    private int writerIndex, readerIndex;

    public int readableBytes() { return writerIndex - readerIndex; }

    public void writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }

    public void writeInt(int v) { for (int i = 24; i >= 0; i -= 8) writeByte(v >>> i); }
    public int readInt() { int v = 0; for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF; return v; }
    public class_2540 method_52941(float v) { writeInt(Float.floatToIntBits(v)); return this; }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public class_2540 method_52964(boolean v) { writeByte(v ? 1 : 0); return this; }
    public boolean readBoolean() { return readByte() != 0; }

    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        writeByte(v);
        return this;
    }

    public int method_10816() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            // Throws IllegalStateException, where the game throws a plain RuntimeException with
            // the same message.
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public class_2540 method_10814(String s) { return method_10788(s, 32767); }

    /**
     * Fails with IllegalArgumentException, where the game raises Netty's EncoderException, so a
     * handler that catches only that type misses these errors here.
     */
    public class_2540 method_10788(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        method_10804(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    /**
     * Each of these checks fails with IllegalStateException or IndexOutOfBoundsException, where
     * the game raises Netty's DecoderException.
     */
    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        if (length < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        if (length > readableBytes()) throw new IndexOutOfBoundsException("Not enough bytes in buffer, expected " + length + ", but got " + readableBytes());
        String s = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /**
     * Writes three 4-byte ints, 12 bytes, where the game packs the position into one 8-byte long,
     * so byte counts and layout differ from real packets.
     */
    public class_2540 method_10807(class_2338 pos) { writeInt(pos.method_10263()); writeInt(pos.method_10264()); writeInt(pos.method_10260()); return this; }
    public class_2338 method_10811() { return new class_2338(readInt(), readInt(), readInt()); }
    public class_2540 method_10817(Enum<?> value) { return method_10804(value.ordinal()); }
    public <T extends Enum<T>> T method_10818(Class<T> type) { return type.getEnumConstants()[method_10816()]; }
}
