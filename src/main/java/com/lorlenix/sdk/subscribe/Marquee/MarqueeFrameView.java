/*
 * Keeps one shared set of full-size, transparent MarqueeFrameLy overlays and places them in a host
 * FrameLayout, usually an Activity's content root. Each add builds a new overlay, lists it and
 * shows it in the current container if one is known, and attach moves every listed overlay into a
 * new container. remove works from the newest overlay back, on the main thread. The list and
 * marqueeCount always change together, so marqueeCount-1 is the newest index.
 */
package com.lorlenix.sdk.subscribe.Marquee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlenix.sdk.api.WyMiddle;

import java.util.ArrayList;
import java.util.List;

public class MarqueeFrameView  {
    private static volatile MarqueeFrameView mInstance = null;
    /**
     * Most recently created overlay; once remove has emptied the list, this is the one torn down
     * and set to null.
     */
    private MarqueeFrameLy frameLy;
    private FrameLayout mContainer;
    private int marqueeCount=0;
    private List<MarqueeFrameLy>marqueeFrameLyList=new ArrayList<>();
    private MarqueeFrameView() {}

    /**
     * 通入activity对象添加跑马灯
     * @param activity
     */
    public MarqueeFrameView attach(Activity activity) {
        // A null Activity or a failed lookup yields null, so the other attach just stores null as
        // the container.
        attach(getActivityRoot(activity));
        return this;
    }
    public MarqueeFrameView attach(final FrameLayout container) {
        // With no overlay yet only the container is recorded, so later adds go straight into it; a
        // null container clears the stored one.
        if (container == null || frameLy == null) {
            mContainer = container;
            return this;
        }
        if (frameLy.getParent() == container) {
            return this;
        }
        // Each overlay is removed from the previous container only if it is still its parent, so it
        // ends up attached to exactly one container.
        for (MarqueeFrameLy item : marqueeFrameLyList) {
            moveToContainer(item, container);
        }
        // While frameLy is still in the list the loop has already moved it, so this call returns
        // at the parent check.
        moveToContainer(frameLy, container);
        mContainer = container;
        return this;
    }
    private void moveToContainer(MarqueeFrameLy item, FrameLayout container) {
        if (item.getParent() == container) {
            return;
        }
        // An overlay with no parent is simply added, which is how overlays created before any
        // container existed get shown.
        if (mContainer != null && item.getParent() == mContainer) {
            mContainer.removeView(item);
        }
        container.addView(item);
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
    public static MarqueeFrameView get() {
        if (mInstance == null) {
            // The volatile field lets the unsynchronized first check see a fully built instance.
            synchronized (MarqueeFrameView.class) {
                if (mInstance == null) {
                    mInstance = new MarqueeFrameView();
                }
            }
        }
        return mInstance;
    }
    public MarqueeFrameView add(Context context, String uid, String money, String notice, String resId, String anchorHeadUrl, String giftAnimaUrl, String marqueeContent, String delayTime, boolean showmoney, String nodisturbLabelText,String marquee_content1, String ssjc_url, String line_url){
        // The overlay needs a container to show in; nothing else attaches one.
        attach(WyMiddle.mainActivity);
        ensureMiniPlayer(context,uid,money,notice,resId,anchorHeadUrl,giftAnimaUrl,marqueeContent,delayTime,showmoney,nodisturbLabelText,marquee_content1,ssjc_url,line_url);
        return this;
    }
    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void addViewToWindow(MarqueeFrameLy marqueeFrameLy) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(marqueeFrameLy);
    }

    private void ensureMiniPlayer(Context context,String uid, String money, String notice, String resId, String anchorHeadUrl, String giftAnimaUrl, String marqueeContent, String delayTime, boolean showmoney,String nodisturbLabelText,String marquee_content1, String ssjc_url, String line_url) {
        synchronized (MarqueeFrameView.this) {
            // Each call builds a fresh overlay from the application context; earlier overlays stay
            // listed.
            frameLy = new MarqueeFrameLy(context.getApplicationContext(),uid,money,notice,resId,anchorHeadUrl,giftAnimaUrl,marqueeContent,delayTime,showmoney,nodisturbLabelText,marquee_content1,ssjc_url,line_url);
            frameLy.setLayoutParams(getParams());
            frameLy.setBackgroundColor(Color.TRANSPARENT);
            // With no container yet the overlay is only listed; a later attach adds it.
            addViewToWindow(frameLy);
            marqueeCount++;
            marqueeFrameLyList.add(frameLy);
        }
    }
    private boolean isViewAttached(View attachView) {
        if (attachView == null) {
            return false;
        }
        return attachView.isAttachedToWindow(); // 这个方法要求是API 19 以上才能使用
    }
    /**
     * 隐藏跑马灯
     * @return MarqueeFrameView
     */
    public  MarqueeFrameView remove(){
        // The work is posted to the main looper, so remove returns before anything changes.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {        //这里修改UI
                if (frameLy!=null){
                    // Only the newest overlay is handled, and only if it is attached to a window
                    // and a container is known; otherwise nothing happens. Example: with three
                    // overlays, index 2 goes and marqueeCount drops to 2.
                    if (marqueeFrameLyList.size()>0){
                        if (isViewAttached(marqueeFrameLyList.get(marqueeCount-1))){
                            if (mContainer!=null){
                                marqueeFrameLyList.get(marqueeCount-1).onRemove();
                                marqueeFrameLyList.remove(marqueeCount-1);
                                marqueeCount--;
                            }
                        }
                    }else {
                        // With the list empty the current overlay is torn down, taken out of the
                        // container, cleared, and WyMiddle is told via removeMarqee(true).
                        frameLy.onRemove();
                        mContainer.removeView(frameLy);
                        frameLy = null;
                        WyMiddle.removeMarqee(true);
                    }
                }
            }
        });
        return this;
    }

    public MarqueeFrameView setVisibility(){
        // Hides only frameLy with GONE; other listed overlays and the list stay as they are.
        if (frameLy!=null){
            frameLy.setVisibility(View.GONE);
        }
        return this;
    }
}
