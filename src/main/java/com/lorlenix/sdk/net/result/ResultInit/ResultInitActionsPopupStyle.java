/*
 * Holds a popup's width, height and landscape values as unparsed Strings; callers convert them to
 * numbers and pixels. ResultOrderExtraPopup reuses it.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * Size of a popup, in dp, and its orientation.
 */
public class ResultInitActionsPopupStyle {
    private String width;
    private String height;
    private String landscape;

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getLandscape() {
        return landscape;
    }
}
