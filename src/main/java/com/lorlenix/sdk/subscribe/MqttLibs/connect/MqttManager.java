/*
 * Wraps one MqttAsyncClient for the whole process. connect builds or reuses it from a
 * ConnectCommand, and subs, unSub, pub and disConnect forward their command objects to it. Every
 * public instance method is synchronized, so the client field changes under one lock. Each action
 * listener and the message callback are wrapped by the two onMain methods, which post every call
 * through mainHandler. connect must run first; until a client exists, the other operations throw a
 * not-connected MqttException.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorlenix.core.FileLogger;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.IMqttActionListener;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.IMqttAsyncClient;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.IMqttDeliveryToken;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.IMqttToken;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttAsyncClient;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttCallback;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttConnectOptions;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttException;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttMessage;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Process-wide MQTT client over one asynchronous client (plain TCP, in-memory persistence). Action
 * results and the message listener are delivered on the main thread, so handlers may touch views.
 */
public class MqttManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MqttManager sInstance;
    /**
     * Starts on the main looper, so results reach the UI thread even if setContext is never
     * called.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private MqttAsyncClient client;
    /**
     * Copied from the last ConnectCommand and applies to every later call until the next connect.
     */
    private boolean traceEnabled;

    private MqttManager() {
    }

    public static MqttManager getInstance() {
        // The unlocked first check skips the lock once the instance exists; the second check
        // inside the lock keeps two threads from each creating one.
        if (sInstance == null) {
            synchronized (MqttManager.class) {
                if (sInstance == null) {
                    sInstance = new MqttManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Results are posted to this context's main looper.
     */
    public synchronized void setContext(Context context) {
        // A null context is ignored, and the previous handler stays in use.
        if (context != null) {
            mainHandler = new Handler(context.getMainLooper());
        }
    }

    public synchronized boolean isConneect() {
        // Also false before the first connect.
        return client != null && client.isConnected();
    }

    /**
     * Reuses the client while server and client id stay the same; otherwise the old one is closed
     * and a new one is built.
     */
    public synchronized void connect(ConnectCommand command, IMqttActionListener listener) throws MqttException {
        String serverUri = "tcp://" + command.server + ":" + command.port;
        // Set before the first trace, so this call already follows the new command's setting.
        traceEnabled = command.traceEnabled;
        trace("connect " + serverUri + " clientId:" + command.clientId);
        // A change in either the URI or the client id retires the old client; an unchanged pair
        // keeps it.
        if (client != null && (!serverUri.equals(client.getServerURI()) || !client.getClientId().equals(command.clientId))) {
            try {
                // A still-connected client is cut without waiting, with zero quiesce and
                // disconnect timeouts, before it is closed.
                if (client.isConnected()) {
                    client.disconnectForcibly(0L, 0L);
                }
                client.close();
            } catch (MqttException e) {
                // Close failures are only logged; the old client is dropped either way so a new
                // one can be built.
                FileLogger.error("mqtt close old client: " + e);
            }
            client = null;
        }
        if (client == null) {
            // MemoryPersistence keeps in-flight message state in memory only, so that state is
            // lost with the process.
            client = new MqttAsyncClient(serverUri, command.clientId, new MemoryPersistence());
        }
        // Set on every connect, so a reused client switches to the new command's listener.
        client.setCallback(onMain(command.messageListener));
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(command.userName);
        if (command.password != null) {
            options.setPassword(command.password.toCharArray());
        }
        options.setKeepAliveInterval(command.keepAlive);
        options.setConnectionTimeout(command.timeout);
        options.setCleanSession(command.cleanSession);
        // Returns at once; the outcome arrives later through the wrapped listener on the main
        // thread. The null is the user context handed back in the token.
        client.connect(options, null, onMain(listener));
    }

    public synchronized void subs(SubsCommand command, IMqttActionListener listener) throws MqttException {
        trace("subscribe " + Arrays.toString(command.mTopic));
        // Topic and QoS arrays are passed as given, and the same index pairs a topic with its QoS.
        connected().subscribe(command.mTopic, command.mQos, null, onMain(listener));
    }

    public synchronized void unSub(UnsubCommand command, IMqttActionListener listener) throws MqttException {
        trace("unsubscribe " + command.topic);
        connected().unsubscribe(command.topic, null, onMain(listener));
    }

    public synchronized void pub(PubCommand command, IMqttActionListener listener) throws MqttException {
        trace("publish " + command.topic);
        // command.message must be set, because getBytes on null throws NullPointerException before
        // anything is sent.
        MqttMessage message = new MqttMessage(command.message.getBytes(Charset.forName("UTF-8")));
        message.setQos(command.qos);
        message.setRetained(command.retained);
        connected().publish(command.topic, message, null, onMain(listener));
    }

    public synchronized void disConnect(DisconnectCommand command, IMqttActionListener listener) throws MqttException {
        trace("disconnect");
        // The client object is kept after this, so a later connect with the same server and client
        // id reuses it.
        connected().disconnect(command.quiesceTimeout, null, onMain(listener));
    }

    /**
     * Checks only that a client has been built; an existing client is returned whether or not it
     * is connected.
     */
    private IMqttAsyncClient connected() throws MqttException {
        if (client == null) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        return client;
    }

    private void trace(String msg) {
        if (traceEnabled) {
            // Trace lines go through FileLogger.error, the same channel used for real errors.
            FileLogger.error("mqtt " + msg);
        }
    }

    /**
     * Returns null for a null listener, so the client gets no listener at all rather than an empty
     * wrapper.
     */
    private IMqttActionListener onMain(final IMqttActionListener listener) {
        if (listener == null) {
            return null;
        }
        return new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken asyncActionToken) {
                // The token and exception are captured and replayed unchanged on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(asyncActionToken);
                    }
                });
            }

            @Override
            public void onFailure(final IMqttToken asyncActionToken, final Throwable exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(asyncActionToken, exception);
                    }
                });
            }
        };
    }

    /**
     * A listener that throws only has the error logged; the connection stays up.
     */
    private MqttCallback onMain(final MqttCallback callback) {
        if (callback == null) {
            return null;
        }
        // Every callback is re-posted, so messages reach the listener in arrival order, but only
        // after the client's thread has already returned.
        return new MqttCallback() {
            @Override
            public void connectionLost(final Throwable cause) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connectionLost(cause);
                    }
                });
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.messageArrived(topic, message);
                        } catch (Exception e) {
                            FileLogger.error("mqtt messageArrived " + topic + ": " + e);
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliveryComplete(token);
                    }
                });
            }
        };
    }
}
