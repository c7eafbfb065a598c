/*
 * Applies theme colors from SdkConfig to views: extraH1 sets a rounded layout background, extraG1
 * sets text color, and extraF1 tints buttons, images and text. Each public method does nothing
 * when its config string is null or empty. Each also catches exceptions, so an unparsable color or
 * an unexpected view only prints a stack trace. The kind of view is chosen by a substring of its
 * class name, not by instanceof.
 */
package com.lorlenix.sdk.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.sdk.base.SdkConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import static com.lorlenix.sdk.utils.CommonUtils.getColor2;
import static com.lorlenix.sdk.utils.CommonUtils.getIdentifier;
import static com.lorlenix.sdk.utils.CommonUtils.parseColor;

/**
 * @Brief View 样式设置工具类
 */
public class ViewThemeUtils {
    /**
     * 圆角背景
     *
     * @param view 需要设置的Layout
     */
    public static void applyRoundedBackground(View view) {
        // Matching is by class-name substring, so other containers such as FrameLayout are left
        // unchanged. setCornerRadius takes pixels, so the on-screen rounding varies with screen
        // density.
        if (!TextUtils.isEmpty(SdkConfig.extraH1)) {
            try {
                // 布局
                if (view.getClass().getName().contains("RelativeLayout") || view.getClass().getName().contains("LinearLayout")) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(18);
                    gradientDrawable.setColor(parseColor(SdkConfig.extraH1));
                    view.setBackground(gradientDrawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置StateListDrawable著色
     *
     * @param view  StateListDrawable的View
     * @param color 需显示的颜色
     */
    private static void tintStateListDrawable(View view, String color) {
        // The background must be a StateListDrawable, or the cast throws ClassCastException. That
        // exception is not among those caught below and reaches the caller's catch. The state
        // count, state sets and per-state drawables are read through reflection.
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
        try {
            Method getStateCount = StateListDrawable.class.getDeclaredMethod("getStateCount");
            Method getStateSet = StateListDrawable.class.getDeclaredMethod("getStateSet", int.class);
            Method getStateDrawable = StateListDrawable.class.getDeclaredMethod("getStateDrawable", int.class);
            //获取当前状态数量
            int stateCount = (int) getStateCount.invoke(stateListDrawable);
            for (int i = 0; i < stateCount; i++) {
                //对应在xml文件中配置的属性值。如：state_pressed
                int[] statSet_value = (int[]) getStateSet.invoke(stateListDrawable, i);
                // An empty state set is the default entry. Its drawable must be a
                // GradientDrawable, or the cast throws.
                if (statSet_value == null || statSet_value.length == 0) {
                    ((GradientDrawable) getStateDrawable.invoke(stateListDrawable, i)).setColor(parseColor(color));
                } else {
                    // A positive attribute means a required state, for example state_pressed, and
                    // gets the wy_font_common_2 filter. A negative one means the state is negated
                    // and gets the theme color. The filter is applied once per attribute, so when
                    // an entry lists several, the last attribute decides.
                    for (int j = 0; j < statSet_value.length; j++) {
                        if (statSet_value[j] > 0) {
                            // 判断是否是选中状态
                            ((Drawable) getStateDrawable.invoke(stateListDrawable, i)).setColorFilter(getColor2(getIdentifier("wy_font_common_2", "color")), PorterDuff.Mode.SRC_ATOP);

                        } else {
                            // 判断没有选中状态
                            ((Drawable) getStateDrawable.invoke(stateListDrawable, i)).setColorFilter(parseColor(color), PorterDuff.Mode.SRC_ATOP);

                        }
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 布局内TextView字体颜色
     *
     * @param view TextView
     */
    public static void applyTextColor(TextView view) {
        // Text color comes only from extraG1, and a string parseColor rejects is caught and
        // logged.
        if (!TextUtils.isEmpty(SdkConfig.extraG1)) {
            try {
                view.setTextColor(parseColor(SdkConfig.extraG1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用主题色
     *
     * @param view 需要设置的对象
     */
    public static void applyThemeColor(View view) {
        if (!TextUtils.isEmpty(SdkConfig.extraF1)) {
            try {
                // 按钮
                if (view.getClass().getName().contains("Button")) {
                    tintStateListDrawable(view, SdkConfig.extraF1);
                }
                // 图片
                else if (view.getClass().getName().contains("ImageView")) {
                    ((ImageView) view).setColorFilter(parseColor(SdkConfig.extraF1));
                }
                // 文本
                else if (view.getClass().getName().contains("TextView")) {
                    ((TextView) view).setTextColor(parseColor(SdkConfig.extraF1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
