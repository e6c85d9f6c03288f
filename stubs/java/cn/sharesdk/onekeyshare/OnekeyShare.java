/* Stand-in for MobTech ShareSDK's one-key share (cn.sharesdk.onekeyshare): sharing is not rebuilt; a plain stand-in that lets the app run. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Keeps what is to be shared; show() has no share platforms to offer.
 */
public class OnekeyShare {

    private Bitmap mImageData;
    private String mText;

    public void setImageData(Bitmap imageData) {
        mImageData = imageData;
    }

    public void setText(String text) {
        mText = text;
    }

    public void show(Context context) {
    }
}
