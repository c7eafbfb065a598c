/*
 * An EditText that shows a tappable clear icon on its end side (right for left-to-right, left for
 * right-to-left) while it has text. init sizes the icon, takes it from the compound drawable
 * already on that side or from a drawable resource, and reserves padding for it. A text watcher
 * and a one-time layout listener toggle the icon through setClearIconVisible, and onTouchEvent
 * empties the text when a release lands on the icon's strip. isRtl is read once at construction,
 * so a later direction change is not followed.
 */
package com.lorlenix.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.ViewUtils2;

public class ClearableEditText extends EditText {

    /**
     * Drawable for the end slot; its bounds are set once in loadClearIcon and reused each time it
     * is shown. onTouchEvent compares the displayed slot with this same instance to tell whether
     * it is visible.
     */
    private Drawable clearIcon;
    private int iconSize;          // 图标尺寸（默认 15dp）
    private int iconPadding;       // 图标间距（默认 4dp）
    private boolean isRtl = false; // 是否为 RTL 布局
    private Context context;       // Context 引用（用于 dp 转换和加载资源）

    public ClearableEditText(Context context) { super(context); this.context = context; init(); }
    public ClearableEditText(Context context, AttributeSet attrs) { super(context, attrs); this.context = context; init(); }
    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); this.context = context; init(); }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 15dp gives
     * 41.25 + 0.5 = 41.75, so 41 px.
     */
    private int dpToPx(float dp) {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    private void init() {
        // 初始化图标尺寸和间距（默认值）
        iconSize = dpToPx(15);
        iconPadding = dpToPx(4);
        
        // 检测 RTL 布局
        isRtl = ViewUtils2.isRtlLayout(getContext());
        
        // Size and direction must be set first, because loadClearIcon bounds the icon with
        // iconSize, and both it and applyPadding pick the side from isRtl.
        loadClearIcon();
        applyPadding();

        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Runs only on text edits, so focus is sampled at the moment of the edit.
                boolean focused = isFocused();
                // 当输入框获取焦点且有文字时才显示图标
                boolean show = focused && !TextUtils.isEmpty(s);
                setClearIconVisible(show);
            }
        });

        // 监听布局完成事件，确保 getText() 可用后再检查文字状态
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Covers text that is present before any edit, such as text from layout XML. Unlike
            // the watcher, it ignores focus and trims, so whitespace-only text leaves the icon
            // hidden. It removes itself after the first pass, so later layouts don't show an icon
            // that the watcher hid again.
            @Override
            public void onGlobalLayout() {
                // 如果已经有文字，显示清空图标
                if (!TextUtils.isEmpty(getText().toString().trim())) {
                    setClearIconVisible(true);
                }
                // 移除监听器，只执行一次
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 加载清空图标
     * 优先从 compoundDrawables 获取，否则从资源加载
     */
    private void loadClearIcon() {
        // 优先从 compoundDrawables 获取
        if (!isRtl) {
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right slot
            // and index 0 the left.
            clearIcon = getCompoundDrawables()[2]; // 右侧图标
        } else {
            clearIcon = getCompoundDrawables()[0]; // 左侧图标
        }
        
        // 如果 compoundDrawables 中没有，从 drawable 资源加载
        if (clearIcon == null && this.context != null) {
            // A result of 0 means the name did not resolve, and the icon stays null; the touch
            // handler then never clears, and showing it just sets an empty slot.
            int iconId = AppUtils.getResId("wy_iv_et_clear", "drawable");
            if (iconId != 0) {
                clearIcon = this.context.getDrawable(iconId);
            }
        }
        
        // 设置图标大小
        if (clearIcon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // before the icon is first shown.
            clearIcon.setBounds(0, 0, iconSize, iconSize);
        }
    }

    /**
     * 根据布局方向应用 padding
     */
    private void applyPadding() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        
        // The end padding is replaced, not added to: at density 2, 30 + 8 gives 38 px of right
        // padding whatever the XML set. The right-to-left branch reserves iconSize alone.
        if (!isRtl) {
            // LTR: 右侧留出图标空间
            paddingRight = iconSize + iconPadding;
        } else {
            // RTL: 左侧留出图标空间
            paddingLeft = iconSize;
        }
        
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 显示或隐藏清空图标
     */
    private void setClearIconVisible(boolean visible) {
        // The other three slots are passed back unchanged, so only the end slot toggles.
        Drawable[] allDrawables = getCompoundDrawables();
        Drawable iconToSet = visible ? clearIcon : null;

        if (!isRtl) {
            // LTR: 右侧图标
            setCompoundDrawables(allDrawables[0], allDrawables[1], iconToSet, allDrawables[3]);
        } else {
            // RTL: 左侧图标
            setCompoundDrawables(iconToSet, allDrawables[1], allDrawables[2], allDrawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on a release, and only while the end slot holds this exact icon instance, so
        // the area of a hidden icon behaves as ordinary text.
        if (event.getAction() == MotionEvent.ACTION_UP && clearIcon != null
                && getCompoundDrawables()[isRtl ? 0 : 2] == clearIcon) {
            if (!isRtl) {
                // LTR: 点击右侧时清空文字
                float clearIconStartX = getWidth() - getPaddingRight();
                // The icon sits just inside the right padding. For example, width 300,
                // paddingRight 38 and iconSize 30 give a hit strip from 232 to 262, with both
                // edges excluded.
                float clearIconEndX = clearIconStartX - iconSize;
                if (event.getX() < clearIconStartX && event.getX() > clearIconEndX) {
                    // This fires only while the clear icon is currently shown on the end side.
                    setText("");
                    // Emptying the text fires the watcher, which hides the icon. Returning true
                    // keeps this release from EditText's own touch handling.
                    return true;
                }
            } else {
                // RTL: 点击左侧时清空文字
                float clearIconEndX = getPaddingLeft();
                // Mirrored strip from paddingLeft to paddingLeft + iconSize, with both edges
                // excluded.
                float clearIconStartX = clearIconEndX + iconSize;
                if (event.getX() > clearIconEndX && event.getX() < clearIconStartX) {
                    setText("");
                    return true;
                }
            }
        }
        // Releases outside the strip, and every other action, get normal EditText handling.
        return super.onTouchEvent(event);
    }
}
