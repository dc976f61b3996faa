// Plain stand-in for the YouTube Android Player API's player view: no video is shown. Cueing
// reports loading and loaded for that id, play logs "playing <id>" and reports started, and a
// played video ends after VIDEO_LENGTH_MS on the main looper's clock.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public static final long VIDEO_LENGTH_MS = 60000;

    private final Handler main = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private OnFullscreenListener fullscreenListener;
        private String cued;
        private final Runnable ended = new Runnable() {
            @Override
            public void run() {
                stateListener.onVideoEnded();
            }
        };

        @Override
        public void cueVideo(final String videoId) {
            main.removeCallbacks(ended);
            cued = videoId;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoading();
                        stateListener.onLoaded(videoId);
                    }
                }
            });
        }

        @Override
        public void play() {
            main.removeCallbacks(ended);
            Log.i("YouTubePlayer", "playing " + cued);
            if (stateListener != null) {
                stateListener.onVideoStarted();
                main.postDelayed(ended, VIDEO_LENGTH_MS);
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }
    }
}
