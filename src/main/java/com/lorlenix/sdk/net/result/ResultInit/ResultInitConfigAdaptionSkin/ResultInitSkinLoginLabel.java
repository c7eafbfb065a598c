/*
 * Holds a login-method label's text and its colour, which is kept as an unparsed String.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Label of a login-method skin.
 */
public class ResultInitSkinLoginLabel {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
