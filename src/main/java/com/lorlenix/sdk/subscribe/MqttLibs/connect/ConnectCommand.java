/*
 * Mutable settings holder. Each setter stores one value and returns this, so a connection is
 * described in one chain and passed to MqttManager.connect, which reads the package-private fields
 * directly. Unset values keep the defaults below.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttCallback;

/**
 * Settings of one broker connection, filled through chained setters and read by MqttManager.
 */
public class ConnectCommand {
    /**
     * Together with server and port, this forms the identity MqttManager compares when deciding
     * whether an existing client can be reused.
     */
    String clientId;
    String server;
    int port;
    String userName;
    String password;
    /**
     * Defaults: 60 s keep-alive, 30 s connect timeout, clean session on, tracing off.
     */
    int keepAlive = 60;
    int timeout = 30;
    boolean cleanSession = true;
    boolean traceEnabled;
    MqttCallback messageListener;

    public ConnectCommand setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ConnectCommand setServer(String server) {
        this.server = server;
        return this;
    }

    public ConnectCommand setPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * A null password leaves the connect options without one; the user name is passed on as given.
     */
    public ConnectCommand setUserNameAndPassword(String userName, String password) {
        this.userName = userName;
        this.password = password;
        return this;
    }

    /**
     * Keep-alive interval in seconds.
     */
    public ConnectCommand setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * Connection timeout in seconds.
     */
    public ConnectCommand setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public ConnectCommand setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
        return this;
    }

    /**
     * When on, MqttManager logs each broker call.
     */
    public ConnectCommand setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
        return this;
    }

    /**
     * Receives connection loss and incoming messages, on the main thread.
     */
    public ConnectCommand setMessageListener(MqttCallback messageListener) {
        this.messageListener = messageListener;
        return this;
    }
}
