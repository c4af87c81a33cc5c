/*
 * Opens MainViewdata on a one-line record file and checks the decoded fields, the toasts for a
 * missing path and for a non-number field, and that saveToFile appends lines which ReadFile
 * returns joined.
 */
package ixrerix.clprodishwasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class MainViewdataTest {
    /**
     * A sample record whose decoded forms are the values asserted in recordFileShowsDecoded.
     */
    private static final String RECORD = "0,A,1,2,3,4,5,6,2024,05,17,2024,06,01,1234,1,45,7,1,5,10,80,3,30,20,15,12,1";

    /**
     * Writes the record plus a newline to a temporary file and starts the viewer with its path
     * under the extra Home uses.
     */
    private MainViewdata open(String record) throws Exception {
        File file = File.createTempFile("record", ".txt");
        FileWriter writer = new FileWriter(file);
        writer.write(record + "\n");
        writer.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainViewdata.class)
                .putExtra(MainViewdata.Local_select_file, file.getPath());
        return Robolectric.buildActivity(MainViewdata.class, intent).setup().get();
    }

    private static String text(MainViewdata view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void recordFileShowsDecoded() throws Exception {
        MainViewdata view = open(RECORD);
        assertEquals("CONVEYER", text(view, R.id.Load_machine_type_view));
        assertEquals("45 sec", text(view, R.id.Load_racktime_view));
        assertEquals("3.5 sec", text(view, R.id.Load_detergent_view));
        assertEquals("ON", text(view, R.id.Load_switch_recharge_view));
        assertEquals("2.5 sec", text(view, R.id.Load_detergenttime_view));
        assertEquals("15 Pluse", text(view, R.id.Load_waterchargecount_view));
        assertEquals("YES", text(view, R.id.user_anable_view));
        assertEquals("2024/05/17", text(view, R.id.Load_date_load_view));
        assertEquals("2024/06/01", text(view, R.id.Load_load_Edit_view));
        assertEquals("JNA123456", text(view, R.id.Load_serial_number_view));
        assertEquals("DETAIL MACHINE: JNA123456", view.getSupportActionBar().getTitle());
    }

    @Test
    public void missingPathAndBadFieldShowErrors() throws Exception {
        // Started with no extra at all, the viewer has no path to open.
        Robolectric.buildActivity(MainViewdata.class).setup();
        assertEquals("Could not find file !!!", ShadowToast.getTextOfLatestToast());

        // Replacing the 45 field with x makes number parsing fail, and the toast shows the
        // NumberFormatException message.
        open(RECORD.replace(",45,", ",x,"));
        assertEquals("For input string: \"x\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedLinesAppendToTheNamedFile() throws Exception {
        // createTempFile reserves a unique name; deleting it and making a folder under that name
        // gives a fresh, empty folder.
        File dir = File.createTempFile("records", "");
        dir.delete();
        dir.mkdirs();
        // The folder, with a trailing slash, and the file name go separately; both calls name the
        // same file.
        assertTrue(MainViewdata.saveToFile(dir.getPath() + "/", "r.txt", "0,A"));
        assertTrue(MainViewdata.saveToFile(dir.getPath() + "/", "r.txt", "1,B"));
        // The second save must append, not overwrite, and ReadFile joins the two lines with the
        // system separator and leaves no trailing one.
        assertEquals("0,A" + System.lineSeparator() + "1,B",
                MainViewdata.ReadFile(RuntimeEnvironment.getApplication(), dir.getPath() + "/r.txt"));
    }
}
