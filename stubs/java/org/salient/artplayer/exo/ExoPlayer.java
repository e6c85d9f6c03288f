/* Stand-in for ArtPlayer's ExoPlayer engine (org.salient.artplayer.exo): a small replacement written from
 * this app's callers. No video is decoded or drawn: it keeps the source it was given and whether it is
 * playing, which is all the app reads back (MediaPlayerManager.isPlaying). */
package org.salient.artplayer.exo;

import android.content.Context;

public class ExoPlayer {

    private String mDataSource;
    private boolean mPlaying;

    public ExoPlayer(Context context) {
    }

    /** A new source stops what was playing. */
    public void setDataSource(String dataSource) {
        if (dataSource == null ? mDataSource != null : !dataSource.equals(mDataSource)) {
            mPlaying = false;
        }
        mDataSource = dataSource;
    }

    public void start() {
        mPlaying = mDataSource != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void release() {
        mPlaying = false;
        mDataSource = null;
    }
}
