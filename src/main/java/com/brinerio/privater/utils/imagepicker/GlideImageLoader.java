/*
 * Adapter on the picker side that hands a local file path to Glide with loading and error
 * placeholders.
 */
package com.brinerio.privater.utils.imagepicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.utils.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the picker's local pictures with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The path is wrapped as a file Uri. Glide ties the request to the activity's lifecycle
        // and, with DiskCacheStrategy.ALL, caches both the source and the resized results on disk.
        Glide.with(activity).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
    }
}
