/* Stand-in for ArtPlayer's OrientationEventManager (org.salient.artplayer): a small replacement written
 * from this app's callers. Only the listener type is used; the orientation sensor is not rebuilt, so
 * no orientation events are sent. */
package org.salient.artplayer;

public class OrientationEventManager {

    public interface OnOrientationChangeListener {
        void onOrientationLandscape(VideoView videoView);

        void onOrientationReverseLandscape(VideoView videoView);

        void onOrientationPortrait(VideoView videoView);
    }
}
