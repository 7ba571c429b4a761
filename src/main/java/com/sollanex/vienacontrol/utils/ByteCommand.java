/*
 * Builds fixed six-byte request frames laid out like Modbus requests: unit 1, function 0x03 to
 * read registers or 0x06 to write one, a two-byte register address, then a register count or the
 * value to write. Every address is a base plus (model-1)*128, so one stored model number moves the
 * whole command set to another 128-register block.
 */
package com.sollanex.vienacontrol.utils;

public class ByteCommand {

    /**
     * This is read once when the class loads, so changing the stored model later leaves every
     * array below on the old addresses.
     */
    public  static  int model= Integer.valueOf(SharedUtils.getValue("model",1).toString());
    /**
     * The high byte is address/256 and the low byte is address%256; for model 2 the address is
     * 1140+128=1268, giving 0x04 and 0xF4. The final 0x2C asks for 44 registers.
     */
    public static byte[] READ_ONE = new byte[]{0x01,0x03,(byte)((1140+(model-1)*128)/256),
            (byte)((1140 +(model-1)*128)%256),0x00,0x2C};
    public static byte[] HANDLE_OPEN_BUTTON = new byte[]{0x01,0x06,(byte)((1248 +(model-1)*128)/256),
            (byte)((1248 + (model-1)*128)%256),0x00,0x01};
    public static byte[] HANDLE_CLOSE_BUTTON = new byte[]{0x01,0x06,(byte)((1248 +(model-1)*128)/256),
            (byte)((1248 +(model-1)*128)%256),0x00,0x00};
    public static byte[] RESET_BUTTON = new byte[]{0x01,0x06,(byte)((1249 + (model-1)*128)/256),
            (byte)((1249 + (model-1)*128)%256),0x00,0x01};
    public static byte[] CONTROL_OPEN_BUTTON = new byte[]{0x01,0x06,(byte)((1250 + (model-1)*128)/256),
            (byte)((1250 + (model-1)*128)%256),0x00,0x01};
    public static byte[] CONTROL_CLOSE_BUTTON = new byte[]{0x01,0x06,(byte)((1250 + (model-1)*128)/256),
            (byte)((1250 + (model-1)*128)%256),0x00,0x00};
    public static byte[] SELF_CLOSE_BUTTON = new byte[]{0x01,0x06,(byte)((1251 + (model-1)*128)/256),
            (byte)((1251 + (model-1)*128)%256),0x00,0x00};
    public static byte[] SELF_OPEN_BUTTON = new byte[]{0x01,0x06,(byte)((1251 +(model-1)*128)/256),
            (byte)((1251 +(model-1)*128)%256),0x00,0x01};
    public static byte[] SELF_ADJUST = new byte[]{0x01,0x06,(byte)((1251 +(model-1)*128)/256),
            (byte)((1251 +(model-1)*128)%256),0x00,0x01};
    public static byte[] READ_HANDLE_BUTTON = new byte[]{0x01,0x03,(byte)((1248 + (model-1)*128)/256),
            (byte)((1248 + (model-1)*128)%256),0x00,0x04};
    public static byte[] READ_SELF_BTN = new byte[]{0x01,0x03,(byte)((1228 + (model-1)*128)/256),
            (byte)((1228 + (model-1)*128)%256),0x00,0x06};
    /**
     * Alarm settings: 1780..1785, the same for every model.
     */
    public static final byte[] READ_ALARM = new byte[]{0x01,0x03,0x06,(byte)0xF4,0x00,0x06};
}
