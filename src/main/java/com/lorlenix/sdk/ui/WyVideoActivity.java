package com.lorlenix.sdk.ui;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.sdk.base.BaseActivity;

/**
 * Plays the http(s) video given in the "video_url" extra (WyMiddle.showVideo); closes when it ends
 * or fails.
 */
public class WyVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("video_url");
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            FileLogger.error("视频地址异常:" + url);
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                FileLogger.error("视频播放失败:" + what + "," + extra);
                ToastUtils.show("视频播放失败");
                finish();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
