/*
 * Base activity that sets up the status bar in onCreate and suppresses transition animations on
 * start and finish. It pushes itself onto ActivityStack when created and pops itself before
 * destruction, so the stack holds it exactly while it is alive. Subclasses change status-bar
 * behaviour by overriding the three protected hooks that setupStatusBar reads.
 */
package com.lorlenix.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorlenix.core.ActivityStack;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.StatusBarUtils;

public class BaseActivity extends Activity {
    /**
     * Full screen replaces the colour step, and translucency is then applied on top with the
     * full-screen flag passed along. The three window flags at the end are added in every case, so
     * overriding the hooks cannot switch them off.
     */
    public final void setupStatusBar() {
        if (isFullScreen()) {
            // 1. 先调用沉浸式
            StatusBarUtils.setFullScreen(this);
        } else {
            // 正常设置状态栏颜色
            StatusBarUtils.setStatusBarColor(this, getStatusBarColor());
        }

        // 2. 再设置透明状态栏
        if (isTranslucentStatusBarEnabled()) {
            StatusBarUtils.setTranslucent(this, true, isFullScreen());
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }

    protected int getStatusBarColor() {
        return AppUtils.getResourceId("wy_full_transparent", "color");
    }

    protected boolean isTranslucentStatusBarEnabled() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 disables the exit animation; the same call follows both startActivity
        // overrides.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().pop(this);
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }


}
