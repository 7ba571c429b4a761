/*
 * Runs a TCP client. Starting the thread makes run connect to mIp on StringUtils.PORT and
 * broadcast "connect_ok" or "connect_failed" through the Application instance. readMessage then
 * starts a second thread that cuts incoming bytes into frames as long as their headers say and
 * broadcasts each of 93, 13, 8 or 17 bytes under "read_data" with the bytes as the "data" extra.
 * sendMessage and sendByte write on the caller's thread, and sendByte adds a CRC16 trailer.
 * Outcomes go out only as broadcasts; setmIp must precede start, and the other methods need run to
 * have set the streams.
 */
package com.sollanex.vienacontrol.tcp;

import android.content.Intent;
import android.util.Log;

import com.sollanex.vienacontrol.MyApplicaton;
import com.sollanex.vienacontrol.utils.CRCUtils;
import com.sollanex.vienacontrol.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class SocketClient extends Thread {

    /**
     * Replaced by run on every connect, so a socket passed to setmSocket is overwritten once the
     * thread starts.
     */
    private Socket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private BufferedReader br = null;
    private String mIp;

    /**
     * Loop flag for the reader thread; cleared on end of stream or a read error, and
     * setmRun(false) takes effect only once the current blocking read returns.
     */
    private volatile boolean mRun = true;

    public Socket getmSocket() {
        return mSocket;
    }

    public void setmSocket(Socket mSocket) {
        this.mSocket = mSocket;
    }

    public String getmIp() {
        return mIp;
    }

    public void setmIp(String mIp) {
        this.mIp = mIp;
    }

    public boolean ismRun() {
        return mRun;
    }

    public void setmRun(boolean mRun) {
        this.mRun = mRun;
    }

    @Override
    public void run() {
        try {
            // Blocks until connected; an unknown host or a refused connection throws IOException,
            // a port past 65535 IllegalArgumentException, and both land in the catch below.
            mSocket = new Socket(mIp, StringUtils.PORT);
            if (mSocket != null) {
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
                Intent intent = new Intent(StringUtils.CONNECT_OK);
                MyApplicaton.getInstance().sendBroadcast(intent);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.d("xiaoming", "连接出错:" + e.toString());
            Intent intent = new Intent(StringUtils.CONNECT_FAILED);
            MyApplicaton.getInstance().sendBroadcast(intent);
        }
    }

    public void readMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mRun) {
                    try {
                        // A fresh buffer and an empty accumulator on each outer pass.
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        byte[] received = new byte[0];
                        // accumulate chunks until a complete frame of a known length is received
                        while (mRun && (length = mInputStream.read(buffer)) != -1) {
                            received = addTo(buffer, length, received);
                            Log.d("xiaoming", "接收消息 length:" + length + "dataString:" + Arrays.toString(received));
                            // Checked after every chunk: each whole frame at the front, as long as
                            // its header says, is cut off and broadcast, and the bytes after it
                            // start the next frame. A 93-byte frame arriving as 8 then 85 bytes
                            // waits at 8; two frames in one chunk go out one after the other.
                            while (received.length >= frameLength(received)) {
                                byte[] frame = Arrays.copyOf(received, frameLength(received));
                                received = Arrays.copyOfRange(received, frame.length, received.length);
                                if (frame.length == 93) {
                                    Log.d("xiaoming", "温度数据 length:" + length + "dataString:" + Arrays.toString(frame));
                                    Intent mIntent = new Intent(StringUtils.READ_DATA);
                                    mIntent.putExtra("data", frame);
                                    MyApplicaton.getInstance().sendBroadcast(mIntent);
                                } else if (frame.length == 13) {
                                    Log.d("xiaoming", "开关状态 length:" + length + "dataString:" + Arrays.toString(frame));
                                    Intent mIntent = new Intent(StringUtils.READ_DATA);
                                    mIntent.putExtra("data", frame);
                                    MyApplicaton.getInstance().sendBroadcast(mIntent);
                                } else if (frame.length == 8) {
                                    Intent mIntent = new Intent(StringUtils.READ_DATA);
                                    mIntent.putExtra("data", frame);
                                    MyApplicaton.getInstance().sendBroadcast(mIntent);
                                } else if (frame.length == 17) {
                                    Log.d("xiaoming", "自整定数据 length:" + length + "dataString:" + Arrays.toString(frame));
                                    Intent mIntent = new Intent(StringUtils.READ_DATA);
                                    mIntent.putExtra("data", frame);
                                    MyApplicaton.getInstance().sendBroadcast(mIntent);
                                }
                            }
                        }
                        // the peer closed the connection
                        if (length == -1) {
                            mRun = false;
                        }
                    } catch (IOException e) {
                        Log.d("xiaoming", "接收消息出错:" + e.toString());
                        mRun = false;
                        Intent intent = new Intent(StringUtils.SEND_FAILED);
                        MyApplicaton.getInstance().sendBroadcast(intent);
                    }
                }
            }
        }).start();
    }

    /**
     * The length of the frame that data starts with, from its header: an exception answer is 5
     * bytes, a read answer (0x03) 5 plus its byte count, a write answer 8. Under 3 bytes the length
     * is not known yet, and more than data holds is returned.
     */
    private int frameLength(byte[] data) {
        if (data.length < 3) {
            return data.length + 1;
        }
        if ((data[1] & 0x80) != 0) {
            return 5;
        }
        return data[1] == 0x03 ? 5 + (data[2] & 0xff) : 8;
    }

    /**
     * Returns a new array of desBytes followed by the first len bytes of dataSrc; only len bytes
     * are taken because the rest of the reused buffer holds older data. For example, 60
     * accumulated bytes plus len 33 give 93.
     */
    private byte[] addTo(byte[] dataSrc, int len, byte[] desBytes) {
        byte[] retBytes = new byte[desBytes.length + len];
        for (int i = 0; i < desBytes.length; i++) {
            retBytes[i] = desBytes[i];
        }
        for (int i = 0; i < len; i++) {
            retBytes[i + desBytes.length] = dataSrc[i];
        }
        return retBytes;
    }

    /**
     * Closes input, output, then socket; an IOException skips the remaining closes and broadcasts
     * "close_failed". With nothing opened it still reports "close_ok". The reader thread ends only
     * through its read failing.
     */
    public void closeClient() {
        try {
            if (mInputStream != null) {
                mInputStream.close();
                Log.d("xiaoming", "关闭mInputStream:");
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                Log.d("xiaoming", "关闭mOutputStream:");
            }
            if (mSocket != null) {
                mSocket.close();
                Log.d("xiaoming", "关闭mSocket:");
            }
            Intent intent = new Intent(StringUtils.CLOSE_OK);
            MyApplicaton.getInstance().sendBroadcast(intent);
        } catch (IOException e) {
            Log.d("xiaoming", "关闭异常:" + e.toString());
            Intent intent = new Intent(StringUtils.CLOSE_FAILED);
            MyApplicaton.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * An empty string or an unconnected client returns silently with no broadcast; the text is
     * encoded with the platform default charset and sent without a CRC.
     */
    public void sendMessage(String msg) {
        if (msg.length() < 1) {
            return;
        }
        if (mOutputStream == null) {
            return;
        }
        try {
            mOutputStream.write(msg.getBytes());
            mOutputStream.flush();
            Log.d("xiaoming", "发送消息OK:" + msg);
            Intent intent = new Intent(StringUtils.SEND_OK);
            MyApplicaton.getInstance().sendBroadcast(intent);
        } catch (IOException e) {
            Log.d("xiaoming", "发送消息出错:" + e.toString());
            Intent intent = new Intent(StringUtils.SEND_FAILED);
            MyApplicaton.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Frames msg with a CRC16 over all its bytes, so a 6-byte msg goes out as 8 bytes; empty input
     * or no connection returns without a broadcast.
     */
    public void sendByte(byte[] msg) {

        if (msg.length < 1) {
            return;
        }
        if (mOutputStream == null) {
            return;
        }

        try {
            int crc = CRCUtils.calcCrc16(msg, msg.length);
            byte[] realMsg = new byte[msg.length + 2];
            for (int i = 0; i < msg.length; i++) {
                realMsg[i] = msg[i];
            }
            // CRC16 appended low byte first
            realMsg[realMsg.length - 2] = (byte) (crc & 0xff);
            // For crc 0x1234 the last two bytes are 0x34 then 0x12; the byte cast keeps only the
            // low eight bits of the shifted value.
            realMsg[realMsg.length - 1] = (byte) (crc >> 8);
            mOutputStream.write(realMsg);
            mOutputStream.flush();
            Log.d("xiaoming", "发送byte消息OK:" + Arrays.toString(realMsg));
            Intent intent = new Intent(StringUtils.SEND_OK);
            MyApplicaton.getInstance().sendBroadcast(intent);
        } catch (IOException e) {
            Log.d("xiaoming", "发送byte消息出错:" + e.toString());
            Intent intent = new Intent(StringUtils.SEND_FAILED);
            MyApplicaton.getInstance().sendBroadcast(intent);
        }
    }
}
