/*
 * Lazy singleton that shows the TestDialogFrame badge on WyMiddle.mainActivity and later dismisses
 * it, on the main thread, from that same activity.
 */
package com.lorlenix.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.usercenter.TestEnv.TestDialogFrame;

/**
 * Holder of the test-environment badge (TestDialogFrame) shown on the SDK's main activity.
 */
public class TestFrameView {
   /**
    * volatile makes the double-checked locking in getInstance publish a fully built instance to
    * other threads.
    */
   private static volatile TestFrameView instance;
   private Activity activity;

   private TestFrameView() {
   }

   public static TestFrameView getInstance() {
      if (instance == null) {
         synchronized (TestFrameView.class) {
            if (instance == null) {
               instance = new TestFrameView();
            }
         }
      }

      return instance;
   }

   public TestFrameView show(String type) {
      // The activity is remembered so that remove dismisses from the activity the badge was shown
      // on, even if mainActivity changes later. Before any show it is null.
      this.activity = WyMiddle.mainActivity;
      TestDialogFrame.showDialog(this.activity, type);
      return this;
   }

   public void remove() {
      // Copied to a final local so the posted task uses the activity current at this call, not one
      // that a later show stores.
      final Activity activity = this.activity;
      (new Handler(Looper.getMainLooper())).post(new Runnable() {
         public void run() {
            TestDialogFrame.dismissDialog(activity);
         }
      });
   }
}
