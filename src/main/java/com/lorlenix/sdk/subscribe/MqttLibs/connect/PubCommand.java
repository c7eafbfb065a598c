/*
 * Holds the topic, text, QoS and retained flag for one publish. The setters chain, and
 * MqttManager.pub reads the fields directly to build the message.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

/**
 * One message to publish; the text is sent as UTF-8.
 */
public class PubCommand {
    String message;
    /**
     * Stays 0 when setQos is never called.
     */
    int qos;
    String topic;
    boolean retained;

    public PubCommand setMessage(String message) {
        this.message = message;
        return this;
    }

    public PubCommand setQos(int qos) {
        this.qos = qos;
        return this;
    }

    public PubCommand setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public PubCommand setRetained(boolean retained) {
        this.retained = retained;
        return this;
    }
}
