/*
 * Holds one topic with its qos and unsubscribe values, all Strings. qos has to be turned into an
 * int before it goes into a SubsCommand.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

/**
 * One topic to subscribe; unsubscribe "exit" marks the topic dropped while the app is in the
 * background.
 */
public class ResultSubscribePayloadTopics {
    private String topic;
    private String qos;
    private String unsubscribe;

    public String getQos() {
        return qos;
    }

    public String getTopic() {
        return topic;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }
}
