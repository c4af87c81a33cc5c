/*
 * Stand-in for NETPIE's Android client (io.netpie.microgear), which no registry serves, and for
 * the NETPIE cloud, which cannot be had here. It holds only what MainServer calls and speaks plain
 * MQTT through Eclipse Paho to the broker that the system property "microgear.broker" names
 * (default tcp://localhost:1883, where mosquitto stands in for NETPIE). Topics live under
 * "/<appid>"; the key and the secret go as MQTT user name and password.
 */
package io.netpie.microgear;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Microgear {
    private MicrogearEventListener listener;
    private MqttAsyncClient client;
    private String appid = "";
    private final List<String> topics = new CopyOnWriteArrayList<>();

    public Microgear(Context context) {
    }

    public void setCallback(MicrogearEventListener listener) {
        this.listener = listener;
    }

    /** Returns at once; the connection is made in the background and reported to the listener. */
    public void connect(String appid, String key, String secret, String alias) {
        this.appid = appid;
        topics.clear();
        try {
            client = new MqttAsyncClient(System.getProperty("microgear.broker", "tcp://localhost:1883"),
                    MqttAsyncClient.generateClientId(), new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    listener.onDisconnect();
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    listener.onMessage(topic, new String(message.getPayload()));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // Paho refuses an empty user name: without a key the connection is anonymous.
            if (key != null && !key.isEmpty()) {
                options.setUserName(key);
                options.setPassword(secret == null ? new char[0] : secret.toCharArray());
            }
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    for (String topic : topics) {
                        subscribeNow(topic);
                    }
                    listener.onConnect();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    listener.onError(String.valueOf(e));
                }
            });
        } catch (MqttException e) {
            listener.onError(e.toString());
        }
    }

    /** Subscribes to "/<appid><topic>", now if connected, else as soon as the connection is up. */
    public void subscribe(String topic) {
        topics.add(topic);
        if (client != null && client.isConnected()) {
            subscribeNow(topic);
        }
    }

    private void subscribeNow(String topic) {
        try {
            client.subscribe("/" + appid + topic, 0);
        } catch (MqttException e) {
            listener.onError(e.toString());
        }
    }

    /** Once a disconnect is under way the client is dropped, so a second call does nothing. */
    public void disconnect() {
        if (client == null) {
            return;
        }
        try {
            client.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    listener.onDisconnect();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    listener.onError(String.valueOf(e));
                }
            });
            client = null;
        } catch (MqttException e) {
            listener.onError(e.toString());
        }
    }

    /** NETPIE's client rebinds its background service here; this stand-in has no service to rebind. */
    public void bindServiceResume() {
    }
}
