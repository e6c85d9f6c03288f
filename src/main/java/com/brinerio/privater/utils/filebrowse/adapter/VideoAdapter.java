/*
 * Lists videos one per row as thumbnails, and tapping a row plays that video fullscreen. Binding
 * loads the thumbnail's src with Glide. The click handler builds a new VideoView with a
 * ControlPanel and installs a new ExoPlayer in the shared MediaPlayerManager singleton. It then
 * turns looping off, sets the video's src, switches to fullscreen and starts playback. Because the
 * player is process-wide, FileBrowseActivity pauses and releases it through the same manager.
 */
package com.brinerio.privater.utils.filebrowse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.utils.filebrowse.bean.FileBean;

import java.util.List;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.OrientationEventManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.exo.ExoPlayer;
import org.salient.artplayer.ui.ControlPanel;

/**
 * 视频
 */

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<FileBean.DataBean.VideoBeanX> video;

    private int itemImgWidth = 0;

    public VideoAdapter(Context context, List<FileBean.DataBean.VideoBeanX> video) {
        this.mContext = context;
        this.video = video;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }



    @Override
    public int getItemCount() {
        return video.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.filebrowse_layout_video_item, viewGroup, false);
        return new ItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FileBean.DataBean.VideoBeanX data = video.get(position);
        // The thumbnail and the playable file are separate nested objects. The thumbnail is shown
        // here, and data.getVideo() is played on tap.
        final FileBean.DataBean.VideoBeanX.ThumbnailImgBean bean = data.getThumbnailImg();
        final ItemHolder showHolder = (ItemHolder) holder;
        Glide.with(mContext)
                .load(bean.getSrc())
                .into(showHolder.listImg);

        // The listener sits on the whole row layout, so a tap anywhere on the row starts playback.
        // It is replaced on each bind, so a recycled row plays the video for its current position.
        showHolder.video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a fresh view and control panel instead of reusing one held by
                // the holder.
                VideoView videoView = new VideoView(mContext);
                ControlPanel controlPanel = new ControlPanel(mContext);
                videoView.setControlPanel(controlPanel);

                // Each tap installs a new ExoPlayer, which replaces whatever player the manager
                // held before.
                MediaPlayerManager.instance().setMediaPlayer(new ExoPlayer(mContext));

                // Looping is set on the shared manager, so it also applies to any later playback
                // through it.
                MediaPlayerManager.instance().setLooping(false);

                videoView.setUp(data.getVideo().getSrc());
                videoView.startFullscreen(0);

                // All three callbacks are empty, so a rotation during playback triggers nothing
                // here.
                MediaPlayerManager.instance().setOnOrientationChangeListener(new OrientationEventManager.OnOrientationChangeListener() {
                    @Override
                    public void onOrientationPortrait(VideoView videoView) {

                    }

                    @Override
                    public void onOrientationLandscape(VideoView videoView) {

                    }

                    @Override
                    public void onOrientationReverseLandscape(VideoView videoView) {

                    }
                });

                // Playback starts only after the source and the fullscreen view have been set up
                // above.
                videoView.start();

            }
        });
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        NiceImageView listImg;
        RelativeLayout video_layout;
        public ItemHolder(View view) {
            super(view);
            listImg = view.findViewById(R.id.listImg);
            video_layout = view.findViewById(R.id.video_layout);
        }
    }



}
