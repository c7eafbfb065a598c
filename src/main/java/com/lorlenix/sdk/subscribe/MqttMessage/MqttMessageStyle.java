/*
 * Describes a popup's size and look. Width and height start as the screen dimensions in String
 * form, read from ViewUtils2 when each instance is constructed, and their setters can replace
 * them. Background, text and landscape stay null until set.
 */
package com.lorlenix.sdk.subscribe.MqttMessage;

import com.lorlenix.core.ViewUtils2;

public class MqttMessageStyle {
    private MqttMessageStyleBackGround background;
    /**
     * The value is read once per instance and stored as a String, so later changes in screen size
     * do not reach a style that already exists.
     */
    private String width = String.valueOf(ViewUtils2.getScreenWidth());
    private String height = String.valueOf(ViewUtils2.getScreenHeight());
    private MqttMessageStyleText text;
    private String landscape;

    public MqttMessageStyleBackGround getBackground() {
        return background;
    }

    public String getHeight() {
        return height;
    }

    public String getLandscape() {
        return landscape;
    }

    public MqttMessageStyleText getText() {
        return text;
    }

    public String getWidth() {
        return width;
    }

    public void setBackground(MqttMessageStyleBackGround background) {
        this.background = background;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setText(MqttMessageStyleText text) {
        this.text = text;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
