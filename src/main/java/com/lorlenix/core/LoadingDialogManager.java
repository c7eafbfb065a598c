/*
 * Keeps at most one LoadingDialog in the singleton's dialog field. Every show first dismisses the
 * current dialog, then builds a new one for the given activity. dismiss stops the animation and
 * closes the dialog. Errors from showing or dismissing are logged, never thrown, and in both cases
 * the field is cleared.
 */
package com.lorlenix.core;

import android.app.Activity;

/**
 * Shows one LoadingDialog at a time; a new show replaces the dialog that is up.
 */
public class LoadingDialogManager {
    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
    private LoadingDialog dialog;

    /**
     * Protected so subclasses such as LoadingUtil can exist; LoadingUtil.getInstance() still
     * returns this class's INSTANCE, because the static accessor is inherited.
     */
    protected LoadingDialogManager() {
    }

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * This variant can be cancelled neither by back press nor by an outside touch.
     */
    public void show(Activity activity, String tipsText, String loadingText) {
        show(activity, tipsText, loadingText, false, false);
    }

    /**
     * No loading text is given here, so setLoadingText receives null.
     */
    public void show(Activity activity, String tipsText, boolean cancelable, boolean canceledOnTouchOutside) {
        show(activity, tipsText, null, cancelable, canceledOnTouchOutside);
    }

    private void show(Activity activity, String tipsText, String loadingText, boolean cancelable, boolean canceledOnTouchOutside) {
        // Dismissing comes before the activity check, so even a finished activity clears the old
        // dialog.
        dismiss();
        if (AppUtils.isActivityUnavailable(activity)) {
            return;
        }
        dialog = new LoadingDialog(activity);
        dialog.setTipsText(tipsText);
        dialog.setLoadingText(loadingText);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Dialog.show can throw, for example a BadTokenException once the window is gone. Clearing
        // the field keeps dismiss away from a dialog that never appeared.
        try {
            dialog.show();
        } catch (Exception e) {
            FileLogger.error("loading dialog show error:" + e);
            dialog = null;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                // The animation is stopped even when the dialog is no longer showing.
                dialog.stopAnimation();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                FileLogger.error("loading dialog dismiss error:" + e);
            }
            // Cleared even if dismissing threw, so the next show starts fresh.
            dialog = null;
        }
    }
}
