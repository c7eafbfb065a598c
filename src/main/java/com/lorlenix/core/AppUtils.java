/*
 * Static helpers shared across the SDK: a process-wide application context, resource lookups by
 * name, input checks, intent launchers and small parsers. init must run first, because
 * getAppContext throws until appContext is set, and the resource, dial and browser helpers all go
 * through it. A resource name missing from the package resolves to id 0, and the getter that
 * receives it then fails. Click times live in one static map shared by every caller.
 */
package com.lorlenix.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    public static String sdkVersion = "3.1.93";
    /**
     * Last click time per caller-chosen name, in epoch milliseconds; entries are only ever added
     * or overwritten.
     */
    private static Map<String, Long> lastClickTimes = new HashMap<>();
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    

    /**
     * Copies three user fields into SdkConfig statics, preferring the login result; the
     * floating-window UserInfo is used only when the login body or its user is null. A null field
     * leaves the earlier SdkConfig value in place, so a partial result can mix old and new values.
     */
    public static void saveLoginUser(ResultLoginBody resultLoginBody, UserInfo userinfo) {
        //参数1,使用登录成功的返回参数保存用户信息
        if (null != resultLoginBody&&null != resultLoginBody.getUser()) {
            if (resultLoginBody.getUser().getId() != null) {
                SdkConfig.pwdStorageKey = resultLoginBody.getUser().getId();
            }
            if (resultLoginBody.getUser().getToken() != null) {
                SdkConfig.userIdKey = resultLoginBody.getUser().getToken();

            }
            if (resultLoginBody.getUser().getName() != null) {
                SdkConfig.tokenKey = resultLoginBody.getUser().getName();
            }
        }
        //参数2,使用悬浮窗的返回参数保存用户信息
        else if (null != userinfo) {
            if (userinfo.getUid() != null) {
                SdkConfig.pwdStorageKey = userinfo.getUid();
            }
            if (userinfo.getToken()!= null) {
                SdkConfig.userIdKey = userinfo.getToken();
            }
            if (userinfo.getAccount()!= null) {
                SdkConfig.tokenKey = userinfo.getAccount();
            }
        }
    }
    /**
     * Moves 0 to 10 pixels sideways under a CycleInterpolator, so the counts cycles share the 1000
     * ms duration; counts 5 gives 200 ms per swing.
     */
    public static Animation createShakeAnimation(int counts){
        Animation translateAnimation= new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return  translateAnimation;
    }
    /**
     * Parses obj.toString(), so "12" gives 12, while null and non-integer text give 0; 3.5 becomes
     * "3.5" and then 0.
     */
    public static int toInt(Object obj) {
        if (obj == null)
            return 0;
        return parseIntOrDefault(obj.toString(), 0);
    }

    public static int parseIntOrDefault(String string, int defaultVal) {
        try {
            // Any exception, including a NumberFormatException for null, empty or out-of-range
            // text such as "2147483648", is logged and replaced by defaultVal.
            return Integer.parseInt(string);
        } catch (Exception e) {
            FileLogger.errorLong(""+e);
            return defaultVal;
        }
    }

    /**
     * Opens the dialer with the number filled in but does not place the call. NEW_TASK is required
     * because the application context is not an Activity. If no app handles ACTION_DIAL, the
     * wy_check_client_install string is toasted instead.
     */
    public static void dialPhone(String phoneNum) {
        Intent localIntent = new Intent(Intent.ACTION_DIAL);
        localIntent.setData(Uri.parse("tel:" + phoneNum));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getAppContext().startActivity(localIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getStringById(getResourceId("wy_check_client_install", "string")));
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static boolean isValidText(String value) {
        // Rejects null, blank, exactly "0" and anything holding a NUL character. " 0" passes
        // because only the untrimmed value is compared to "0".
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim()) && !value.equals("0") && !value.contains("\0");
    }

    public static String urlDecode(String url) {
        try {
            // Decodes percent escapes and turns '+' into a space, so "a+b%20c" becomes "a b c".
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static int getColor(int id) {
        Context context = getAppContext();
        if (context == null && id == 0)
            return Color.BLACK;
        return context.getColor(id);
    }

    public static Context getAppContext() {
        if (appContext == null)
            throw new NullPointerException("please invoke the wy application method first");
        return appContext;
    }

    // getContext, getResId and getString: other names callers use for getAppContext,
    // getResourceId and getStringById.
    public static Context getContext() {
        return getAppContext();
    }

    public static int getResId(String name, String defType) {
        return getResourceId(name, defType);
    }

    public static String getString(int id) {
        return getStringById(id);
    }

    public static float getDimension(int id) {
        return getAppContext().getResources().getDimension(id);
    }

    public static int getResourceId(String name, String defType) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return getAppContext().getResources().getIdentifier(name, defType, appContext.getPackageName());
    }

    public static int getInteger(int id) {
        return getAppContext().getResources().getInteger(id);
    }

    public static String getPersistedString(String key, String defValue) {
        // A non-empty stored value wins; otherwise defValue is returned, with null or empty turned
        // into "".
        String storedValue = SharedPrefUtils.getInstance().getString(key);
        String actualValue = TextUtils.isEmpty(defValue) ? "" : defValue;
        if (!TextUtils.isEmpty(storedValue))
            actualValue = storedValue;
        return actualValue;
    }

    public static String getStringById(int id) {
        return getAppContext().getString(id);
    }

    public static String getFormattedString(int id, Object... args) {
        return getAppContext().getString(id, args);
    }

    public static int getStyleId(String name) {
        // Unlike the other lookups, this returns 0 before init instead of throwing.
        if (appContext == null)
            return 0;
        return getResourceId(name, "style");
    }

    public static void init(Context context) {
        // Keeps the application context, so an Activity passed in is not held by the static field.
        appContext = context.getApplicationContext();
    }

    public static boolean isDebuggable() {
        try {
            ApplicationInfo info = getAppContext().getApplicationInfo();
            // Any failure, including a missing init, reports false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        String packageName = getAppContext().getPackageName();
        // The app counts as foreground only when a process named exactly like the package reports
        // importance 100. A null or empty list gives false.
        if (appProcesses == null || appProcesses.isEmpty())
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && 100 == appProcess.importance)
                return true;
        }
        return false;
    }

    public static boolean isActivityUnavailable(Activity activity) {
        // Null, finishing and destroyed activities all count as unavailable and log the same
        // message.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            FileLogger.errorLong("activity is null");

            return true;
        }
        return false;
    }

    public static boolean isContextUnavailable(Context context) {
        if (context == null) {
            FileLogger.errorLong("context is null");
            return true;
        }
        if (context instanceof Activity)
            return isActivityUnavailable((Activity) context);
        return false;
    }

    public static boolean isRapidClick(String name) {
        long current = System.currentTimeMillis();
        long lastClick;
        Long last =lastClickTimes.get(name);;
        if (last==null)
            lastClick=0;
        else
            lastClick=last;
        // Clicks under 1000 ms apart with the same name count as rapid. The time is stored on both
        // branches, so each rapid click restarts the window: clicks at 0, 800 and 1700 ms give
        // false, true, true, since 1700 is only 900 ms after 800. A name's first click compares
        // against 0, so it is never rapid.
        long timeD = current - lastClick;
        if (timeD < 1000) {
            lastClickTimes.put(name, current);
            FileLogger.error("类型: " + name + " 频繁点击");
            return true;
        } else {
            lastClickTimes.put(name, current);
            return false;
        }
    }

    public static boolean isIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard))
            return false;
        // Takes exactly 15 digits, or 18 characters whose last may be x or X. matches tests the
        // whole string, so 16 digits fail.
        return idCard.matches("\\d{15}(\\d{2}[0-9xX])?");
    }

    public static boolean isValidByRegex(String value) {
        String regex = AppUtils.getStringById(AppUtils.getResourceId("wy_regex", "string"));
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return false;
        // Eleven digits starting with 1, with no spaces, separators or country prefix.
        return phoneNumber.matches("^(1)\\d{10}$");
    }

    public static boolean isAllDigits(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // Scans backward from the last character. Character.isDigit also accepts non-ASCII digits,
        // so this is wider than the [0-9] checks nearby.
        int i = str.length();
        while (true) {
            --i;
            if (i < 0)
                break;
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        // A single dot with digits on both sides is removed before the digit test, so "1.5" is
        // tested as "15". "1." splits into one piece and fails, ".5" keeps its leading dot and
        // fails, and two dots fail. An empty string matches [0-9]* and counts as numeric.
        if (str.indexOf(".") > 0) {
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) {
                str = str.replace(".", "");
            } else {
                return false;
            }
        }
        return pattern.matcher(str).matches();
    }

    /**
     * 用浏览器打开网址，并把跳转结果回调给客服监听
     * @param custom_service_url 要打开的网址
     */
    public static void openWebUrl(String custom_service_url) {
        // Each WySDK service listener hears the outcome at most once: it is called and then set to
        // null, on success and on failure alike. Success only means startActivity returned, and
        // both listeners are told if both are set. Any exception, such as no browser being
        // installed, is logged, toasted and passed to onFail with its text.
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(custom_service_url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getAppContext().startActivity(intent);//跳转到客服
            //客服跳转成功
            if (null != WySDK.sCallBackListenerLbService){
                //在此添加回调：设计思路，将webview的标志直接设为客服跳转成功
                String url = "客服跳转成功";
                WySDK.sCallBackListenerLbService.onSuccess(url);
                WySDK.sCallBackListenerLbService = null;
            }
            if (null != WySDK.sCallBackListenerLbVipService){
                //在此添加回调：设计思路，将webview的标志直接设为VIP客服跳转成功
                String url = "VIP客服跳转成功";
                WySDK.sCallBackListenerLbVipService.onSuccess(url);
                WySDK.sCallBackListenerLbVipService = null;
            }

        }catch (Exception e){
            //客服跳转失败
            if (null != WySDK.sCallBackListenerLbService){
                //在此添加回调：设计思路，将webview的标志直接设为客服跳转失败
                String url = "乐变获取客服跳转地址接口异常,openUrlToWeb 接口异常:"+ e;
                WySDK.sCallBackListenerLbService.onFail(url);
                WySDK.sCallBackListenerLbService = null;
            }
            if (null != WySDK.sCallBackListenerLbVipService){
                //在此添加回调：设计思路，将webview的标志直接设为VIP客服跳转失败
                String url = "乐变获取VIP客服跳转地址接口异常,openUrlToWeb 接口异常:"+ e;
                WySDK.sCallBackListenerLbVipService.onFail(url);
                WySDK.sCallBackListenerLbVipService = null;
            }
            FileLogger.error("openUrlToWeb 接口异常:"+ e);
            ToastUtils.show("openUrlToWeb 接口异常:"+ e);
            return;
        }

    }

    public static int parseColor(String color) {
        try {
            // Text that Color.parseColor rejects falls back to the wy_white color resource.
            int colorStyle = Color.parseColor(color);
            return colorStyle;
        } catch (IllegalArgumentException ie) {
            return getColor(getResourceId("wy_white", "color"));
        }

    }

}
