/*
 * Checks whether the app may post notifications, shows a dialog leading to system settings when it
 * may not, and builds and posts notifications. On Android O and above the check calls the hidden
 * notification service through reflection; below O it queries AppOpsManager through reflection.
 * sendNotification creates the "channel_1" channel before building a builder tied to it, then
 * posts under the fixed id 1, so each notification replaces the previous one. The prompt dialog
 * lives in a static field, so a later call can dismiss the one already showing.
 */
package com.lorlenix.sdk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.lorlenix.core.AppUtils;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.CustomMyDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils extends ContextWrapper {
    // 通知权限提示dialog
    private static CustomMyDialog permissionDialog;
    /**
     * Filled lazily by getNotificationManager and cached per instance.
     */
    private NotificationManager notificationManager;

    public NotificationUtils(Context context) {
        super(context);
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Calls the hidden getService() on NotificationManager, then
     * areNotificationsEnabledForPackage(package, uid) on the returned service object; if any
     * reflective step fails the answer is true, so no prompt appears when the state cannot be
     * read.
     */
    private static boolean areNotificationsEnabledForApi26(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            Method getNotificationManager = notificationManager.getClass()
                    .getDeclaredMethod("getService");
            getNotificationManager.setAccessible(true);

            Object iNotificationManager = getNotificationManager.invoke(notificationManager);
            Method areNotificationsEnabled = iNotificationManager.getClass()
                    .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            areNotificationsEnabled.setAccessible(true);

            boolean isEnabled = (boolean) areNotificationsEnabled.invoke(iNotificationManager, packageName, uid);
            return isEnabled;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reads the hidden OP_POST_NOTIFICATION constant and asks checkOpNoThrow about this uid and
     * package; only MODE_ALLOWED counts as enabled, and any reflection failure answers false, the
     * opposite default from the API 26 path.
     */
    private static boolean areNotificationsEnabledByAppOps(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            final Class[] params = new Class[]{
                    int.class,
                    int.class,
                    String.class
            };
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", params);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get() is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, packageName) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return areNotificationsEnabledForApi26(context);
        } else {
            return areNotificationsEnabledByAppOps(context);
        }
    }

    /**
     * 显示推送开关权限提示dialog
     */
    public static void showNotificationPermissionDialog(Activity activity) {
        // The enabled check comes first, so an already enabled app returns here even when activity
        // is null.
        if (isNotificationEnabled(AppUtils.getAppContext())) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Dismissing the old dialog before replacing the static reference keeps at most one prompt
        // on screen.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        // Texts are looked up by resource name each time; the confirm listener closes the dialog
        // and opens settings, the cancel listener only closes it.
        permissionDialog = new CustomMyDialog(2, activity,
                AppUtils.getStringById(AppUtils.getResourceId("wy_warm_prompt", "string")),
                AppUtils.getStringById(AppUtils.getResourceId("wy_is_open_notify", "string")),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        permissionDialog.dismiss();
                        // The application context is passed, which works because
                        // openNotificationSettings adds FLAG_ACTIVITY_NEW_TASK.
                        openNotificationSettings(AppUtils.getAppContext());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        permissionDialog.dismiss();
                    }
                },
                null, AppUtils.getStringById(AppUtils.getResourceId("wy_game_confirm", "string")),
                AppUtils.getStringById(AppUtils.getResourceId("wy_game_cancel", "string")), "");

        // With the back key and outside taps disabled, the user must press one of the two buttons
        // to close the prompt.
        permissionDialog.disableBackKey();
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * 跳转手机设置页
     */
    public static void openNotificationSettings(Context context) {

        // Both branches add FLAG_ACTIVITY_NEW_TASK because callers may pass a non-activity
        // context; O and above opens the app details page, below O the notification settings
        // action with app_package and app_uid extras.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    /**
     * Creating a channel whose id already exists does not reset the user's settings for it, so
     * sendNotification calls this before every post.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createDefaultChannel() {
        String id = "channel_1";
        // The user-visible name of the channel.
        CharSequence name = "channel_name_1";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        getNotificationManager().createNotificationChannel(mChannel);
    }

    /**
     * Used by sendNotification only below O; the big-text style repeats title and message so a
     * long message can be expanded, and the small icon is resolved by drawable name.
     */
    public Notification.Builder buildNotification(String title, String msg, Bitmap largeIcon) {
        int sdkInt = Build.VERSION.SDK_INT;
        Notification.Builder builder;
        if (sdkInt >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this.getApplicationContext(), "default_channel_id");
        } else {
            builder = new Notification.Builder(this.getApplicationContext());
        }

        Notification.BigTextStyle bigContentText = new Notification.BigTextStyle();
        bigContentText.setBigContentTitle(title);
        bigContentText.bigText(msg);

        builder.setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(AppUtils.getResourceId("wy_iv_user_center", "drawable"))
                .setLargeIcon(largeIcon)
                .setStyle(bigContentText)
                .setAutoCancel(true);


        if (sdkInt >= Build.VERSION_CODES.O) {
            builder.setChannelId("default_channel_id");
        }
        return builder;
    }

    /**
     * Returns null while WyMiddle.mainActivity is unset; otherwise tapping the notification starts
     * an activity of that activity's class.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder buildChannelNotification(String title, String msg, Bitmap largeIcon) {

        if(WyMiddle.mainActivity == null){
            return null;
        }

        Intent intent = new Intent(AppUtils.getAppContext(), WyMiddle.mainActivity.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(AppUtils.getAppContext(), 0, intent, 0);

        return new Notification.Builder(this.getApplicationContext(), "channel_1")
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setSmallIcon(AppUtils.getResourceId("wy_iv_user_center", "drawable"))
                .setLargeIcon(largeIcon)
                .setNumber(1)
                .setAutoCancel(true);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void sendNotification(String title, String msg, Bitmap largeIcon) {
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel();
            builder = buildChannelNotification(title, msg, largeIcon);
        } else {
            builder = buildNotification(title, msg, largeIcon);
        }

        // Null only arises from buildChannelNotification when no main activity is set, and then
        // nothing is posted.
        if (builder == null) {
            return;
        }
        Notification notification = builder.build();
        // The fixed id 1 makes each new notification replace the one already shown.
        getNotificationManager().notify(1, notification);
    }

}
