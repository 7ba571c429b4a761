/*
 * Tests the socket side of MainActivity. It covers a connect that fills both pages from controller
 * registers, number display under a comma locale, answers that arrive split or joined, a refused
 * port, the dialog's defaults, disconnecting and reconnecting, and a model number that moves reads
 * to another register block. Most tests use AppTestBase's controller; one runs its own
 * ServerSocket on the same port to control how the bytes go out.
 */
package com.sollanex.vienacontrol;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Spinner;

import com.sollanex.vienacontrol.utils.SharedUtils;
import com.sollanex.vienacontrol.utils.StringUtils;
import com.sollanex.vienacontrol.view.MainActivity;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConnectionTest extends AppTestBase {

    @Test
    public void connectShowsTheControllersValuesOnBothTabs() throws Exception {
        startController("1142=30.5", "1166=25.5", "1182=1.25", "1248=1", "1250=1", "1229=1", "1231=1");
        // Model 1 reads the block of 44 registers from 1140, which the split-answer test below
        // counts from as well.
        connect("1");
        assertTrue(toastShown("连接成功"));
        waitFor("value fields", () -> "25.5".equals(text(R.id.tv_show_control)));
        // 1142 shows on the parameter page and 1166 on the first page.
        waitFor("parameter fields", () -> "30.5".equals(text(page(1).findViewById(R.id.et_tem))));
        assertEquals("1.25", text(page(1).findViewById(R.id.et_other_error)));
        // The four registers set to 1 give the switch and self-tuning states that the button
        // labels and fields must show.
        waitFor("switch states", () -> "手动开".equals(text(R.id.btn_hand)) && "控制带开".equals(text(R.id.btn_control)));
        assertEquals("自整关", text(R.id.btn_self_switch));
        waitFor("self-tuning fields", () -> "1".equals(text(R.id.tv_show_state)) && "1".equals(text(R.id.tv_show_change)));
    }

    @Test
    @Config(qualifiers = "de")
    public void liveValuesShowWhereTheLocaleWritesADecimalComma() throws Exception {
        startController("1166=25.5");
        connect("1");
        // German writes 25,5, but the field must still show a dot.
        assertEquals("25.5", text(R.id.tv_show_control));
    }

    /**
     * A device whose first full read goes out as 8 bytes, then 85, and whose first switch-state
     * read goes unanswered until the app asks again, when both answers go out in one write.
     */
    @Test
    public void answersSplitOrJoinedOnTheWireComeThroughFrameByFrame() throws Exception {
        try (ServerSocket server = new ServerSocket(port)) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    int fullReads = 0;
                    int switchReads = 0;
                    while (true) {
                        // A Modbus read request is 8 bytes, and byte 5 is the low byte of the
                        // register count.
                        byte[] request = new byte[8];
                        in.readFully(request);
                        // An answer holds the address, function, byte count, 2 bytes per register
                        // and 2 CRC bytes: 44 registers give 93 bytes and 4 give 13.
                        byte[] answer = new byte[5 + 2 * request[5]];
                        answer[1] = 0x03;
                        answer[2] = (byte) (2 * request[5]);
                        if (request[5] == 44) {
                            // 1166, the sensor temperature, is the 27th of the 44 registers from 1140
                            ByteBuffer.wrap(answer, 3 + 2 * 26, 4).putFloat(fullReads++ == 0 ? 25.5f : 30.5f);
                            if (fullReads == 1) {
                                // The first full answer goes out as 8 bytes and, 300 ms later, the
                                // other 85, so the app must wait for the rest of the frame.
                                out.write(answer, 0, 8);
                                Thread.sleep(300);
                                out.write(answer, 8, 85);
                                continue;
                            }
                        } else if (request[5] == 4 && switchReads++ < 2) {
                            if (switchReads == 2) {
                                out.write(ByteBuffer.allocate(26).put(answer).put(answer).array());
                            }
                            continue;
                        }
                        out.write(answer);
                    }
                } catch (Exception e) {
                    // the app closed the connection
                }
            }).start();
            connect("1");
            // connect waited for a first value, which must be the 25.5 from the split answer.
            assertEquals("25.5", text(R.id.tv_show_control));
            // 30.5 only comes in the second full answer, sent after the joined switch answers, so
            // seeing it shows the two joined frames were taken apart.
            waitFor("the joined answers and the next value", () -> "30.5".equals(text(R.id.tv_show_control)));
        }
    }

    @Test
    public void refusedPortToastsAndKeepsTheLabel() {
        // No controller is started, so nothing listens on the port.
        saveConnectDialog("127", "0", "0", "1", "1", String.valueOf(port));
        // Saving shows a progress dialog while connecting, and it must be dismissed after the
        // failure.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor("the refusal", () -> toastShown("连接异常"));
        assertEquals("连接模块", text(R.id.tv_connect));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a port typed too long keeps its first five digits, and one past 65535 is refused too
        ShadowToast.reset();
        // The cut to five digits leaves 70000, which is above the 65535 a TCP port allows.
        saveConnectDialog("127", "0", "0", "1", "1", "7000000000");
        waitFor("the refusal of port 70000", () -> toastShown("连接异常"));
        assertEquals("连接模块", text(R.id.tv_connect));
    }

    @Test
    public void emptyDialogFieldsTakeTheirDefaults() {
        // Empty address parts become 0, an empty model becomes 1 and an empty port becomes 502.
        saveConnectDialog("127", "", "", "1", "", "");
        assertEquals("127.0.0.1", SharedUtils.getValue("ip", ""));
        assertEquals(1, SharedUtils.getValue("model", 0));
        assertEquals(502, SharedUtils.getValue("port", 0));
        assertEquals(502, StringUtils.PORT);
        // Port 502 on this host may or may not answer, so either toast ends the test.
        waitFor("the connect outcome", () -> toastShown("连接异常") || toastShown("连接成功"));
    }

    @Test
    public void disconnectStopsPollingAndAllowsReconnecting() throws Exception {
        startController("1166=25.5");
        connect("1");
        assertTrue(((XYSeries) chartPart("mSeries")).getItemCount() > 0);
        // A click on the label while connected disconnects.
        activity.findViewById(R.id.tv_connect).performClick();
        waitFor("disconnected", () -> toastShown("已断开连接") && "连接模块".equals(text(R.id.tv_connect)));
        // Disconnecting clears the chart.
        assertEquals(0, ((XYSeries) chartPart("mSeries")).getItemCount());
        // A real second followed by running the main looper would let a leftover timer queue a
        // poll, yet the queue must stay empty.
        Thread.sleep(1000);
        idle();
        assertEquals(0, MainActivity.myQueue.getSize());
        // The same port must connect again.
        connect("1");
    }

    @Test
    public void modelTypedInTheDialogMovesEveryReadToItsBlock() throws Exception {
        startController("1166=25.5", "1294=40.5");
        connect("2");
        // Model 2's sensor value sits at 1294, 128 registers above model 1's 1166.
        waitFor("model 2's sensor temperature", () -> "40.5".equals(text(R.id.tv_show_control)));
        // The model spinner follows the typed model, and model 2 is position 1.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.sp_number)).getSelectedItemPosition());
        activity.findViewById(R.id.tv_connect).performClick();
        waitFor("disconnected", () -> "连接模块".equals(text(R.id.tv_connect)));
        Dialog dialog = openConnectDialog();
        // The dialog reopens with the saved model, port and address.
        assertEquals("2", text(dialog.findViewById(R.id.et_model)));
        assertEquals(String.valueOf(port), text(dialog.findViewById(R.id.et_port)));
        assertEquals("127", text(dialog.findViewById(R.id.et_ip_one)));
    }
}
