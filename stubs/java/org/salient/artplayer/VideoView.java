/* Stand-in for ArtPlayer's VideoView (org.salient.artplayer): a small replacement written from this app's
 * callers. The video renderer is not rebuilt: this is a plain black view that takes the source (setUp),
 * an optional control panel, and the control calls (start, startFullscreen), which it passes to
 * MediaPlayerManager. Full screen puts the view over the whole activity in the asked orientation. */
package org.salient.artplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.salient.artplayer.ui.ControlPanel;

public class VideoView extends FrameLayout {

    private String mDataSource;
    private ControlPanel mControlPanel;
    private boolean mFullscreen;
    private int mOrientationBeforeFullscreen;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUp(String dataSource) {
        mDataSource = dataSource;
    }

    String getDataSource() {
        return mDataSource;
    }

    public void setControlPanel(ControlPanel controlPanel) {
        if (mControlPanel != null) {
            removeView(mControlPanel);
        }
        mControlPanel = controlPanel;
        addView(controlPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        MediaPlayerManager.instance().start(this);
    }

    /** Shows this view over the whole activity, turned to the given ActivityInfo screen orientation. */
    public void startFullscreen(int screenOrientation) {
        Activity activity = activityOf(getContext());
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOrientationBeforeFullscreen = activity.getRequestedOrientation();
        activity.setRequestedOrientation(screenOrientation);
        mFullscreen = true;
        MediaPlayerManager.instance().setCurrentVideoView(this);
    }

    boolean isFullscreen() {
        return mFullscreen;
    }

    void exitFullscreen() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        activityOf(getContext()).setRequestedOrientation(mOrientationBeforeFullscreen);
        mFullscreen = false;
    }

    void onPlayStateChanged(boolean playing) {
        if (mControlPanel != null) {
            mControlPanel.onPlayStateChanged(playing);
        }
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
