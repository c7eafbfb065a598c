/*
 * Shows a draggable floating button inside a parent DialogFragment's window and opens the user
 * center sidebar when it is tapped. Touches move the dialog window directly. Releasing a drag
 * animates the window to the nearest horizontal edge, or asks whether to hide the button for the
 * session if it was dropped near the bottom-right corner. A 3-second timer swaps the icon for an
 * edge hint image when the button is idle and not marked visible. Static fields share the host
 * activity, the sidebar and the last saved window position between the static entry points and
 * each new instance.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ImageLoader;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CenterMagnetView extends BaseFragment implements View.OnClickListener {

    /**
     * Raw screen coordinates of the previous touch event. ACTION_MOVE overwrites them after every
     * move, so each delta is measured from the last event, not from the initial press.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Set once a move exceeds the drag threshold; ACTION_UP uses it to choose between a click and
     * a snap to the edge.
     */
    private boolean dragging = false;
    /**
     * Screen size cached in initViews and refreshed in onConfigurationChanged; used for drag
     * clamping, edge snapping and hide-zone distance.
     */
    private int screenWidth;
    private int screenHeight;
    private FrameLayout menuLayout;
    private ImageView iconView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private View rootView;
    private int menuX;
    /**
     * Replaced by each scheduleAutoHide call and cancelled on ACTION_DOWN and in onDestroy, so at
     * most one pending hint task exists per instance.
     */
    private Timer autoHideTimer;
    /**
     * Click debounce: cleared by a click and set again 1000 ms later.
     */
    private boolean clickEnabled = true;
    /**
     * Side the button last snapped to. It selects the hint image, which arrow to show and which
     * text view sets the menu width.
     */
    private boolean onLeftSide = true;
    /**
     * Set by updateState for "show" and "show_once". While true, arrows follow the button and the
     * auto-hide hint is suppressed.
     */
    private boolean visible = false;
    /**
     * Last non-empty state passed to updateState. "show_once" makes the next click clear the
     * visible state.
     */
    private String mode = "";
    private boolean rtl = false;
    private Vibrator vibrator;
    private HideZoneView hideZone;
    /**
     * True while the button centre is within the hide radius. hideTriggered limits vibration to
     * one per entry into the zone.
     */
    private boolean inHideZone = false;
    private boolean hideTriggered = false;

    /**
     * Last window position saved on click; -1 on both axes means nothing has been saved. Static,
     * so a recreated fragment and the static restore methods can reuse it.
     */
    private static float savedX = -1f;
    private static float savedY = -1f;

    /**
     * Shared by the static methods. It is set in onCreate and cleared in onDestroy only by the
     * instance whose activity it still is.
     */
    private static Activity hostActivity;
    private static UserCenterSidebarFrameLayout sidebar;

    /**
     * Opens the user center, or refreshes an already open sidebar when a url or page is given. For
     * example, show("", "page") stores "page" as the pending page and "" as the pending url, then
     * refreshes a sidebar that is not being removed instead of creating one.
     */
    public static void show(String url, String openPage) {
        Activity activity = hostActivity != null ? hostActivity : WyMiddle.mainActivity;
        if (activity == null) {
            ToastUtils.showToast(AppUtils.getStringById(
                    AppUtils.getResourceId("wy_create_center_fail", "string")));
            return;
        }

        if (!TextUtils.isEmpty(openPage)) {
            UserCenterSidebarFrameLayout.pendingOpenPage = openPage;
        }
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(openPage)) {
            UserCenterSidebarFrameLayout.pendingUrl = url;
            if (sidebar != null && !sidebar.isRemoving()) {
                sidebar.refreshWebView();
                return;
            }
        }

        // A sidebar that is still added but was not refreshed above (for example one being
        // removed) blocks a second one; only a log entry is written.
        if (sidebar != null && sidebar.isAdded()) {
            FileLogger.error("UserCenter already already added!");
            return;
        }

        // getInstance can yield null, which falls through to the failure toast below.
        sidebar = UserCenterSidebarFrameLayout.getInstance();
        if (sidebar != null) {
            sidebar.showFromActivity(activity);
            // The button stays hidden while the sidebar is open; remove and restoreCenterBall undo
            // this.
            InitUtil.isShowCenterBall = false;
            WyMiddle.hideCenterBall();  // 用户中心打开时隐藏悬浮球
            return;
        }

        ToastUtils.showToast(AppUtils.getStringById(
                AppUtils.getResourceId("wy_create_center_fail", "string")));
    }

    /**
     * Tears down the sidebar and shows the button again. The whole body runs only when a sidebar
     * exists, so a repeated call does nothing. It then moves the window of the fragment tagged
     * "CenterDialogFrame" back to the position saved at the last click.
     */
    public static void remove() {
        if (sidebar != null) {
            sidebar.onRemove();
            sidebar = null;
            InitUtil.isShowCenterBall = true;
            WyMiddle.showCenterBall();  // 用户中心关闭时恢复悬浮球

            // 从DialogFragment恢复悬浮球位置
            if (hostActivity != null) {
                DialogFragment centerDialog = (DialogFragment) hostActivity.getFragmentManager().findFragmentByTag("CenterDialogFrame");
                if (centerDialog != null && centerDialog.getDialog() != null && centerDialog.getDialog().getWindow() != null) {
                    Window window = centerDialog.getDialog().getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Skipped while the -1 sentinel is still in place, so the window keeps its
                    // current position.
                    if (savedX != -1f && savedY != -1f) {
                        params.x = (int) savedX;
                        params.y = (int) savedY;
                        window.setAttributes(params);
                    }
                }
            }
        }
    }

    public CenterMagnetView() {

    }

    /**
     * Like remove, but keeps the sidebar instance and only closes its drawer, so a later hideBall
     * can reopen it.
     */
    public static void restoreCenterBall() {
        if (sidebar != null) {
            sidebar.setDrawerVisible(false);
            InitUtil.isShowCenterBall = true;
            WyMiddle.showCenterBall();

            // 从DialogFragment恢复悬浮球位置
            if (hostActivity != null) {
                DialogFragment centerDialog = (DialogFragment) hostActivity.getFragmentManager().findFragmentByTag("CenterDialogFrame");
                if (centerDialog != null && centerDialog.getDialog() != null && centerDialog.getDialog().getWindow() != null) {
                    Window window = centerDialog.getDialog().getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (savedX != -1f && savedY != -1f) {
                        params.x = (int) savedX;
                        params.y = (int) savedY;
                        window.setAttributes(params);
                    }
                }
            }
        }
    }

    /**
     * Reverse of restoreCenterBall: reopens the drawer of the existing sidebar and hides the
     * button; does nothing without a sidebar.
     */
    public static void hideBall() {
        if (sidebar != null) {
            sidebar.setDrawerVisible(true);
            InitUtil.isShowCenterBall = false;
            WyMiddle.hideCenterBall();  // 用户中心打开时隐藏悬浮球
        }
    }

    public void setMenuVisible(boolean isShow) {
        if (isShow) {
            this.showFragment();
        } else {
            this.hideFragment();
        }
    }

    /**
     * Records the session flag before removing the button, so later code that checks the flag can
     * keep it hidden for the rest of the session.
     */
    private void hideBallForSession() {
        WyMiddle.setCenterHiddenThisSession(true);
        WyMiddle.removeCenterBall();
    }


    private void hideArrows() {
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Idle hint for the left edge. A non-empty SdkConfig.packageName is passed to the image loader
     * ahead of the stored preference. The layout returns to its default size and the right-hand
     * text is hidden, so a widened menu shrinks back.
     */
    private void showLeftHint() {
        String imageUrl = resolveImageUrl("sCenterHideLeftImageUrl", SdkConfig.packageName);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.showImageUsingCache(imageUrl, iconView);
        } else {
            iconView.setImageResource(
                    AppUtils.getResourceId("wy_iv_hide_left", "drawable"));
        }
        ViewGroup.LayoutParams lp = menuLayout.getLayoutParams();
        lp.width = (int) AppUtils.getDimension(
                AppUtils.getResourceId("wy_uer_center_default_width", "dimen"));
        lp.height = (int) AppUtils.getDimension(
                AppUtils.getResourceId("wy_uer_center_default_height", "dimen"));
        menuLayout.setLayoutParams(lp);
        if (rightTextView.getVisibility() == View.VISIBLE) {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showLeftHint for the right edge. SdkConfig.channelId comes first, then the
     * "sCenterHideRightImageUrl" preference, then the bundled drawable.
     */
    private void showRightHint() {
        String imageUrl = resolveImageUrl("sCenterHideRightImageUrl", SdkConfig.channelId);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.showImageUsingCache(imageUrl, iconView);
        } else {
            iconView.setImageResource(
                    AppUtils.getResourceId("wy_iv_hide_right", "drawable"));
        }
        ViewGroup.LayoutParams lp = menuLayout.getLayoutParams();
        lp.width = (int) AppUtils.getDimension(
                AppUtils.getResourceId("wy_uer_center_default_width", "dimen"));
        lp.height = (int) AppUtils.getDimension(
                AppUtils.getResourceId("wy_uer_center_default_height", "dimen"));
        menuLayout.setLayoutParams(lp);
        if (leftTextView.getVisibility() == View.VISIBLE) {
            leftTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Screen metrics are read first because later steps depend on them. The timer is scheduled
     * only after listeners are attached. The hide zone and vibrator depend on hostActivity, which
     * onCreate sets before the view is created.
     */
    private void initViews(View root) {
        rtl = ViewUtils2.isRtl(AppUtils.getAppContext());
        screenWidth = ViewUtils2.getScreenWidth();
        screenHeight = ViewUtils2.getScreenHeight();

        menuLayout = root.findViewById(AppUtils.getResourceId("wy_center_menu_main_ly", "id"));
        iconView = root.findViewById(AppUtils.getResourceId("wy_center_icon_iv", "id"));

        // 加载引导箭头图片
        leftArrow = root.findViewById(AppUtils.getResourceId("wy_read_left_view", "id"));
        rightArrow = root.findViewById(AppUtils.getResourceId("wy_read_right_view", "id"));
        // A non-empty SdkConfig.gameId is handed to the image loader as the arrow image source;
        // otherwise both arrows get a bundled background drawable.
        if (!TextUtils.isEmpty(SdkConfig.gameId)) {
            ImageLoader.showImage(SdkConfig.gameId, leftArrow);
            ImageLoader.showImage(SdkConfig.gameId, rightArrow);
        } else {
            leftArrow.setBackgroundResource(AppUtils.getResourceId("wy_rad_tip", "drawable"));
            rightArrow.setBackgroundResource(AppUtils.getResourceId("wy_rad_tip", "drawable"));
        }

        // 加载提示文字
        leftTextView = root.findViewById(AppUtils.getResourceId("wy_center_menu_left_tv", "id"));
        rightTextView = root.findViewById(AppUtils.getResourceId("wy_center_menu_right_tv", "id"));

        loadIconImage();

        menuLayout.setOnClickListener(this);
        menuLayout.setOnTouchListener(this);

        // A new view always starts on the left, whatever the window position; the first snapToEdge
        // corrects it.
        onLeftSide = true;
        scheduleAutoHide();

        if (hostActivity != null) {
            ViewUtils2.applyWindowStyle(hostActivity.getWindow());
            vibrator = (Vibrator) hostActivity.getSystemService(Context.VIBRATOR_SERVICE);
            addHideZone();
        }

        setMenuGravity(rtl ? Gravity.END : Gravity.START);
    }

    /**
     * 添加删除区域到Activity根布局
     */
    private void addHideZone() {
        // The zone view is a 400 dp square anchored to the bottom-end corner of the decor view and
        // is only added when that view is a FrameLayout. Drop detection in checkHideZone uses its
        // own 200 dp radius and does not read this view.
        if (hostActivity == null) return;

        View rootView = hostActivity.getWindow().getDecorView();
        if (!(rootView instanceof FrameLayout)) return;

        hideZone = new HideZoneView(hostActivity);
        int hideZoneSize = ViewUtils2.dpToPx(400);
        FrameLayout.LayoutParams hideZoneParams = new FrameLayout.LayoutParams(
                hideZoneSize, hideZoneSize);
        hideZoneParams.gravity = Gravity.END | Gravity.BOTTOM;

        FrameLayout rootFrame = (FrameLayout) rootView;
        rootFrame.addView(hideZone, hideZoneParams);
    }

    /**
     * 从Activity根布局移除删除区域
     */
    private void removeHideZone() {
        // Animations are cancelled before the view is detached. The field is then nulled, so a
        // second call returns at once.
        if (hideZone == null) return;

        hideZone.cancelAnimations();

        if (hostActivity != null) {
            View rootView = hostActivity.getWindow().getDecorView();
            if (rootView instanceof FrameLayout) {
                FrameLayout rootFrame = (FrameLayout) rootView;
                rootFrame.removeView(hideZone);
            }
        }

        hideZone = null;
    }

    /**
     * Static factory; the fragment has no arguments to pass.
     */
    public static CenterMagnetView newInstance() {
        return new CenterMagnetView();
    }

    /**
     * A non-empty SdkConfig.sdkVersion is passed to the image loader ahead of the
     * "sCenterImageUrl" preference; if both are empty the bundled icon is used. Also called on
     * ACTION_DOWN and on show to undo any hint image.
     */
    private void loadIconImage() {
        String versionNo = resolveImageUrl("sCenterImageUrl", SdkConfig.sdkVersion);
        if (!TextUtils.isEmpty(versionNo)) {
            ImageLoader.showImageUsingCache(versionNo, iconView);
        } else {
            iconView.setImageResource(
                    AppUtils.getResourceId("wy_iv_user_center", "drawable"));
        }
    }

    /**
     * 解析图片URL：传入值优先，为空时读取 Preferences，都没有则返回空串
     */
    private String resolveImageUrl(String preferenceKey, String fallback) {
        // Examples: ("k", "x") returns "x" without reading preferences; ("k", "") with "u" stored
        // under k returns "u"; ("k", "") with nothing stored returns "".
        String versionNo;
        if (TextUtils.isEmpty(fallback)) {
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(preferenceKey))) {
                versionNo = "";
            } else {
                versionNo = SharedPrefUtils.getInstance().getString(preferenceKey);
            }
        } else {
            versionNo = fallback;
        }
        return versionNo;
    }

    /**
     * Only the horizontal part changes; vertical centring is always kept. Does nothing before
     * initViews has found the icon.
     */
    private void setMenuGravity(int gravity) {
        if (iconView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            params.gravity = gravity | Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(params);
        }
    }

    /**
     * 弹窗确认是否在本次会话中隐藏悬浮球
     */
    private void showHideConfirm() {
        // Avoids showing a dialog on a finishing or detached activity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        new CommonDialog(
                getActivity(),
                true,
                AppUtils.getResourceId("wy_my_dialog", "style"),
                AppUtils.getStringById(AppUtils.getResourceId("wy_hide_center_hint", "string")),
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirmed) {
                        // Only a confirmation hides the button; cancelling just closes the dialog
                        // and the button stays where it snapped.
                        if (confirmed) {
                            hideBallForSession();
                        }
                        dialog.dismiss();
                    }
                }
        )
        .setSureText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_confirm", "string")))
        .setCancelText(AppUtils.getStringById(AppUtils.getResourceId("wy_game_cancel", "string")))
        .setTitleText(AppUtils.getStringById(AppUtils.getResourceId("wy_warm_prompt", "string")))
        .show();
    }

    /**
     * Chooses the side by comparing window x with half of (screen width − 50 dp). For example,
     * with 1080 px width and 50 dp = 150 px the threshold is 465, so x = 500 goes right and
     * animates to 1080 minus the menu width, while x = 400 goes to 0.
     */
    private void snapToEdge() {
        Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        boolean rightSide = params.x > (screenWidth - ViewUtils2.dpToPx(50)) / 2;
        onLeftSide = !rightSide;
        // RTL 模式下左右颠倒
        boolean showHintOnLeft = (rtl && rightSide) || (!rtl && !rightSide);
        setMenuGravity(showHintOnLeft ? Gravity.START : Gravity.END);
        float targetX = rightSide ? (screenWidth - menuLayout.getWidth()) : 0f;

        ValueAnimator animator = ValueAnimator.ofFloat(params.x, targetX);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update callbacks can still arrive after the activity starts finishing; the
                // window is then left alone.
                if (getActivity() == null || getActivity().isFinishing()) return;
                Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                if (dialog == null || dialog.getWindow() == null) return;
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.x = ((Float) animation.getAnimatedValue()).intValue();
                dialog.getWindow().setAttributes(params);
                // Arrows are repositioned on every frame so they track the moving window.
                if (visible) {
                    updateArrows();
                }
            }
        });
        animator.start();
    }

    /**
     * 50 ms pulse. API 26 and later use VibrationEffect; older versions use the duration-only
     * overload.
     */
    private void vibrate() {
        if (vibrator == null || !vibrator.hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }

    /**
     * leftUserSide is true when the button sits on the user's left, with RTL taken into account;
     * the arrow on the opposite side is then shown, anchored to the top. The horizontal margin is
     * twice SdkConfig.screenWidth converted from dp, and the top margin is SdkConfig.screenHeight
     * converted from dp. rtl decides whether that margin goes in leftMargin or rightMargin.
     */
    private void updateArrows() {
        if (!visible) {
            hideArrows();
            return;
        }


        boolean leftUserSide = (rtl && !onLeftSide) || (!rtl && onLeftSide);
        View showArrow = leftUserSide ? rightArrow : leftArrow;
        View hideArrow = leftUserSide ? leftArrow : rightArrow;

        showArrow.setVisibility(View.VISIBLE);
        hideArrow.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) showArrow.getLayoutParams();
        params.gravity = leftUserSide ? (Gravity.END | Gravity.TOP) : (Gravity.START | Gravity.TOP);
        int marginH = ViewUtils2.dpToPx(SdkConfig.screenWidth) * 2;
        int marginV = ViewUtils2.dpToPx(SdkConfig.screenHeight);
        if (leftUserSide) {
            if (rtl) {
                params.leftMargin = marginH;
                params.rightMargin = 0;
            } else {
                params.leftMargin = 0;
                params.rightMargin = marginH;
            }
        } else {
            if (rtl) {
                params.leftMargin = 0;
                params.rightMargin = marginH;
            } else {
                params.leftMargin = marginH;
                params.rightMargin = 0;
            }
        }
        params.topMargin = marginV;
        showArrow.setLayoutParams(params);
    }

    /**
     * Widens the menu to fit the hint text on the far side of the icon: 50 dp icon + measured text
     * + 10 dp. At density 3 with 240 px of text that is 150 + 240 + 30 = 420 px. On the right side
     * x is moved to screenWidth − width so the right edge stays put. Does nothing when neither
     * text is visible.
     */
    private void updateMenuWidth(int screenWidth) {
        if (leftTextView.getVisibility() != View.VISIBLE && rightTextView.getVisibility() != View.VISIBLE)
            return;

        ViewGroup.LayoutParams lp = menuLayout.getLayoutParams();
        int ivSize = ViewUtils2.dpToPx(50);

        if (onLeftSide && rightTextView.getVisibility() == View.VISIBLE) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rightTextView.measure(widthSpec, heightSpec);
            lp.width = ivSize + rightTextView.getMeasuredWidth() + ViewUtils2.dpToPx(10);
            menuLayout.setLayoutParams(lp);
        } else if (!onLeftSide && leftTextView.getVisibility() == View.VISIBLE) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            leftTextView.measure(widthSpec, heightSpec);
            lp.width = ivSize + leftTextView.getMeasuredWidth() + ViewUtils2.dpToPx(10);
            menuLayout.setLayoutParams(lp);

            float menuX = (float) screenWidth - lp.width;
            menuLayout.setX(menuX);
            this.menuX = (int) menuX;
        }
    }

    /**
     * The popup is removed on every click, even during the debounce. The window position is saved
     * for remove, restoreCenterBall and onCreate to reuse. Clicks are then blocked for one second.
     */
    protected void onCenterClicked() {
        WyMiddle.removePopup(false);
        if (clickEnabled) {
            Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                savedX = params.x;
                savedY = params.y;
            }
            // In "show_once" mode a single click clears the visible state, so the arrows go away
            // and the idle hint can return.
            if (mode.equals("show_once")) {
                visible = false;
                hideArrows();
            }
            // Empty url and openPage skip the refresh branch in show and go straight to
            // opening the sidebar.
            show("", "");
            clickEnabled = false;
            if (menuLayout != null) {
                menuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickEnabled = true;
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Cancels any pending task before making a new Timer. The task runs on the timer's own thread
     * after 3 seconds, so the view work is posted to the UI thread. It picks the hint for the
     * current side unless the button is marked visible.
     */
    public void scheduleAutoHide() {
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
        }
        autoHideTimer = new Timer();
        autoHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!visible) {
                                if (onLeftSide) {
                                    showLeftHint();
                                } else {
                                    showRightHint();
                                }
                            }
                        }
                    });
                }
            }
        }, 3000L);
    }

    /**
     * A non-empty userUrl becomes the sidebar's pending url for its next opening. "show" and
     * "show_once" mark the button visible and reload its icon. "hide" clears the flag and hides
     * both arrows. Any other value is only stored as the mode.
     */
    public void updateState(String what, String userUrl) {
        if (!TextUtils.isEmpty(what)) {
            this.mode = what;
        }
        if (!TextUtils.isEmpty(userUrl)) {
            UserCenterSidebarFrameLayout.pendingUrl = userUrl;
        }
        if (what.equals("show") || what.equals("show_once")) {
            visible = true;
            loadIconImage();
            updateArrows();
        } else if (what.equals("hide")) {
            visible = false;
            hideArrows();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks reach this only through performClick on ACTION_UP, and only from the menu layout
        // whose id is checked here.
        if (v.getId() == AppUtils.getResourceId("wy_center_menu_main_ly", "id")) {
            onCenterClicked();
        }
    }

    /**
     * Re-reads the screen size and places the window at the left edge (x = 0) or at the new width
     * − 70 dp, with y reset to 0. The y clamp in onTouch and checkHideZone both treat y as an
     * offset from the vertical middle. The width update runs after the arrows with the new width,
     * so a right-side menu stays against the new edge.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int sw = ViewUtils2.getScreenWidth();
                int sh = ViewUtils2.getScreenHeight();
                screenWidth = sw;
                screenHeight = sh;
                Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                if (dialog == null || dialog.getWindow() == null) return;
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                int oldX = params.x;
                params.x = (int) (onLeftSide ? ViewUtils2.dpToPx(0) : sw - ViewUtils2.dpToPx(70));
                params.y = (int) 0f;
                dialog.getWindow().setAttributes(params);
                updateArrows();
                updateMenuWidth(sw);
            }
        });
    }

    /**
     * Records the host activity for the static methods. If a position was saved earlier, it is
     * applied to the parent dialog's window; when that dialog or window is not available yet, the
     * restore is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();

        if (savedX != -1f && savedY != -1f) {
            Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.x = (int) savedX;
                params.y = (int) savedY;
                dialog.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * The layout is inflated without attaching it to the container, because the fragment manager
     * attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                AppUtils.getResourceId("wy_user_center_view", "layout"),
                container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Cancelling the timer stops a pending hint task from touching a destroyed view. hostActivity
     * is cleared only when it still points to this fragment's activity, so a host set by a newer
     * instance is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        removeHideZone();
        if (hostActivity == getActivity()) {
            hostActivity = null;
        }
    }

    /**
     * Returns true for down, move and up so the whole gesture reaches this listener. The click is
     * then fired by hand with performClick only when no drag happened.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing restores the normal icon, hides both hint texts, resets the default
                // size and stops the idle timer. The timer is already non-null here because
                // initViews scheduled one.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragging = false;
                loadIconImage();
                if (leftTextView.getVisibility() == View.VISIBLE) {
                    leftTextView.setVisibility(View.GONE);
                }
                if (rightTextView.getVisibility() == View.VISIBLE) {
                    rightTextView.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams lp = menuLayout.getLayoutParams();
                lp.width = (int) AppUtils.getDimension(
                        AppUtils.getResourceId("wy_uer_center_default_width", "dimen"));
                lp.height = (int) AppUtils.getDimension(
                        AppUtils.getResourceId("wy_uer_center_default_height", "dimen"));
                menuLayout.setLayoutParams(lp);
                autoHideTimer.cancel();
                return true;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - downRawX;
                float deltaY = event.getRawY() - downRawY;

                // The 10 px threshold applies to the change since the previous event on either
                // axis, because the reference point moves with every event.
                if (!dragging && (Math.abs(deltaX) > 10f || Math.abs(deltaY) > 10f)) {
                    dragging = true;
                }

                if (dragging && getActivity() != null) {
                    Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                    if (dialog != null && dialog.getWindow() != null) {
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // Adding the float delta to int fields truncates the fraction. x is
                        // clamped to [0, screenWidth − 70 dp]. y is clamped to [−(screenHeight/2 −
                        // 70 dp), (screenHeight − 70 dp)/2]; for example, 2400 px height and 70 dp
                        // = 210 px allow −990 to 1095.
                        params.x += deltaX;
                        params.y += deltaY;
                        params.x = Math.max(0, Math.min(params.x, screenWidth - ViewUtils2.dpToPx(70)));
                        params.y = Math.max(-(screenHeight / 2 - ViewUtils2.dpToPx(70)), Math.min(params.y, (screenHeight - ViewUtils2.dpToPx(70)) / 2));
                        dialog.getWindow().setAttributes(params);
                        checkHideZone(params);
                        if (visible) {
                            updateArrows();
                        }
                    }
                }

                // Resetting the reference point on every move keeps deltas incremental, so the
                // window follows the finger without adding up past offsets.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return true;

            // After a drag, a drop in the zone resets the zone state and asks for confirmation,
            // and the button snaps to an edge either way. The idle timer restarts after both
            // clicks and drags.
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    v.performClick();
                } else {
                    // 检测是否在删除区域内松手
                    if (inHideZone) {
                        if (hideZone != null) {
                            hideZone.hide();
                        }
                        inHideZone = false;
                        hideTriggered = false;
                        showHideConfirm();
                    }
                    snapToEdge();
                }
                dragging = false;
                scheduleAutoHide();
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * 检查悬浮球是否在删除区域内
     */
    private void checkHideZone(WindowManager.LayoutParams params) {
        // The button centre is converted to screen coordinates by adding half the screen height to
        // the centre-relative y. It is then compared with the bottom-right corner using a 200 dp
        // radius. Example at density 3 on a 1080×2400 screen with a 150 px button at (700, 900):
        // centre (775, 2175), distance about 379 px, within 600, so it is inside.
        int hideZoneSize = ViewUtils2.dpToPx(200);
        int buttonCenterX = params.x + menuLayout.getWidth() / 2;
        int buttonCenterY = params.y + screenHeight / 2 + menuLayout.getHeight() / 2;

        int hideZoneCenterX = screenWidth;
        int hideZoneCenterY = screenHeight;
        double distance = Math.sqrt(
                Math.pow(buttonCenterX - hideZoneCenterX, 2) +
                Math.pow(buttonCenterY - hideZoneCenterY, 2));

        boolean inside = distance <= hideZoneSize;

        // Only crossings act, so show, hide and the single vibration each happen once per entry or
        // exit, not on every move.
        if (inside && !inHideZone) {
            inHideZone = true;
            if (hideZone != null) {
                hideZone.show();
            }
            if (!hideTriggered) {
                vibrate();
                hideTriggered = true;
            }
        } else if (!inside && inHideZone) {
            inHideZone = false;
            hideTriggered = false;
            if (hideZone != null) {
                hideZone.hide();
            }
        }
    }
}
