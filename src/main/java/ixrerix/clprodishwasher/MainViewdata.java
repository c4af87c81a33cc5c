/*
 * Shows one machine record read from a comma-separated text file whose path comes in as an intent
 * extra. onCreate stores the path and binds the labels, then calls show_data. show_data reads the
 * file through ReadFile, splits it on commas and formats fixed field positions: 1–7 build the
 * serial, 8–13 two dates and 14–27 the settings. A parse or index failure is caught and shown as a
 * toast. readFromFile, saveToFile and getMimeType are static helpers that show_data does not call.
 */
package ixrerix.clprodishwasher;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainViewdata extends AppCompatActivity{
    /**
     * Key of the intent extra that carries the file path; the sender must put the path under this
     * same string.
     */
    public static final String Local_select_file = "Environment.getExternalStorageDirectory().toString()";
    /**
     * Null when the intent has no such extra; show_data treats null and empty alike.
     */
    private String File_Path = "";
    private String import_data = "";
    /**
     * The numbers in these names follow display order, not field positions: load_1password shows
     * field 14, and load_14date_load shows fields 8 to 10.
     */
    private TextView load_1password,load_10rinselimit,load_11watercharge,load_12waterchargecount,load_13load_work
            ,load_14date_load,load_15load_Edit,load_16serial_number,load_2machine_type,load_17user_anable
            ,load_3racktime,load_4detergent,load_5switch_recharge,load_6detergenttime,load_7afterback,load_8rinsespeed,load_9rinsedelay;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_viewdata);
        //Receive file path
        File_Path = this.getIntent().getStringExtra(Local_select_file);

        //Bind text views
        load_1password = findViewById(R.id.Load_wasspord_view);
        load_2machine_type = findViewById(R.id.Load_machine_type_view);
        load_3racktime = findViewById(R.id.Load_racktime_view);
        load_4detergent = findViewById(R.id.Load_detergent_view);
        load_5switch_recharge = findViewById(R.id.Load_switch_recharge_view);
        load_6detergenttime = findViewById(R.id.Load_detergenttime_view);
        load_7afterback = findViewById(R.id.Load_afterback_view);
        load_8rinsespeed = findViewById(R.id.Load_rinsespeed_view);
        load_9rinsedelay = findViewById(R.id.Load_rinsedelay_view);
        load_10rinselimit = findViewById(R.id.Load_rinselimit_view);
        load_11watercharge = findViewById(R.id.Load_watercharge_view);
        load_12waterchargecount = findViewById(R.id.Load_waterchargecount_view);
        load_13load_work = findViewById(R.id.Load_load_work_view);
        load_14date_load = findViewById(R.id.Load_date_load_view);
        load_15load_Edit = findViewById(R.id.Load_load_Edit_view);
        load_16serial_number = findViewById(R.id.Load_serial_number_view);
        load_17user_anable = findViewById(R.id.user_anable_view);
        //Read data from file and insert it into the text views
        show_data();
    }
    /**
     * Needs onCreate to have bound the views first. A file with fewer than 28 comma fields throws
     * ArrayIndexOutOfBoundsException, and a non-numeric setting throws NumberFormatException. Both
     * land in the catch, and only the labels set before the failure keep their new text.
     */
    void show_data(){
        if(File_Path != null && !File_Path.isEmpty()){
            try
            {
                //Import file data to variable
                import_data = ReadFile(MainViewdata.this, File_Path);
                // Null means ReadFile could not open or read the file. An empty file instead
                // yields "", which splits to a single field and fails later at raw_data[14].
                if(import_data == null){Toast.makeText(MainViewdata.this,"Could not find file !!!", Toast.LENGTH_LONG).show(); return;}
                //convert string to array
                String[] raw_data = import_data.split(",");
                load_1password.setText(raw_data[14],TextView.BufferType.EDITABLE);//password
                // Any value other than 1 shows DOOR, including 0 and out-of-range numbers.
                if(Integer.parseInt(raw_data[15])==1)load_2machine_type.setText("CONVEYER",TextView.BufferType.EDITABLE);//machine type
                else load_2machine_type.setText("DOOR",TextView.BufferType.EDITABLE);//machine type
                //RACK TIME
                load_3racktime.setText(Integer.valueOf(raw_data[16]) +" sec",TextView.BufferType.EDITABLE);
                //DETERGENT SPEED
                // Stored in half-second steps, e.g. 7 shows "3.5 sec" and 8 shows "4.0 sec"; a
                // negative odd value such as -3 fails the % 2 == 1 test and shows "-1.0 sec".
                int det_speed_int = Integer.valueOf(raw_data[17]);
                if(det_speed_int % 2 == 1)load_4detergent.setText( String.valueOf(det_speed_int/2)+".5 sec",TextView.BufferType.EDITABLE);
                else load_4detergent.setText( String.valueOf(det_speed_int/2)+".0 sec",TextView.BufferType.EDITABLE);
                // ENABLE RECHARGE SW
                if(Integer.parseInt(raw_data[18])==1)load_5switch_recharge.setText("ON",TextView.BufferType.EDITABLE);
                else load_5switch_recharge.setText("OFF",TextView.BufferType.EDITABLE);
                //DETERGENT TIME
                // Same half-second encoding as the detergent speed, e.g. 5 shows "2.5 sec".
                int det_time_int = Integer.valueOf(raw_data[19]);
                if(det_time_int % 2 == 1)load_6detergenttime.setText( String.valueOf(det_time_int/2)+".5 sec",TextView.BufferType.EDITABLE);
                else load_6detergenttime.setText( String.valueOf(det_time_int/2)+".0 sec",TextView.BufferType.EDITABLE);
                //AFTER BACK TIME
                load_7afterback.setText(Integer.valueOf(raw_data[20]) +" sec",TextView.BufferType.EDITABLE);
                //RINSE SPEED
                load_8rinsespeed.setText(Integer.valueOf(raw_data[21]) +" %",TextView.BufferType.EDITABLE);
                //RINSE DELAY
                load_9rinsedelay.setText(Integer.valueOf(raw_data[22]) +" sec",TextView.BufferType.EDITABLE);
                //RINSELIMIT
                load_10rinselimit.setText(Integer.valueOf(raw_data[23]) +" sec",TextView.BufferType.EDITABLE);
                //WATER CHARGE RACK COUNT
                load_11watercharge.setText(Integer.valueOf(raw_data[24]) +" Rack",TextView.BufferType.EDITABLE);
                load_12waterchargecount.setText(Integer.valueOf(raw_data[25]) +" Pluse",TextView.BufferType.EDITABLE);
                load_13load_work.setText(Integer.valueOf(raw_data[26]) +" Unit",TextView.BufferType.EDITABLE);
                // The last field is 27; ReadFile adds no line separator after the last line, so it
                // parses as a number.
                if(Integer.parseInt(raw_data[27])==1)load_17user_anable.setText("YES",TextView.BufferType.EDITABLE);
                else load_17user_anable.setText("NO",TextView.BufferType.EDITABLE);
                // Each date is joined from three separate fields, 8/9/10 and 11/12/13, as stored,
                // with no padding or reordering.
                load_14date_load.setText(raw_data[8]+"/"+raw_data[9]+"/"+raw_data[10],TextView.BufferType.EDITABLE);
                load_15load_Edit.setText(raw_data[11]+"/"+raw_data[12]+"/"+raw_data[13],TextView.BufferType.EDITABLE);
                // The serial is the literal JN followed by fields 1 to 7 joined with no separator;
                // for example, fields 2,3,0,1,0,0,5 give JN2301005.
                load_16serial_number.setText("JN"+raw_data[1]+raw_data[2]+raw_data[3]+raw_data[4]+raw_data[5]+raw_data[6]+raw_data[7],TextView.BufferType.EDITABLE);
                // Builds the same serial string again for the action bar title.
                this.getSupportActionBar().setTitle("DETAIL MACHINE: JN"+raw_data[1]+raw_data[2]+raw_data[3]+raw_data[4]+raw_data[5]+raw_data[6]+raw_data[7]);

            }
            catch(Exception ex){Toast.makeText(MainViewdata.this,ex.getMessage(), Toast.LENGTH_LONG).show();}
        }
        else Toast.makeText(MainViewdata.this,"Could not find file !!!", Toast.LENGTH_LONG).show();
    }
    /**
     * Joins all lines with nothing between them, so line breaks are dropped. If the file is
     * missing it prints the stack trace and returns "". A read error returns the lines read before
     * it.
     */
    public static String readFromFile(String fileName) {
        String mData = "";
        try {
            File f = new File(fileName);
            FileInputStream inputStream = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String receiveString = "";
            while ((receiveString = reader.readLine()) != null) {
                mData += receiveString;
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mData;
    }

    /**
     * Returns null when the file cannot be opened or read, which show_data reports as a file it
     * could not find. Lines are joined with a line separator, none after the last.
     */
    public static String ReadFile( Context context, String fileName)
    {
        String result = null;

        try
        {
            File fl = new File(fileName);
            FileInputStream fin = new FileInputStream(fl);

            if (fin != null)
            {
                InputStreamReader inputStreamReader = new InputStreamReader(fin);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader); String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(receiveString + System.getProperty("line.separator"));
                }
                // The length check skips the trim for an empty file, where subtracting the
                // separator length would give a negative length.
                if (stringBuilder.length() > 0) stringBuilder.setLength(stringBuilder.length() - System.getProperty("line.separator").length());

                fin.close();
                result = stringBuilder.toString();
                bufferedReader.close();
            }
        }
        catch ( FileNotFoundException e )
        {

            Log.d("Read file error",e.getMessage()); }
        catch ( IOException e )
        {

            Log.d("Resd file error",e.getMessage()); }

        // Still null unless the read loop finished, because result is assigned only after it.
        return result;
    }


    /**
     * Appends one line per call to path + fileName; true means the write and the close returned
     * without an IOException.
     */
    public static boolean saveToFile(String path, String fileName, String data) {
        try {
            // path and fileName are concatenated as given, so path must end with a separator.
            File f = new File(path + fileName);

            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(f, true);
            // getBytes uses the platform default charset.
            fileOutputStream.write((data + System.getProperty("line.separator")).getBytes());
            fileOutputStream.close();

            return true;
        } catch (FileNotFoundException e) {
            Log.d("Write file error", e.getMessage());
        } catch (IOException e) {
            Log.d("Write file error", e.getMessage());
        }
        return false;
    }


    /**
     * MimeTypeMap gives "" when the URL has no extension. In that case, or for an extension the
     * map does not know, the result is null.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType=null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }
}
