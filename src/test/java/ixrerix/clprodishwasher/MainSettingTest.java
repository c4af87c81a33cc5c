/*
 * Checks that MainSetting shows each stored preference in its summary, updates a summary and
 * toasts when a value changes under it, and that saveData writes to the default shared preferences
 * that Home reads.
 */
package ixrerix.clprodishwasher;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainSettingTest {
    @Test
    public void settingsShowStoredValuesAndSaveWhereHomeReads() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // JUNOSecreat is left unset, so its summary shows the label with nothing after it.
        prefs.edit().putString("SerialNumber", "SN1").putBoolean("JUNOEnableSave", true).commit();
        MainSetting setting = Robolectric.buildActivity(MainSetting.class).setup().get();
        assertEquals("SN : SN1", setting.findPreference("SerialNumber").getSummary());
        assertEquals("Enable : true", setting.findPreference("JUNOEnableSave").getSummary());
        assertEquals("Secreat : ", setting.findPreference("JUNOSecreat").getSummary());

        // A change made after the screen is up must reach the screen's change listener.
        prefs.edit().putString("JUNOSecreat", "S2").commit();
        assertEquals("Secreat : S2", setting.findPreference("JUNOSecreat").getSummary());
        assertEquals("Secreat changed", ShadowToast.getTextOfLatestToast());

        // saveData must write where getData and Home both read.
        setting.saveData("JUNOAPPID", "A9");
        assertEquals("A9", setting.getData("JUNOAPPID"));
        assertEquals("A9", prefs.getString("JUNOAPPID", ""));
    }
}
