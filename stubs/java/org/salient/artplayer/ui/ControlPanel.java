/* Stand-in for ArtPlayer's ControlPanel (org.salient.artplayer.ui): a small replacement written from this
 * app's callers. Laid over a VideoView: it shows a play sign while the video is not playing, and a tap
 * starts or pauses the video. */
package org.salient.artplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

public class ControlPanel extends FrameLayout {

    private final TextView mPlayView;

    public ControlPanel(Context context) {
        this(context, null);
    }

    public ControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayView = new TextView(context);
        mPlayView.setText("\u25B6");
        mPlayView.setTextColor(Color.WHITE);
        mPlayView.setTextSize(48);
        addView(mPlayView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaPlayerManager.instance().isPlaying()) {
                    MediaPlayerManager.instance().pause();
                } else if (getParent() instanceof VideoView) {
                    ((VideoView) getParent()).start();
                }
            }
        });
    }

    /** Called by the VideoView it lies on when playback starts or stops. */
    public void onPlayStateChanged(boolean playing) {
        mPlayView.setVisibility(playing ? GONE : VISIBLE);
    }
}
