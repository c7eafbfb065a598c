package com.lorlenix.sdk.subscribe.MqttMessage;

/**
 * Background settings. The stored alpha is a fraction, while getAlpha() returns a 0..255 value.
 */
public class MqttMessageStyleBackGround {
    /**
     * The default "1" is run through changeAlpha as well, so unless alpha is set getAlpha()
     * returns "255".
     */
    private String alpha = "1"; //透明度 1最大 0透明
    private String bg_img;
    private String color = "#00000000";

    /**
     * Scales a 0..1 fraction to 0..255 and drops the fraction part, e.g. "0.5" gives 127. It
     * throws on null or non-numeric text.
     */
    private String changeAlpha(String per){
        return String.valueOf((int)(Double.parseDouble(per) * 255));
    }
    public String getAlpha() {
        return changeAlpha(alpha);
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getColor() {
        return color;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
