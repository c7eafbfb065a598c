/*
 * Holds the two arrays MqttManager.subs passes on. They are stored as given and should have equal
 * length.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

/**
 * Topics to subscribe, each with the QoS at the same index.
 */
public class SubsCommand {
    String[] mTopic;
    int[] mQos;

    public SubsCommand setmTopic(String[] mTopic) {
        this.mTopic = mTopic;
        return this;
    }

    public SubsCommand setmQos(int[] mQos) {
        this.mQos = mQos;
        return this;
    }
}
