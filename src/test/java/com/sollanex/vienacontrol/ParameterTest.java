/*
 * Tests the second page's parameter fields. A field left after editing is written to its
 * controller register, while empty, unfinished or unchanged text queues nothing. Export and import
 * through external storage give back every field, and an import that holds a non-number changes
 * none.
 */
package com.sollanex.vienacontrol;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.sollanex.vienacontrol.view.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ParameterTest extends AppTestBase {
    /**
     * The fourteen fields; the export test gives field i the text (i + 1) + ".5", so et_tem_max
     * gets 1.5 and et_other_error gets 14.5.
     */
    private static final int[] FIELDS = {R.id.et_tem_max, R.id.et_tem, R.id.et_tem_min, R.id.et_sys_persent,
            R.id.et_sys_mult, R.id.et_sys_little, R.id.et_factor_persent, R.id.et_factor_mult, R.id.et_other_control,
            R.id.et_other_origin, R.id.et_other_hand, R.id.et_other_danger, R.id.et_other_period, R.id.et_other_error};

    private EditText field(int id) {
        return (EditText) page(1).findViewById(id);
    }

    /** Types into a field and leaves it for the next one, as a user does. */
    private void edit(int id, String value) {
        field(id).requestFocus();
        field(id).setText(value);
        // Losing focus is what sends the write, so focus moves to another field, and
        // et_other_error hands it to et_tem.
        field(id == R.id.et_other_error ? R.id.et_tem : R.id.et_other_error).requestFocus();
    }

    private void showParameterTab() {
        ((ViewPager) activity.findViewById(R.id.vp_pager)).setCurrentItem(1);
        idle();
    }

    @Test
    public void anEditedFieldIsWrittenToItsRegister() throws Exception {
        startController("1142=30.5", "1164=2.5");
        connect("1");
        showParameterTab();
        waitFor("live parameters", () -> "2.5".equals(text(field(R.id.et_other_period))));
        edit(R.id.et_other_period, "7.25");
        // 7.25 must land in 1164 as a float while 1142 keeps 30.5, so only the edited field is
        // written.
        waitFor("the write", () -> controller.floatAt(1164) == 7.25f);
        assertEquals(30.5f, controller.floatAt(1142), 0);
        waitFor("the next poll", () -> "7.25".equals(text(field(R.id.et_other_period))));
    }

    @Test
    public void anEmptyUnfinishedOrUnchangedFieldWritesNothing() throws Exception {
        startController("1142=30.5");
        connect("1");
        showParameterTab();
        waitFor("live parameters", () -> "30.5".equals(text(field(R.id.et_tem))));
        // only the main thread takes requests off the queue, and the timer adds polls to an empty one
        waitFor("a request in the queue", () -> MainActivity.myQueue.getSize() > 0);
        // The count is taken while polls are already waiting, so a write would show as one more.
        int queued = MainActivity.myQueue.getSize();
        edit(R.id.et_tem, "");
        edit(R.id.et_tem, "-");
        edit(R.id.et_tem, "30.5");
        // Empty text, a lone '-' and the unchanged 30.5 all leave the queue as it was.
        assertEquals(queued, MainActivity.myQueue.getSize());
        edit(R.id.et_tem, "31.5");
        // 31.5 differs from the 30.5 that was read, so it queues one write.
        assertEquals(queued + 1, MainActivity.myQueue.getSize());
    }

    @Test
    public void exportThenImportGivesBackEveryValue() {
        // The export needs its directory to exist.
        Environment.getExternalStorageDirectory().mkdirs();
        showParameterTab();
        for (int i = 0; i < FIELDS.length; i++) {
            field(FIELDS[i]).setText((i + 1) + ".5");
        }
        page(1).findViewById(R.id.btn_write).performClick();
        for (int id : FIELDS) {
            field(id).setText("");
        }
        // Every field was cleared first, so the values must come back from the file.
        page(1).findViewById(R.id.btn_read).performClick();
        idle();
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals((i + 1) + ".5", text(field(FIELDS[i])));
        }
        // a sheet with a cell that is no number changes nothing
        field(R.id.et_tem).setText("abc");
        page(1).findViewById(R.id.btn_write).performClick();
        page(1).findViewById(R.id.btn_read).performClick();
        idle();
        // The sheet now holds abc in et_tem's cell, and the import changes nothing, so et_tem
        // keeps abc and et_tem_max keeps 1.5.
        assertEquals("abc", text(field(R.id.et_tem)));
        assertEquals("1.5", text(field(R.id.et_tem_max)));
    }
}
