/*
 * Stand-in for the temperature controller, a device this project can't have: a Modbus RTU-over-TCP
 * slave (CRC16 frames, no MBAP header), unit 1, on a loopback port, holding registers 0..2047, all
 * 0 unless given. j2mod does the protocol: it answers 0x03 reads and stores 0x06 and 0x10 writes.
 *
 * Start: mvn -q test-compile exec:java@controller -Dcontroller.args="5020 1166=25.5 1248=1"
 * A value with a point is a float over two registers, high word first (the app's byte order);
 * one without is one register.
 */
package controller;

import com.ghgande.j2mod.modbus.ModbusException;
import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;

import java.net.InetAddress;

public class ControllerStandIn {
    private final SimpleProcessImage image = new SimpleProcessImage(1);
    private final ModbusSlave slave;

    public ControllerStandIn(int port, String... values) throws ModbusException {
        for (int i = 0; i < 2048; i++) {
            image.addRegister(new SimpleRegister(0));
        }
        for (String value : values) {
            set(value);
        }
        slave = ModbusSlaveFactory.createTCPSlave(InetAddress.getLoopbackAddress(), port, 2, true);
        slave.addProcessImage(1, image);
        slave.open();
    }

    /** "address=value": a float over two registers if the value has a point, else one register. */
    public void set(String assignment) {
        String[] parts = assignment.split("=");
        int address = Integer.parseInt(parts[0].trim());
        String value = parts[1].trim();
        if (value.contains(".")) {
            int bits = Float.floatToIntBits(Float.parseFloat(value));
            image.getRegister(address).setValue(bits >>> 16);
            image.getRegister(address + 1).setValue(bits & 0xffff);
        } else {
            image.getRegister(address).setValue(Integer.parseInt(value));
        }
    }

    public int register(int address) {
        return image.getRegister(address).getValue();
    }

    public float floatAt(int address) {
        return Float.intBitsToFloat(register(address) << 16 | register(address + 1));
    }

    public void close() {
        ModbusSlaveFactory.close(slave);
    }

    public static void main(String[] args) throws Exception {
        String[] values = new String[args.length - 1];
        System.arraycopy(args, 1, values, 0, values.length);
        new ControllerStandIn(Integer.parseInt(args[0]), values);
        System.out.println("controller stand-in on 127.0.0.1:" + args[0] + ", unit 1; Ctrl-C ends it");
        Thread.currentThread().join();
    }
}
