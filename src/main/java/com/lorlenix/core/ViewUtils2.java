/*
 * Static helpers that convert dp and sp to pixels, read screen and real display sizes, apply the
 * shared immersive system UI flags, read device and app facts, and send report requests through
 * BaseApi. The size helpers read the application's display metrics on every call. Many public
 * methods are plain aliases of one base method, so changing the base changes all of them. The
 * report methods send bodies built by RequestBuilder and return no result to the caller.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.listener.CallBackListener;

/**
 * Display sizes, window styles, device facts and the small reports sent on app state changes.
 * Sizes come from the application's display metrics.
 */
public class ViewUtils2 {

    /** Immersive full screen: content under the bars, bars hidden until swiped in. */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Fetched on every call rather than cached, so values after a rotation or density change are
     * current.
     */
    private static DisplayMetrics metrics() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26; 3 dp at density 1.5 gives
        // 5.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpInt(float dp) {
        return dp2px(dp);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font scale, so the same sp grows with the system text
        // size. For example, 14 sp at 3.3 gives 46.2 + 0.5 = 46.7, cast to 46.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * These application metrics can leave out areas taken by system decorations, so they may be
     * smaller than getDisplayWidth and getDisplayHeight.
     */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    /** Full display size, including the parts the system bars cover. */
    public static int getDisplayWidth() {
        return realMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return realMetrics().heightPixels;
    }

    private static DisplayMetrics realMetrics() {
        // getRealMetrics fills a new object on every call, using the default display of the window
        // service.
        DisplayMetrics real = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(real);
        return real;
    }

    public static boolean isTablet(Activity activity) {
        // The masked sizes rise in order SMALL, NORMAL, LARGE, XLARGE, so >= LARGE is true for
        // large and extra-large screens.
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isRtl(Context context) {
        // True only when the given context's configuration resolves to right-to-left.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout(Context context) {
        return isRtl(context);
    }

    public static void applyDecorFlags(View decorView) {
        // setSystemUiVisibility replaces every earlier flag rather than adding to it, so any other
        // flags on the decor view are cleared.
        decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    /** Lets the content lay out under the system bars. */
    public static void applyWindowInsets(View decorView) {
        decorView.setFitsSystemWindows(false);
        // Insets are requested again so the change to fitsSystemWindows takes effect.
        decorView.requestApplyInsets();
    }

    /** Puts a window (back) into immersive full screen. */
    public static void applyWindowStyle(Window window) {
        applyDecorFlags(window.getDecorView());
    }

    public static void setupWindow(Window window) {
        // The window flag alone hides the status bar. The decor flags then also hide the
        // navigation bar and add the sticky swipe behaviour.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyWindowStyle(window);
    }

    /** Gives the window its focus back once an SDK dialog is gone. */
    public static void clearWindowFlags(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public static String getAppName() {
        Context context = AppUtils.getAppContext();
        // The label comes from the package manager, read from the app's own ApplicationInfo.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /** The title of the SDK screens: the game's name. */
    public static String getTitle() {
        return getAppName();
    }

    public static String getAbi() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI. CPU_ABI is read
        // only when that array is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }

    /** The OAID read now from the vendor services, "" when there is none. */
    public static String getOaid2() {
        return OaidManager.readOaid();
    }

    /** Asks the MSA SDK for the OAID; the listener gets it, or the failure. */
    public static void getOaidAsync(CallBackListener<String> listener) {
        new OaidManager().requestOaid(AppUtils.getAppContext(), listener);
    }

    /** Reports that the app came to the foreground (open time) or went away (close time). */
    public static void reportAppStateTime(String openTime, String closeTime) {
        // The empty anonymous WyObserver subclass leaves all handling of the response to
        // WyObserver, so the caller never gets a result.
        BaseApi.getInstance().openCloseApp(RequestBuilder.getInstance().openCloseApp(openTime, closeTime), new WyObserver<ResponseBody>() {
        });
    }

    public static void recordExit(String openTime, String closeTime) {
        // Sends the same report as reportAppStateTime, under the exit name.
        reportAppStateTime(openTime, closeTime);
    }

    /**
     * Reports an ad view of the logged-in user: the ad id as type, the scene as count, the
     * extra (count-down) as time and the title as remark.
     */
    public static void reportAdView(String adsId, String title, String content, String metaExtra, String sceneType) {
        // RequestBuilder.viewAd takes SdkConfig.pwdStorageKey first, then the ad id, scene, extra
        // and title in that order. Reordering them changes which field each value lands in.
        String body = RequestBuilder.getInstance().viewAd(SdkConfig.pwdStorageKey, adsId, sceneType, metaExtra, title);
        // Fire and forget, like reportAppStateTime: no result reaches the caller.
        BaseApi.getInstance().sendAdView(body, new WyObserver<ResponseBody>() {
        });
    }
}
