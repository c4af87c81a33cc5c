package ixrerix.clprodishwasher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;

/**
 * The hub after the splash: opens the live monitor with the stored NETPIE settings, the settings
 * screen, and the record viewer for a file picked from the external storage folder.
 */
public class Home extends AppCompatActivity {
    private Button home_monitor, home_setting;
    private ListView home_file_list;
    /**
     * Kept as a field so a clicked row maps back to its file. names[i] is built from files[i], so
     * the row position indexes this array.
     */
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        home_monitor = findViewById(R.id.home_monitor);
        home_monitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The keys that MainSetting edits.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Home.this);
                // The settings are read at click time, so edits saved in MainSetting apply to the
                // next monitor opened. A key never saved goes as an empty string.
                Intent intent = new Intent(Home.this, MainServer.class);
                intent.putExtra("Data_APPID_juno", prefs.getString("JUNOAPPID", ""));
                intent.putExtra("Data_key_juno", prefs.getString("JUNOKey", ""));
                intent.putExtra("Data_secreat_juno", prefs.getString("JUNOSecreat", ""));
                intent.putExtra("Data_serialnumber_juno", prefs.getString("SerialNumber", ""));
                startActivity(intent);
            }
        });

        home_setting = findViewById(R.id.home_setting);
        home_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(Home.this, MainSetting.class));
            }
        });

        // listFiles gives null when the folder cannot be read; the list is then empty.
        files = Environment.getExternalStorageDirectory().listFiles();
        if (files == null) files = new File[0];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        home_file_list = findViewById(R.id.home_file_list);
        home_file_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        // The list sits in a ScrollView, so it is sized to show every row.
        UIUtils.setListViewHeightBasedOnItems(home_file_list);
        home_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Home.this, MainViewdata.class);
                // The full path is passed, not the name shown in the row, so the viewer opens the
                // file wherever it lies.
                intent.putExtra(MainViewdata.Local_select_file, files[position].getPath());
                startActivity(intent);
            }
        });
    }
}
