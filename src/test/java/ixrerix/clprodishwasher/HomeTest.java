/*
 * Drives Home through Robolectric and checks each of its three exits: the monitor button carries
 * the four stored preference strings to MainServer, the settings button opens MainSetting, and
 * tapping a listed file opens MainViewdata with that file's path.
 */
package ixrerix.clprodishwasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void hubOpensMonitorSettingsAndRecordViewer() throws Exception {
        // Stores the four keys that the monitor click reads, each with a distinct value so every
        // extra can be matched to its key; commit writes at once, so the values are in place
        // before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("JUNOAPPID", "app1").putString("JUNOKey", "key1")
                .putString("JUNOSecreat", "secret1").putString("SerialNumber", "SN1").commit();
        File dir = Environment.getExternalStorageDirectory();
        // The folder may not exist yet, and listFiles on a missing folder gives null, so it is
        // made before the two files are written.
        dir.mkdirs();
        for (String name : new String[] {"a.txt", "b.txt"}) {
            // Opening and closing a FileWriter leaves an empty file, which is enough because Home
            // lists only names.
            new FileWriter(new File(dir, name)).close();
        }
        // setup runs create, start and resume, so onCreate has already read the folder and filled
        // the list.
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        home.findViewById(R.id.home_monitor).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is checked
        // before the next click.
        Intent monitor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainServer.class.getName(), monitor.getComponent().getClassName());
        assertEquals("app1", monitor.getStringExtra("Data_APPID_juno"));
        assertEquals("key1", monitor.getStringExtra("Data_key_juno"));
        assertEquals("secret1", monitor.getStringExtra("Data_secreat_juno"));
        assertEquals("SN1", monitor.getStringExtra("Data_serialnumber_juno"));

        home.findViewById(R.id.home_setting).performClick();
        assertEquals(MainSetting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ListView list = home.findViewById(R.id.home_file_list);
        // The count of two assumes the folder holds only the files written above.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getLayoutParams().height > 0);
        // listFiles promises no order, so the row holding b.txt is found, giving index 0 or 1,
        // rather than assumed.
        int b = "b.txt".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals("b.txt", list.getAdapter().getItem(b));
        // Clicking that row must send the path of the same file the row names, which checks that
        // names and files share indexes.
        shadowOf(list).performItemClick(b);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(MainViewdata.class.getName(), view.getComponent().getClassName());
        assertEquals(new File(dir, "b.txt").getPath(), view.getStringExtra(MainViewdata.Local_select_file));
    }
}
