package com.lorlenix.sdk.subscribe.MqttMessage;

/**
 * Click target: action ("jump" or "exit") and a url-encoded link.
 */
public class MqttMessageClick {
    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
