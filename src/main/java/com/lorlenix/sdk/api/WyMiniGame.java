/*
 * Singleton that opens, hides and closes one mini-game view. showMiniGame resolves the game URL,
 * checks that two SdkConfig fields are filled, writes the user data into SdkConfig, and then
 * builds the MiniGameFrameView on the first call or shows the existing one after that.
 * hideMiniGame keeps the view for reuse. exitMiniGame removes the view and clears the field, so
 * the next show builds a new one.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlenix.core.FileLogger;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.subscribe.MiniGame.MiniGameFrameView;
import com.lorlenix.sdk.utils.SharedPrefUtils;

public class WyMiniGame {

    private static volatile WyMiniGame sInstance = null;

    private MiniGameFrameView miniGameFrameView;

    public static WyMiniGame getInstance() {
        if (sInstance == null) {
            synchronized (WyMiniGame.class) {
                if (sInstance == null) {
                    sInstance = new WyMiniGame();
                }
            }
        }
        return sInstance;
    }

    public void showMiniGame(Activity activity, String userID) {
        // The resolved URL is written back to SdkConfig.gameName, so after one successful
        // preference lookup, later calls take the value directly.
        SdkConfig.gameName = getReqUrl("mMiniGameBaseUrl", SdkConfig.gameName);
        if (!TextUtils.isEmpty(SdkConfig.gameName)) {
            // Both fields must be non-empty. Otherwise the values are logged and toasted, and no
            // view is opened.
            if (TextUtils.isEmpty(SdkConfig.gameVersionCode) ||
                    TextUtils.isEmpty(SdkConfig.channelName)) {
                FileLogger.error("小游戏接口异常，区服ID：" +
                        SdkConfig.gameVersionCode + ",角色ID：" + SdkConfig.channelName);
                ToastUtils.showToast("小游戏接口异常，区服ID："
                        + SdkConfig.gameVersionCode + ",角色ID：" + SdkConfig.channelName);
                return;
            }
            saveData(userID);
            initPopup(activity);
        } else {
            ToastUtils.showToast("小游戏链接未配置！");
            // When no URL is configured, the listener held on WySDK, if set, is told the game
            // finished with "0" and false.
            MiniGameListener miniGameListener = WySDK.mMiniGameListener;
            if (miniGameListener != null) {
                miniGameListener.onFinish("0", false);
            }
        }
    }

    /**
     * 隐藏
     */
    public void hideMiniGame() {
        hidePopup();
    }

    /**
     * 关闭
     */
    public void exitMiniGame() {
        closePopup();
    }

    private void initPopup(Activity activity) {
        if (miniGameFrameView == null) {
            // A view is built only when none exists. Because the else branch merely shows the old
            // view, a changed gameName takes effect only after exitMiniGame has cleared it.
            miniGameFrameView = MiniGameFrameView.get()
                    .add(activity, 10000, 10000, SdkConfig.gameName,
                            false, false, false, "0",
                            false, true);
        } else {
            showPopup();
        }
    }

    private String getReqUrl(String reqKey, String reqUrl) {
        String baseUrl;
        // An explicit value wins, then the preference stored under reqKey, and otherwise "". For
        // example, reqUrl "" with nothing stored returns "".
        if (TextUtils.isEmpty(reqUrl)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(reqKey))) {
                baseUrl = SharedPrefUtils.getInstance().getString(reqKey);
            } else {
                baseUrl = "";
            }
        } else {
            baseUrl = reqUrl;
        }
        return baseUrl;
    }

    private void showPopup() {
        if (miniGameFrameView != null) {
            miniGameFrameView.show();
        }
    }

    private void hidePopup() {
        if (miniGameFrameView != null) {
            miniGameFrameView.hide();
        }
    }

    private void closePopup() {
        if (miniGameFrameView != null) {
            miniGameFrameView.remove(true);
            // Clearing the field makes the next initPopup build a fresh view instead of calling
            // show on a removed one.
            miniGameFrameView = null;
        }
    }

    private void saveData(String userID) {
        // 储存用户id
        if (!TextUtils.isEmpty(userID)) {
            // A null or empty userID is stored as "0".
            SdkConfig.channelExtra = userID;
        } else {
            SdkConfig.channelExtra = "0";
        }
        // The preference key joins pwdStorageKey, gameVersionCode and channelName. For example,
        // "k" + "3" + "9" gives "k39", so one value is kept per pair of those fields; a missing
        // value becomes "0".
        String extend = SharedPrefUtils.getInstance().getString(SdkConfig.pwdStorageKey + SdkConfig.gameVersionCode + SdkConfig.channelName, "");
        if (!TextUtils.isEmpty(extend)) {
            SdkConfig.gameVersionName = extend;
        } else {
            SdkConfig.gameVersionName = "0";
        }
    }
}
