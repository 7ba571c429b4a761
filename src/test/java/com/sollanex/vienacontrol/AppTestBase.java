/*
 * Base of the UI tests. Before each test it clears saved settings, picks a free local port and
 * starts MainActivity through Robolectric. After each test it takes the activity through its
 * teardown and closes the controller if one was started. Tests act through views and dialogs and
 * wait with waitFor, which alternates running the main looper with short real sleeps so that both
 * the app's timers and its socket threads move on. page and chartPart reach the pager's fragments
 * through MainFragmentAdapter's list.
 */
package com.sollanex.vienacontrol;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollanex.vienacontrol.adapter.MainFragmentAdapter;
import com.sollanex.vienacontrol.utils.SharedUtils;
import com.sollanex.vienacontrol.view.MainActivity;
import com.sollanex.vienacontrol.view.ShowDataFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import controller.ControllerStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the launcher does, and talks to it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;
    protected ControllerStandIn controller;
    protected int port;
    private ActivityController<MainActivity> activityController;

    @Before
    public void startApp() throws Exception {
        // Settings saved by one test's connect dialog would otherwise fill in the next test's
        // dialog.
        SharedUtils.clearAll();
        port = freePort();
        // setup runs create, start and resume and makes the window visible, as a launch does.
        activityController = Robolectric.buildActivity(MainActivity.class).setup();
        activity = activityController.get();
        idle();
    }

    @After
    public void stopApp() {
        // Takes the activity through pause, stop and destroy as Android would, before the
        // controller is closed.
        activityController.pause().stop().destroy();
        // Tests that never call startController leave controller null.
        if (controller != null) {
            controller.close();
        }
    }

    protected void startController(String... values) throws Exception {
        controller = new ControllerStandIn(port, values);
    }

    protected static int freePort() throws Exception {
        // Port 0 asks the system for any free port. The socket closes at once so the controller or
        // a test's own ServerSocket can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Opens the connect dialog from the label, fills it and saves. */
    protected void saveConnectDialog(String one, String two, String three, String four, String model, String port) {
        Dialog dialog = openConnectDialog();
        ((EditText) dialog.findViewById(R.id.et_ip_one)).setText(one);
        ((EditText) dialog.findViewById(R.id.et_ip_two)).setText(two);
        ((EditText) dialog.findViewById(R.id.et_ip_three)).setText(three);
        ((EditText) dialog.findViewById(R.id.et_ip_four)).setText(four);
        ((EditText) dialog.findViewById(R.id.et_model)).setText(model);
        ((EditText) dialog.findViewById(R.id.et_port)).setText(port);
        dialog.findViewById(R.id.btn_save).performClick();
        idle();
    }

    protected Dialog openConnectDialog() {
        activity.findViewById(R.id.tv_connect).performClick();
        idle();
        // The label's click opens the dialog, so the latest dialog Robolectric recorded is that
        // one.
        return ShadowDialog.getLatestDialog();
    }

    /** Connects to the stand-in and waits for the first live value. */
    protected void connect(String model) {
        saveConnectDialog("127", "0", "0", "1", model, String.valueOf(port));
        // The label switches to its disconnect text once connected. A value other than the field's
        // initial 0 means polling has delivered data.
        waitFor("connected", () -> "断开模块".equals(text(R.id.tv_connect)));
        waitFor("a live value", () -> !"0".equals(text(R.id.tv_show_control)));
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        // Allows 20 s of real time; on timeout the test fails and names what it waited for.
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (System.nanoTime() < deadline) {
            // Each round runs the main-looper work that is due, tests the condition, then sleeps
            // 20 ms so background threads can answer.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected void idle() {
        // Advances Robolectric's clock by 20 ms and runs whatever falls due, so repeating timers
        // on the main looper fire as waitFor loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Page i's fragment (0 live values, 1 parameters, 2 alarms, 3 product). */
    private Fragment fragment(int i) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_pager);
        // getItem returns the list entry itself, which is the same fragment the pager shows.
        return ((MainFragmentAdapter) pager.getAdapter()).getItem(i);
    }

    /** The view of page i. */
    protected View page(int i) {
        return fragment(i).getView();
    }

    /** A private part of the first page's chart: mSeries, mRenderer. */
    protected Object chartPart(String name) throws Exception {
        Field field = ShowDataFragment.class.getDeclaredField(name);
        // The fields are private, so reflection reads them from the first page's live fragment;
        // ChartTest also reads mValues this way.
        field.setAccessible(true);
        return field.get(fragment(0));
    }

    protected String text(int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View view) {
        // EditText and Button are TextViews too, so this reads any of them.
        return ((TextView) view).getText().toString();
    }
}
