/*
 * Shows a preference screen loaded from R.xml.settings and keeps each entry's summary showing its
 * stored value. onCreate loads the screen, registers the activity as a change listener and fills
 * every summary once. After that, a change to any of the seven known keys refreshes that key's
 * summary and shows a toast, until onDestroy unregisters the listener.
 */
package ixrerix.clprodishwasher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class MainSetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Assigned in onCreate; saveData must not be called before then.
     */
    private SharedPreferences sharedPreferences;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainSetting.this);
        sharedPreferences = prefs;

        // Registered only after the screen is loaded, because the display methods it triggers look
        // up preferences on that screen.
        prefs.registerOnSharedPreferenceChangeListener(this); //<-register the change listener

        // Fills the summaries from values already stored, since the listener fires only on later
        // changes.
        displayJUNOEnableSave(prefs);
        displaySerialNumber(prefs);
        displayJUNOAPPID(prefs);
        displayJUNOKey(prefs);
        displayJUNOSecreat(prefs);
        dateRegister(prefs);
        displayJUNOGCM(prefs);

    }

    @Override
    protected void onDestroy() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public void saveData(String key, String data) {
        // apply updates the in-memory values at once and writes to disk in the background. While
        // this activity is registered, saving one of the known keys also runs
        // onSharedPreferenceChanged and its toast.
        sharedPreferences.edit().putString(key, data).apply();
    }

    public String getData(String key) {
        // Returns "" when the key holds no value, or when called before onCreate has assigned the
        // preferences.
        return (sharedPreferences != null) ? sharedPreferences.getString(key, "") : "";
    }



    //Listen for preference changes
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {


        // Each key has its own independent check; a key not listed here changes no summary and
        // shows no toast.
        if (key.equals("JUNOEnableSave")) {
            displayJUNOEnableSave(prefs);

            Toast.makeText(MainSetting.this, "EN Changed", Toast.LENGTH_SHORT).show();
        }
        if (key.equals("SerialNumber")) {
            displaySerialNumber(prefs);

            Toast.makeText(MainSetting.this, "SN Changed", Toast.LENGTH_SHORT).show();
        }
        if (key.equals("JUNOAPPID")) {
            displayJUNOAPPID(prefs);

            Toast.makeText(MainSetting.this, "Key changed", Toast.LENGTH_SHORT).show();
        }
        if (key.equals("JUNOKey")) {
            displayJUNOKey(prefs);

            Toast.makeText(MainSetting.this, "Key changed", Toast.LENGTH_SHORT).show();
        }

        if (key.equals("JUNOSecreat")) {
            displayJUNOSecreat(prefs);

            Toast.makeText(MainSetting.this, "Secreat changed", Toast.LENGTH_SHORT).show();
        }

        if (key.equals("JUNORegister")) {
            dateRegister(prefs);

            Toast.makeText(MainSetting.this, "DateRegister changed", Toast.LENGTH_SHORT).show();
        }

        if (key.equals("JUNOGCM")) {
            displayJUNOGCM(prefs);

            Toast.makeText(MainSetting.this, "GCM changed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * JUNOEnableSave is read as a boolean defaulting to false, while the other keys are read as
     * strings defaulting to empty. Each display method expects its key to exist in R.xml.settings.
     */
    private void displayJUNOEnableSave(SharedPreferences prefs){
        Preference customPref = findPreference("JUNOEnableSave");
        customPref.setSummary("Enable : " + prefs.getBoolean("JUNOEnableSave",false));
    }
    private void displaySerialNumber(SharedPreferences prefs){
        Preference customPref = findPreference("SerialNumber");
        customPref.setSummary("SN : " + prefs.getString("SerialNumber", ""));
    }
    private void displayJUNOAPPID(SharedPreferences prefs){
        Preference customPref = findPreference("JUNOAPPID");
        customPref.setSummary("APPID : " + prefs.getString("JUNOAPPID", ""));
    }
    private void displayJUNOKey(SharedPreferences prefs){
        Preference customPref = findPreference("JUNOKey");
        customPref.setSummary("Key : " + prefs.getString("JUNOKey", ""));
    }
    private void displayJUNOSecreat(SharedPreferences prefs){
        Preference customPref = findPreference("JUNOSecreat");
        customPref.setSummary("Secreat : " + prefs.getString("JUNOSecreat", ""));
    }

    private void dateRegister(SharedPreferences prefs){
        Preference customPref = findPreference("JUNORegister");
        customPref.setSummary("Register : " + prefs.getString("JUNORegister", ""));
    }
    private void displayJUNOGCM(SharedPreferences prefs){
        Preference customPref = findPreference("JUNOGCM");
        customPref.setSummary("GCM : " + prefs.getString("JUNOGCM", ""));
    }

}
