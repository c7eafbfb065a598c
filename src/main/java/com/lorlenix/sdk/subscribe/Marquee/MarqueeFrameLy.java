/*
 * Shows a single BarrageView marquee inside a FrameLayout, with the layout and view ids looked up
 * by resource name at runtime. The long constructor inflates the layout and finds the marquee. It
 * passes all display values into initParam with a leading true flag and wires a click listener
 * that opens jumpUrl through WySDK only when clicks are enabled and the URL is non-empty. onRemove
 * forwards a GONE visibility change to the marquee.
 */
package com.lorlenix.sdk.subscribe.Marquee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorlenix.core.AppUtils;
import com.lorlenix.sdk.api.WySDK;

public class MarqueeFrameLy extends FrameLayout {

    private BarrageView mqttMarqueeMv;

    private LinearLayout mLinearLy;

    public MarqueeFrameLy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeFrameLy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public MarqueeFrameLy(final Context context, String title, String subTitle, String msg, String msgColor, String bgColor, String logoUrl,
                          String btnText, String btnColor, final boolean isClickEnable, final String jumpUrl,
                          final String clickUrl, String createDate, String createID) {
        // Chains to the two-argument constructor with null attrs, which reaches super with
        // defStyle 0.
        this(context, null);
        // Inflating with this as the root attaches the children here, which is why the
        // findViewById calls below can find them.
        View.inflate(context, AppUtils.getResourceId("wy_marquee_frame_layout", "layout"), this);

        mLinearLy = findViewById(AppUtils.getResourceId("wy_mqtt_marquee_ll", "id"));

        mqttMarqueeMv = findViewById(AppUtils.getResourceId("wy_mqtt_marquee_mv", "id"));
        mqttMarqueeMv.initParam(true,title,subTitle,msg,msgColor,bgColor,logoUrl,btnText,btnColor,clickUrl,createDate,createID);
        mqttMarqueeMv.setOnClickActionListener(new BarrageView.OnClickActionListener() {
            @Override
            public void onClick(String content) {
                // The content argument is ignored, and only jumpUrl is opened. clickUrl goes into
                // initParam instead.
                if(isClickEnable && !TextUtils.isEmpty(jumpUrl)&& !TextUtils.isEmpty(jumpUrl)) {
                    WySDK.openUrl(jumpUrl);
                }

            }
        });
    }

    public void onRemove() {
        // The null check covers instances built by the XML constructors, where the marquee is
        // never looked up.
        if(mqttMarqueeMv != null) {
            mqttMarqueeMv.onWindowVisibilityChanged(View.GONE);
        }
    }
}
