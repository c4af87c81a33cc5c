/*
 * Shows a dishwasher's settings as they arrive through the NETPIE Microgear client. The activity
 * takes the app ID, key, secret and serial number from its launch extras, connects, subscribes to
 * "/data/" plus the serial, and lets one button toggle the connection. Every library callback,
 * whether machine data or a status text, is wrapped in a Message under the key "myKey" and posted
 * to a single Handler. That Handler's handleMessage splits the comma-separated payload and writes
 * the decoded values into TextViews. The flag status_netpie records whether the last connect or
 * disconnect call returned without an exception, and it decides what the next button press does.
 */
package ixrerix.clprodishwasher;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.netpie.microgear.Microgear;
import io.netpie.microgear.MicrogearEventListener;

public class MainServer extends AppCompatActivity {
    /**
     * Created during field initialization with the activity as context; onCreate attaches the
     * callback before the first connect.
     */
    private Microgear microgear = new Microgear(this);
    /**
     * The device model name is passed to connect as the alias.
     */
    private String alias = Build.MODEL;
    public String serialnumber_machine = "";
    /**
     * Set true when Connect_netpie returns without an exception, and false after Disconnect_netpie
     * or a failed connect. The button's click handler reads it to choose between the two.
     */
    private boolean status_netpie = false;

    private TextView load_1password,load_2machine_type,load_3racktime,load_4detergent;
    private TextView load_5switch_recharge,load_6detergenttime,load_7afterback,load_8rinsespeed;
    private TextView load_9rinsedelay,load_10rinselimit,load_11watercharge,load_12waterchargecount,load_13load_work;
    private TextView load_14date_load,load_15load_Edit , load_16serial_number , load_17user_anable;

    private Button cl_servic;
    private AlertDialog.Builder OKNODialog_Servic;
    private EditText sn_machine_online;

    /**
     * Display strings that handleMessage builds from the latest payload. They are not cleared
     * between messages, so if a parse fails partway, the fields it had not yet reached keep the
     * previous message's values.
     */
    public String st_enable_prime = "" , st_password = "", st_rack_count = "" ,st_machine_type = "",st_rack_time = "";
    public String st_intail_det_char = "",st_intail_char_re = "", st_det_recharge = "", st_rech_aft_rack = "";
    public String st_rinse_speed = "",st_rinse_delay = "", st_rinse_limit = "", st_water_count = "";
    public String st_status_m1 = "",st_status_m2 = "",st_status_error1 = "",st_status_error2 = "";
    public String machine_sn = "";
    /**
     * handleMessage zeroes these before each parse, so after a failed parse any of them not yet
     * reached reads 0.
     */
    public int e_enable_prime = 0 , e_password = 0, e_rack_count = 0 ,e_machine_type = 0,e_rack_time = 0 ,e_intail_det_char = 0;
    public int e_intail_char_re = 0, e_det_recharge = 0, e_rech_aft_rack = 0, e_rinse_speed = 0,e_rinse_delay = 0;
    public int e_rinse_limit = 0, e_water_count = 0;
    public int status_m1 = 0,status_m2 = 0,status_error1 = 0,status_error2 = 0;

    /**
     * Connection credentials and serial from the launch extras. They keep their initial values
     * when the intent has no extras, and become null for any key that the extras lack.
     */
    private String Data_APPID_juno = "";
    private String Data_key_juno = "";
    private String Data_secreat_juno = "";
    private String Data_serialnumber_juno = "";



    SharedPreferences settings;

    ConnectionDetector mConnectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_server);
        getSupportActionBar().setTitle("MONITOR DATA");






        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Data_APPID_juno     = extras.getString("Data_APPID_juno");
            Data_key_juno       = extras.getString("Data_key_juno");
            Data_secreat_juno   = extras.getString("Data_secreat_juno");
            Data_serialnumber_juno   = extras.getString("Data_serialnumber_juno");
        }

        cl_servic = findViewById(R.id.cl_services_servic);
        // The click toggles according to status_netpie, not according to any state queried from
        // the library.
        cl_servic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(status_netpie){
                    Disconnect_netpie();
                }else{
                    Connect_netpie();
                }
            }
        });

        // Must follow the extras read above, or it would copy the initial value instead of the
        // passed serial.
        serialnumber_machine = Data_serialnumber_juno;

        load_1password = findViewById(R.id.Load_wasspord_online);
        load_2machine_type = findViewById(R.id.Load_machine_type_online);
        load_3racktime = findViewById(R.id.Load_racktime_online);
        load_4detergent = findViewById(R.id.Load_detergent_online);

        load_5switch_recharge = findViewById(R.id.Load_switch_recharge_online);
        load_6detergenttime = findViewById(R.id.Load_detergenttime_online);
        load_7afterback = findViewById(R.id.Load_afterback_online);
        load_8rinsespeed = findViewById(R.id.Load_rinsespeed_online);

        load_9rinsedelay = findViewById(R.id.Load_rinsedelay_online);
        load_10rinselimit = findViewById(R.id.Load_rinselimit_online);
        load_11watercharge = findViewById(R.id.Load_watercharge_online);
        load_12waterchargecount = findViewById(R.id.Load_waterchargecount_online);


        load_13load_work = findViewById(R.id.Load_load_work_online);
        load_14date_load = findViewById(R.id.Load_date_load_online);
        load_15load_Edit = findViewById(R.id.Load_load_Edit_online);

        load_17user_anable = findViewById(R.id.user_anable_online);

        // Attached before Connect_netpie so that events from the first connection already reach
        // the handler.
        microgear.setCallback(new MicrogearCallBack());

        // Needs cl_servic and the credentials assigned above, since Connect_netpie uses both.
        Connect_netpie();


    }

    @Override
    public void onBackPressed() {
        // Disconnects before finishing; onDestroy then calls disconnect a second time.
        microgear.disconnect();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();


        mConnectionDetector = new ConnectionDetector(getApplicationContext());
        // Only warns; the connection started in onCreate is neither stopped nor retried here.
        if (mConnectionDetector.isConnectingToInternet() == false) {

            Toast.makeText(this,"Internet not Connect",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        microgear.bindServiceResume();

    }

    @Override
    protected  void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Also when the activity is recreated or finished other than by back, so no connection
        // outlives it.
        microgear.disconnect();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_online, menu);
        return true;
    }

    // Code to handle menu selections
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }



    public void  Connect_netpie()
    {

        // If connect or subscribe throws, the remaining steps are skipped. The title then shows
        // OFF LINE, but the button keeps its previous text.
        try {

            microgear.connect(Data_APPID_juno, Data_key_juno, Data_secreat_juno, alias);
            // Subscribes to this machine's topic; payloads published on it arrive through
            // onMessage below.
            microgear.subscribe("/data/" + Data_serialnumber_juno);
            Log.i("subscribe", "/gearname/data/" + Data_serialnumber_juno);
            Toast.makeText(this,"Connect Server",Toast.LENGTH_LONG).show();
            getSupportActionBar().setTitle("MONITOR:" + Data_serialnumber_juno);
            status_netpie = true;
            cl_servic.setText("ON LINE");

        }catch (Exception e)
        {
            status_netpie = false;
            getSupportActionBar().setTitle("OFF LINE");
        }

    }
    public void  Disconnect_netpie()
    {

        // Any exception from disconnect is swallowed, leaving status_netpie, the title and the
        // button text as they were.
        try {
            microgear.disconnect();
            status_netpie = false;
            getSupportActionBar().setTitle("OFF LINE");
            cl_servic.setText("OFF LINE");
            Toast.makeText(this,"Disconnected Server",Toast.LENGTH_LONG).show();
        }catch (Exception e)
        {

        }

    }

    /**
     * Created as a field initializer while the activity is constructed, so it binds to the main
     * thread's looper. Parsing and setText therefore run on the UI thread, whichever thread the
     * callbacks come from.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Status texts from the other callbacks arrive here too. A string without a comma
            // splits into one element, so reading element 1 throws and the catch leaves every view
            // untouched.
            String string = msg.getData().getString("myKey");
            Log.w("string_dd:", string);

            e_enable_prime = 0;
            e_password = 0;
            e_rack_count = 0 ;
            e_machine_type = 0;
            e_rack_time = 0 ;
            e_intail_det_char = 0;
            e_intail_char_re = 0;
            e_det_recharge = 0;
            e_rech_aft_rack  = 0;
            e_rinse_speed = 0;
            e_rinse_delay = 0;
            e_rinse_limit = 0;
            e_water_count = 0;
            status_m1 = 0;
            status_m2 = 0;
            status_error1 = 0;
            status_error2 = 0;


            try{

                // Expected layout, counting from 0: 1 user enable, 3 rack count, 4 machine type, 5
                // rack time, 6 detergent time, 7 recharge switch, 8 recharge time, 9 to 13 rack
                // and rinse values, 14 to 17 status texts, 18 to 24 serial pieces. Elements 0 and
                // 2 are not read.
                String[] str_spilt = string.split(",");

                e_enable_prime = Integer.valueOf(str_spilt[1]);
                // Only 1 shows Enable; 0 or any other number shows Disable.
                if(e_enable_prime == 1){
                    st_enable_prime = "Enable";
                }else{
                    st_enable_prime = "Disable";
                }

                // The password view is always masked, whatever the payload holds.
                st_password = "xxxx";
                st_rack_count = str_spilt[3]+"Rack";


                e_machine_type = Integer.valueOf(str_spilt[4]);
                // Only 1 maps to CONVEYOR; any other number maps to DOOR.
                if(e_machine_type == 1){
                    st_machine_type = "CONVEYOR";
                }else{
                    st_machine_type = "DOOR";
                }

                st_rack_time = str_spilt[5];

                // values are in half seconds
                e_intail_det_char = Integer.valueOf(str_spilt[6]);
                // Integer division drops the half, and the odd check puts it back: 7 gives 7/2 = 3
                // plus ".5", shown as "3.5 sec", while 8 gives "4.0 sec".
                if(e_intail_det_char % 2 == 1){
                    st_intail_det_char = String.valueOf(e_intail_det_char / 2)+".5 sec";
                }else{
                    st_intail_det_char = String.valueOf(e_intail_det_char / 2)+".0 sec";
                }


                e_intail_char_re = Integer.valueOf(str_spilt[7]);
                if(e_intail_char_re == 1){
                    st_intail_char_re = "Enable";
                }else{
                    st_intail_char_re = "Disable";
                }

                e_det_recharge = Integer.valueOf(str_spilt[8]);
                // Same half-second decoding as above; for example, 5 shows "2.5 sec".
                if(e_det_recharge % 2 == 1){
                    st_det_recharge = String.valueOf(e_det_recharge / 2)+".5 sec";
                }else{
                    st_det_recharge = String.valueOf(e_det_recharge / 2)+".0 sec";
                }

                st_rech_aft_rack = str_spilt[9]+" Rack";
                st_rinse_speed = str_spilt[10]+" %";
                st_rinse_delay = str_spilt[11]+" sec";
                st_rinse_limit = str_spilt[12]+" sec";
                st_water_count = str_spilt[13]+" Rack";


                st_status_m1 = str_spilt[14];
                st_status_m2 = str_spilt[15];
                st_status_error1 = str_spilt[16];
                st_status_error2 = str_spilt[17];

                // Views are written only after every element up to index 17 has parsed, so a short
                // or malformed payload changes no view.
                load_1password.setText(st_password);
                load_2machine_type.setText(st_machine_type);
                load_3racktime.setText(st_rack_time);
                load_4detergent.setText(st_intail_det_char);

                load_5switch_recharge.setText(st_intail_char_re);
                load_6detergenttime.setText(st_det_recharge);
                load_7afterback.setText(st_rech_aft_rack);
                load_8rinsespeed.setText(st_rinse_speed);

                load_9rinsedelay.setText(st_rinse_delay);
                load_10rinselimit.setText(st_rinse_limit);
                load_11watercharge.setText(st_water_count);
                load_12waterchargecount.setText(st_water_count);

                load_13load_work.setText(st_rack_count);
                load_17user_anable.setText(st_enable_prime);
                // Rebuilt after the views are set, by joining elements 18 to 24 with no separator;
                // pieces "1" through "7" give "1234567". A shorter payload stops the join partway,
                // after the views were already updated.
                machine_sn = "";
                machine_sn += str_spilt[18];
                machine_sn += str_spilt[19];
                machine_sn += str_spilt[20];
                machine_sn += str_spilt[21];
                machine_sn += str_spilt[22];
                machine_sn += str_spilt[23];
                machine_sn += str_spilt[24];

                Log.w("dataList_shows:", "completed");




            }catch (Exception e){
                e.printStackTrace();

            }

        }


    };




    /**
     * Each callback puts a text into a Bundle under "myKey" and posts it to handler. Only
     * onMessage carries a machine payload; the other callbacks send status texts that
     * handleMessage parses the same way.
     */
    class MicrogearCallBack implements MicrogearEventListener {
        @Override
        public void onConnect() {

            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            String keyString = "Now I'm connected with netpie";
            bundle.putString("myKey", keyString);
            msg.setData(bundle);
            handler.sendMessage(msg);

            Log.i("Connected", "Now I'm connected with netpie");
        }

        @Override
        public void onMessage(String topic, String msg) {

            // The topic is only logged and the payload alone is posted, so payloads from any
            // subscribed topic are parsed alike.
            Message msg_message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("myKey", msg);
            msg_message.setData(bundle);
            handler.sendMessage(msg_message);

            Log.i("Message", topic + " : " + msg);

        }

        @Override
        public void onPresent(String token) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            String keyString = "New friend Connect :" + token;
            bundle.putString("myKey", keyString);
            msg.setData(bundle);
            handler.sendMessage(msg);

            Log.i("present", "New friend Connect :" + token);
        }

        @Override
        public void onAbsent(String token) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();

            String keyString = "Friend lost :" + token;
            bundle.putString("myKey", keyString);
            msg.setData(bundle);
            handler.sendMessage(msg);

            Log.i("absent", "Friend lost :" + token);
        }

        @Override
        public void onDisconnect() {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            String keyString = "Disconnected";
            bundle.putString("myKey", keyString);
            msg.setData(bundle);
            handler.sendMessage(msg);

            Log.i("disconnect", "Disconnected");
        }

        @Override
        public void onError(String error) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            String keyString = "Exception : " + error;
            bundle.putString("myKey", keyString);
            msg.setData(bundle);
            handler.sendMessage(msg);

            Log.i("exception", "Exception : " + error);
        }

        @Override
        public void onInfo(String info) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            String keyString = "Exception : " + info;
            bundle.putString("myKey", keyString);
            msg.setData(bundle);
            handler.sendMessage(msg);

            Log.i("info", "Info : " + info);
        }


    }


}
