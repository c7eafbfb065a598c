/*
 * Manages a stack of MiniGameDialogFrame popups behind one shared instance. Each add builds a new
 * popup, passes it the Activity and all arguments through showPopupDialog, and pushes it onto a
 * list counted by popupCount, with frameLy holding the newest one created. attach records the
 * FrameLayout that remove works against. show and hide toggle the newest popup together with
 * SdkConfig.inited. remove pops the newest popup, or on request all of them, on the main thread.
 */
package com.lorlenix.sdk.subscribe.MiniGame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.subscribe.MiniGame.dialog.MiniGameDialogFrame;

import java.util.ArrayList;
import java.util.List;

public class MiniGameFrameView {
    private static volatile MiniGameFrameView mInstance = null;
    private MiniGameDialogFrame frameLy;
    private FrameLayout mContainer;
    /**
     * Equals popupFrameLyList.size() after each remove finishes; the close-all loop lowers it
     * alone, then resets it with the list.
     */
    private int popupCount=0;
    private List<MiniGameDialogFrame>popupFrameLyList=new ArrayList<>();
    private MiniGameFrameView() {}

    /**
     * 通入activity对象绑定弹窗容器
     * @param activity
     */
    public MiniGameFrameView attach(Activity activity) {
        // A null Activity or a failed lookup yields null, so the other attach just stores null.
        attach(getActivityRoot(activity));
        return this;
    }
    public MiniGameFrameView attach(final FrameLayout container) {
        // With no popup yet only the container is stored; a null container clears it.
        if (container == null || frameLy == null) {
            mContainer = container;
            return this;
        }
        // A popup view already inside this container needs no change.
        if (frameLy.getView()!=null&&frameLy.getView().getParent()!=null){
            if (frameLy.getView().getParent() == container){
                return this;
            }
        }
        // The popup view is taken out of the old container; after that only the stored container
        // reference changes.
        if (mContainer != null) {
            if (frameLy.getView()!=null&&frameLy.getView().getParent()!=null){
                mContainer.removeView(frameLy.getView());
            }
        }
        mContainer = container;
        return this;
    }
    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout activityRoot = null;
        try {
            // return the FrameLayout of Activity's View
            activityRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityRoot;
    }
    public static MiniGameFrameView get() {
        if (mInstance == null) {
            // Double-checked locking; the volatile field lets the unsynchronized first check see a
            // fully built instance.
            synchronized (MiniGameFrameView.class) {
                if (mInstance == null) {
                    mInstance = new MiniGameFrameView();
                }
            }
        }
        return mInstance;
    }
    public MiniGameFrameView add(Activity activity, int 购买月份, int 售价, String userid, boolean isAutoPay, boolean isRenew, boolean isExitDialog, String chenpin_url, boolean isNoPayReturnFinish, boolean isNoPayReturnContinue){
        // Same as the other add, with no callback passed.
        ensureMiniPlayer(activity,购买月份,售价,userid,isAutoPay,isRenew,isExitDialog,chenpin_url,isNoPayReturnFinish,isNoPayReturnContinue,null);
        return this;
    }
    public MiniGameFrameView add(Activity activity, int 购买月份, int 售价, String userid, boolean isAutoPay, boolean isRenew, boolean isExitDialog, String chenpin_url, boolean isNoPayReturnFinish, boolean isNoPayReturnContinue, CallBackListener<String> callBackListener){
        ensureMiniPlayer(activity,购买月份,售价,userid,isAutoPay,isRenew,isExitDialog,chenpin_url,isNoPayReturnFinish,isNoPayReturnContinue,callBackListener);
        return this;
    }
    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void addViewToWindow(MiniGameDialogFrame miniGameDialogFrame) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(miniGameDialogFrame.getView());
    }

    private void ensureMiniPlayer(Activity activity, int 购买月份, int 售价, String userid, boolean isAutoPay, boolean isRenew, boolean isExitDialog
            , String chenpin_url, boolean isNoPayReturnFinish, boolean isNoPayReturnContinue, CallBackListener<String> callBackListener) {
        synchronized (MiniGameFrameView.this) {
            // showPopupDialog receives every argument plus an empty string; the container is not
            // used when adding.
            frameLy = new MiniGameDialogFrame();
            frameLy.showPopupDialog(activity,购买月份,售价,userid,isAutoPay,isRenew,isExitDialog,chenpin_url,isNoPayReturnFinish,isNoPayReturnContinue,"", callBackListener);
            popupCount++;
            popupFrameLyList.add(frameLy);
        }
    }
    private boolean isViewAttached(View attachView) {
        if (attachView == null) {
            return false;
        }
        return attachView.isAttachedToWindow(); // 这个方法要求是API 19 以上才能使用
    }
    public MiniGameFrameView show(){
        if (frameLy!=null){
            // Making the newest popup visible goes with setting SdkConfig.inited to false; hide
            // sets it back to true.
            frameLy.showPopup();
            SdkConfig.inited=false;
        }
        return this;
    }
    public MiniGameFrameView hide(){
        if (frameLy!=null){
            frameLy.hidePopup();
            SdkConfig.inited=true;
            // Read each time, so a listener set on WySDK after this object exists is still called.
            MiniGameListener miniGameListener= WySDK.mMiniGameListener;
            if (miniGameListener!=null) {
                miniGameListener.onExit();
            }
        }
        return this;
    }
    /**
     * 移除弹窗
     * @return MiniGameFrameView
     */
    public  MiniGameFrameView remove(boolean isCloseAllView){
        // Posted to the main looper, so remove returns before any popup changes.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {        //这里修改UI
                if (frameLy!=null){
                    if (popupFrameLyList.size()>0){
                        // Closing all popups hides each attached one starting from index
                        // popupCount-1. The list is cleared afterwards even if some entries were
                        // skipped, and popupCount is reset to zero with it.
                        if (isCloseAllView&&popupFrameLyList.size()>1){
                            for (int i = 0; i < popupFrameLyList.size(); i++) {
                                if (isViewAttached(popupFrameLyList.get(popupCount-1).getView())){
                                    if (mContainer!=null){
                                        popupFrameLyList.get(popupCount-1).onRemove();
                                        popupFrameLyList.get(popupCount-1).getView().setVisibility(View.GONE);
                                        popupCount--;
                                    }
                                }
                            }
                            popupFrameLyList.clear();
                            popupCount=0;
                        }else {
                            // Only the newest popup is handled: if attached and a container is
                            // known, it gets onRemove, is hidden with GONE and dropped from the
                            // list; otherwise nothing changes.
                            if (isViewAttached(popupFrameLyList.get(popupCount-1).getView())){
                                if (mContainer!=null){
                                    popupFrameLyList.get(popupCount-1).onRemove();
                                    popupFrameLyList.get(popupCount-1).getView().setVisibility(View.GONE);
                                    popupFrameLyList.remove(popupCount-1);
                                    popupCount--;
                                }
                            }
                        }
                    }else {
                        // With the list empty the current popup is torn down, its view removed
                        // from the container, frameLy cleared, and WyMiddle told via
                        // removePopup(false).
                        frameLy.onRemove();
                        mContainer.removeView(frameLy.getView());
                        frameLy = null;
                        WyMiddle.removePopup(false);
                    }
                }
            }
        });
        return this;
    }

    public MiniGameFrameView setVisibility(){
        if (frameLy!=null){
            // Hides only the newest popup's view; the list and popupCount stay unchanged.
            frameLy.getView().setVisibility(View.GONE);
        }
        return this;
    }
}
