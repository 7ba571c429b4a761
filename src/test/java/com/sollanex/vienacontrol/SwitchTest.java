package com.sollanex.vienacontrol;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class SwitchTest extends AppTestBase {

    @Test
    public void eachButtonWritesItsRegisterAndThePollShowsTheNewState() throws Exception {
        startController("1142=40.5", "1166=20.5");
        connect("1");
        activity.findViewById(R.id.btn_hand).performClick();
        waitFor("hand on", () -> controller.register(1248) == 1 && "手动开".equals(text(R.id.btn_hand)));
        activity.findViewById(R.id.btn_control).performClick();
        waitFor("control band on", () -> controller.register(1250) == 1 && "控制带开".equals(text(R.id.btn_control)));
        activity.findViewById(R.id.btn_reset).performClick();
        waitFor("reset", () -> controller.register(1249) == 1);
        activity.findViewById(R.id.btn_self_switch).performClick();
        waitFor("self-tuning on", () -> controller.register(1251) == 1 && "自整开".equals(text(R.id.btn_self_switch)));
        // A second click on hand sets 1248 back to 0, so the button toggles rather than only
        // writing 1.
        activity.findViewById(R.id.btn_hand).performClick();
        waitFor("hand off", () -> controller.register(1248) == 0 && "手动关".equals(text(R.id.btn_hand)));
    }

    @Test
    public void selfTuningIsRefusedBelowFiveDegreesOrWithTheHandSwitchOff() throws Exception {
        // A set temperature of 30.5 against a sensor reading of 28.5 is a gap of 2 degrees, under
        // the required 5, so the first click fails the temperature check.
        startController("1142=30.5", "1166=28.5");
        connect("1");
        activity.findViewById(R.id.btn_self_switch).performClick();
        assertEquals("设定温度须比传感器温度大5度以上", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_data)));
        // At 40.5 the gap is 12 degrees, but register 1248 is still 0, so the next click fails the
        // hand-switch check instead.
        controller.set("1142=40.5");
        waitFor("the new set temperature", () -> "40.5".equals(text(page(1).findViewById(R.id.et_tem))));
        activity.findViewById(R.id.btn_self_switch).performClick();
        assertEquals("请打开手动开关", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_data)));
        Thread.sleep(700);
        idle();
        assertEquals(0, controller.register(1251));
    }
}
