/*
 * Runs MainServer started as Home starts it and checks its screen for reports arriving over MQTT
 * or posted straight to its handler, for the online button and for a lost network. The first two
 * tests need a broker on localhost:1883; the others use only the main looper. Each test ends by
 * pressing back on whichever instance is current.
 */
package ixrerix.clprodishwasher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Needs an MQTT broker standing in for NETPIE on localhost:1883 (.ci/run starts mosquitto). */
@RunWith(RobolectricTestRunner.class)
public class MainServerTest {
    /**
     * A well-formed report; the values expected from it are the ones asserted in
     * publishedReportShowsDecoded.
     */
    private static final String REPORT = "R,1,1234,250,1,45,7,1,5,10,80,3,30,20,1,0,0,0,J,N,0,0,0,1,2";
    /**
     * A serial unique to each run gives each test its own topic, so a retained report left on the
     * broker by an earlier run never reaches this one.
     */
    private final String serial = "SN" + System.nanoTime();
    private ActivityController<MainServer> controller;
    private MainServer server;

    @Before
    public void startAsHomeDoes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainServer.class)
                .putExtra("Data_APPID_juno", "app1").putExtra("Data_key_juno", "key1")
                .putExtra("Data_secreat_juno", "secret1").putExtra("Data_serialnumber_juno", serial);
        // The extras carry the same names Home fills from the stored settings.
        controller = Robolectric.buildActivity(MainServer.class, intent).setup();
        server = controller.get();
    }

    @After
    public void leave() {
        server.onBackPressed();
    }

    private String text(int id) {
        return ((TextView) server.findViewById(id)).getText().toString();
    }

    private void report(String text) {
        // Posts a report directly to the handler in a Bundle under myKey, then idles the main
        // looper so the handler has run before any assertion; no broker is involved.
        Message msg = server.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("myKey", text);
        msg.setData(bundle);
        server.handler.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishedReportShowsDecoded() throws Exception {
        // A separate Paho client plays the machine and publishes to /<appid>/data/<serial>, the
        // topic the monitor is expected to read.
        MqttClient machine = new MqttClient("tcp://localhost:1883", MqttClient.generateClientId(), new MemoryPersistence());
        machine.connect();
        // QoS 1 and retained, so the report still arrives if the monitor subscribes after it was
        // published.
        machine.publish("/app1/data/" + serial, REPORT.getBytes(), 1, true);
        machine.disconnect();
        machine.close();
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round so
        // a report handed over from the MQTT thread gets handled.
        for (int i = 0; i < 200 && !"CONVEYOR".equals(text(R.id.Load_machine_type_online)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("CONVEYOR", text(R.id.Load_machine_type_online));
        assertEquals("3.5 sec", text(R.id.Load_detergent_online));
        assertEquals("2.5 sec", text(R.id.Load_detergenttime_online));
        assertEquals("80 %", text(R.id.Load_rinsespeed_online));
        assertEquals("250Rack", text(R.id.Load_load_work_online));
        assertEquals("Enable", text(R.id.user_anable_online));
        assertEquals("MONITOR:" + serial, server.getSupportActionBar().getTitle());
        assertEquals("ON LINE", text(R.id.cl_services_servic));
    }

    @Test
    public void recreatedMonitorLeavesNoOldConnection() throws Exception {
        // The instance before recreate is kept so its screen can be checked afterwards.
        MainServer old = server;
        controller.recreate();
        server = controller.get();
        // Reruns the whole first test against the new instance.
        publishedReportShowsDecoded();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // After another half second the old screen must still be blank, so only the new instance
        // received the report.
        assertEquals("", ((TextView) old.findViewById(R.id.Load_machine_type_online)).getText().toString());
    }

    @Test
    public void laterReportReplacesAndStatusOrBadReportLeavesScreen() {
        report(REPORT);
        // A second report with different values must replace every field the first one set.
        report("R,0,1234,300,2,45,8,0,6,10,70,3,30,20,1,0,0,0,J,N,0,0,0,1,2");
        assertEquals("DOOR", text(R.id.Load_machine_type_online));
        assertEquals("4.0 sec", text(R.id.Load_detergent_online));
        assertEquals("3.0 sec", text(R.id.Load_detergenttime_online));
        assertEquals("70 %", text(R.id.Load_rinsespeed_online));
        assertEquals("300Rack", text(R.id.Load_load_work_online));
        assertEquals("Disable", text(R.id.user_anable_online));

        // A status word and a report with a non-number field must both leave the last decoded
        // values on screen.
        report("Disconnected");
        report(REPORT.replace(",5,10,", ",x,10,"));
        assertEquals("DOOR", text(R.id.Load_machine_type_online));
        assertEquals("Disable", text(R.id.user_anable_online));
    }

    @Test
    public void buttonTogglesAndLostNetworkWarns() {
        // Two clicks must switch the button and title to OFF LINE and back to ON LINE.
        server.findViewById(R.id.cl_services_servic).performClick();
        assertEquals("OFF LINE", text(R.id.cl_services_servic));
        assertEquals("OFF LINE", server.getSupportActionBar().getTitle());
        server.findViewById(R.id.cl_services_servic).performClick();
        assertEquals("ON LINE", text(R.id.cl_services_servic));

        ConnectivityManager cm = (ConnectivityManager) server.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network isConnectingToInternet is false; pausing and resuming makes the
        // monitor check again, and the warning toast is expected.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals("Internet not Connect", ShadowToast.getTextOfLatestToast());
    }
}
