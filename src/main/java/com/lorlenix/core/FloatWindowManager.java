/*
 * Keeps one lazily created instance that holds an Activity and shows, finds and dismisses the
 * CenterDialogFrame fragment on it. The magnet view is looked up through the fragment tagged
 * "CenterDialogFrame" each time it is needed. Calls do nothing until attach() supplies an
 * activity. Dismissal and visibility changes are posted to the main looper.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.usercenter.CenterDialogFrame;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;

public class FloatWindowManager {
   private Activity activity;
   private static volatile FloatWindowManager dismiss;
   private boolean floatVisible = true;
   private final Object lock = new Object();

   private FloatWindowManager() {
   }

   public static FloatWindowManager getInstance() {
      // Double-checked locking on the volatile field creates the instance only once across
      // threads.
      if (dismiss == null) {
         synchronized (FloatWindowManager.class) {
            if (dismiss == null) {
               dismiss = new FloatWindowManager();
            }
         }
      }

      return dismiss;
   }

   public FloatWindowManager showFrame() {
      if (this.activity != null) {
         CenterDialogFrame.showDialog(this.activity);
      }

      return this;
   }

   public FloatWindowManager attach(Activity activity) {
      this.activity = activity;
      return this;
   }

   /**
    * Shows the ball on the SDK's main activity.
    */
   public FloatWindowManager attach() {
      // A null WyMiddle.mainActivity leaves activity null, so showFrame then shows nothing.
      return this.attach(WyMiddle.mainActivity).showFrame();
   }

   public void setMagnetText(String msg, String name) {
      CenterMagnetView magnetView = this.getMagnetView();
      if (magnetView != null) {
         magnetView.updateState(msg, name);
      }

   }

   /**
    * Returns null when no activity is attached or the frame fragment is not present in its
    * FragmentManager.
    */
   public CenterMagnetView getMagnetView() {
      if (this.activity != null) {
         FragmentManager fragmentManager = this.activity.getFragmentManager();
         CenterDialogFrame dialogFrame = (CenterDialogFrame)fragmentManager.findFragmentByTag("CenterDialogFrame");
         if (dialogFrame != null) {
            return dialogFrame.getMagnetView();
         }
      }

      return null;
   }

   /**
    * Posts a dismiss of the frame to the main thread.
    */
   public FloatWindowManager remove() {
      (new Handler(Looper.getMainLooper())).post(new Runnable() {
         public void run() {
            // The activity is read when the runnable runs, not when it is posted, so a later
            // attach() changes which activity is dismissed.
            if (FloatWindowManager.this.activity != null) {
               CenterDialogFrame.dismiss(FloatWindowManager.this.activity);
            }

         }
      });
      return this;
   }

   /**
    * If no magnet view exists yet, only the flag is stored and nothing is posted.
    */
   public FloatWindowManager setMagnetVisible(final boolean visible) {
      synchronized(this.lock) {
         this.floatVisible = visible;
         if (this.activity != null) {
            final CenterMagnetView view = this.getMagnetView();
            if (view != null) {
               (new Handler(Looper.getMainLooper())).post(new Runnable() {
                  public void run() {
                     synchronized(FloatWindowManager.this.lock) {
                        // The flag is read under the lock at run time, so two quick calls both
                        // apply the latest value.
                        view.setMenuVisible(FloatWindowManager.this.floatVisible);
                     }
                  }
               });
            }
         }

         return this;
      }
   }
}
