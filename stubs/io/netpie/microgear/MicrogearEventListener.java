/*
 * Stand-in for the event interface of NETPIE's Android client, which no registry serves: only the
 * callbacks that MainServer implements. The events come from the MQTT stand-in in Microgear.
 */
package io.netpie.microgear;

public interface MicrogearEventListener {
    void onConnect();

    void onMessage(String topic, String message);

    void onPresent(String token);

    void onAbsent(String token);

    void onDisconnect();

    void onError(String error);

    void onInfo(String info);
}
