/*
 * Drives the third page, the alarm settings, against a controller that serves registers 1780 to
 * 1785 over the socket. It checks that reads fill the spinners and the id field, that a spinner
 * change writes register 1780, and that the device-id write also writes a sum. Each test waits for
 * the id field to show what the controller holds and takes that as the sign that the settings read
 * has finished.
 */
package com.sollanex.vienacontrol;

import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.Spinner;

import com.sollanex.vienacontrol.view.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AlarmTest extends AppTestBase {

    private Spinner spinner(int id) {
        return (Spinner) page(2).findViewById(id);
    }

    /** Shows the alarm tab and waits for the controller's settings: alarms 1 and 3, offline 2, id 1234. */
    private void showAlarmTab() throws Exception {
        startController("1166=25.5", "1780=37", "1782=1234");
        connect("1");
        ((TabLayout) activity.findViewById(R.id.tb_nav)).getTabAt(2).select();
        // The tab's read fills the id from 1782, so seeing 1234 there ends the wait for the
        // settings.
        waitFor("the alarm settings", () -> "1234".equals(text(page(2).findViewById(R.id.et_device_id))));
    }

    @Test
    public void theAlarmTabShowsTheControllersSettingsAndPollingGoesOn() throws Exception {
        showAlarmTab();
        // With 37 in 1780, alarm 1, alarm 3 and offline 2 are on, so those spinners sit at
        // position 1 and the rest at 0.
        assertEquals(1, spinner(R.id.sp_alarm_one).getSelectedItemPosition());
        assertEquals(0, spinner(R.id.sp_alarm_two).getSelectedItemPosition());
        assertEquals(1, spinner(R.id.sp_alarm_three).getSelectedItemPosition());
        assertEquals(0, spinner(R.id.sp_alarm_four).getSelectedItemPosition());
        assertEquals(0, spinner(R.id.sp_offline_one).getSelectedItemPosition());
        assertEquals(1, spinner(R.id.sp_offline_two).getSelectedItemPosition());
        // The read button fetches again, so a changed 1782 must show as 99 without reconnecting.
        controller.set("1782=99");
        page(2).findViewById(R.id.btn_read_device).performClick();
        waitFor("the read button's read", () -> "99".equals(text(page(2).findViewById(R.id.et_device_id))));
        controller.set("1166=30.5");
        // The live-value polling must still run after the alarm tab's reads, so a new 1166 reaches
        // the first page.
        waitFor("the next live value", () -> "30.5".equals(text(R.id.tv_show_control)));
    }

    @Test
    public void aSpinnerChangeWritesTheAlarmBits() throws Exception {
        showAlarmTab();
        spinner(R.id.sp_alarm_two).setSelection(1);
        // Turning alarm 2 on adds 2 to the register, so 37 becomes 39 and the other bits stay as
        // they were.
        waitFor("alarm 2 on", () -> controller.register(1780) == 39);
        // After the write the settings are read back, and the spinner must still be at 1.
        waitFor("the read after it", () -> spinner(R.id.sp_alarm_two).getSelectedItemPosition() == 1);
    }

    @Test
    public void aSpinnerMovedBeforeTheSettingsArriveWritesNothing() throws Exception {
        ((TabLayout) activity.findViewById(R.id.tb_nav)).getTabAt(2).select();
        idle();
        spinner(R.id.sp_alarm_two).setSelection(1);
        idle();
        showAlarmTab();
        // The move came before any settings were read, so 1780 stays 37 and the later read puts
        // the spinner back to 0.
        assertEquals(37, controller.register(1780));
        assertEquals(0, spinner(R.id.sp_alarm_two).getSelectedItemPosition());
    }

    @Test
    public void theWriteDeviceButtonWritesTheIdAndItsSum() throws Exception {
        showAlarmTab();
        controller.set("1785=200");
        page(2).findViewById(R.id.btn_read_device).performClick();
        // The wait ends once MainActivity.wring[11] holds the 200 put into 1785.
        waitFor("a read", () -> MainActivity.wring[11] == (byte) 200);
        ((EditText) page(2).findViewById(R.id.et_device_id)).setText("12345678901");
        page(2).findViewById(R.id.btn_write_device).performClick();
        ((EditText) page(2).findViewById(R.id.et_device_id)).setText("4321");
        page(2).findViewById(R.id.btn_write_device).performClick();
        // 12345678901 is more than an int holds. Whatever the app does with it, after the 4321
        // write 1781 must read 0 and 1782 must read 4321.
        waitFor("the id", () -> controller.register(1781) == 0 && controller.register(1782) == 4321);
        // The sum is the id plus the 200 from 1785: 4321 + 200 = 4521.
        assertEquals(4521, controller.register(1783));
    }
}
