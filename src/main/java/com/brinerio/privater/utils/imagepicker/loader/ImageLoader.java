package com.brinerio.privater.utils.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * How the picker draws a picture file into an ImageView.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
