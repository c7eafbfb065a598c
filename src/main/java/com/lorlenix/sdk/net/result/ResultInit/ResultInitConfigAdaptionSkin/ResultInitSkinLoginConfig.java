/*
 * Holds the status, image and label of one login method's skin. status stays a String, so callers
 * compare its text rather than a boolean.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Skin of one login method: switch, image and label.
 */
public class ResultInitSkinLoginConfig {
    private String status;
    private String image;
    private ResultInitSkinLoginLabel label;

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public ResultInitSkinLoginLabel getLabel() {
        return label;
    }
}
