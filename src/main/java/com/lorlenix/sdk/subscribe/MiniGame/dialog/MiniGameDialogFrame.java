/*
 * Takes all of its display from PopupDialogFrame and changes only the close step, which it hands
 * to the WyMiniGame singleton.
 */
package com.lorlenix.sdk.subscribe.MiniGame.dialog;

import com.lorlenix.sdk.api.WyMiniGame;
import com.lorlenix.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;

/**
 * The mini game's web page, shown like a popup. Closing only hides it, so the game keeps its
 * state until WyMiniGame shows it again.
 */
public class MiniGameDialogFrame extends PopupDialogFrame {
    @Override
    protected void close() {
        WyMiniGame.getInstance().hideMiniGame();
    }
}
