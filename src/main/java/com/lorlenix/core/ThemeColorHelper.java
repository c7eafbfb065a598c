/*
 * Recolours SDK views from colour strings held in SdkConfig fields, parsed with
 * AppUtils.parseColor. Each entry point does nothing while its field is empty. Each picks the
 * styling by a substring of the view's class name. Parse errors and unexpected view types are
 * caught and printed.
 */
package com.lorlenix.core;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThemeColorHelper {
   public static void applyBackground(View view) {
      if (!TextUtils.isEmpty(SdkConfig.downloadUrl)) {
         try {
            // A substring match on the class name, so subclasses whose names contain these words
            // also get the rounded background.
            if (view.getClass().getName().contains("RelativeLayout") || view.getClass().getName().contains("LinearLayout")) {
               GradientDrawable gradientDrawable = new GradientDrawable();
               gradientDrawable.setShape(GradientDrawable.RECTANGLE);
               gradientDrawable.setCornerRadius(18.0F);
               gradientDrawable.setColor(AppUtils.parseColor(SdkConfig.downloadUrl));
               view.setBackground(gradientDrawable);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public static void applyTint(View view) {
      if (!TextUtils.isEmpty(SdkConfig.customerServiceUrl)) {
         try {
            // Button is tested before ImageView and TextView, so a class name such as ImageButton
            // takes the state-list path, and Button subclasses of TextView never reach the
            // text-colour branch.
            if (view.getClass().getName().contains("Button")) {
               applyStateListTint(view, SdkConfig.customerServiceUrl);
            } else if (view.getClass().getName().contains("ImageView")) {
               ImageView imageView = (ImageView)view;
               imageView.setColorFilter(AppUtils.parseColor(SdkConfig.customerServiceUrl));
            } else if (view.getClass().getName().contains("TextView")) {
               TextView textView = (TextView)view;
               textView.setTextColor(AppUtils.parseColor(SdkConfig.customerServiceUrl));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   private static void applyStateListTint(View view, String hexColor) {
      // Casting a background that is not a StateListDrawable throws ClassCastException, which is
      // not caught here and ends in applyTint's catch.
      StateListDrawable stateListDrawable = (StateListDrawable)view.getBackground();

      try {
         // StateListDrawable's state accessors are reached through reflection
         Method getStateCountMethod = StateListDrawable.class.getDeclaredMethod("getStateCount");
         Method getStateSetMethod = StateListDrawable.class.getDeclaredMethod("getStateSet", Integer.TYPE);
         Method getStateDrawableMethod = StateListDrawable.class.getDeclaredMethod("getStateDrawable", Integer.TYPE);
         int stateCount = (Integer)getStateCountMethod.invoke(stateListDrawable);

         for(int i = 0; i < stateCount; ++i) {
            int[] stateSet = (int[])getStateSetMethod.invoke(stateListDrawable, i);
            // An entry with no states is the default and is treated as a GradientDrawable and
            // filled with the hex colour.
            if (stateSet != null && stateSet.length != 0) {
               for(int j = 0; j < stateSet.length; ++j) {
                  // A positive state value requires that state, so the entry gets the
                  // wy_font_common_2 colour; a negative, negated one gets the hex colour. The
                  // filter is applied once per value, so the last value in the set decides.
                  if (stateSet[j] > 0) {
                     ((Drawable)getStateDrawableMethod.invoke(stateListDrawable, i)).setColorFilter(AppUtils.getColor(AppUtils.getResourceId("wy_font_common_2", "color")), PorterDuff.Mode.SRC_ATOP);
                  } else {
                     ((Drawable)getStateDrawableMethod.invoke(stateListDrawable, i)).setColorFilter(AppUtils.parseColor(hexColor), PorterDuff.Mode.SRC_ATOP);
                  }
               }
            } else {
               ((GradientDrawable)getStateDrawableMethod.invoke(stateListDrawable, i)).setColor(AppUtils.parseColor(hexColor));
            }
         }
      } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
         e.printStackTrace();
      }

   }

   public static void applyTextColor(TextView textView) {
      // Applied to any TextView passed in, with no class-name check.
      if (!TextUtils.isEmpty(SdkConfig.forumUrl)) {
         try {
            textView.setTextColor(AppUtils.parseColor(SdkConfig.forumUrl));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
