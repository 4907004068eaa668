/*
 * Plays a bundled splash video stretched to a 9:16 box that fills one screen dimension, then opens
 * FullscreenActivity and finishes itself. While the video plays, the activity stores itself in the
 * application's mainActivity field. On completion it sets videoEnd, clears that field and posts
 * startGame one second later on the main looper. startToMainAcyivity posts startGame again only
 * once videoEnd is true.
 */
package com.tencent.imprison;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class SplashActivity extends Activity {
    private VideoView video;
    private ProgressBar progressBar;
    private boolean videoEnd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否是游戏的入口
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        // A nonzero result means the FLAG_ACTIVITY_BROUGHT_TO_FRONT bit is set in the intent's
        // flags.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0)
        {
            // 已被带到前台的启动，不再处理
            finish();
            return;
        }
        Log.e("FullscreenActivity",  "SplashActivity onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        video = this.findViewById(R.id.videoView);
        //获取屏幕实际大小
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // From API 17, getRealMetrics overwrites dm with the full display size. Older versions
        // keep the getDisplayMetrics values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;
        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams)video.getLayoutParams();
        vlp.width = realWidth;
        vlp.height = realHeight;
        // If the screen is wider than 9:16, the width shrinks and the video is centred
        // horizontally. With 1080x1800, width = 1800*9/16 = 1012 and leftMargin = 34. Otherwise
        // the height grows: with 1080x2400, height = 1920 and topMargin = 240.
        if(1.0* realHeight / realWidth<16.0/9.0) {
            vlp.width= realHeight*9/16;
            vlp.leftMargin = (realWidth - vlp.width) / 2;
        }
        else {
            vlp.height= realWidth*16/9;
            vlp.topMargin = (realHeight - vlp.height) / 2;
        }
        video.setLayoutParams(vlp);
        // The URI is built from the package name and the raw resource id of the bundled video.
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash));
        // Playback starts only once the player reports that it is prepared.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                video.start();
            }
        });
        ((APPAplication)this.getApplication()).mainActivity = this;
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting videoEnd lets a later startToMainAcyivity call post startGame.
                SplashActivity.this.videoEnd = true;
                Log.e("FullscreenActivity", "setOnCompletionListener");
                new Handler(SplashActivity.this.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SplashActivity.this.startGame();
                    }
                }, 1000);
                ((APPAplication)SplashActivity.this.getApplication()).mainActivity = null;
            }
        });
    }

    /**
     * Before completion this does nothing. After completion it posts a startGame of its own, in
     * addition to the one the completion listener already posted.
     */
    public void startToMainAcyivity() {
        if(videoEnd) {
            new Handler(SplashActivity.this.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.startGame();
                }
            }, 1000);
            ((APPAplication)this.getApplication()).mainActivity = null;
        }
    }
    /**
     * finish removes the splash screen, so going back from the game does not return to it.
     */
    public void startGame() {
        Intent intent = new Intent(this, FullscreenActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The bar is made visible on every call, and progress is applied against whatever maximum the
     * bar has.
     */
    public void showDownloadProgress(final int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }
}
