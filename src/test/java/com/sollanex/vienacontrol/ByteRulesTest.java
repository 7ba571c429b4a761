/*
 * Pins the byte rules the Modbus traffic relies on: the CRC16 of a known frame, and big-endian
 * conversion of ints and floats.
 */
package com.sollanex.vienacontrol;

import com.sollanex.vienacontrol.utils.ByteUtils;
import com.sollanex.vienacontrol.utils.CRCUtils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ByteRulesTest {

    @Test
    public void crcOfAKnownModbusFrame() {
        assertEquals(0x0A84, CRCUtils.calcCrc16(new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x01}, 6));
        // The trailing 0x7f lies past len and must not change the result.
        assertEquals(0x0A84, CRCUtils.calcCrc16(new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x01, 0x7f}, 6));
    }

    @Test
    public void intsAndFloatsAreBigEndian() {
        assertEquals(0x1234, ByteUtils.byToInt(new byte[]{0, 0, 0x12, 0x34}));
        // Masking keeps 0xFF and 0x80 unsigned; without the mask, (byte) 0x80 would sign-extend
        // and the result would be -128.
        assertEquals(0xFF80, ByteUtils.byToInt(new byte[]{0, 0, (byte) 0xFF, (byte) 0x80}));
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, ByteUtils.intToBytes(0x12345678));
        // 25.5 is 1.59375 × 2^4, so its exponent is 127 + 4 = 131 = 0x83 and its bits are
        // 0x41CC0000.
        assertArrayEquals(new byte[]{0x41, (byte) 0xCC, 0, 0}, ByteUtils.floatToBytes(25.5f));
        assertEquals(-7.25f, ByteUtils.byte2float(ByteUtils.floatToBytes(-7.25f)), 0);
    }
}
