/* Stand-in for MobTech ShareSDK's one-key share (cn.sharesdk.onekeyshare): sharing is not rebuilt; show()
 * opens a plain panel with what would be shared (the image and the text) and no share platforms. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Keeps what is to be shared; show() has no share platforms to offer, only the panel with the content.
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
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(mImageData);
        new AlertDialog.Builder(context).setMessage(mText).setView(image).setNegativeButton("取消", null).show();
    }
}
