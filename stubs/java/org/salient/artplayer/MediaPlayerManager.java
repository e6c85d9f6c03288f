/* Stand-in for ArtPlayer's MediaPlayerManager (org.salient.artplayer): a small replacement written from
 * this app's callers. The one shared manager: it holds the player engine and the VideoView that plays
 * on it, starts and pauses it, takes a full-screen view down on back, and releases both when the
 * screen that owns them goes away. */
package org.salient.artplayer;

import android.content.Context;

import org.salient.artplayer.exo.ExoPlayer;

public class MediaPlayerManager {

    private static MediaPlayerManager sInstance;

    private ExoPlayer mMediaPlayer;
    private VideoView mCurrentVideoView;

    public static synchronized MediaPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerManager();
        }
        return sInstance;
    }

    /** Replaces the engine; the one it replaces is released. */
    public void setMediaPlayer(ExoPlayer mediaPlayer) {
        if (mMediaPlayer != null && mMediaPlayer != mediaPlayer) {
            mMediaPlayer.release();
        }
        mMediaPlayer = mediaPlayer;
    }

    /** Nothing is decoded, so playback never reaches its end and there is nothing to repeat. */
    public void setLooping(boolean looping) {
    }

    /** The orientation sensor is not rebuilt, so the listener is never called. */
    public void setOnOrientationChangeListener(OrientationEventManager.OnOrientationChangeListener listener) {
    }

    void setCurrentVideoView(VideoView videoView) {
        if (mCurrentVideoView != null && mCurrentVideoView != videoView) {
            pause();
        }
        mCurrentVideoView = videoView;
    }

    /** Plays the view's source on the engine. */
    void start(VideoView videoView) {
        setCurrentVideoView(videoView);
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSource(videoView.getDataSource());
            mMediaPlayer.start();
        }
        videoView.onPlayStateChanged(isPlaying());
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mCurrentVideoView != null) {
            mCurrentVideoView.onPlayStateChanged(false);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /** Back leaves full screen (stopping the video) and reports true; otherwise false. */
    public boolean backPress() {
        if (mCurrentVideoView != null && mCurrentVideoView.isFullscreen()) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mCurrentVideoView.onPlayStateChanged(false);
            mCurrentVideoView.exitFullscreen();
            mCurrentVideoView = null;
            return true;
        }
        return false;
    }

    /** Stops the engine and takes down the playing view, unless that view belongs to another screen. */
    public void releasePlayerAndView(Context context) {
        if (mCurrentVideoView != null && mCurrentVideoView.getContext() != context) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mCurrentVideoView != null) {
            if (mCurrentVideoView.isFullscreen()) {
                mCurrentVideoView.exitFullscreen();
            }
            mCurrentVideoView.onPlayStateChanged(false);
            mCurrentVideoView = null;
        }
    }
}
