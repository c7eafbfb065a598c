package com.lorlenix.sdk.subscribe.MqttMessage;

/**
 * One button of an alert message: its label and what a click does.
 */
public class MqttMessageButtons {
    private String label;
    private MqttMessageClick click;

    public MqttMessageClick getClick() {
        return click;
    }

    public String getLabel() {
        return label;
    }
}
