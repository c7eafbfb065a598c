/*
 * Shows popups over an activity's content view through one shared instance obtained with get().
 * Each add attaches to the activity's content FrameLayout, builds a PopupDialogFrame, shows it,
 * and pushes it onto a list that popupCount tracks as a stack. remove runs later on the main
 * thread and closes the top popup or all of them; once the list is empty, it detaches the latest
 * frame and notifies WyMiddle. hide, show and setVisibility act only on the latest frame.
 */
package com.lorlenix.sdk.subscribe.MqttPopup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;

import java.util.ArrayList;
import java.util.List;

public class PopupFrameView {
    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile PopupFrameView mInstance;
    private FrameLayout mContainer;
    /**
     * The most recently created frame; each add replaces it, and earlier frames stay reachable
     * only through popupFrameLyList.
     */
    private PopupDialogFrame frameLy;
    /**
     * Kept equal to the list size on the add and single-close paths, and used as the top index
     * popupCount - 1.
     */
    private int popupCount = 0;
    private List<PopupDialogFrame> popupFrameLyList = new ArrayList<>();

    private PopupFrameView() {
    }


    private void addViewToWindow(PopupDialogFrame frameLy) {
        if (mContainer == null) return;
        mContainer.addView(frameLy.getView());
    }

    private void ensureMiniPlayer(Activity activity, int showType, int topScreenDistance, String popupAddress, boolean isCanBack, boolean isCanPhoneCancel, boolean isCanCoverCancel, String backtrackUrl, boolean showCloseBtn, boolean closePopupByBackUrl, CallBackListener<String> listener) {
        // remove() needs the container; nothing else attaches one.
        attach(activity != null ? activity : WyMiddle.mainActivity);
        // The lock keeps the frame assignment, the count increment and the list push together for
        // concurrent add callers; remove does not take it.
        synchronized (this){
            frameLy = new PopupDialogFrame();
            // Listener is null when the shorter add overload was used.
            frameLy.showPopupDialog(activity,showType,topScreenDistance,popupAddress,isCanBack,isCanPhoneCancel,isCanCoverCancel,backtrackUrl,showCloseBtn,closePopupByBackUrl,"",listener);
            popupCount++;
            popupFrameLyList.add(frameLy);
        }

    }

    public static PopupFrameView get() {
        // The second check inside the lock stops two racing threads from each creating an
        // instance.
        if (mInstance == null) {
            synchronized (PopupFrameView.class) {
                if (mInstance == null) {
                    mInstance = new PopupFrameView();
                }
            }
        }
        return mInstance;
    }



    /**
     * Returns the content FrameLayout under the decor view. It returns null for a null activity or
     * when any exception is thrown, a failed cast included, and the exception is only printed.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            return (FrameLayout) decorView.findViewById(android.R.id.content);
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private boolean isViewAttached(View view) {
        if (view == null) {
            return false;
        }
        return view.isAttachedToWindow();

    }

    public PopupFrameView add(Activity activity, int showType, int topScreenDistance, String popupAddress, boolean isCanBack, boolean isCanPhoneCancel, boolean isCanCoverCancel, String backtrackUrl, boolean showCloseBtn, boolean closePopupByBackUrl) {
        ensureMiniPlayer(activity, showType,topScreenDistance,popupAddress,isCanBack,isCanPhoneCancel,isCanCoverCancel,backtrackUrl,showCloseBtn,closePopupByBackUrl,null);
        return this;
    }

    public PopupFrameView add(Activity activity, int showType, int topScreenDistance, String popupAddress, boolean isCanBack, boolean isCanPhoneCancel, boolean isCanCoverCancel, String backtrackUrl, boolean showCloseBtn, boolean closePopupByBackUrl , CallBackListener<String> listener) {
        ensureMiniPlayer(activity, showType,topScreenDistance,popupAddress,isCanBack,isCanPhoneCancel,isCanCoverCancel,backtrackUrl,showCloseBtn,closePopupByBackUrl, listener);
        return this;
    }

    /**
     * A null activity or root gives a null container, which attach(FrameLayout) stores as it is.
     */
    public PopupFrameView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }


    /**
     * Leaves things unchanged when the latest frame's view already sits in this container.
     * Otherwise it takes the view out of the previous container if the view has a parent, then
     * switches mContainer. With no frame yet or a null container, it just stores the container.
     */
    public PopupFrameView attach(FrameLayout container) {
        if (container != null && frameLy != null) {

            //没有添加到容器
            if (frameLy.getView() == null || frameLy.getView().getParent() == null) {
            } else if (frameLy.getView().getParent() != container) {
            } else {
                return this;
            }

            if (mContainer != null && frameLy.getView() != null && frameLy.getView().getParent() != null) {
                mContainer.removeView(frameLy.getView());
            }

            this.mContainer = container;
        } else {
            this.mContainer = container;
        }
        return this;
    }

    public PopupFrameView hide() {
        if (frameLy != null) {
            frameLy.hidePopup();
        }
        return this;
    }

    /**
     * 完全关闭
     */
    public PopupFrameView remove(boolean allViewClose) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread and sees the state current at that time; remove
                // itself returns before any popup is closed. Nothing happens when no frame was
                // ever added.
                if (frameLy != null) {
                    if(popupFrameLyList.size() > 0){
                        // Closing all goes through the top index on each pass. Only attached views
                        // lower popupCount inside the loop; afterwards the list is cleared and the
                        // count reset whether or not each view was closed.
                        if(allViewClose && popupFrameLyList.size() > 1){
                            // The list does not shrink inside the loop, so the loop runs size
                            // times; with three attached popups, the passes close index 2, then 1,
                            // then 0.
                            for (int i = 0;i < popupFrameLyList.size();i++){
                                View child = popupFrameLyList.get(popupCount - 1).getView();
                                if (isViewAttached(child) && mContainer != null) {
                                    popupFrameLyList.get(popupCount - 1).onRemove();
                                    child.setVisibility(View.GONE);
                                    popupCount--;
                                }
                            }
                            popupFrameLyList.clear();
                            popupCount = 0;
                        }else{
                            // Also handles allViewClose with a single popup. With three popups,
                            // count 3 hides and drops index 2, leaving count 2; an unattached view
                            // or a missing container leaves the list and the count unchanged.
                            View child = popupFrameLyList.get(popupCount - 1).getView();
                            if (isViewAttached(child) && mContainer != null) {
                                popupFrameLyList.get(popupCount - 1).onRemove();
                                child.setVisibility(View.GONE);
                                popupFrameLyList.remove(popupCount-1);
                                popupCount--;
                            }
                        }
                    }else{
                        // Reached once every stacked popup has been popped or cleared: the latest
                        // frame is taken out of the container and released, and WyMiddle is told
                        // through removePopup(false).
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

    public PopupFrameView setVisibility() {
        if (frameLy != null) {
            // Only hides the latest view with GONE; the view stays in the container and in the
            // list.
            frameLy.getView().setVisibility(View.GONE);
        }
        return this;
    }

    public PopupFrameView show() {
        if (frameLy != null) {
            frameLy.showPopup();
        }
        return this;
    }


}
