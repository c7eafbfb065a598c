/*
 * Static helpers for an SDK: resource lookup, input validation, intent launching, activity and app
 * state checks, and copying login results into SdkConfig. Every helper that touches the platform
 * goes through getContext, so init must run first; until then those calls throw
 * NullPointerException, while getStyleId returns 0 and isDebuggable returns false. The shared
 * state is the stored application context and the per-type click timestamps used by isRapidClick.
 * Intent launches add FLAG_ACTIVITY_NEW_TASK because they start from the application context, not
 * an activity.
 */
package com.lorlenix.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Set only by init to the application context, so a static reference does not keep an Activity
     * alive.
     */
    private static Context appContext;
    public static String sdkVersion = "3.1.89";
    /**
     * Last accepted-or-rejected click time in milliseconds, keyed by the caller's type string;
     * entries are never removed.
     */
    private static Map<String, Long> lastClickTimes = new HashMap<>();
    /**
     * 检查 xml 中 ID
     */
    public static int getIdentifier(String idStr, String type) {
        // getContext is evaluated first, so a missing init throws before appContext is
        // dereferenced; an unknown name yields 0.
        return getContext().getResources().getIdentifier(idStr, type, appContext.getPackageName());
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext == null) {
            throw new NullPointerException("please invoke the wy application method first");
        }
        return appContext;
    }

    public static int getColor2(int id) {
        Context context = getContext();
        if (context == null && id == 0) {
            return Color.BLACK;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getColor(id)
                : context.getResources().getColor(id);
    }

    public static String getString2(int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    public static float getDimension3(int id) {
        return getContext().getResources().getDimension(id);
    }

    /**
     * Unlike the other resource helpers, this returns 0 before init instead of throwing.
     */
    public static int getStyleId(String idStr) {
        if (appContext == null) {
            return 0;
        }
        return getIdentifier(idStr, "style");
    }

    public static String getText(int id) {
        return getContext().getString(id);
    }

    public static int getInteger3(int id) {
        return getContext().getResources().getInteger(id);
    }

    public static int parseColor(String color) {
        int resColor;
        try {
            resColor = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            // Any string Color.parseColor rejects falls back to the wy_white color resource, so
            // callers always get a usable color.
            resColor = getColor2(getIdentifier("wy_white", "color"));
        }
        return resColor;
    }

    //数字
    public static int toInt(Object n) {
        // Parses the object's string form; null gives 0, and text such as "3.5" or "abc" also
        // gives 0 after the failure is logged.
        return n == null ? 0 : parseIntOrDefault(n.toString(), 0);
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        int value;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            value = defaultValue;
            LogUtils.error(e + "");
        }
        return value;
    }

    /**
     * 检查是否为空
     */
    public static <T> T checkNotNull(T reference) {
        // Returns the same reference so it can be used inline in an expression.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }


    /**
     * A non-empty stored value wins over the default. Otherwise the default is used, or "" when it
     * is empty. Null is never returned.
     */
    public static String getPrefOrDefault(String key, String defaultValue) {
        String value = SharedPrefUtils.getInstance().getString(key);
        if (TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(defaultValue)) {
                value = defaultValue;
            } else {
                value = "";
            }
        }
        return value;
    }

    /**
     * 是否手机号码
     */
    public static boolean isPhoneNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Requires exactly eleven digits starting with 1, e.g. "13800000000" matches and
            // "23800000000" or a ten-digit "1380000000" do not.
            String telRegex = "^(1)\\d{10}$";
            return str.matches(telRegex);
        }
    }

    /**
     * 是否是身份证号码
     */
    public static boolean isIdCard(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Accepts fifteen digits, or eighteen where the last may be x or X; String.matches
            // needs the whole string to match.
            String reg = "\\d{15}(\\d{2}[0-9xX])?";
            return str.matches(reg);
        }
    }

    public static void dialPhone(String phoneStr) {
        Intent dialIntent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        dialIntent.setAction(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + phoneStr));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(dialIntent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no app handles the dial intent; the user is told via the
            // wy_check_client_install string.
            MessageToaster.show(getText(getIdentifier("wy_check_client_install", "string")));
        }
    }

    /**
     * 判断字符串是否有效
     *
     * @param str 判断的字符串
     * @return 字符串java是否有效
     */
    public static boolean isValidString(String str) {
        // Rejects null, empty and whitespace-only text, the literal "0", and any string containing
        // a NUL character; " 0" passes because only the exact "0" is excluded.
        return !TextUtils.isEmpty(str)
                && !TextUtils.isEmpty(str.trim())
                && !str.equals("0")
                && !str.contains("\0");
    }

    public static boolean isMatchRegex(String nameStr) {
        // The pattern comes from the wy_regex string resource and is compiled on every call;
        // matches() requires the whole name to fit it.
        String regex = CommonUtils.getText(CommonUtils.getIdentifier("wy_regex", "string"));
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(nameStr);
        return matcher.matches();
    }

    public static boolean isDigitsOnly(String phoneStr) {
        if (TextUtils.isEmpty(phoneStr)) {
            return false;
        }
        // Scans from the last character back; empty input returns false, and Character.isDigit
        // also accepts non-ASCII digits.
        int i = phoneStr.length();
        while (true) {
            i--;
            if (i < 0) return true;
            //非数字 return false
            if (!Character.isDigit(phoneStr.charAt(i))) return false;
        }
    }

    public static boolean isDebuggable() {
        try {
            ApplicationInfo info = getContext().getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the installed app; any exception, including a
            // missing init, reports false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isActivityDestroyed(Activity activity) {
        boolean isDestroyed;
        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed())
                isDestroyed = true;
            else
                isDestroyed = false;
        } else {
            if (activity == null || activity.isFinishing())
                isDestroyed = true;
            else
                isDestroyed = false;
        }
        if (isDestroyed) {
            LogUtils.error("activity is null");
            return isDestroyed;
        }
        return isDestroyed;
    }

    public static boolean isContextDestroyed(Context context) {
        boolean isDestroyed;
        if (context == null) {
            isDestroyed = true;
            LogUtils.error("context is null");
            return isDestroyed;
        }
        isDestroyed = false;
        // Only an Activity can be checked further; any other non-null context counts as alive.
        if (context instanceof Activity) {
            return isActivityDestroyed((Activity) context);
        }
        return isDestroyed;
    }

    /**
     * 应用前台状态 运行 true
     *
     * @return true 代表运行 false  代表不运行
     */
    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // This list may be null or empty, which is handled as not in foreground.
        List<ActivityManager.RunningAppProcessInfo> runningTaskInfos = am.getRunningAppProcesses();
        String currentPackageName = getContext().getPackageName();
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo task : runningTaskInfos) {
                // Compares process names with the package name, so only the main process counts,
                // not processes with a ":" suffix.
                if (task.processName.equals(currentPackageName)
                        && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == task.importance)
                    return true;
            }
        }
        return false;
    }

    public static void saveUserInfo(ResultLoginBody resultLoginBody, UserInfo userInfo) {
        // The login response takes precedence; userInfo is read only when the response or its user
        // is null. Null fields leave the previous SdkConfig value in place.
        if (resultLoginBody != null && resultLoginBody.getUser() != null) {
            if (resultLoginBody.getUser().getId() != null) {
                SdkConfig.userToken = resultLoginBody.getUser().getId();
            }
            if (resultLoginBody.getUser().getToken() != null) {
                SdkConfig.userId = resultLoginBody.getUser().getToken();
            }
            if (resultLoginBody.getUser().getName() != null) {
                SdkConfig.gameId = resultLoginBody.getUser().getName();
            }
        } else if (userInfo != null) {
            if (userInfo.getUid() != null) {
                SdkConfig.userToken = userInfo.getUid();
            }
            if (userInfo.getToken() != null) {
                SdkConfig.userId = userInfo.getToken();
            }
            if (userInfo.getAccount() != null) {
                SdkConfig.gameId = userInfo.getAccount();
            }
        }
    }

    /**
     * 乐变客服跳转地址 外部浏览器打开
     *
     */
    public static void openUrlInBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.getContext().startActivity(intent);
            // Each pending listener is notified once and then cleared, so a later call does not
            // report to a stale listener.
            if (WySDK.sCallBackListenerLbService != null) {
                WySDK.sCallBackListenerLbService.onSuccess("客服跳转成功");
                WySDK.sCallBackListenerLbService = null;
            }
            if (WySDK.sCallBackListenerLbVipService != null) {
                WySDK.sCallBackListenerLbVipService.onSuccess("VIP客服跳转成功");
                WySDK.sCallBackListenerLbVipService = null;
            }
        } catch (Exception e) {
            if (WySDK.sCallBackListenerLbService != null) {
                WySDK.sCallBackListenerLbService.onFail("乐变获取客服跳转地址接口异常,openUrlToWeb 接口异常:" + e);
                WySDK.sCallBackListenerLbService = null;
            }
            if (WySDK.sCallBackListenerLbVipService != null) {
                WySDK.sCallBackListenerLbVipService.onFail("乐变获取VIP客服跳转地址接口异常,openUrlToWeb 接口异常:" + e);
                WySDK.sCallBackListenerLbVipService = null;
            }
            LogUtils.info("openUrlToWeb 接口异常:" + e);
            MessageToaster.show("openUrlToWeb 接口异常:" + e);
        }
    }

    /**
     * 解码
     */
    public static String urlDecode(String url) {
        try {
            // Turns "+" into a space and decodes %XX sequences as UTF-8, e.g. "a%20b+c" becomes "a
            // b c".
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 是数字
     *
     * @param str 判断的字符串
     * @return true 或 false
     */
    public static boolean isNumeric(String str) {
        // str must not be null. "[0-9]*" also matches the empty string, so "" returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        // A dot at index 0 skips this branch, so ".5" is matched as a whole and fails.
        if (str.indexOf(".") > 0) {//判断是否有小数点
            // Requires one dot with digits on both sides: "12.5" checks "125" and passes, while
            // "12." splits into one part and "1.2.3" has two dots, so both fail.
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否只有一个小数点
                return pattern.matcher(str.replace(".", "")).matches();
            } else {
                return false;
            }
        } else {
            return pattern.matcher(str).matches();
        }
    }



    /**
     * 摇晃效果
     *
     * @return 动画
     */
    public static Animation createShakeAnimation(int count) {
        // Moves horizontally from 0 to 10 pixels; the interpolator turns this into a sine wave, so
        // the view swings to both sides of its position.
        TranslateAnimation shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
        // count full cycles fit in the 1000 ms duration, e.g. count 4 gives one swing cycle every
        // 250 ms.
        CycleInterpolator interpolator = new CycleInterpolator(count);
        shakeAnimation.setInterpolator(interpolator);
        shakeAnimation.setDuration(1000);
        return shakeAnimation;
    }

    /**
     * 判断点击事件是否频繁
     *
     * @param type 类型
     * @return true 频繁点击 false 正常
     */
    public static boolean isRapidClick(String type) {
        long currentTime = System.currentTimeMillis();
        // A type seen for the first time uses 0, so its first click is never rapid.
        long lastClickTime = lastClickTimes.get(type) == null ? 0 : lastClickTimes.get(type);
        long timeInterval = currentTime - lastClickTime;
        // A click is allowed when at least 1000 ms have passed since the previous one; a negative
        // interval from a clock change counts as rapid.
        if (timeInterval >= 0 && timeInterval >= 1000) {
            lastClickTimes.put(type, currentTime);
            return false;
        }
        // Rejected clicks also move the timestamp forward: clicks at 5000, 5600 and 6400 ms are
        // each within 1000 ms of the one before, so the second and third are both rapid even
        // though 1400 ms separate the first and third.
        lastClickTimes.put(type, currentTime);
        LogUtils.info("类型: " + type + " 频繁点击");
        return true;
    }
}
