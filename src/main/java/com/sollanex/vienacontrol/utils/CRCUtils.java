/*
 * The Modbus RTU CRC16: start at 0xFFFF, reflected polynomial 0xA001.
 */
package com.sollanex.vienacontrol.utils;

public class CRCUtils {

    /**
     * CRC16 over the first len bytes; the caller appends it low byte first.
     */
    public static int calcCrc16(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }
}
