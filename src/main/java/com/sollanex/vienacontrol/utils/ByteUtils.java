/*
 * Converts between four bytes and an int or a float, big-endian (the first byte is the highest),
 * the order in which the controller sends a value over two registers.
 */
package com.sollanex.vienacontrol.utils;

public class ByteUtils {

    public static int byToInt(byte[] bytes) {
        return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static float byte2float(byte[] bytes) {
        return Float.intBitsToFloat(byToInt(bytes));
    }

    public static byte[] floatToBytes(float value) {
        return intToBytes(Float.floatToIntBits(value));
    }
}
