/*
 * Holds one topic name that MqttManager.unSub reads; null until setTopic is called.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

/**
 * One topic to unsubscribe.
 */
public class UnsubCommand {
    String topic;

    public UnsubCommand setTopic(String topic) {
        this.topic = topic;
        return this;
    }
}
