/* Stand-in for the uCrop fork com.kevin.crop (UCrop): a small replacement written from this app's
 * callers. UCrop.of(source, destination) with an aspect ratio and a largest size starts the crop screen
 * (UCropActivity, or the caller's subclass of it given to withTargetActivity); that screen writes the
 * cropped image to the destination Uri and returns it, read back with getOutput, or an error (result
 * code RESULT_ERROR), read back with getError. */
package com.kevin.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public class UCrop {

    static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.kevin.crop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.kevin.crop.OutputUri";
    static final String EXTRA_ERROR = "com.kevin.crop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.kevin.crop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.kevin.crop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.kevin.crop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.kevin.crop.MaxSizeY";

    private final Intent mCropIntent = new Intent();
    private Class<?> mTargetActivity = UCropActivity.class;

    private UCrop(Uri source, Uri destination) {
        mCropIntent.putExtra(EXTRA_INPUT_URI, source);
        mCropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        mCropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        mCropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withTargetActivity(Class<?> targetActivity) {
        mTargetActivity = targetActivity;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        mCropIntent.setClass(activity, mTargetActivity);
        activity.startActivityForResult(mCropIntent, requestCode);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        mCropIntent.setClass(context, mTargetActivity);
        fragment.startActivityForResult(mCropIntent, requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
