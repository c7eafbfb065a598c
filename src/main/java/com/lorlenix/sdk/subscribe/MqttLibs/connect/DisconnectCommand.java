/*
 * Holds the one value MqttManager.disConnect reads; the 30000 default applies when
 * setQuiesceTimeout is never called.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

/**
 * How long, in milliseconds, in-flight work may finish before the connection closes.
 */
public class DisconnectCommand {
    long quiesceTimeout = 30000L;

    public DisconnectCommand setQuiesceTimeout(long quiesceTimeout) {
        this.quiesceTimeout = quiesceTimeout;
        return this;
    }
}
