/*
 * Test-environment banner content that exits after a rapid multi-tap. Each tap on the container
 * shifts a five-slot history of uptime stamps. If the oldest stamp is within the last 2000ms, a
 * slide-out animation plays and WyMiddle.removeTestFrame is called when it ends; otherwise the
 * banner gives a short press bounce. The exiting flag drops taps during the slide-out, and the
 * history is cleared so another exit needs five fresh taps.
 */
package com.lorlenix.sdk.ui.usercenter.TestEnv;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.BaseFragment;

/**
 * 测试环境Fragment
 */
public class TestFrameFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout container;         // 主容器
    private TextView textView;              // 状态文本
    private String showType;                // 显示类型

    // 手势识别相关
    private int historySize = 5;   // 历史记录大小（长度5）
    /**
     * Oldest stamp at index 0, newest at the last index; unused slots are 0 until five taps have
     * been recorded.
     */
    private long[] clickTimes = new long[historySize];// 最近5次点击的时间戳
    private long windowMillis = 2000; // 时间窗口2000ms
    /**
     * Set when the exit animation starts and cleared when it ends or when the fragment is
     * destroyed.
     */
    private boolean exiting = false; // 标志位防止重复触发

    // 初始化视图组件
    private void initViews(View rootView) {
        FileLogger.warn("TestFrameFragment","Initializing TestFrameFragment");

        container = rootView.findViewById(AppUtils.getResourceId("wy_test_env_ll", "id"));
        // Attaches the entry animation before the view is shown, so it plays when the view is
        // first drawn.
        container.setAnimation(AnimationUtils.loadAnimation(getContext(), AppUtils.getResourceId("wy_push_up_in", "animator")));
        textView = rootView.findViewById(AppUtils.getResourceId("wy_test_env_tv", "id"));

        container.setOnClickListener(this);
        bindShowType(showType);
    }

    // 绑定显示类型
    private void bindShowType(String type) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        // Only type "0" replaces the text and colour; any other type, or null, keeps what the
        // layout defines.
        if ("0".equals(type)) {
            textView.setText(AppUtils.getStringById(AppUtils.getResourceId("wy_test_evn_hide", "string")));
            textView.setTextColor(AppUtils.getColor(AppUtils.getResourceId("wy_rad_text_color", "color")));
        }
    }

    // 创建实例（参数传递）
    public static TestFrameFragment newInstance(String type) {
        TestFrameFragment fragment = new TestFrameFragment();
        Bundle args = new Bundle();
        args.putString("showType", type);
        fragment.setArguments(args);
        return fragment;
    }

    // 点击事件处理
    @Override
    public void onClick(View view) {
        if (view.getId() == AppUtils.getResourceId("wy_test_env_ll", "id")) {
            if (exiting) return; // 防止重复触发

            // 记录点击时间
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();

            // 检查是否在2秒内连点5次
            if (clickTimes[0] >= SystemClock.uptimeMillis() - windowMillis) {
                exiting = true;
                Animation animation= AnimationUtils.loadAnimation(getActivity(),AppUtils.getResourceId("wy_push_right_out", "animator"));
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal waits until the slide-out ends so the animation is not cut off;
                        // exiting is cleared only after that.
                        WyMiddle.removeTestFrame();
                        exiting = false;
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                container.startAnimation(animation);
                // A new zeroed array means the next exit again needs five taps inside a 2000ms
                // window.
                clickTimes = new long[historySize];
            } else {
                // 普通点击动画
                ScaleAnimation scaleAnim = new ScaleAnimation(
                        1.0f, 0.95f, 1.0f, 0.95f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                scaleAnim.setDuration(100);
                scaleAnim.setRepeatCount(1);
                scaleAnim.setRepeatMode(Animation.REVERSE);
                container.startAnimation(scaleAnim);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches are never consumed here and clicks still reach onClick.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showType = getArguments().getString("showType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                AppUtils.getResourceId("wy_test_frame_layout", "layout"),
                container,
                false
        );
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag in case the fragment is destroyed before the exit animation ends.
        exiting = false; // 复位标志位
    }
}
